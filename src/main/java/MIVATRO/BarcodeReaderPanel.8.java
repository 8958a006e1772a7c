package MIVATRO;

import SK.gnome.morena.MorenaImage;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.forms.handler.IHandler;

public final class BarcodeReaderPanel extends JPanel implements ItemListener {
    public static String statusText = "";
    ArrayList fileNames = new ArrayList();
    ArrayList pageFiles = new ArrayList();
    ArrayList displayImages = new ArrayList();
    static Dimension pageSize;
    int currentIndex;
    String scanType;
    String captureState;
    int viewWidth;
    int viewHeight;
    BufferedImage currentImage2;
    int totalPages = 0;
    int currentExternalPage = 0;
    boolean showDeviceUI = false;
    double resolution = 200.0D;
    int blobChunk = 2;
    int scanCounter = 0;
    private int processImgCounter = 0;
    String deviceName = "";
    String logIndent = "     ";
    String subIndent = "           ";
    String openStatus;
    CropPanel cropPanel = new CropPanel();
    String errorMessage = "";
    TwainSource[] deviceSources;
    static TwainSource activeSource;
    String autoBorderEnabled = "N";
    String autoCropMode = "PAGESIZE";
    int acquireCount = 0;
    String acquireStatus = "";
    JPanel imagePanel;
    JButton cropButton = null;
    ImageIcon warnIcon = new ImageIcon(getClass().getResource("/icons/warnStatus.gif"));
    ImageIcon errorIcon = new ImageIcon(getClass().getResource("/icons/errorStatus.gif"));
    static URL errorIconUrl;
    static URL warningIconUrl;
    String actualDevice = "";
    boolean adfEnabled;
    boolean capAutoContrast;
    boolean capSmartScan;
    boolean autoBrightness;
    boolean autoRotate;
    boolean autoDeskew;
    public String documentType;
    String cropEnabledFlag;
    Color errorColor;
    Color cancelColor;
    boolean captureSuccess;
    String autoMode;
    JLabel statusLabel2;
    boolean autoAdvance;
    BufferedImage currentImage;
    String smartScanFlag;
    boolean acquisitionActive;
    boolean barcodeDecoded;
    public String sourceLabel;
    public String barcodeTable;
    BufferedImage overlayImage;
    Rectangle rotatedBounds;
    int overlayX;
    int overlayY;

