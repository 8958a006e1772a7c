package app.crop;
import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class ScanPanel extends JPanel implements ItemListener {
    public static String globalMessage = "";
    ArrayList pageFiles = new ArrayList<>();
    ArrayList pageWidths = new ArrayList<>();
    ArrayList pageHeights = new ArrayList<>();
    ArrayList<BufferedImage> displayImages = new ArrayList<BufferedImage>(); 
    ArrayList<BufferedImage> editedImages = new ArrayList<BufferedImage>(); 
    static Dimension panelSize;
    private static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    int currentIndex;
    private JScrollPane viewerScroll;
    String scanType;
    String captureState; 
    int viewWidth; 
    int viewHeight;
    BufferedImage currentImage2;
    int totalPages = 0;
    int pageCounter = 0;
    private String tempDir = System.getProperty("java.io.tmpdir");
    static String tempFilesDir = ScanPanel.basePath + "/tempfiles/";
    private String outputPath;
    private boolean firstRun = true;
   
    double resolution = 200.0;
    String adfSupported         = "N'"; // If Auto-Feeder is supported
    String autoDiscardSupported = "N" ; // If Blank page detection is supported
    String duplexSupported      = "N" ; // If Duplex scanning capability is supported
    String autoBrightSupported  = "N";
    String autoRotateSupported  = "N";
    String autoDeskewSupported  = "N";
    private String deviceStatus = "OFFLINE";
    int scanCounter = 0;
    
    String deviceName = "";    // DSName or WIA device name
    String logIndent = "     ";
    String subIndent = "           ";
    String errMsg;
    CropPanel cropPanel = new CropPanel(this);
    BufferedImage resizedImage;
    String errorMessage = "";
    TwainSource[] twainSources;
    static TwainSource activeSource;
     
    private boolean isScanner = true; 
    String autoBorderEnabled = "N";
    String autoMode = "PAGESIZE";
    String acquireStatus = "";
    private JFileChooser fileChooser;
    private JFileChooser fileChooser2;
    JPanel toolbarPanel;
    JPanel imagePanel;
    JScrollPane pageListScroll;
    ImageIcon workingIcon = new ImageIcon(getClass().getResource("/icons/working.gif"));
    ImageIcon infoIcon = new ImageIcon(getClass().getResource("/icons/infoStatus.gif"));
    private FileNameExtensionFilter imageFileFilter = new FileNameExtensionFilter("Non-PDF Image files", "jpg", "jpeg", "gif", "bmp",
            "png", "tif", "tiff");
    int cropWidth;
    int cropHeight;

    String actualDevice = "";
    ScanOptionsPanel monitor;
    private String currentCommand;
    public String documentType;
    private String cropEnabled;
    boolean atPageLimit;
    Color statusColor;

    boolean captureSuccess;
    boolean acquiring;
    String operationMode;

    boolean acquisitionActive;
    boolean isUrl;

    boolean barcodeDecoded;
    String openFilename;
    String extString;
    String barcodeSearchBy;
    URL documentUrl;
    int barcodeCount0;
    private boolean pageBarcodeFound;
    private boolean pageDone;
    
    public String barcodeResults;
    public String batchNo;
    public String barcodeTable;
    public String dbUrl;
   
    /**
     * Dispatches on event. openFilenameStr is the file or URL for openDocument, the scan type for
     * acquire, and "dir" or anything else for selectFile. cropCtrlStr "true" selects AUTOCROP.
     * appPathStr "Y" turns on the existence check. An unknown event returns "".
     */
    public final String btnActionMsg2(String event, String openFilenameStr, String cropCtrlStr, String appPathStr){  
        currentCommand = event;

        WriteLog.debug("btnActionMsg(), Event: " + currentCommand, "CR");

        if ("openDocument".equals(event)) {
            WriteLog.debug(logIndent + "btnActionMsg() openDocument, filename: " + openFilenameStr);
            captureSuccess = false;
            // Closes the previous document before the page state is reset and the loader threads
            // start.
            handleAction("close", "", "", "", 0, 0);
            cropPanel.cropModeSettings(false);
            barcodeDecoded = false;
            
            refreshStatusLabel2(statusColor, "Loading Document. Please Wait...", workingIcon);                          

            // The page list is 170 px wide and 10 px shorter than the toolbar.
            pageListScroll.setPreferredSize(new Dimension(170, toolbarPanel.getHeight() - 10));
            
            openFilename = openFilenameStr; 
            isUrl = false;
            // Only http and https count as URLs, compared case-insensitively. captureState "URL"
            // also forces isUrl below.
            if (openFilenameStr.toLowerCase().startsWith("http://") || openFilenameStr.toLowerCase().startsWith("https://")) {
                isUrl = true; 
            }

            // The viewer size is the panel size minus a 20 px margin, e.g. an 820x620 panel gives
            // 800x600.
            viewWidth = imagePanel.getWidth() - 20; 
            viewHeight = imagePanel.getHeight() - 20;
            WriteLog.debug(logIndent + "imagePanel W/H: " + viewWidth + "/" + viewHeight);
            
            resizeViewerPanels2("openDocument");          

            try {
                resetDocumentState();
                       
                errMsg = "OK";
                   
                openFilename = openFilenameStr; 
                // Takes the text after the last dot, lowercased, e.g. "scan.TIF" gives "tif". With
                // no dot, lastIndexOf is -1 and the whole name is used. A dot in a folder name
                // gives "v2/file" for "C:/dir.v2/file".
                extString = openFilename.substring(openFilename.lastIndexOf(".")+1).toLowerCase();

                // A null captureState throws here and ends in the catch below with an "Error
                // opening file" message.
                if (captureState.equals("URL")) {
                    if (appPathStr == "Y") {
                        errMsg = WriteLog.urlFileExists(openFilenameStr);
                        WriteLog.debug(logIndent + "errMsg: " + errMsg);
                    }
                    isUrl = true; 
                    // A malformed address throws and comes back as "Error opening file - " plus
                    // the exception message.
                    documentUrl = new URL(openFilenameStr);
                } else if (!isUrl && appPathStr.equalsIgnoreCase("Y")) {
                    errMsg = WriteLog.fileExists(openFilenameStr);
                    WriteLog.debug(logIndent + "errMsg: " + errMsg);
                }
                
                // Any result other than "OK" is kept in errorMessage and returned before any
                // thread starts.
                if (!errMsg.equals("OK")) {
                    errorMessage = errMsg;
                    return errMsg;
                }

                // Both threads are only started. "OK" is returned as soon as they are running,
                // without waiting for either one to finish.
                Thread thread = new RefreshThread(this);
                thread.start();

                if (!errMsg.equals("OK")) {
                    return "";
                }

                WriteLog.debug(logIndent + "openDocument, openFilenameStr: " + openFilename);

                WriteLog.debug(logIndent + "openFile, filename: " + openFilename);
                Thread thread2 = new OpenFileThread(this, openFilename);
                thread2.start();
                acquireStatus = "";
                captureSuccess = false; 
                return "OK";
            } catch (Exception ex) {
                WriteLog.debug(logIndent + "Exception: " + ex);
                errMsg = "Error opening file - " + ex.getMessage();
                return errMsg;
            } 
           
        }
        if ("acquire".equals(event)) {
            errorMessage = "";
            scanType = openFilenameStr;
            scanCounter = 0;

            // Only the exact lowercase "true" selects AUTOCROP. Any other value gives PAGESIZE.
            if (cropCtrlStr.equals("true")) {
                autoMode = "AUTOCROP";
            } else {
                autoMode = "PAGESIZE";
            }

            WriteLog.debug(logIndent + "acquire, Scan Type: " + scanType + ", Image Capture Frame Option: " + autoMode);
            captureSuccess = false;
            handleAction("close", "", "", "", 0, 0);
                                
            if (operationMode.equals("NON-AUTO")) {
                pageListScroll.setPreferredSize(new Dimension(170, toolbarPanel.getHeight() - 10));
            }

            // errorMessage was cleared above, so any text in it after this call comes from the
            // acquire.
            acquireImage2("Scanning New Page(s). Please Wait.....");
            
            // The offline text is checked first because only that case also shows a dialog. A
            // cancel or any other text is returned as is.
            if (errorMessage.contains("Can't open source")) {
                displayErrorMessage("Device is either OFFLINE OR an Unknown ERROR had occurred. Please resolve issue before you acquire any image(s).");
                return errorMessage;
            }
            if (errorMessage.contains("CANCELLED")) {
                return errorMessage;
            } else if (!errorMessage.isEmpty()) {
                return errorMessage;
            }

            acquiring = true;
            captureSuccess = false;

            if (operationMode.equals("NON-AUTO") && cropEnabled.equalsIgnoreCase("Y")) {  // Crop by Selecting Rect Area
                // Polls every 500 ms until another thread sets acquisitionActive. There is no
                // timeout, interrupts are ignored, and the calling thread stays blocked until
                // then.
                while (!acquisitionActive) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ignore) {}
                }

                atPageLimit = false;
                Toolkit.getDefaultToolkit().beep();
                
                enableCropAfterAcquire2();
                updateDeviceControls();
                
                refreshStatusLabel2(statusColor, "Draw rectangular area while dragging mouse to end point and then release the left mouse button to crop it.", infoIcon);                          
            }
            return errorMessage;

        }
        if ("selectFile".equals(event)) {
            WriteLog.debug(logIndent + "selectFile: " + openFilenameStr);
            String selectedPath = null;
            // "dir" picks a folder, and any other value opens the image-file chooser. A cancelled
            // dialog returns null.
            if ("dir".equals(openFilenameStr)) {
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.setFileFilter(null);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setDialogTitle("Select Folder");

                int retVal = fileChooser.showOpenDialog(null);
                if (retVal == JFileChooser.APPROVE_OPTION){
                    File selFolder = fileChooser.getSelectedFile();
                    selectedPath = selFolder.toString();
                }
            } else { // for Barcode only
                fileChooser2.setMultiSelectionEnabled(false);
                fileChooser2.setFileFilter(imageFileFilter);
                fileChooser2.setFileSelectionMode(JFileChooser.FILES_ONLY);

                fileChooser2.setDialogTitle("Select document containing barcode(s) to open");

                int retVal = fileChooser2.showOpenDialog(null);
                if (retVal == JFileChooser.APPROVE_OPTION){
                    File selFile = fileChooser2.getSelectedFile();
                    selectedPath = selFile.toString();
                }
            }
            WriteLog.debug(logIndent + "Selected File: " + selectedPath);
            return selectedPath;
        
        }
        if ("getDeviceCaps".equals(event)) {  // Get Device Capabilities
            errorMessage = "";
            WriteLog.debug(logIndent + "getDeviceCaps, Scanner: " + deviceName.toUpperCase());

            try {  
                // WIA-prefixed names skip the online check. A null activeSource throws, and the
                // catch below marks the device OFFLINE.
                if (!deviceName.startsWith("WIA-") && !activeSource.getDeviceOnLine()) {
                    errorMessage = "Device is either OFFLINE OR an Unknown ERROR has occurred";
                    deviceStatus = "OFFLINE";
                }
            } catch (Exception ex) {
                WriteLog.debug(logIndent + "EXCEPTION: " + ex.toString());
                errorMessage = "Device is either OFFLINE OR an Unknown ERROR has occurred";
                deviceStatus = "OFFLINE";
            } finally {
                // Any error text ends the probe here, before any capability is touched.
                if (!errorMessage.trim().isEmpty()) {
                    WriteLog.debug(subIndent + errorMessage);
                    return errorMessage;
                }  
            } 
            
            // A non-scanner returns "" here but leaves the INFO text in errorMessage. The scanner
            // case below keeps probing, and its INFO text becomes the final return value unless a
            // later step replaces it.
            if ((actualDevice == "FALSE") && !isScanner ) {
                errorMessage = "INFO: Non-WIA Scanner, Video or Camera Device does not need its Capabilities to be set.";
                WriteLog.debug(logIndent + errorMessage);
                refreshStatusLabel2(statusColor, errorMessage, infoIcon);
                return "";
            }
            
            if ((actualDevice == "FALSE")  && isScanner) {
               errorMessage = "INFO: WIA Scanner does not need its Capabilities to be set.";
               WriteLog.debug(logIndent + errorMessage);
               refreshStatusLabel2(statusColor, errorMessage, infoIcon);
            }
            try {
                WriteLog.debug(subIndent + "Trying to set Auto Discard Blank Pages to AUTO...");
                // Probing pattern used below: switch a capability on, read it back, then switch it
                // off again on success, so probing leaves the settings as they were. An exception
                // records "N".
                activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -1);
            } catch (TwainException ex) {   // The Scanner is not ONLINE        
                // A TwainException without "Can't open source" is ignored here. The read-back
                // below then decides autoDiscardSupported.
                if (ex.toString().contains("Can't open source")) { 
                    errorMessage = "Device is either OFFLINE OR an Unknown ERROR has occurred";
                    deviceStatus = "OFFLINE";
                    return errorMessage; 
                } 
            } catch (Exception ex) {
                autoDiscardSupported = "N";
                WriteLog.debug(logIndent + "EXCEPTION setting Discard Blank Pages to AUTO: " + ex);
            }

            try {
                int autoDiscardStatus = activeSource.getIntCapability("Auto Discard Blank Pages", 4404, 1);
                // A read-back of -1 counts as supported, and the value is then set to -2.
                if (autoDiscardStatus == -1) {
                    autoDiscardSupported = "Y";
                    WriteLog.debug(subIndent + "Auto Discard Blank Pages Capability is Supported");
                    // Change the status back so the Blank page is displayed after it is captured
                    activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -2);
                }  else {
                    autoDiscardSupported = "N";
                    WriteLog.debug(subIndent + "Auto Discard Blank Pages Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoDiscardSupported = "N";
                WriteLog.debug(subIndent + "Auto Discard Blank Pages Capability is NOT Supported");
            }

            try {               
                activeSource.setFeederEnabled(true);
                boolean autoFeederStatus = activeSource.getFeederEnabled();
                WriteLog.debug(subIndent + "Feeder Enabled? " + autoFeederStatus);

                if (autoFeederStatus == true) {
                    adfSupported = "Y";
                    WriteLog.debug(subIndent + "ADF Capability is Supported");
                    activeSource.setFeederEnabled(false);  // Change Feeder status back again
                } else {
                    adfSupported = "N";
                    WriteLog.debug(subIndent + "ADF Capability is NOT Supported");
                }
            } catch(Exception ex) {
                adfSupported = "N";
                WriteLog.debug(subIndent + "ADF Capability is NOT Supported");
            }

            try {    
                activeSource.setDuplexEnabled(true);
                boolean duplexStatus = activeSource.getDuplexEnabled();
                WriteLog.debug(subIndent + "Duplex Enabled? " + duplexStatus);

                if (duplexStatus == true) {
                    duplexSupported = "Y";
                    WriteLog.debug(subIndent + "Duplex Scan Capability is Supported");
                    activeSource.setDuplexEnabled(false); // Change Duplex status back again                    
                } else {
                    duplexSupported = "N";
                    WriteLog.debug(subIndent + "Duplex Scan Capability is NOT Supported");
                }
            } catch(Exception ex) {
                duplexSupported = "N";
                WriteLog.debug(subIndent + "Duplex Scan Capability is NOT Supported!");
            }            
            
            try {               
                activeSource.setAutoBright(true);
                boolean autoBrightStatus = activeSource.getAutoBright();
               
                WriteLog.debug(subIndent + "Auto Bright? " + autoBrightStatus);

                if (autoBrightStatus == true) {
                    autoBrightSupported = "Y";
                    WriteLog.debug(subIndent + "Auto Brightness Capability is Supported");
                    activeSource.setAutoBright(false);  // Change status back again
                } else {
                    autoBrightSupported = "N";
                    WriteLog.debug(subIndent + "Auto Brightness Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoBrightSupported = "N";
                WriteLog.debug(subIndent + "Auto Brightness Capability is NOT Supported");
            }
            
            try {     
                activeSource.setAutomaticRotate(true);
                boolean autoRotateStatus = activeSource.getAutomaticRotate();
              
                WriteLog.debug(subIndent + "Auto Rotate? " + autoRotateStatus);

                if (autoRotateStatus == true) {
                    autoRotateSupported = "Y";
                    WriteLog.debug(subIndent + "Auto Rotate Image Capability is Supported");
                    activeSource.setAutomaticRotate(false);  // Change status back again
                } else {
                    autoRotateSupported = "N";
                    WriteLog.debug(subIndent + "Auto Rotate Image Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoRotateSupported = "N";
                WriteLog.debug(subIndent + "Auto Rotate Image Capability is NOT Supported");
            }
            
             try {  
                activeSource.setAutomaticDeskew(true);
                boolean autoDeskewStatus = activeSource.getAutomaticDeskew();
             
                WriteLog.debug(subIndent + "Auto Document Skew? " + autoDeskewStatus);

                if (autoDeskewStatus == true) {
                    autoDeskewSupported = "Y";
                    WriteLog.debug(subIndent + "Auto Document Skew Capability is Supported");
                    activeSource.setAutomaticDeskew(false);  // Change status back again
                } else {
                    autoDeskewSupported = "N";
                    WriteLog.debug(subIndent + "Auto Document Skew Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoDeskewSupported = "N";
                WriteLog.debug(subIndent + "Auto Document Skew Capability is NOT Supported");
            }
            
            // The AutoScan result is only logged. No flag is kept for it.
            try {        
                activeSource.setAutoScan(true);
                boolean autoScanStatus = activeSource.getAutoScan();
               
                WriteLog.debug(subIndent + "Auto Scan? " + autoScanStatus);

                if (autoScanStatus == true) {
                    WriteLog.debug(subIndent + "AutoScan Capability is Supported");
                } else {
                    WriteLog.debug(subIndent + "AutoScan Capability is NOT Supported");
                }
            } catch (Exception ex) {
               WriteLog.debug(subIndent + "AutoScan Capability is NOT Supported");
            }
            
            // Reset first so a "Y" from an earlier probe cannot survive an exception. This
            // capability is only read and never switched on.
            autoBorderEnabled = "N";
            try {               
                boolean autoBorderDetection = activeSource.getAutomaticBorderDetection();
              
                if (autoBorderDetection == true) {
                    autoBorderEnabled = "Y";
                    WriteLog.debug(subIndent + "Automatic Border Detection is Supported");
                    activeSource.setAutomaticBorderDetection(false);  // Change status back again
                } else {
                    WriteLog.debug(subIndent + "Automatic Border Detection is NOT Supported");
                }
            } catch(Exception ex) {
                WriteLog.debug(subIndent + "Automatic Border Detection is NOT Supported");
            }      
            
            // Reached only after every probe ran. The return may still hold the WIA INFO text set
            // above.
            deviceStatus = "ONLINE";
            return errorMessage; 
        }
        if ("IE_cropImage".equals(event)) {  
            WriteLog.debug(logIndent + "IE_cropImage(), rectDrawn: " + cropPanel.rectDrawn);
            if (!cropPanel.rectDrawn) {
                errorMessage = "Rectangular Area for Cropping Image has not been drawn yet.";
                return errorMessage;
            }
                      
            clearPageLists();
            
            cropPanel.storeSelectedImage();   // Copy pixels from Selected Rectangular Area and create temp image 

            errMsg = cropPanel.message;
            
            // An empty cropPanel.message means the crop worked. Any text aborts before the page
            // lists are updated.
            if (!errMsg.equals("")) {
                WriteLog.debug(logIndent + "Error during Cropping Image action: " + errMsg);
                return errMsg;
            } 
            
            currentImage2 = cropPanel.croppedImage; 

            cropWidth = imagePanel.getWidth() - 20;
            cropHeight = imagePanel.getHeight() - 20;
             
            // editedImages keeps the full-size crop, and displayImages keeps the resized copy.
            // Both need an entry at currentIndex, or set throws IndexOutOfBoundsException.
            editedImages.set(currentIndex, currentImage2);

            cropPanel.resetAllEditControls(false);

            cropPanel.setModifiedImageFlag(false);

            cropPanel.setEditMode(0);

            // Multipage documents are resized as "tif", and a single page as "png".
            resizedImage = resizeImagePage (currentIndex, currentImage2, cropWidth, cropHeight,  totalPages > 1? "tif" : "png", "SET");
      
            displayImages.set(currentIndex, resizedImage);
            
            // The width and height lists hold the displayed size and are kept in step with
            // displayImages by index.
            pageWidths.set(currentIndex, resizedImage.getWidth());
            pageHeights.set(currentIndex, resizedImage.getHeight());

            updateThumbnail(resizedImage, currentIndex);
            WriteLog.debug(logIndent + "Resized Cropped Image W/H: " + resizedImage.getWidth() + "/" + resizedImage.getHeight());

            display2();

            return "";
        
        }
        if ("decodeBarcode".equals(event)) { 
            // decodeBarcodes appends to this HTML, and it is closed after all pages are searched.
            barcodeResults = "<html><style>caption {color: #5c5b5a; text-align: left; padding-top: 2px; padding-bottom: 2px;} body, #barcodes {font-family: 'Arial, Helvetica, sans-serif'; border-collapse: collapse;} #barcodes td, #barcodes th {border: 1px solid #ddd; padding: 3px;} #barcodes th {padding-top: 2px; padding-bottom: 2px; background-color: #868686; color: white;}</style><script>function jumpTo(pgNum){ window.location.hash = 'Page' + pgNum;}</script><body>";
         
            pageBarcodeFound = false; 
            pageDone = false;
            errorMessage = "";
            barcodeCount0 = 0;
            batchNo = "";

            // Header row of the barcode table
            barcodeTable = "PageNum|BarcodeNum|Format|Type|Value$EOR$" + System.lineSeparator();

            dbUrl = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; 

            disableCtrls();

            WriteLog.debug(logIndent + "decodeBarcode Action, searchBarcodeBy: " + barcodeSearchBy);
            
            // Any value other than "P" searches every page, starting from the first.
            if (!barcodeSearchBy.equals("P")) {  // Search Barcode by Document and Page(s)
                if (currentIndex != 0) { 
                    firstPage();
                }

                // Each pass fits page i+1 to the window, decodes it, then moves on. currentIndex
                // must follow i through firstPage and nextPage.
                for (int i = 0; i < displayImages.size(); i++) { 
                    int pageNum = i + 1;

                    // Set the page to Fit to window view
                    handleAction("reset", "FIT_PAGE", "", "", 0, 0);

                    decodeBarcodes(pageNum);

                    if (i == displayImages.size()) {
                        break;
                    }
                    nextPage();
                    pageDone = false;
                } 
                     
                // Returns the view to the first page after the search.
                if (currentIndex != 0) {
                    firstPage();
                }

            } else {  // Search Barcode by Page
                decodeBarcodes(currentIndex + 1);
            }     

            barcodeResults += "</body></html>";
            
            // barcodeCount0 is the total found. When it is zero, the literal "Error" is returned
            // instead of the HTML.
            if (barcodeCount0 == 0) {
                errorMessage = "Barcode not found OR not readable in the document.";
                WriteLog.debug(logIndent + errorMessage);
                barcodeResults = "Error";
            } else {
                WriteLog.debug(logIndent + "Barcode Results: " + barcodeResults);
            }

            return barcodeResults;                     
        }  
       
        return "";
    }

    /**
     * Expects deviceName to carry a four-character "WIA-" prefix, e.g. "WIA-Foo" gives "Foo"; a
     * shorter name throws before the try. isScanner starts false, so a listing failure or no exact
     * toString match reports false. twainSources is refreshed as a side effect.
     */
    private boolean isScannerDevice() {
        String wiaDeviceName = deviceName.substring(4);
        isScanner = false;
        WriteLog.debug(subIndent + "Device Name without WIA-: " + wiaDeviceName);
        try {
            this.twainSources = TwainManager.listSources();
            for (TwainSource source : this.twainSources) {
                if (source.toString().equals(wiaDeviceName)) {
                    isScanner = true;
                    break;
                }
            }
        } catch (Exception ex) {
            WriteLog.debug(logIndent + "Exception in isScannerDevice(): " + ex);
        }
        return isScanner;
    }

    public final void openScanOptions() {
        // A new options panel is created on every call and replaces the previous monitor
        // reference.
        monitor = new ScanOptionsPanel(this);
        monitor.display();
    }
}
