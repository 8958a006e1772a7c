package app.crop;

import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.imgscalr.Scalr;

// Panel for scanning, viewing and editing document pages; handleAction dispatches
// scanner listing, page navigation, adding and deleting pages, saving and image edits.
public final class ScanPanel extends JPanel implements ItemListener {
    public static String sharedMessage = "";
    ArrayList fileNames = new ArrayList<>();
    ArrayList pageFiles = new ArrayList<>();
    ArrayList pageFiles2 = new ArrayList<>();
    /**
     * pageWidths, pageHeights, displayImages, originalImages and editedImages are parallel lists
     * indexed by page. Every add or remove must touch all of them together. An editedImages entry
     * of null means the page has no edit.
     */
    ArrayList pageWidths = new ArrayList<>();
    ArrayList pageHeights = new ArrayList<>();
    ArrayList displayImages = new ArrayList<>();
    ArrayList originalImages = new ArrayList<>();
    ArrayList editedImages = new ArrayList<>();
    int currentIndex;
    private JScrollPane imageScrollPane;
    String scanType;
    String captureState;
    int viewWidth;
    int viewHeight;
    BufferedImage currentImage2;
    int totalPages = 0;
    int currentExternalPage = 0;
    private String devicesTo;
    boolean processing = false;
    double zoomLevel = 200.0;
    int scanCounter = 0;
    private int processImgCounter = 0;
    private int startPage = 0;
    private int endPage = 0;
    /** Debug Log Indentation for Better Read-ability */
    String logIndent = "     ";
    String subIndent = "           ";
    private String saveDestination;
    private String fullFilePath;
    private String saveFolder;
    private String saveFileName;
    String saveType = "A";
    String fileExtension = "tif";
    private int compressionType = 1;
    private int compressionQuality = 4;
    private String compressionName;
    private Float compressionQuality2;
    CropPanel cropPanel = new CropPanel(this);
    private String existingFileExt;
    BufferedImage resizedImage;
    String errorMessage = "";
    TwainSource[] deviceSources;
    private int deviceCount = 0;
    String autoCropMode = "PAGESIZE";
    private String fitMode = "FIT_PAGE";
    int selectedPage = 0;
    JList thumbnailList;
    JPanel toolbarPanel;
    JPanel imagePanel;
    JScrollPane pageListScroll;
    DefaultListModel thumbnailModel;
    JLabel statusLabel;
    JButton helpButton2 = null;
    boolean documentOpen = false;
    JComboBox pageCombo;
    ImageIcon workingIcon = new ImageIcon(getClass().getResource("/icons/working.gif"));
    JTextField pageCountField;
    private JTextField displayWidthField;
    private JTextField displayHeightField;
    private JTextField actualWidthField;
    private JTextField actualHeightField;
    int cropWidth;
    int cropHeight;
    private String currentCommand;
    public String documentType;
    boolean cropEnabled;
    Color statusColor;
    boolean captureSuccess;
    boolean acquiring;
    boolean pageMessagesSuppressed;
    String autoMode;
    String helpText;
    URL documentUrl;
    public String documentName;
    public String documentPath;

