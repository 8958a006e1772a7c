package app.crop;
import com.idrsolutions.image.tiff.TiffDecoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

import net.coobird.thumbnailator.Thumbnails;
import org.w3c.dom.Element;

public final class ScanPanel extends JPanel implements ItemListener {

    public static String statusText = "";
    ArrayList fileNames = new ArrayList();
    ArrayList pageFiles = new ArrayList();
    ArrayList pageScales = new ArrayList();
    ArrayList pageWidths = new ArrayList();
    ArrayList pageHeights = new ArrayList();
    ArrayList displayImages = new ArrayList();
    ArrayList originalImages = new ArrayList();
    ArrayList editedImages = new ArrayList();
    int currentIndex;
    String infoText;
    String sourceType;
    int panelWidth;
    int panelHeight;
    BufferedImage displayImage;
    int totalPages = 0;
    static String appDir = userHome + "/.EBR";
    double baseSize = 200.0;
    String indent = "     ";
    String wideIndent = "           ";
    String openStatus;
    BufferedImage resizedImage;
    String errorMessage = "";
    JPanel pagePanel;
    JPanel imagePanel;
    DefaultListModel thumbnailModel;
    Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    JButton acceptButton = null;
    JButton undoButton = null;
    ImageIcon warnIcon = new ImageIcon(
            getClass().getResource("/icons/warnStatus.gif")
    );
    JTextField totalPagesField;
    int viewWidth;
    int viewHeight;
    DbConnectionInfo dbSettings;
    public String documentType;
    Color warnColor;
    boolean allPagesLoaded;
    Blob documentBlob;
    int blobLength;
    boolean loadFinished;
    boolean isUrl;
    String documentName;
    String filePath;
    String fileExtension;
    String docFormat;
    String lastFilter;
    int pagesToLoad;
    int pagesLoaded;
    int xDensity;
    URL documentUrl;
    BufferedImage firstPageImage;
    TiffDecoder tiffDecoder;
    byte[] documentBytes;
    JRadioButton singlePageRadio;
    JRadioButton multiPageRadio;
    public String sourceLabel;
    public String keyValue;
    public String indexValue;

