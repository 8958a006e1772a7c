package app.crop;
import SK.gnome.twain.TwainSource;
import com.google.zxing.Reader;
import com.idrsolutions.image.tiff.TiffDecoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.sql.Blob;
import java.util.ArrayList;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Main scanning and document panel; it keeps per-page lists, device settings and toolbar state,
 * and listens for item changes as an ItemListener.
 */
public final class ScanPanel extends JPanel implements ItemListener {

    /**
     * Static, so every ScanPanel in the JVM shares one status text.
     */
    public static String statusText = "";
    /**
     * Raw ArrayLists hold plain Object elements, so each read must cast to the element type used
     * when adding.
     */
    ArrayList fileNames = new ArrayList<>();
    ArrayList pageFiles = new ArrayList<>();
    ArrayList imageDimensions = new ArrayList<>();
    ArrayList pageWidths = new ArrayList<>();
    ArrayList pageHeights = new ArrayList<>();
    ArrayList displayImages = new ArrayList<>();
    ArrayList originalImages = new ArrayList<>();
    ArrayList editedImages = new ArrayList<>();
    /**
     * Static and overwritten by every constructor with the current screen size, so all panels
     * share the last value.
     */
    static Dimension pageSize;
    private static final Insets noInsets = new Insets(0, 0, 0, 0);
    int currentPage;
    private JScrollPane imageScrollPane;
    private JScrollPane scrollPane;
    String deviceName;
    String selectedDevice;
    int displayWidth;
    int displayHeight;
    BufferedImage currentImage;
    int startX = 0;
    int startY = 0;
    private ImageWriter imageWriter;
    private ImageWriteParam writeParam;
    /**
     * The platform temp directory may or may not end with a separator depending on the OS, so
     * joining a file name to it needs care.
     */
    private String tempDir = System.getProperty("java.io.tmpdir");
    /**
     * Read once when the class loads; the two paths below are built from it and never refresh.
     */
    private static String userHome = System.getProperty("user.home");
    /**
     * Forward slashes work as separators on every platform java.io.File supports. With user.home
     * "/home/user" this gives "/home/user/.EBR".
     */
    static String appDir = userHome + "/.EBR";
    /**
     * Ends with "/" so a file name can be appended directly, e.g.
     * "/home/user/.EBR/tempfiles/page1.tif".
     */
    static String tempFilesDir = appDir + "/tempfiles/";
    private String saveFolder;
    private boolean hideDeviceUI = true;
    boolean showDeviceUI = false;
    double resolution = 200.0;
    int blobChunk = 2;
    String adfSupported = "N'";
    String autoDiscardSupported = "N";
    String duplexSupported = "N";
    String autoBrightSupported = "N";
    String autoRotateSupported = "N";
    String autoDeskewSupported = "N";
    private String deviceStatus = "OFFLINE";
    int scanCounter = 0;
    private int processImgCounter = 0;
    private int startPage = 0;
    private int endPage = 0;
    String errorMessage = "";
    private String lastErrorMessage = "";
    String logIndent = "     ";
    String subIndent = "           ";
    String serverBaseDir;
    String parentFolder;
    String appServerFilePath;
    private String saveFileName;
    private String saveFilePath;
    String docFolder;
    String docFileName;
    String docFilePath;
    private String indexFolder;
    private String indexFileName;
    String saveType = "A";
    String fileExtension = "tif";
    private int compressionType = 1;
    private int compressionQuality = 4;
    String jpegFormat = "jpg";
    int jpegCompressionType = 1;
    int jpegQuality = 3;
    String altFormat = "tif";
    int altLevel = 1;
    int altDepth = 4;
    private String currentCommand;
    private Float compressionValue;
    /**
     * Built during field initialization, before the constructor body runs, so CropPanel receives a
     * ScanPanel whose later fields still hold their defaults (null, 0, false). CropPanel's
     * constructor must not depend on any of them.
     */
    CropPanel cropPanel = new CropPanel(this, (byte) 0);
    private boolean dbReady = false;
    private String dbError;
    BufferedImage previewImage;
    String documentPath = "";
    String documentExtension = "";
    TwainSource[] deviceSources;
    private int deviceCount = 0;
    /**
     * Static, so one TWAIN source is shared by all panels.
     */
    static TwainSource activeSource;
    private boolean firstScan = true;
    String autoBorderEnabled = "N";
    String autoCropMode = "PAGESIZE";
    int rotation = 0;
    private JCheckBox autoCropCheckBox;
    private JCheckBox autoContrastBox;
    private JCheckBox autoRotateCheck;
    private JCheckBox duplexCheck;
    JCheckBox compressCheck;
    /**
     * Zoom bounds: 0.1 is 10% and 50.0 is 5000% of the image's own size.
     */
    private double minZoom = 0.1;
    private double maxZoom = 50.0;
    private JCheckBox cropOnReleaseCheck;
    private JComboBox deviceCombo;
    JComboBox resolutionCombo;
    boolean cropActive = false;
    private String fitMode = "FIT_PAGE";
    String cropCoordinates = "";
    int pageCount = 0;
    private JFileChooser fileChooser;
    private JFileChooser saveChooser;
    private JPanel topToolbarPanel;
    private JPanel topButtonPanel;
    JPanel bottomToolbar;
    JList thumbnailList;
    JPanel imagePanel;
    JPanel toolbarPanel;
    JPanel rightPanel;
    private JPanel extraToolbar;
    private JPanel navPanel;
    private JPanel deviceToolbar;
    private JPanel pagePanel;
    private JPanel footerPanel;
    JScrollPane pageListScroll;
    DefaultListModel thumbnailModel;
    JLabel imageLabel;
    Border outerBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    private Border vertBorder = BorderFactory.createEmptyBorder(2, 0, 2, 0);
    private Border bandBorder = BorderFactory.createEmptyBorder(3, 0, 3, 0);
    private Border paddedBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private Border etchedBorder = BorderFactory.createEtchedBorder();
    JButton acquireButton = null;
    JButton cropButton = null;
    private JButton deletePageButton = null;
    private JButton previousButton = null;
    JButton nextButton = null;
    JButton firstButton = null;
    private JButton lastButton = null;
    JButton cropApplyButton = null;
    private JButton acceptButton = null;
    private JButton closeDocButton = null;
    private JButton deleteButton = null;
    private JButton emailButton = null;
    private JButton faxButton = null;
    private JButton addDocBeforeButton = null;
    private JButton addDocAfterButton = null;
    JButton filterButton = null;
    private JButton addDeviceBeforeButton = null;
    private JButton addDeviceAfterButton = null;
    JButton clearButton = null;
    JButton browseButton = null;
    JButton saveButton = null;
    private JButton grayscaleButton = null;
    JButton zoomInButton = null;
    private JButton helpButton = null;
    private JButton exitButton = null;
    JButton zoomOutButton = null;
    JButton rotateButton = null;
    boolean deviceUiEnabled = false;
    JComboBox pageCombo;
    String acquireState = "ENABLE";
    String cropState = "ENABLE";
    /**
     * getResource returns null for a missing path, and ImageIcon(URL) then throws, so a missing
     * icon fails construction of the whole panel. The leading "/" resolves from the classpath
     * root.
     */
    ImageIcon workingIcon = new ImageIcon(getClass().getResource("/icons/working.gif"));
    ImageIcon workingWarnIcon = new ImageIcon(getClass().getResource("/icons/workingWarn.gif"));
    ImageIcon infoIcon = new ImageIcon(getClass().getResource("/icons/infoStatus.gif"));
    ImageIcon warnIcon = new ImageIcon(getClass().getResource("/icons/warnStatus.gif"));
    ImageIcon errorIcon = new ImageIcon(getClass().getResource("/icons/errorStatus.gif"));
    private static String infoIconPath;
    private static URL infoIconUrl;
    private static String errorIconPath;
    static URL errorIconUrl;
    private static String warnIconPath;
    static URL warnIconUrl;
    JTextField pageCountField;
    private JTextField displayWidthField;
    private JTextField displayHeightField;
    private JTextField actualWidthField;
    private JTextField actualHeightField;
    private JTextField gotoPageField;
    private Action buttonListener;
    /**
     * The filter compares extensions without regard to case, so "SCAN.TIF" matches "tif". PDF is
     * left out of this list.
     */
    private FileNameExtensionFilter imageFileFilter = new FileNameExtensionFilter("Non-PDF Image files", "jpg", "jpeg", "gif", "bmp",
            "png", "tif", "tiff");
    private int newWidth;
    private int newHeight;
    int cropWidth;
    int cropHeight;
    private double pixelDistance;
    String actualDevice = "";
    Font labelFont;
    Font titleFont;
    Cursor customCursor;
    DbConnection dbSettings;
    String dbUrl;
    String[] imageTypes;
    String[] noCompressionOptions;
    String[] compressionOptions;
    String[] qualityOptions;
    String[] levelOptions;
    ScanOptionsDialog scanOptions;
    private String deviceControlState;
    boolean adfEnabled;
    boolean autoDiscardEnabled;
    boolean duplexEnabled;
    boolean autoBrightEnabled;
    boolean autoRotateEnabled;
    boolean autoDeskewEnabled;
    private String lastCommand;
    private JLabel deviceLabel;
    private JLabel deviceNameLabel;
    private JLabel resolutionLabel;
    private JLabel duplexLabel;
    private JLabel saveLabel;
    private JLabel compressLabel;
    private JLabel pageLabel;
    private JLabel gotoLabel;
    private JLabel displayWidthLabel;
    private JLabel displayHeightLabel;
    private JLabel displayWidthUnitLabel;
    private JLabel displayHeightUnitLabel;
    private JLabel actualWidthLabel;
    private JLabel actualHeightLabel;
    private JLabel actualWidthUnitLabel;
    private JLabel actualHeightUnitLabel;
    private JTextField verticalSpacer1;
    private JTextField pathField;
    private JTextField rotateField;
    private JTextField verticalSpacer4;
    private JTextField cropMseRelField;
    private JTextField compressField;
    private JTextField ocrResultField;
    private String verticalSepPath;
    private URL verticalSepUrl;
    private ImageIcon verticalSepIcon;
    private JLabel sepLabel1;
    private JLabel sepLabel2;
    private JLabel sepLabel3;
    private JLabel sepLabel4;
    private JLabel sepLabel5;
    private JLabel sepLabel6;
    private JLabel sepLabel7;
    private JLabel sepLabel8;
    private JLabel sepLabel9;
    private JSeparator navSeparator1;
    private JSeparator navSeparator2;
    private String lastImgMgrAction;
    private boolean toolbarsHidden;
    String showTopToolbar;
    public String autoCapture;
    String deviceCtlsVisible;
    private String deviceVisible;
    private String deviceNameVisible;
    private String duplexVisible;
    private String resolutionVisible;
    private String resolutionRowVisible;
    private String scanCountVisible;
    private String autoCropVisible;
    private String autoContrastVisible;
    private int bottomToolbarWidth;
    private int bottomToolbarHeight;
    private int verticalPanelWidth;
    private int panelHeight;
    private String toolbarOrientation;
    private boolean bothToolbarsHidden;
    private String bottomToolbarVisible;
    private String showScanRow;
    private String saveDocPrefsVisible;
    private String saveDocVisible;
    private String clearDocVisible;
    private String delPageCtrlsVisible;
    private String gotoPageCtrlsVisible;
    private String resetDocVisible;
    private String showZoomRow;
    private String cropCtrlsVisible;
    private String cropOnReleaseVisible;
    private String cropEnabled;
    private String imageEditVisible;
    private String docCtrlsVisible;
    private String restoreOrigVisible;
    private String docPanelVisible;
    private String pageNavCtrlsVisible;
    private String docInfoVisible;
    private String showSideBar;
    boolean atPageLimit;
    private String infoWarnMsgVisible;
    String whereClause;
    String documentId;
    String docBaseName;
    Color statusColor;
    Color errorColor;
    Color cancelColor;
    Color alertColor;
    boolean captureSuccess;
    String tableName;
    String idColumnName;
    String blobColumnName;
    private String lastStatus;
    private boolean imageLoaded;
    private int imageWidth;
    private int imageHeight;
    boolean acquiring;
    private ImageTypeSpecifier imageTypeSpec;
    static URL watermarkUrl;
    private int pageListHeight;
    String tempFilePath;
    String serverAddress;
    String uploadDestFolder;
    File uploadFile;
    String remoteFilePath;
    InsertBlobWorker insertWorker;
    double progressValue;
    String documentNumber;
    String autoLoadFlag;
    String autoUploadFlag;
    private String ftpAutoUpload;
    JProgressBar progressBar;
    private String startPageText;
    private String endPageText;
    int blobMaxSize;
    boolean pageMessagesSuppressed;
    String autoMode;
    JLabel statusLabel2;
    Blob documentBlob;
    int blobLength;
    String ftpHost;
    String ftpUser;
    String ftpPassword;
    String ftpPort;
    String ftpProtocol;
    long startMillis;
    String overwriteChoice;
    private String resizeEnabled;
    private int resizeWidth;
    private int resizeHeight;
    private boolean listDevicesFlag;
    boolean autoAdvance;
    JLabel dimensionLabel;
    JLabel dimensionLabel2;
    BufferedImage originalImage;
    private String autoContrastEnabled;
    String smartScanFlag;
    boolean acquisitionActive;
    boolean documentLoaded;
    boolean documentFailed;
    boolean isUrl;
    boolean barcodeDecoded;
    String documentName;
    private Reader barcodeReader;
    private boolean ean8Enabled;
    private boolean ean13Enabled;
    private boolean code39Enabled;
    private boolean code128Enabled;
    private boolean upcaEnabled;
    private boolean upceEnabled;
    private boolean code93Enabled;
    private boolean codabarEnabled;
    private boolean itfEnabled;
    private boolean qrCodeEnabled;
    private boolean dataMatrixEnabled;
    private boolean pdf417Enabled;
    private boolean aztecEnabled;
    private boolean maxiCodeEnabled;
    private boolean rss14Enabled;
    private boolean rssExpandedEnabled;
    String sourcePath;
    String sourceExtension;
    String docFormat;
    String barcodeSearchBy;
    String pageAnchor;
    String editMode;
    int expectedImageCount;
    int loadedImageCount;
    int xDensity;
    Double densityValue;
    private long firstPageStartMillis;
    private long firstPageEndMillis;
    JLabel workingLabel;
    URL documentUrl;
    BufferedImage firstPageImage;
    TiffDecoder tiffDecoder;
    byte[] documentBytes;
    JRadioButton fitWidthRadio;
    JRadioButton fitPageRadio;
    private ButtonGroup fitGroup;
    private JLabel fitLabel;
    int barcodeCount;
    private int decodeAttempts;
    private boolean pageBarcodeFound;
    private boolean pageDone;
    private boolean decodeFailed;
    private boolean decodePending;
    private boolean readerActive;
    BufferedImage workingImage;
    String barcodeContent;
    public String captureNote;
    public String barcodeText;
    public String barcodeTable;
    public String barcodeType;
    BufferedImage overlayImage;
    BufferedImage rotatedImage;
    Rectangle rotatedBounds;
    JSlider zoomSlider;
    double zoomLevel;
    int overlayX;
    int overlayY;