    static void doAcquireImageProcess(BarcodeReaderPanel panel) {
        panel.acquireStatus = "ACQUIRE";
        panel.acquisitionActive = false;
        try {
            // Counters restart on each acquisition. scanCounter counts loop passes, including
            // cancelled or failed ones.
            panel.scanCounter = 0;
            panel.acquireCount = 0;
            // Leaves a 20 pixel margin, e.g. a panel 820 wide gives a view width of 800.
            panel.viewWidth = panel.imagePanel.getWidth() - 20;
            panel.viewHeight = panel.imagePanel.getHeight() - 20;
            if (panel.autoMode.equals("NON-AUTO")) {
                panel.clearPages();
                panel.updateView();
            }

            // Reopen the TWAIN manager and select the last used device
            try {
                // A failure to close is only logged, and the source listing below still runs.
                TwainManager.close();
                EbrUtil.log(panel.logIndent + "TWAIN Manager CLOSED.....");
            } catch (Exception e) {
                EbrUtil.log("setLastSelectedDevice() EXCEPTION: " + e.getMessage());
            }
            try {
                panel.deviceSources = TwainManager.listSources();
                // activeSource is static, so when no source name matches deviceName the device
                // chosen by an earlier call stays selected.
                for (TwainSource source : panel.deviceSources) {
                    if (source.toString().equals(panel.deviceName)) {
                        activeSource = source;
                        panel.deviceName = activeSource.toString();
                        EbrUtil.log(panel.logIndent + "Setting Current Device as: " + panel.deviceName);
                        break;
                    }
                }
            } catch (Exception e) {
                EbrUtil.log(panel.logIndent + "Exception setLastSelectedDevice(): " + e);
            }

            EbrUtil.log(panel.logIndent + "actualScannerDevice: " + panel.actualDevice + ", showDevUI: "
                    + panel.showDeviceUI);
            // Capabilities are pushed to the device only when actualDevice is "FALSE" or the
            // driver dialog is hidden. Otherwise they are left as the device has them.
            if (panel.actualDevice == "FALSE" || !panel.showDeviceUI) {
                EbrUtil.log(panel.logIndent + "Setting properties for Scanner Device...");
                try {
                    panel.errorMessage = "";
                    EbrUtil.log(panel.logIndent + "setImageTypeSetting(), imageType: " + panel.blobChunk);
                    activeSource.setPixelType(panel.blobChunk);
                } catch (Exception e) {
                    panel.errorMessage = e.getMessage();
                    EbrUtil.log(panel.logIndent + "setImageTypeSetting(), EXCEPTION: " + panel.errorMessage);
                }
                // A failed pixel type aborts the whole acquisition before any page is scanned.
                // Buttons come back on only if pages already exist.
                if (!panel.errorMessage.isEmpty()) {
                    if (panel.autoMode.equals("NON-AUTO") && panel.totalPages > 0) {
                        panel.setButtonStates("ON", "OFF");
                    }
                    return;
                }
                try {
                    activeSource.setXResolution(panel.resolution);
                    activeSource.setYResolution(panel.resolution);
                    EbrUtil.log(panel.logIndent + "Resolution set to: " + panel.resolution);
                } catch (Exception e) {
                }
                try {
                    // Each capability is set in its own try, so one unsupported setting does not
                    // stop the rest. On failure the matching flag is reset to false so later code
                    // sees the capability as off.
                    if (!panel.adfEnabled) {
                        activeSource.setFeederEnabled(false);
                        EbrUtil.log(panel.logIndent + "Set ADF to false");
                    } else {
                        activeSource.setFeederEnabled(true);
                        activeSource.setAutoFeed(true);
                        EbrUtil.log(panel.logIndent + "Set ADF & Auto-Feed to true");
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setADFCap() EXCEPTION: " + e.getMessage());
                    panel.adfEnabled = false;
                }
                try {
                    // 4404: auto discard blank pages capability; -1 = auto, -2 = disabled
                    if (panel.capAutoContrast) {
                        EbrUtil.log(panel.logIndent + "Set Auto Discard Blank Pages to AUTO");
                        activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -1);
                    } else {
                        EbrUtil.log(panel.logIndent + "Set Auto Discard Blank Pages to DISABLE");
                        activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -2);
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setDiscardBlankPagesCap() EXCEPTION: " + e.getMessage());
                    panel.capAutoContrast = false;
                }
                try {
                    if (!panel.capSmartScan) {
                        activeSource.setDuplexEnabled(false);
                        EbrUtil.log(panel.logIndent + "Set Duplex Scan to false");
                    } else {
                        activeSource.setDuplexEnabled(true);
                        EbrUtil.log(panel.logIndent + "Set Duplex Scan to true");
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setDuplexScanCap() EXCEPTION: " + e.getMessage());
                    panel.capSmartScan = false;
                }
                try {
                    if (!panel.autoBrightness) {
                        activeSource.setAutoBright(false);
                        EbrUtil.log(panel.logIndent + "Set Auto Brightness to false");
                    } else {
                        activeSource.setAutoBright(true);
                        EbrUtil.log(panel.logIndent + "Set Auto Brightness to true");
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setAutoBrightnessCap() EXCEPTION: " + e.getMessage());
                    panel.autoBrightness = false;
                }
                try {
                    if (!panel.autoRotate) {
                        activeSource.setAutomaticRotate(false);
                        EbrUtil.log(panel.logIndent + "Set Auto Rotate Image to false");
                    } else {
                        activeSource.setAutomaticRotate(true);
                        EbrUtil.log(panel.logIndent + "Set Auto Rotate Image to true");
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setAutoRotateImageCap() EXCEPTION: " + e.getMessage());
                    panel.autoRotate = false;
                }
                try {
                    if (!panel.autoDeskew) {
                        activeSource.setAutomaticDeskew(false);
                        EbrUtil.log(panel.logIndent + "Set Correct Document Skew to false");
                    } else {
                        activeSource.setAutomaticDeskew(true);
                        EbrUtil.log(panel.logIndent + "Set Correct Document Skew to true");
                    }
                } catch (Exception e) {
                    EbrUtil.log(panel.logIndent + "setCorrectDocumentSkewCap() EXCEPTION: " + e.getMessage());
                    panel.autoDeskew = false;
                }
            }

            if (panel.actualDevice == "FALSE") {
                activeSource.setVisible(true);
            } else {
                activeSource.setVisible(panel.showDeviceUI);
            }
            EbrUtil.log(panel.logIndent + "Physical H/W: " + activeSource.getPhysicalHeight() + "/"
                    + activeSource.getPhysicalWidth() + ", Image Capture Frame Option: " + panel.autoCropMode);
            if (panel.autoCropMode.equals("AUTOCROP")) {
                EbrUtil.log(panel.logIndent + "Image will be auto-cropped after capture");
            } else if (panel.autoCropMode.equals("PAGESIZE")) {
                EbrUtil.log(panel.logIndent + "Image Frame will be according to Page Size");
            }
            try {
                if (panel.autoBorderEnabled.equals("Y")) {
                    EbrUtil.log(panel.logIndent + "Setting Automatic Border Detection to true");
                    activeSource.setAutomaticBorderDetection(true);
                }
            } catch (Exception e) {
                // If border detection cannot be set, the flag reverts to "N".
                panel.autoBorderEnabled = "N";
            }
            activeSource.setUnits(0);
            activeSource.setTransferCount(-1);
            EbrUtil.log(panel.logIndent + "Device Status: " + activeSource.getDeviceOnLine());

            do {
                panel.errorMessage = "";
                panel.scanCounter++;
                EbrUtil.log("Scanning image(s), scanImgCounter: " + panel.scanCounter + ", sType: " + panel.scanType
                        + ", currExternalPage: " + panel.currentExternalPage + ", multiPgScanFinished: "
                        + panel.autoAdvance, "CR");
                panel.statusLabel2.setText("Please Wait..... Scanning Page: " + panel.scanCounter);
                panel.statusLabel2.revalidate();
                panel.statusLabel2.repaint();
                MorenaImage image = new MorenaImage(activeSource);
                int status = image.getStatus();
                EbrUtil.log(panel.logIndent + "Image Status: " + status);
                if (status == 3) {
                    Image awtImage = Toolkit.getDefaultToolkit().createImage(image);
                    // Type 1 is TYPE_INT_RGB, so any alpha in the scanned image is dropped when it
                    // is drawn in.
                    panel.currentImage = new BufferedImage(awtImage.getWidth(null), awtImage.getHeight(null), 1);
                    panel.currentImage.createGraphics().drawImage(awtImage, 0, 0, null);
                    if (activeSource.hasMoreImages()) {
                        panel.autoAdvance = false;
                    } else {
                        panel.autoAdvance = true;
                        // A scan that yields a single page switches smartScanFlag to N, so that
                        // page and later ones are processed on this thread instead of in
                        // ImageProcessThread.
                        if (panel.scanCounter == 1 && panel.smartScanFlag == "Y") {
                            panel.smartScanFlag = "N";
                        }
                    }
                    // Position at which the scanned page is inserted
                    int pageIndex = 0;
                    if (!panel.scanType.equals("add+") && !panel.scanType.equals("addO+")) {
                        if (!panel.scanType.equals("+add") && !panel.scanType.equals("+addO")) {
                            if (panel.scanType.equals("new") && panel.currentIndex >= 0 && panel.totalPages > 0) {
                                pageIndex = panel.currentIndex + 1;
                            }
                        } else {
                            pageIndex = panel.currentIndex;
                        }
                    } else if (panel.totalPages == 0) {
                        pageIndex = 0;
                    } else {
                        pageIndex = panel.currentExternalPage;
                    }
                    panel.insertPage(panel.currentImage, pageIndex);
                    if (panel.smartScanFlag.equals("Y")) {
                        // The image is held in a local because currentImage is set to null right
                        // after the thread is started.
                        BufferedImage scanned = panel.currentImage;
                        new ImageProcessThread(panel, scanned).start();
                    } else {
                        panel.processImage(panel.currentImage);
                    }
                    panel.currentImage.flush();
                    panel.currentImage = null;
                } else if (status == 4) {
                    panel.captureSuccess = false;
                    panel.errorMessage = "Document Capture operation has been CANCELLED.";
                    panel.autoAdvance = true;
                    EbrUtil.log(panel.logIndent + panel.errorMessage);
                    if (panel.autoMode.equals("NON-AUTO")) {
                        panel.showStatus(panel.cancelColor, panel.errorMessage, panel.warnIcon);
                        // errorMessage was just set, so this reduces to totalPages > 0. The
                        // buttons turn ON only when earlier pages exist.
                        if (panel.scanCounter > 0 && panel.errorMessage.isEmpty()
                                || panel.totalPages > 0 && !panel.errorMessage.isEmpty()) {
                            panel.setButtonStates("ON", "OFF");
                        } else {
                            panel.setButtonStates("OFF", "OFF");
                        }
                    } else {
                        // Auto mode has no status bar path here, so it reports with a modal
                        // dialog. Type 2 is WARNING_MESSAGE.
                        JOptionPane.showMessageDialog(null, "Operation has been CANCELLED.", "Document Capture", 2,
                                new ImageIcon(warningIconUrl));
                    }
                } else if (status == 1) {
                    panel.errorMessage = "Unusual Error occurred during Document Capture operation. Please try again after resolving the issue.";
                    panel.captureSuccess = false;
                    panel.autoAdvance = true;
                    EbrUtil.log(panel.logIndent + panel.errorMessage);
                    if (panel.autoMode.equals("NON-AUTO")) {
                        panel.showError(panel.errorMessage);
                        if (panel.scanCounter > 0 && panel.errorMessage.isEmpty()
                                || panel.totalPages > 0 && !panel.errorMessage.isEmpty()) {
                            panel.setButtonStates("ON", "OFF");
                        } else {
                            panel.setButtonStates("OFF", "OFF");
                        }
                    } else {
                        panel.errorMessage = "Unusual Error occurred during Document Capture operation.\nPlease try again after resolving the issue.";
                        // Type 0 is ERROR_MESSAGE. The dialog text uses a line break in place of
                        // the single-line status text.
                        JOptionPane.showMessageDialog(null, panel.errorMessage, "Document Capture", 0,
                                new ImageIcon(errorIconUrl));
                    }
                }
            } while (activeSource.hasMoreImages());
        } catch (Exception e) {
            panel.captureSuccess = false;
            panel.errorMessage = e.getMessage();
            panel.autoAdvance = true;
            EbrUtil.log(panel.logIndent + "MorenaImage Acquire EXCEPTION: " + panel.errorMessage);
            System.err.println("MorenaImage Acquire EXCEPTION: " + panel.errorMessage);
            e.printStackTrace();
        } finally {
            try {
                EbrUtil.log("finally() block, scanImgCounter: " + panel.scanCounter + ", totPages: "
                        + panel.totalPages + ", ProcErrMsg: " + panel.errorMessage, "CR");
                // autoAdvance stays false only when a page was taken while the source still
                // reported more, and the loop was not finished normally. The catch block above
                // sets it to true, so one way to get here with false is an Error such as
                // OutOfMemoryError, which catch(Exception) does not intercept; hence the memory
                // advice.
                if (!panel.autoAdvance) {
                    panel.captureSuccess = false;
                    panel.errorMessage = "Unexpected Termination with capture process as too many pages being scanned. "
                            + "\n"
                            + "Increase JVM Memory, reduce resolution or number of pages to be scanned.";
                    JOptionPane.showMessageDialog(null, panel.errorMessage, "Document Capture", 2,
                            new ImageIcon(warningIconUrl));
                }
                panel.acquireStatus = "";
                // This close runs on every exit, including the early return after a failed pixel
                // type setting, so the TWAIN manager is never left open by this method.
                TwainManager.close();
                EbrUtil.log(panel.logIndent + "doAcquireImageProcess(), TWAIN Manager Closed.....");
            } catch (Exception e) {
                panel.errorMessage = e.getMessage();
                EbrUtil.log(panel.logIndent + "doAcquireImageProcess(), TwainManager.close() EXCEPTION: "
                        + panel.errorMessage);
            }
        }
    }

    /**
     * Clears all pages and file lists before decoding. When decoding fails the status shows the
     * error, but buttons and navigation are still re-enabled below.
     */
    static void decodeCurrentDocument(BarcodeReaderPanel panel) {
        panel.clearPages();
        panel.fileNames.clear();
        panel.pageFiles.clear();
        panel.cropPanel.setImageLoaded(false);
        panel.imagePanel.revalidate();
        panel.imagePanel.repaint();
        if (panel.runAction("decodeBarcode", "", "", "").equals("Error")) {
            panel.showStatus(panel.errorColor, panel.errorMessage, panel.errorIcon);
        } else {
            // The Forms message is sent only outside DIRECT mode. A send failure is kept in
            // openStatus when it has a message, and the page is still marked decoded.
            if (!EbrUtil.runMode.equals("DIRECT")) {
                panel.openStatus = "";
                try {
                    EbrUtil.log(panel.logIndent
                            + "Document decoded successfully. Sending Message to Forms to trigger auto-populate blocks for HTML, Table, Text and CSV information display.");
                    EBR_CustomEventMsgBean bean = EBR_CustomEventMsgBean.CEMB;
                    IHandler handler = bean.getHandler();
                    bean.SendMessage(handler, EBR_CustomEventMsgBean.DECODEDDOC, "OK");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        panel.openStatus = e.getMessage();
                        EbrUtil.log(panel.logIndent + "SendMessage DECODEDDOC, EXCEPTION: " + e.getMessage());
                    }
                }
            }
            panel.barcodeDecoded = true;
            // currentExternalPage counts from 1 and showPage takes an index from 0, so page 1
            // shows index 0.
            panel.cropPanel.showPage(panel.currentExternalPage - 1);
        }
        panel.setButtonStates("ON", "OFF");
        if (panel.cropEnabledFlag.equals("Y")) {
            panel.cropButton.setEnabled(true);
        }
        EbrUtil.log(panel.subIndent + "Calling pageNavigation from decodeBarcode icon");
        panel.pageNavigation("ON");
    }

    /**
     * Rotates about the image centre into an output of the same width and height. Content rotated
     * past the frame is clipped, and uncovered corners get the background colour. For example,
     * 100x50 at 90 degrees gives rotatedBounds of 50x100, while the result stays 100x50.
     */
    static BufferedImage rotateImage(BarcodeReaderPanel panel, BufferedImage image, double angle, Color background) {
        int width = image.getWidth();
        int height = image.getHeight();
        AffineTransform transform = AffineTransform.getRotateInstance(angle, width * 0.5, height * 0.5);
        // rotatedBounds is stored on the panel, so it reflects the most recent rotation.
        panel.rotatedBounds = transform.createTransformedShape(new Rectangle(0, 0, width, height)).getBounds();
        BufferedImage rotated = new BufferedImage(width, height, 1);
        Graphics2D graphics = rotated.createGraphics();
        graphics.setColor(background);
        graphics.fillRect(0, 0, width, height);
        // Shift the rotated content so that it stays centred in the original frame
        transform.preConcatenate(AffineTransform.getTranslateInstance(
                -panel.rotatedBounds.x - (panel.rotatedBounds.width - width) * 0.5,
                -panel.rotatedBounds.y - (panel.rotatedBounds.height - height) * 0.5));
        // The translation was pre-concatenated, so it applies after the rotation.
        graphics.transform(transform);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return rotated;
    }

    /**
     * currentIndex must be a valid index into displayImages, or get throws
     * IndexOutOfBoundsException. The result has the current page's size, and any part of the
     * overlay outside it is clipped.
     */
    static BufferedImage mergeOverlay(BarcodeReaderPanel panel) {
        int width = ((BufferedImage) panel.displayImages.get(panel.currentIndex)).getWidth();
        int height = ((BufferedImage) panel.displayImages.get(panel.currentIndex)).getHeight();
        BufferedImage merged = new BufferedImage(width, height, 1);
        Graphics graphics = merged.getGraphics();
        graphics.drawImage((Image) panel.displayImages.get(panel.currentIndex), 0, 0, null);
        // The overlay is drawn second so it lies on top of the page at overlayX, overlayY.
        graphics.drawImage(panel.overlayImage, panel.overlayX, panel.overlayY, null);
        graphics.dispose();
        return merged;
    }
}