    /**
     * Handles the given action command and takes the corresponding action.
     */
    public final void handleAction(String action, String arg, String arg3,
            String arg4, int numPages, int startPage) {
        currentCommand = action;

        DebugLog.log("btnAction() Event: " + currentCommand, "CR");

        if ("listDevices".equals(currentCommand)) {
            DebugLog.log(logIndent
                    + "Calling listDevices to list available TWAIN Imaging Devices.....");

            int cntr = 0;

            try {
                // devicesTo is rebuilt from scratch on each listing. It becomes "ERROR" when no
                // device exists, and otherwise holds a comma-separated list with no trailing
                // comma, such as "A,B,C".
                devicesTo = "";
                deviceSources = TwainManager.listSources();
                deviceCount = deviceSources.length;
                DebugLog.log(logIndent + "No. of TWAIN Imaging Devices: "
                        + deviceCount);

                if (deviceCount == 0) {
                    devicesTo = "ERROR";
                    DebugLog.log(logIndent
                            + "No TWAIN Imaging Devices are available !");
                    return;
                } else {
                    for (int i = 0; i < deviceCount; i++) {
                        cntr++;
                        DebugLog.log(subIndent + "Device " + cntr + ": "
                                + deviceSources[i]);
                        devicesTo = devicesTo + deviceSources[i].toString();
                        System.err.println("Device " + cntr + ": "
                                + deviceSources[i].toString());

                        if (i != deviceCount - 1) {
                            devicesTo = devicesTo + ",";
                        }
                    }
                    System.err.println("\n");
                }
            } catch (Exception e) {
                DebugLog.log(logIndent + "listDevices() Exception: "
                        + e.getMessage());
            } finally {
                // Close the TWAIN Manager
                try {
                    // The finally block closes the TWAIN manager on every path, including the
                    // early return when no device exists. Errors from closing are ignored.
                    TwainManager.close();
                    DebugLog.log(logIndent + "listDevices(), TWAIN Manager "
                            + "CLOSED.....");
                } catch (Exception e) {
                }
            }

            return;
        } else if ("prev".equals(currentCommand)) {
            DebugLog.log(logIndent + "Navigate to Prev Page, indx: "
                    + currentIndex + ", dispImageList Array Size: "
                    + displayImages.size());

            // "prev" does nothing on the first page, so the index never goes below 0.
            if (currentIndex == 0) {
                return;
            } else if (currentIndex > 0) {
                currentIndex--;
            }

            DebugLog.log(subIndent + "Decremented indx: " + currentIndex);
            display2();
            return;
        } else if ("next".equals(currentCommand)) {
            DebugLog.log(logIndent + "B4 Navigate to Next Page, currExternalPage: "
                    + currentExternalPage + ", indx: " + currentIndex
                    + ", dispImageList Array Size: " + displayImages.size());

            // "next" stops once the external page count reaches totalPages. In addition, the index
            // is never advanced past the last display image.
            if (currentExternalPage == totalPages) {
                DebugLog.log(subIndent + "Current Page (currExternalPage): "
                        + currentExternalPage + " = Total Pages (totPages): "
                        + totalPages);
                return;
            }

            if (currentIndex < (displayImages.size() - 1)) {
                currentIndex++;
            }

            DebugLog.log(subIndent + "Incremented indx: " + currentIndex);
            display2();
            return;
        } else if ("first".equals(currentCommand)) {
            currentIndex = 0;
            DebugLog.log(logIndent + "first(), dispImageList Array Size: "
                    + displayImages.size() + ", indx: " + currentIndex);
            display2();
            return;
        } else if ("last".equals(currentCommand)) {
            currentIndex = displayImages.size() - 1;
            DebugLog.log(logIndent + "last(), dispImageList Array Size: "
                    + displayImages.size() + " indx: " + currentIndex);
            display2();
            return;
        } else if ("goto".equals(currentCommand)) {
            // Display the first and/or last page if Page No. is 0 or equals Total Pages
            if (numPages == 0) {
                arg = "";
                arg3 = "";
                arg4 = "";
                numPages = 0;
                startPage = 0;
                // The recursive call passes cleared arguments, because the "first" and "last"
                // branches do not use them.
                handleAction("first", arg, arg3, arg4, numPages, startPage);
                return;
            } else if (numPages == totalPages) {
                arg = "";
                arg3 = "";
                arg4 = "";
                numPages = 0;
                startPage = 0;
                handleAction("last", arg, arg3, arg4, numPages, startPage);
                return;
            } else {
                currentIndex = numPages - 1;
                DebugLog.log(logIndent + "Navigate to Page No.: " + currentIndex
                        + ", dispImageList Array Size: " + displayImages.size());
                display2();
                return;
            }
        } else if ("reset".equals(currentCommand)) {
            DebugLog.log(logIndent + "reset, arg: " + arg);
            fitMode = arg;

            // Edits always start from the latest edited version of the page, and fall back to the
            // original only when none exists.
            if (editedImages.get(currentIndex) != null) {
                currentImage2 = (BufferedImage) editedImages.get(currentIndex);
            } else {
                currentImage2 = (BufferedImage) originalImages.get(currentIndex);
            }

            if ("FIT_PAGE".equals(arg)) {
                cropWidth = (int) (imagePanel.getWidth() - 20);
                cropHeight = (int) (imagePanel.getHeight() - 20);
                DebugLog.log(subIndent + "Fit to Page, W/H: " + cropWidth
                        + "/" + cropHeight);
                currentImage2 = resizeImagePage2(currentIndex, currentImage2, cropWidth,
                        cropHeight, ((totalPages > 1) ? "tif" : "png"), "SET");
                displayImages.set(currentIndex, currentImage2);
                display2(); // Refresh the image to fit page width\height
            }

            // The stored sizes come from cropWidth and cropHeight, which this branch recomputes
            // only for FIT_PAGE. Other fit modes store whatever values were set last.
            pageWidths.set(currentIndex, cropWidth);
            pageHeights.set(currentIndex, cropHeight);
            // The working reference is released once the page lists hold what they need.
            currentImage2.flush();
            currentImage2 = null;

            return;
        } else if ("close".equals(currentCommand)) {
            DebugLog.log(logIndent + "close(), docClosed: " + captureSuccess);

            // Once captureSuccess is true, "close" does nothing. It is set to true just below, so
            // a second close in a row returns at once until something else resets the flag.
            if (captureSuccess) {
                return;
            }

            DebugLog.log(logIndent + "Closing ANY Existing Open Document & "
                    + "initialize variables.");
            captureSuccess = true;

            totalPages = 0;
            currentIndex = 0;
            scanCounter = 0;
            processImgCounter = 0;
            currentExternalPage = 0;
            documentOpen = false;
            acquiring = false;
            helpText = "";

            // Only NON-AUTO mode rebuilds the visible controls. autoMode must be non-null here.
            if (autoMode.equals("NON-AUTO")) {
                // Reset/Reload controls
                pageCombo.removeAllItems();
                thumbnailModel.removeAllElements();
                pageCountField.setText("");

                // A fresh CropPanel and scroll pane replace the old ones. "setScroll" later reads
                // its canvas through imageScrollPane's viewport.
                cropPanel = new CropPanel(this);
                imagePanel.removeAll();
                imageScrollPane = new JScrollPane(cropPanel);
                imageScrollPane.getVerticalScrollBar().setUnitIncrement(100);
                imageScrollPane.getHorizontalScrollBar().setUnitIncrement(100);
                imagePanel.add(imageScrollPane, BorderLayout.CENTER);
                imagePanel.validate();
                imagePanel.repaint();

                pageListScroll.getViewport().setViewPosition(new Point(0, 0));
                pageListScroll.validate();
                pageListScroll.repaint();

                displayWidthField.setText("");
                displayHeightField.setText("");
                actualWidthField.setText("");
                actualHeightField.setText("");

                clearStatusLabel2();
                updateButtons("OFF", "OFF");
            }

            pageWidths.clear();
            pageHeights.clear();
            editedImages.clear();
            displayImages.clear();
            originalImages.clear();
            fileNames.clear();
            pageFiles.clear();
            pageFiles2.clear();

            // A collection is requested before the memory figures are read, so the logged used
            // memory reflects the cleared page lists.
            System.gc();
            long totMemory = (Runtime.getRuntime().totalMemory());
            long usedMemory = (Runtime.getRuntime().totalMemory() -
                    Runtime.getRuntime().freeMemory());
            DebugLog.log("END: close(), Memory: Total - " + totMemory +
                    " / Used - " + usedMemory, "CR");

            // The dimension fields and buttons are cleared in every mode, not only NON-AUTO.
            displayWidthField.setText("");
            displayHeightField.setText("");
            actualWidthField.setText("");
            actualHeightField.setText("");

            clearStatusLabel2();
            updateButtons("OFF", "OFF");
            return;
        } else if ("delete".equals(currentCommand)) {
            DebugLog.log(logIndent + "delete, Start Pg: " + numPages
                    + ", End Page: " + startPage + ", dispImageList.size(): "
                    + displayImages.size() + ", indx: " + currentIndex);
            // Subtract 1 from incoming arguments to get actual Page No.
            numPages = numPages - 1;
            startPage = startPage - 1;
            DebugLog.log(logIndent + "subtract 1, arg3: " + numPages +
                    ", arg4: " + startPage);

            // The loop always removes at the first doomed index, because each removal shifts the
            // later pages down by one. For example, deleting pages 3 to 5 gives indexes 2 to 4,
            // and index 2 is removed three times.
            for (int k = numPages; k <= startPage; k++) {
                pageWidths.remove(numPages);
                pageHeights.remove(numPages);
                displayImages.remove(numPages);
                editedImages.remove(numPages);
                originalImages.remove(numPages);
                thumbnailModel.remove(numPages);
                DebugLog.log(subIndent + "remove from JList thumbsModel, " +
                        "delIndx: " + numPages + ", New thumbsModel Size: " +
                        thumbnailModel.size());

                totalPages--;
                DebugLog.log(subIndent + "Removed Page: " + (k + 1) +
                        ", Total Pages: " + totalPages);
            }

            DebugLog.log(logIndent + "Total Pages: " + totalPages + ", indx: " + currentIndex);

            // Fix current/index cursor after delete
            if (currentIndex >= numPages && currentIndex <= startPage) {
                currentIndex = numPages - 1;
            } else {
                // If the cursor is past the new last index, it shifts back by the number of pages
                // deleted. For example, with 10 pages, deleting indexes 2 to 4 while on index 7
                // leaves 7 pages, and the cursor becomes 7 - 2 - 1 = 4.
                if (currentIndex > (totalPages - 1)) {
                    currentIndex = currentIndex - (startPage - numPages) - 1;
                }
            }

            // Deleting from the first page makes numPages - 1 equal -1, so the cursor is clamped
            // to 0 here.
            if (currentIndex < 0) {
                currentIndex = 0;
            }

            DebugLog.log(logIndent + "New indx: " + currentIndex);

            resequenceThumbnails2();

            // When every page has been deleted, nothing is left to display.
            if (totalPages != 0) {
                display2();
            }

            return;
        } else if ("+add".equals(currentCommand)) {
            DebugLog.log(logIndent + "+add(), sType: " + currentCommand);
            scanType = currentCommand;
            acquireImage2("Adding New Page(s) Before Current Page. Please Wait.....");

            // errorMessage must be non-null after acquiring. Only a failure to open the source
            // produces this dialog.
            if (errorMessage.contains("Can't open source")) {
                displayErrorMessage("Device is either OFFLINE OR an Unknown " +
                        "ERROR had occurred. Please resolve issue before you " +
                        "acquire any image(s).");
            }

            return;
        } else if ("add+".equals(currentCommand)) {
            DebugLog.log(logIndent + "add+(), sType: " + currentCommand);
            scanType = currentCommand;
            acquireImage2("Adding New Page(s) After Current Page. Please Wait.....");

            if (errorMessage.contains("Can't open source")) {
                displayErrorMessage("Device is either OFFLINE OR an Unknown " +
                        "ERROR had occurred. Please resolve issue before you " +
                        "acquire any image(s).");
            }

            return;
        } else if ("+addO".equals(currentCommand)) {
            scanType = currentCommand;

            // E.g. Document owner uses the "Import" function when there is nothing on the document to act upon.
            // Delete the empty Document and Closed and continue with the operation imported file(s).
            if (totalPages == 0) {
                // Importing into an empty document first runs "close" so that counters and lists
                // start clean. That call does nothing if captureSuccess is already true.
                handleAction("close", "", "", "", 0, 0);
                pageListScroll.setPreferredSize(new Dimension(170,
                        toolbarPanel.getHeight() - 10));
            }

            // Extension of the file being imported
            existingFileExt = arg.substring(arg.lastIndexOf(".") + 1);
            DebugLog.log(logIndent + "+addO(), existing file ext: " +
                    existingFileExt);

            if (existingFileExt.startsWith("tif")) { // TIFF conversion in separate Thread
                // Get the number of Pages
                SeekableStream s = null;

                try {
                    s = new FileSeekableStream(arg);

                    ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s,
                            null);
                    // The TIFF page count is read before any page is added, so the status text and
                    // the listener get the real count. The stream is closed in finally, and close
                    // errors are ignored.
                    numPages = dec.getNumPages();
                    DebugLog.log(logIndent + "Number of images in TIFF file: " +
                            numPages);
                } catch (IOException ioe) {
                    errorMessage = ioe.getMessage();
                    DebugLog.log(logIndent + "TIFF EXCEPTION: " + errorMessage);
                    // If the TIFF cannot be read, nothing is added, and the reason is left in
                    // errorMessage.
                    return;
                } finally {
                    try {
                        if (s != null) {
                            s.close();
                        }
                    } catch (IOException e) {
                    }
                }
                statusLabel.setText("Adding "
                        + numPages
                        + " Page(s) Before Current Page. Please Wait...                              ");
                statusLabel.setIcon(this.workingIcon);
                statusLabel.setForeground(this.statusColor);
                statusLabel.revalidate();
                statusLabel.repaint();
                this.validate();
                this.repaint();

                TiffPageAdder tf = new TiffPageAdder(this, numPages, arg, "before");
                int pgCount = numPages;
                tf.addPropertyChangeListener(new AddPageBeforeListener(this, pgCount));
                tf.execute();
            } else { // Other formats (TIFF has separate thread)
                pageMessagesSuppressed = false;

                // Get a BufferedImage of the Single Image page now that is converted/selected
                BufferedImage pageImage = getSingleImage2(arg, 0);
                // Transparency is removed before the page reaches the thumbnail list or the page
                // lists, so every stored copy matches.
                pageImage = removeTransparency(pageImage);
                populateThumbnailsList2(pageImage, currentIndex);

                addImage2(pageImage,
                        (int) (imagePanel.getWidth() - 20),
                        (int) (imagePanel.getHeight() - 20), "File");
                DebugLog.log(logIndent
                        + "+addO(), after addition, currExternalPage: "
                        + currentExternalPage + ", indx: " + currentIndex);
                refreshPageInfo2("AddPage", currentIndex);

                display2(); // Display the Added Image
                thumbnailList.ensureIndexIsVisible(currentIndex);
                pageImage.flush();
                scanType = "";
            }
        } else if ("addO+".equals(currentCommand)) {
            // The cursor and page total are captured before "close" can reset them, so the
            // listener sees the values from before the import.
            int currIndx = currentIndex; // Save Current Index
            int currPage = totalPages; // Save Total Pages

            scanType = currentCommand;

            // E.g. Document owner uses the "Import" function when there is nothing on the document to act upon.
            // Delete the empty Document and Closed and continue with the operation imported file(s).
            if (totalPages == 0) {
                handleAction("close", "", "", "", 0, 0);
                pageListScroll.setPreferredSize(new Dimension(170,
                        toolbarPanel.getHeight() - 10));
            }

            // Extension of the file being imported
            existingFileExt = arg.substring(arg.lastIndexOf(".") + 1);
            DebugLog.log(logIndent + "addO+(), existing file ext: " +
                    existingFileExt);

            if (existingFileExt.startsWith("tif")) { // TIFF conversion in separate Thread
                // Get the number of Pages
                SeekableStream s = null;

                try {
                    s = new FileSeekableStream(arg);
                    ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s,
                            null);
                    numPages = dec.getNumPages();
                    DebugLog.log(logIndent + "Number of images in TIFF file: " +
                            numPages);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    DebugLog.log(logIndent + "TIFF EXCEPTION: " + errorMessage);
                    return;
                } finally {
                    try {
                        if (s != null) {
                            s.close();
                        }
                    } catch (IOException e) {
                    }
                }
                statusLabel.setText("Adding "
                        + numPages
                        + " Page(s) After Current Page. Please Wait...                              ");
                statusLabel.setIcon(this.workingIcon);
                statusLabel.setForeground(this.statusColor);
                statusLabel.revalidate();
                statusLabel.repaint();
                this.validate();
                this.repaint();

                TiffPageAdder tf = new TiffPageAdder(this, numPages, arg, "after");
                int pgCount = numPages;
                tf.addPropertyChangeListener(new AddPageAfterListener(this, pgCount, currIndx, currPage));
                tf.execute();
            } else { // Other formats (TIFF has separate thread)
                updateButtons("OFF", "OFF");
                pageMessagesSuppressed = false;

                // Get a BufferedImage of the Single Image page now that is converted
                BufferedImage pageImage = getSingleImage2(arg, 0);
                pageImage = removeTransparency(pageImage);
                // In an empty document the thumbnail goes at position 0. Otherwise it goes at
                // currentExternalPage, which places it after the current page.
                populateThumbnailsList2(pageImage,
                        (totalPages == 0) ? 0 : currentExternalPage);
                addImage2(pageImage,
                        (int) (imagePanel.getWidth() - 20),
                        (int) (imagePanel.getHeight() - 20), "File");
                // The external page counter advances only after the image has been added.
                // refreshPageInfo2 then receives the new value.
                currentExternalPage++;
                DebugLog.log(logIndent
                        + "addO+(), after addition, currExternalPage: "
                        + currentExternalPage + ", numPages: 1");
                refreshPageInfo2("AddPage", currentExternalPage);
                display2(); // Display the Added Image
                thumbnailList.ensureIndexIsVisible(currentIndex);
                scanType = "";
                updateButtons("ON", "OFF");
            }
        } else if ("setStartEndPage".equals(currentCommand)) {
            // numPages and startPage are reused as generic integers here: the first is the start
            // page and the second is the end page.
            this.startPage = numPages;
            this.endPage = startPage;
            DebugLog.log(logIndent + "startPage: " + this.startPage + ", endPage: " +
                    this.endPage);
        } else if ("setSaveDest".equals(currentCommand)) {
            saveDestination = arg;
            DebugLog.log(logIndent + "save Destination: " + saveDestination);
        } else if ("setFullFilePath".equals(currentCommand)) {
            fullFilePath = arg;
            DebugLog.log(logIndent + "Full File Path: " + fullFilePath);
        } else if ("setFolder".equals(currentCommand)) {
            saveFolder = arg;
            DebugLog.log(logIndent + "Folder Location: " + saveFolder);
        } else if ("setFilename".equals(currentCommand)) {
            saveFileName = arg;
            DebugLog.log(logIndent + "Filename: " + saveFileName);
        } else if ("setCompType".equals(currentCommand)) {
            // The type is stored even for non-TIFF output, but compressionName is set only for
            // TIFF. A type outside 1 to 4 keeps the previous name.
            compressionType = numPages;

            if (!(fileExtension.equalsIgnoreCase("tif"))) {
                DebugLog.log(logIndent + "Compression Type: N/A");

                return;
            }

            if (compressionType == 1) { // JPEG
                compressionName = "JPEG";
            } else if (compressionType == 2) {
                compressionName = "LZW";
            } else if (compressionType == 3) {
                compressionName = "Deflate";
            } else if (compressionType == 4) {
                compressionName = "CCITT T.6";
            }

            DebugLog.log(logIndent + "Compression Type: " + compressionName);
        } else if ("setCompQlty".equals(currentCommand)) {
            // Quality levels 1 to 4 map to factors. TIFF uses 0.5, 0.7, 0.9 and 1.0, and JPEG uses
            // 0.4, 0.6, 0.8 and 1.0. Other formats always get 1.0. A level outside 1 to 4 keeps
            // the previous factor for TIFF and JPEG.
            compressionQuality = numPages;

            if (fileExtension.equalsIgnoreCase("tif")) { // TIFF files
                if (compressionQuality == 1) {
                    compressionQuality2 = 0.5f;
                } else if (compressionQuality == 2) {
                    compressionQuality2 = 0.7f;
                } else if (compressionQuality == 3) {
                    compressionQuality2 = 0.9f;
                } else if (compressionQuality == 4) {
                    compressionQuality2 = 1.0f;
                }
            } else if (fileExtension.equalsIgnoreCase("jpg")) {
                if (compressionQuality == 1) {
                    compressionQuality2 = 0.4f;
                } else if (compressionQuality == 2) {
                    compressionQuality2 = 0.6f;
                } else if (compressionQuality == 3) {
                    compressionQuality2 = 0.8f;
                } else if (compressionQuality == 4) {
                    compressionQuality2 = 1.0f;
                }
            } else { // Other formats
                compressionQuality2 = 1.0f;
            }
            DebugLog.log(logIndent + "saveCompQlty: " + compressionQuality + ", Compression Quality: " + compressionQuality2);

        } else if ("saveDocument".equals(currentCommand)) {
            String folder = "";
            errorMessage = "";
            saveType = arg;
            DebugLog.log(logIndent + "saveDocument Routine, Save Type: " +
                    saveType + ", docOrigin: " + captureState);

            // Except for FTP mode, the save folder must exist
            if (!saveDestination.equals("FTPSVR")) {
                if ("A".equalsIgnoreCase(saveType) ||
                        "P".equalsIgnoreCase(saveType) ||
                        "R".equalsIgnoreCase(saveType)) {
                    folder = new File(fullFilePath).getParent();
                } else if ("I".equalsIgnoreCase(saveType)) {
                    folder = saveFolder;
                }

                if (folder == null || folder.trim().isEmpty()) {
                    errorMessage = "Filename's folder has NOT been specified";
                    DebugLog.log(logIndent + errorMessage);
                    return;
                }

                if (!(new File(folder).exists())) {
                    errorMessage = "Folder Location does NOT Exist!";
                    DebugLog.log(logIndent + errorMessage);
                    return;
                }
            }

            if (!("I".equalsIgnoreCase(saveType))) {
                try {
                    saveSelection2(fullFilePath);

                    if (!errorMessage.isEmpty()) {
                        return;
                    }
                } catch (Exception e) {
                    if (!errorMessage.isEmpty()) {
                        return;
                    }
                }
            }

            // Save images to the database
            if (saveDestination.equals("DB")) {
                saveBlob();
                return;
            }

            return;
        } else if ("setScroll".equals(currentCommand)) {
            DebugLog.log(logIndent + "Calling setScroll method, X-Pos: " + arg3 + ", Y-Pos: " + arg4);

            try {
                JViewport viewPort = this.imageScrollPane.getViewport();
                CropPanel canvas = (CropPanel) viewPort.getView();
                // arg3 and arg4 are parsed as the x and y pixel positions. A non-numeric value is
                // caught and logged, and the view does not move. The 10 x 10 rectangle just needs
                // to contain that point.
                canvas.scrollRectToVisible(new Rectangle(Integer.parseInt(arg3), Integer.parseInt(arg4), 10, 10));
            } catch (Exception e) {
                DebugLog.log(logIndent + "EXCEPTION: \n\t" + e);
            }

            return;
        } else if ("IE_enableCrop".equals(currentCommand)) {
            DebugLog.log(logIndent + "Performing Enable Crop Selection Area function.....");
            cropPanel.enableCrop();
            return;
        } else if ("IE_cancelCrop".equals(currentCommand)) {
            DebugLog.log(logIndent + "Performing Cancel Crop function.....");
            cropPanel.cancelCrop();
            cropEnabled = false;
            clearStatusLabel2();
            return;
        } else if ("IE_restoreOrigImage".equals(currentCommand)) {
            clearPageLists();
            // Restoring reads the untouched original, and nulling the edited entry makes later
            // edits start from the original again.
            currentImage2 = (BufferedImage) originalImages.get(currentIndex);

            // Transfer to canvas for display
            viewWidth = (int) (imagePanel.getWidth() - 20);
            viewHeight = (int) (imagePanel.getHeight() - 20);

            // Drop the edited version of this page
            editedImages.set(currentIndex, null);

            resizedImage = resizeImagePage2(currentIndex, currentImage2, viewWidth,
                    viewHeight, ((totalPages > 1) ? "tif" : "png"), "SET");
            displayImages.set(currentIndex, resizedImage);

            pageWidths.set(currentIndex, resizedImage.getWidth());
            pageHeights.set(currentIndex, resizedImage.getHeight());

            updateThumbnail(resizedImage, currentIndex);
            display2();

            helpButton2.setEnabled(false);
            helpButton2.setToolTipText(null);
            return;
        } else if ("IE_convGrayscale".equals(currentCommand)) {
            if (editedImages.get(currentIndex) != null) {
                currentImage2 = (BufferedImage) editedImages.get(currentIndex);
            } else {
                currentImage2 = (BufferedImage) originalImages.get(currentIndex);
            }

            DebugLog.log(logIndent + "Performing Convert Image to Grayscale function.....");
            currentImage2 = Scalr.apply(currentImage2, Scalr.OP_GRAYSCALE);

            // Transfer to canvas for display
            editedImages.set(currentIndex, currentImage2);
            // Grayscale keeps the page's current display size rather than refitting it to the
            // panel, since the image's dimensions do not change.
            cropWidth = (int) pageWidths.get(currentIndex);
            cropHeight = (int) pageHeights.get(currentIndex);
            DebugLog.log(logIndent + "Display W/H: " + cropWidth + "/" + cropHeight);
            resizedImage = resizeImagePage2(currentIndex, currentImage2, cropWidth, cropHeight,
                    ((totalPages > 1) ? "tif" : "png"), "SET");
            DebugLog.log(logIndent + "Resized Img Pg W/H: " + resizedImage.getWidth() +
                    "/" + resizedImage.getHeight());

            updateThumbnail(resizedImage, currentIndex);
            displayImages.set(currentIndex, resizedImage);
            display2();
            return;
        } else if ("IE_scaleImage".equals(currentCommand)) {
            // numPages and startPage are reused as the target width and height. arg names the
            // scaling method and arg3 names the resize mode. Names that match no case leave the
            // value null.
            int width = numPages;
            int height = startPage;
            String scalingMethod = arg;
            String resizeMode = arg3;

            Scalr.Method scalingMethod2 = null;
            Scalr.Mode resizeMode2 = null;

            if (editedImages.get(currentIndex) != null) {
                currentImage2 = (BufferedImage) editedImages.get(currentIndex);
            } else {
                currentImage2 = (BufferedImage) originalImages.get(currentIndex);
            }

            DebugLog.log(logIndent + "Performing Resize Image function. " +
                    "Scaling Method: " + scalingMethod + ", Resize Mode: " +
                    resizeMode + ", indx: " + currentIndex);

            DebugLog.log(logIndent + "Orig Width: " +
                    currentImage2.getWidth() + ", Orig Height: " +
                    currentImage2.getHeight() + ", New Width: " + width +
                    ", New Height: " + height);

            // Build Scaling Method and Resize Mode
            if (scalingMethod.equalsIgnoreCase("AUTOMATIC")) {
                scalingMethod2 = Scalr.Method.AUTOMATIC;
            } else if (scalingMethod.equalsIgnoreCase("BALANCED")) {
                scalingMethod2 = Scalr.Method.BALANCED;
            } else if (scalingMethod.equalsIgnoreCase("QUALITY")) {
                scalingMethod2 = Scalr.Method.QUALITY;
            } else if (scalingMethod.equalsIgnoreCase("SPEED")) {
                scalingMethod2 = Scalr.Method.SPEED;
            } else if (scalingMethod.equalsIgnoreCase("ULTRA_QUALITY")) {
                scalingMethod2 = Scalr.Method.ULTRA_QUALITY;
            }

            // The mode tests are separate ifs, but at most one can match because the names differ.
            if (resizeMode.equalsIgnoreCase("AUTOMATIC")) {
                resizeMode2 = Scalr.Mode.AUTOMATIC;
            }

            if (resizeMode.equalsIgnoreCase("FIT_EXACT")) {
                resizeMode2 = Scalr.Mode.FIT_EXACT;
            }

            if (resizeMode.equalsIgnoreCase("FIT_TO_HEIGHT")) {
                resizeMode2 = Scalr.Mode.FIT_TO_HEIGHT;
            }

            if (resizeMode.equalsIgnoreCase("FIT_TO_WIDTH")) {
                resizeMode2 = Scalr.Mode.FIT_TO_WIDTH;
            }

            // PERFORM THE SCALE
            currentImage2 = Scalr.resize(currentImage2, scalingMethod2,
                    resizeMode2, width, height);
            // The scaled image replaces the edited version. The display copy is then refitted to
            // the panel, and the stored page sizes follow that display copy.
            editedImages.set(currentIndex, currentImage2);
            DebugLog.log(logIndent + "Image Resized Successfully, " +
                    "editImage W/H: " + currentImage2.getWidth() + "/" +
                    currentImage2.getHeight());

            // Transfer to canvas for display
            resizedImage = resizeImagePage2(currentIndex, currentImage2,
                    (int) (imagePanel.getWidth() - 20), (int) (imagePanel.getHeight() - 20),
                    ((totalPages > 1) ? "tif" : "png"), "SET");

            updateThumbnail(resizedImage, currentIndex);
            displayImages.set(currentIndex, resizedImage);
            pageWidths.set(currentIndex, resizedImage.getWidth());
            pageHeights.set(currentIndex, resizedImage.getHeight());

            display2();
            return;
        } else if ("setAutoCropOnAcquire".equals(currentCommand)) {
            // Auto crop on acquire when "true", page size otherwise
            if ("true".equals(arg)) {
                autoCropMode = "AUTOCROP";
            } else {
                autoCropMode = "PAGESIZE";
            }
            DebugLog.log(logIndent + "Image Capture Frame Option: " + autoCropMode);
        }
    }
}