    // Counts the pages of the current document, reads its first page and prepares the per-page lists
    static void getTotalPages(ScanPanel panel) {
        System.gc();
        panel.errorMessage = "";
        // A 20-pixel margin is kept inside the image panel; an 820x620 panel gives 800x600.
        panel.panelWidth = panel.imagePanel.getWidth() - 20;
        panel.panelHeight = panel.imagePanel.getHeight() - 20;
        DebugLog.write(panel.indent + "getTotalPages(), isURL: " + panel.isUrl + ", pWidth: " + panel.panelWidth
                + ", pHeight: " + panel.panelHeight);
        panel.firstPageImage = null;
        panel.totalPages = 0;
        try {
            if (panel.sourceType.equals("DB")) {
                panel.loadDbDocument();
                // Failures that loadDbDocument records in errorMessage return before openStatus is
                // consulted and without a dialog from this method.
                if (!panel.errorMessage.isEmpty()) {
                    return;
                }
                if (panel.openStatus.equals("NODATA")) {
                    panel.showError("Database Barcode Document NOT FOUND, " + panel.dbSettings.documentLabel + ": "
                            + panel.documentName);
                    return;
                }
                if (panel.openStatus.equals("EMPTYBLOB")) {
                    panel.showError("Database Barcode Document is EMPTY");
                    return;
                }
                if (panel.openStatus.equals("SQLERROR") || panel.openStatus.equals("EXCEPTION")) {
                    panel.showError(panel.errorMessage);
                    return;
                }
                DebugLog.write(panel.indent + "set decoder & DBimgFormat....");
                // JDBC blob positions start at 1, so this copies the whole blob from its first
                // byte.
                panel.tiffDecoder = new TiffDecoder(panel.documentBlob.getBytes(1L, panel.blobLength));
                panel.docFormat = "tif";
                DebugLog.write(panel.indent + "decoder: " + panel.tiffDecoder + ",DBimgFormat: " + panel.docFormat);
            } else if (panel.sourceType.equals("URL")) {
                panel.tiffDecoder = new TiffDecoder(readUrlBytes(panel.documentUrl));
            } else {
                System.gc();
                panel.documentBytes = panel.readDocumentBytes();
                panel.tiffDecoder = new TiffDecoder(panel.documentBytes);
            }
            long startMillis = System.currentTimeMillis();
            panel.totalPages = panel.tiffDecoder.getPageCount();
            DebugLog.write(panel.indent + "totPages: " + panel.totalPages);
            long elapsed = System.currentTimeMillis() - startMillis;
            DebugLog.write(panel.indent + "Time used to create dec & get " + panel.totalPages + " Pages: " + elapsed
                    + " msecs");
            // The decoder numbers pages from 1, while the per-page lists below are 0-based, so
            // this page ends up at index 0.
            panel.firstPageImage = panel.tiffDecoder.read(1);
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            DebugLog.write(panel.indent + "getTotalPages() EXCEPTION: " + localizedMessage
                    + " .... File NOT in TIF Format!");
            panel.totalPages = 0;
            panel.docFormat = "?";
            // A page-read failure after counting is reported as damage and ends the load without
            // trying the other image formats.
            if (localizedMessage.startsWith("PageNumber should not be greater than Total page count")) {
                panel.errorMessage = "Document appears to be damaged, corrupted or is too large!";
                panel.loadFinished = true;
                return;
            }
            // Only these two decoder messages fall through to the non-TIFF readers below; any
            // other TIFF error stops the load here.
            if (!localizedMessage.startsWith("This is not a valid Tiff File")
                    && !localizedMessage.startsWith("Old style jpeg compression is not supported")) {
                panel.errorMessage = "Document may NOT be in correct TIF Format. Unable to load Imaging Document.";
                panel.showError(panel.errorMessage);
                panel.loadFinished = true;
                return;
            }
            // Not a TIFF document: fall back to the other image formats
            try {
                if (panel.sourceType.equals("URL")) {
                    // ImageIO then buffers the URL stream in memory instead of a temporary file.
                    ImageIO.setUseCache(false);
                    DebugLog.write(panel.indent + "ImageIO Uses Cache: " + ImageIO.getUseCache());
                    panel.firstPageImage = ImageIO.read(new URL(panel.filePath));
                } else if (!panel.sourceType.equals("SNF") && !panel.sourceType.equals("LF")
                        && !panel.sourceType.equals("FTP")) {
                    panel.firstPageImage = ImageIO.read(panel.documentBlob.getBinaryStream());
                } else {
                    panel.xDensity = 0;
                    if (panel.fileExtension.equals("jpg") || panel.fileExtension.equals("jpeg")) {
                        // Read the JFIF horizontal density of the JPEG file
                        String path = panel.filePath;
                        try {
                            ImageInputStream stream = ImageIO.createImageInputStream(new File(path));
                            Iterator imageReaders = ImageIO.getImageReaders(stream);
                            if (imageReaders.hasNext()) {
                                ImageReader reader = (ImageReader) imageReaders.next();
                                // The stream is marked seek-forward-only, so the reader cannot go
                                // back to earlier images.
                                reader.setInput(stream, true);
                                IIOMetadata imageMetadata = reader.getImageMetadata(0);
                                Element tree = (Element) imageMetadata.getAsTree("javax_imageio_jpeg_image_1.0");
                                // If the file has no JFIF APP0 segment, item(0) is null and the
                                // exception is swallowed, leaving xDensity at 0 and the ImageIO
                                // path in use.
                                panel.xDensity = Integer.parseInt(((Element) tree.getElementsByTagName("app0JFIF")
                                        .item(0)).getAttribute("Xdensity"));
                                DebugLog.write(panel.indent + "readJPEGmetadata(), xDensity: " + panel.xDensity);
                            }
                        } catch (Exception e2) {}
                    }
                    // Files with a horizontal density above 1 are decoded through Thumbnailator at
                    // full scale instead of ImageIO.
                    if (panel.xDensity > 1) {
                        panel.firstPageImage = Thumbnails.of(new String[]{panel.filePath}).scale(1.0)
                                .outputFormat("png").asBufferedImage();
                    } else {
                        panel.firstPageImage = ImageIO.read(new File(panel.filePath));
                    }
                }
            } catch (Exception e2) {
                panel.errorMessage = e2.getMessage();
                panel.loadFinished = true;
                return;
            }
            try {
                // This forces a NullPointerException when no reader above produced an image, since
                // ImageIO.read returns null for unsupported formats.
                panel.firstPageImage.getWidth();
            } catch (Exception e2) {
                panel.errorMessage = "Document is NOT in one of BMP, GIF, JPG, JPEG, PNG, TIF or TIFF File Format. Unable to load Imaging Document.";
                panel.showError(panel.errorMessage);
                panel.loadFinished = true;
                return;
            }
            panel.totalPages = 1;
        } finally {
            // The finally block also runs on every early return, so the field shows 0 pages
            // whenever loading fails.
            panel.totalPagesField.setText(Integer.toString(panel.totalPages));
            DebugLog.write(panel.indent + "getTotalPages(), Total Pages: " + panel.totalPages);
            if (panel.sourceType.equals("DB")) {
                if (panel.docFormat.equals("?")) {
                    try {
                        InputStream binaryStream = panel.documentBlob.getBinaryStream();
                        // This returns null when the type cannot be recognised or the stream lacks
                        // mark support; the contains call then throws, and the catch records the
                        // format as "bmp".
                        String contentType = URLConnection.guessContentTypeFromStream(binaryStream);
                        if (contentType.contains("/jpeg")) {
                            panel.docFormat = "jpg";
                        } else if (contentType.contains("/png")) {
                            panel.docFormat = "png";
                        } else if (contentType.contains("/gif")) {
                            panel.docFormat = "gif";
                        }
                    } catch (Exception e) {
                        panel.docFormat = "bmp";
                    }
                }
                panel.dbSettings.documentFormat = panel.docFormat;
                DebugLog.write(panel.indent + "D/B Document Format is: " + panel.docFormat);
                System.err.println("D/B Document Format is: " + panel.docFormat);
            }
        }
        // Only successful loads reach this loop. It adds one thumbnail entry and one slot in each
        // per-page list, so index n refers to the same page everywhere.
        for (int page = 0; page < panel.totalPages; page++) {
            DebugLog.write(panel.indent + panel.indent + "Initializing Arrays for Page: " + page);
            // Thumbnail entry: page number header above an empty image box
            panel.pagePanel = new JPanel(new BorderLayout());
            panel.pagePanel.setBorder(BorderFactory.createEmptyBorder());
            JPanel entryPanel = new JPanel(new BorderLayout());
            entryPanel.setBorder(panel.emptyBorder);
            JPanel numberPanel = new JPanel(new FlowLayout());
            numberPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
            numberPanel.setPreferredSize(new Dimension(100, 30));
            numberPanel.setMinimumSize(new Dimension(100, 30));
            numberPanel.setMaximumSize(new Dimension(100, 30));
            String pageNumber = Integer.toString(page + 1);
            JLabel numberLabel = new JLabel(pageNumber);
            numberLabel.setForeground(Color.DARK_GRAY);
            numberPanel.add(numberLabel);
            numberPanel.setBackground(Color.LIGHT_GRAY);
            JPanel thumbPanel = new JPanel(new BorderLayout());
            thumbPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
            thumbPanel.setPreferredSize(new Dimension(100, 100));
            thumbPanel.setMinimumSize(new Dimension(100, 100));
            thumbPanel.setMaximumSize(new Dimension(100, 100));
            thumbPanel.setBackground(Color.WHITE);
            ImageIcon icon = new ImageIcon();
            thumbPanel.add(new JLabel(icon));
            entryPanel.add(numberPanel, "North");
            entryPanel.add(thumbPanel, "Center");
            panel.pagePanel.add(entryPanel);
            panel.thumbnailModel.addElement(panel.pagePanel);
            // These null slots must exist before cacheImagePageInternal fills them, because it
            // uses set rather than add.
            panel.originalImages.add(page, null);
            panel.displayImages.add(page, null);
            panel.editedImages.add(page, null);
            // Initial page sizes are the panel size; displayFilterAction replaces them with the
            // scaled image size.
            panel.pageWidths.add(page, Integer.valueOf(panel.panelWidth));
            panel.pageHeights.add(page, Integer.valueOf(panel.panelHeight));
            panel.pageScales.add(page, Double.valueOf(0.0));
        }
        // Only page 0 is filled here; the other pages stay null until they are cached.
        panel.originalImages.set(0, panel.firstPageImage);
        // A multi-page document passes the "tif" hint to scaleImage, and a single image passes
        // "png".
        panel.displayImage = panel.scaleImage(0, panel.firstPageImage, panel.panelWidth, panel.panelHeight,
                panel.totalPages > 1 ? "tif" : "png", "SET");
        panel.displayImages.set(0, panel.displayImage);
        panel.loadFinished = true;
        DebugLog.write(panel.indent + "1st dispImageList Img W/H: " + ((BufferedImage) panel.displayImages.get(0)).getWidth()
                + "/" + ((BufferedImage) panel.displayImages.get(0)).getHeight());
        DebugLog.write(panel.indent + "END of getTotalPages(), dispImageList Count: " + panel.displayImages.size());
        // The page-mode radio buttons follow the page count: more than one page selects
        // multi-page.
        if (panel.totalPages > 1) {
            panel.multiPageRadio.setSelected(true);
            return;
        }
        panel.singlePageRadio.setSelected(true);
    }