    static {
        // Runs once when the class is initialized, before any instance or static icon URL exists.
        new LicenseBean();
        infoIconPath = "/icons/infoStatus.gif";
        // The static URLs are null if the resource is missing; nothing here checks for that.
        infoIconUrl = ScanPanel.class.getResource(infoIconPath);
        errorIconPath = "/icons/errorStatus.gif";
        errorIconUrl = ScanPanel.class.getResource(errorIconPath);
        warnIconPath = "/icons/warnStatus.gif";
        warnIconUrl = ScanPanel.class.getResource(warnIconPath);
        String[] imageFormats = {"BMP", "GIF", "JPG", "JPEG", "PNG"};
    }

    /**
     * super must come first, so the BorderLayout is in place before any field initializer or
     * constructor statement runs.
     */
    public ScanPanel(DbConnection dbSettings) {
        super(new BorderLayout());
        new Font("Tahoma", Font.PLAIN, 12);
        labelFont = new Font("Tahoma", Font.BOLD, 12);
        titleFont = new Font("Tahoma", Font.BOLD, 30);
        (new String[1])[0] = "tif";
        imageTypes = new String[]{"bmp", "gif", "jpg", "png", "tif"};
        noCompressionOptions = new String[]{"N/A"};
        compressionOptions = new String[]{"Lossy (JPEG)", "Lossless (LZW)", "Deflate"};
        qualityOptions = new String[]{"Low / Highest", "Good / High", "High / Good", "Highest / None"};
        levelOptions = new String[]{"No", "Default", "Full"};
        scanOptions = null;
        deviceControlState = "C";
        adfEnabled = false;
        autoDiscardEnabled = false;
        duplexEnabled = false;
        autoBrightEnabled = false;
        autoRotateEnabled = false;
        autoDeskewEnabled = false;
        deviceLabel = new JLabel(" ");
        deviceNameLabel = new JLabel(" ");
        resolutionLabel = new JLabel(" ");
        duplexLabel = new JLabel(" ");
        saveLabel = new JLabel(" ");
        compressLabel = new JLabel(" ");
        pageLabel = new JLabel(" ");
        gotoLabel = new JLabel(" ");
        displayWidthLabel = new JLabel(" ");
        displayHeightLabel = new JLabel(" ");
        displayWidthUnitLabel = new JLabel(" ");
        displayHeightUnitLabel = new JLabel(" ");
        actualWidthLabel = new JLabel(" ");
        actualHeightLabel = new JLabel(" ");
        actualWidthUnitLabel = new JLabel(" ");
        actualHeightUnitLabel = new JLabel(" ");
        verticalSpacer1 = new JTextField(" ");
        pathField = new JTextField(" ");
        rotateField = new JTextField(" ");
        verticalSpacer4 = new JTextField(" ");
        cropMseRelField = new JTextField(" ");
        compressField = new JTextField(" ");
        ocrResultField = new JTextField(" ");
        verticalSepPath = "/icons/vertSep.gif";
        verticalSepUrl = ScanPanel.class.getResource(verticalSepPath);
        verticalSepIcon = new ImageIcon(verticalSepUrl);
        sepLabel1 = new JLabel(verticalSepIcon);
        sepLabel2 = new JLabel(verticalSepIcon);
        sepLabel3 = new JLabel(verticalSepIcon);
        sepLabel4 = new JLabel(verticalSepIcon);
        sepLabel5 = new JLabel(verticalSepIcon);
        sepLabel6 = new JLabel(verticalSepIcon);
        sepLabel7 = new JLabel(verticalSepIcon);
        sepLabel8 = new JLabel(verticalSepIcon);
        sepLabel9 = new JLabel(verticalSepIcon);
        lastImgMgrAction = "None";
        toolbarsHidden = false;
        showTopToolbar = "Y";
        autoCapture = "N";
        deviceCtlsVisible = "Y";
        deviceVisible = "Y";
        deviceNameVisible = "Y";
        duplexVisible = "Y";
        resolutionVisible = "Y";
        resolutionRowVisible = "Y";
        scanCountVisible = "Y";
        autoCropVisible = "Y";
        autoContrastVisible = "Y";
        panelHeight = 0;
        toolbarOrientation = "HORIZONTAL";
        bothToolbarsHidden = false;
        bottomToolbarVisible = "Y";
        showScanRow = "N";
        saveDocPrefsVisible = "Y";
        saveDocVisible = "Y";
        clearDocVisible = "Y";
        delPageCtrlsVisible = "Y";
        gotoPageCtrlsVisible = "Y";
        resetDocVisible = "Y";
        showZoomRow = "Y";
        cropCtrlsVisible = "Y";
        cropOnReleaseVisible = "Y";
        cropEnabled = "N";
        imageEditVisible = "Y";
        docCtrlsVisible = "N";
        restoreOrigVisible = "Y";
        docPanelVisible = "Y";
        pageNavCtrlsVisible = "Y";
        docInfoVisible = "Y";
        showSideBar = "Y";
        atPageLimit = false;
        infoWarnMsgVisible = "Y";
        whereClause = "";
        documentId = "";
        docBaseName = "";
        statusColor = Color.BLUE;
        errorColor = new Color(153, 0, 0);
        cancelColor = new Color(166, 83, 0);
        alertColor = new Color(222, 0, 0);
        captureSuccess = false;
        lastStatus = "";
        imageLoaded = false;
        imageWidth = 200;
        imageHeight = 200;
        acquiring = false;
        tempFilePath = "";
        serverAddress = "";
        uploadDestFolder = "";
        uploadFile = null;
        remoteFilePath = "";
        progressValue = 0.0;
        documentNumber = "";
        autoLoadFlag = "Y";
        autoUploadFlag = "Y";
        ftpAutoUpload = "Y";
        // Range 0 to 100, so progress values need scaling to that range before they are shown.
        progressBar = new JProgressBar(0, 100);
        startPageText = "";
        endPageText = "";
        blobMaxSize = 0;
        pageMessagesSuppressed = false;
        autoMode = "NON-AUTO";
        statusLabel2 = new JLabel();
        documentBlob = null;
        ftpHost = "";
        ftpUser = "";
        ftpPassword = "";
        ftpPort = "";
        ftpProtocol = "FTP";
        overwriteChoice = "Y";
        resizeEnabled = "N";
        listDevicesFlag = false;
        dimensionLabel = new JLabel();
        dimensionLabel2 = new JLabel();
        originalImage = null;
        autoContrastEnabled = "N";
        smartScanFlag = "N";
        acquisitionActive = false;
        documentLoaded = false;
        documentFailed = false;
        isUrl = false;
        barcodeDecoded = false;
        documentName = "";
        ean8Enabled = false;
        ean13Enabled = false;
        code39Enabled = false;
        code128Enabled = false;
        upcaEnabled = false;
        upceEnabled = false;
        code93Enabled = false;
        codabarEnabled = false;
        itfEnabled = false;
        qrCodeEnabled = false;
        dataMatrixEnabled = false;
        pdf417Enabled = false;
        aztecEnabled = false;
        maxiCodeEnabled = false;
        rss14Enabled = false;
        rssExpandedEnabled = false;
        sourcePath = "";
        sourceExtension = "";
        docFormat = "";
        barcodeSearchBy = "P";
        pageAnchor = "";
        editMode = "";
        expectedImageCount = 0;
        loadedImageCount = 0;
        xDensity = 0;
        densityValue = 0.0;
        workingLabel = new JLabel();
        documentUrl = null;
        firstPageImage = null;
        tiffDecoder = null;
        documentBytes = null;
        barcodeCount = 0;
        decodeAttempts = 0;
        pageBarcodeFound = false;
        pageDone = false;
        decodeFailed = false;
        decodePending = false;
        readerActive = false;
        workingImage = null;
        barcodeContent = "";
        captureNote = "";
        barcodeText = "";
        this.barcodeTable = "";
        barcodeType = "";
        overlayImage = null;
        rotatedImage = null;
        overlayX = 0;
        overlayY = 0;
        // The cast throws ClassCastException if createSeparator ever returns a component other
        // than a JSeparator.
        navSeparator1 = (JSeparator) createSeparator();
        navSeparator2 = (JSeparator) createSeparator();

        try {
            // Components already made above keep the look and feel that was in force when they
            // were built; only components created after this call pick up the system one. Any
            // failure here leaves the current look and feel unchanged.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        // Overwrites the static shared value for every panel in the JVM.
        pageSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        // Stored without a null check; the panel keeps a reference to the caller's object.
        this.dbSettings = dbSettings;

        try {
            // equals is called on the returned license type, so a null type throws, and the catch
            // below runs. A "DUV" license picks its own watermark; every other value gets the
            // default one.
            String watermarkImage = LicenseManager.getLicenseType().equals("DUV") ? "/icons/EBR_DUV_WM.png" : "/icons/EBR_WM.png";
            watermarkUrl = this.getClass().getResource(watermarkImage);
        } catch (Exception e2) {
            // On failure the static watermarkUrl keeps whatever it held before: null on first use,
            // or a value set by an earlier panel.
            ImageAndLogUtils.writeLog(logIndent + "WatermarkImage URL Creation EXCEPTION: \n\t" + e2.getMessage());
        }

        this.validate();
        this.repaint();
        // Created last, so the listener gets a panel whose constructor-set fields are all in
        // place.
        this.buttonListener = new ToolbarActionListener(this);
    }

    // Turns on the barcode types searched by default; the last two stay off.
    public final void enableDefaultBarcodeTypes() {
        // Only sets flags to true and never clears any, so repeated calls change nothing. The two
        // RSS flags keep their current values.
        this.code128Enabled = true;
        this.code39Enabled = true;
        this.ean8Enabled = true;
        this.ean13Enabled = true;
        this.code93Enabled = true;
        this.upcaEnabled = true;
        this.upceEnabled = true;
        this.itfEnabled = true;
        this.codabarEnabled = true;
        this.qrCodeEnabled = true;
        this.dataMatrixEnabled = true;
        this.pdf417Enabled = true;
        this.aztecEnabled = true;
        this.maxiCodeEnabled = true;
    }

    public final void captureBarcodeDoc() {
        // autoCropCheckBox must already exist, since it is read before the try and a null here is
        // not caught below. The flag is passed on as the text "true" or "false", not as a boolean.
        String autoCropFlag = autoCropCheckBox.isSelected() ? "true" : "false";
        ImageAndLogUtils.writeLog(logIndent + "captureBarcodeDoc(), acquire action, cb autoCrop: " + autoCropFlag);

        try {
            // The page list is sized 10 pixels shorter than the toolbar panel. Before that panel
            // is laid out its height is 0, which gives a preferred height of -10.
            pageListScroll.setPreferredSize(new Dimension(170, toolbarPanel.getHeight() - 10));
            clearStatusLabel2();
            // A failure here is logged and printed, not rethrown, so the caller always returns
            // normally from this method.
            this.btnActionMsg2("acquire", "new", autoCropFlag, "");
        } catch (Exception e2) {
            ImageAndLogUtils.writeLog(logIndent + "captureBarcodeDoc() EXCEPTION: " + e2.getMessage());
            e2.printStackTrace();
        }

    }

    public final void searchBarcodes() {
        ImageAndLogUtils.writeLog(logIndent + "searchBarcodes()");
        // Does nothing unless checkDocumentCaptured() reports a captured document.
        if (this.checkDocumentCaptured()) {
            new SearchDialogLauncher(this);
            // Goes to stderr, not to the log file. trim() removes surrounding whitespace, so when
            // barcodeTable is still empty only the heading is printed.
            System.err.println("\nCSV Results:\n" + this.barcodeTable.trim());
        }

    }
}