    // Shows the filtered image of the current page and enables undoing the filter
    static void displayFilterAction(ScanPanel panel, String action, BufferedImage image) {
        DebugLog.write(panel.wideIndent + "displayFilterAction(), Action: " + action);
        panel.undoButton.setEnabled(true);
        panel.undoButton.setToolTipText("Undo " + action + " Filter");
        panel.lastFilter = action;
        // editedImages keeps the full-size filtered page, while displayImages gets the scaled
        // copy.
        panel.editedImages.set(panel.currentIndex, image);
        panel.viewWidth = panel.imagePanel.getWidth() - 20;
        panel.viewHeight = panel.imagePanel.getHeight() - 20;
        panel.resizedImage = panel.scaleImage(panel.currentIndex, image, panel.viewWidth, panel.viewHeight,
                panel.totalPages > 1 ? "tif" : "png", "SET");
        DebugLog.write(panel.indent + "Resized " + action + " Image W/H: " + panel.resizedImage.getWidth() + "/"
                + panel.resizedImage.getHeight());
        panel.displayImages.set(panel.currentIndex, panel.resizedImage);
        // Stored sizes follow the scaled image, not the panel, once a filter has been applied.
        panel.pageWidths.set(panel.currentIndex, panel.resizedImage.getWidth());
        panel.pageHeights.set(panel.currentIndex, panel.resizedImage.getHeight());
        panel.updateThumbnail(panel.resizedImage, panel.currentIndex);
        panel.refreshView();
    }

    // Stores a loaded page and its scaled copy; enables the accept button once every page is cached
    static void cacheImagePageInternal(ScanPanel panel, BufferedImage image, int page, int width, int height,
            String ext) {
        DebugLog.write(panel.indent + "START cacheImagePageInternal(), Page: " + page + ", ext: " + ext);
        try {
            panel.originalImages.set(page, image);
            BufferedImage scaled = panel.scaleImage(page, image, width, height, "tif", "SET");
            panel.displayImages.set(page, scaled);
            panel.updateThumbnail(scaled, page);
            // Only successful pages are counted. If a page fails, pagesLoaded never reaches
            // pagesToLoad and the accept button stays disabled.
            panel.pagesLoaded++;
            // Equality rather than >= makes the completion step run once, when the last expected
            // page arrives.
            if (panel.pagesLoaded == panel.pagesToLoad) {
                panel.allPagesLoaded = true;
                panel.acceptButton.setEnabled(true);
                panel.validate();
                panel.repaint();
                DebugLog.write(panel.indent + "END cacheImagePageInternal(), imagesLoaded: " + panel.pagesLoaded);
            }
            return;
        } catch (Exception e) {
            // The page number in the message is the 0-based list index.
            panel.errorMessage = "Unable to load Page: " + page + ". Document may be corrupted.";
            panel.showStatus(panel.warnColor, panel.errorMessage, panel.warnIcon);
            DebugLog.write(panel.indent + "Error in Reading Page: " + page + "\n\t" + e.getMessage());
            return;
        }
    }

    static void loadDocument(ScanPanel panel, String fileName) {
        DebugLog.write(panel.indent + "loadDocument, filename: " + fileName);
        new DocumentLoader(panel, fileName).start();
    }

    static JFrame getFrame() {
        return null;
    }

    static boolean isBusy(ScanPanel panel) {
        return false;
    }

    /**
     * The image must be fully loaded: an unknown size gives -1, and the BufferedImage constructor
     * rejects it.
     */
    static BufferedImage toBufferedImage(ScanPanel panel, Image image) {
        // TYPE_INT_RGB has no alpha channel, so transparent areas lose their transparency in the
        // copy.
        BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        Graphics graphics = result.getGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return result;
    }

    static void beep(ScanPanel panel) {
        Toolkit.getDefaultToolkit().beep();
    }
}
