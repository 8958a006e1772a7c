package app.crop;

import SK.gnome.morena.MorenaImage;
import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.idrsolutions.image.tiff.TiffDecoder;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.Antialiasing;
import net.coobird.thumbnailator.resizers.configurations.Rendering;
import oracle.forms.handler.IHandler;
import org.imgscalr.Scalr;
import org.w3c.dom.Element;

/**
 * The image manager panel: document display, scanning, barcode search, editing and saving.
 */
public final class BarcodeReaderPanel extends JPanel implements ItemListener {


    /**
     * Static, so every BarcodeReaderPanel in the JVM shares one status text.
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

    ArrayList<BufferedImage> originalImages = new ArrayList<>();

    ArrayList<BufferedImage> editedImages = new ArrayList<>();

    /**
     * Static and overwritten by every constructor with the current screen size, so all panels
     * share the last value.
     */
    static Dimension pageSize;

    private static final Insets noInsets = new Insets(0, 0, 0, 0);

    int currentPage;

    private JScrollPane imageScrollPane;

    private JScrollPane scrollPane;

    String deviceName = "";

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

    String adfSupported = "N";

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
     * BarcodeReaderPanel whose later fields still hold their defaults (null, 0, false). CropPanel's
     * constructor must not depend on any of them.
     */
    CropPanel cropPanel = new CropPanel(this);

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

    /** The frame the panel's dialogs belong to; the standalone start sets it. */
    static JFrame parentFrame;
    String docSeqNo;
    String rotateButtonState = "ENABLE";
    boolean panningFlag;
    double pageScale;
    BufferedImage selectedImage;
    double rotationDegrees;
    JLabel saveStatusLabel;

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

    JPanel pagePanel;

    private JPanel footerPanel;

    JScrollPane pageListScroll;

    DefaultListModel thumbnailModel;

    JLabel imageLabel;

    Border outerBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);

    private Border vertBorder = BorderFactory.createEmptyBorder(2, 0, 2, 0);

    private Border bandBorder = BorderFactory.createEmptyBorder(3, 0, 3, 0);

    private Border paddedBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

    private Border etchedBorder = BorderFactory.createEtchedBorder();

    JButton deviceCapsButton = null;

    JButton selectDeviceButton = null;

    private JButton deletePageButton = null;

    private JButton previousButton = null;

    JButton nextButton = null;

    JButton firstButton = null;

    private JButton lastButton = null;

    JButton cropApplyButton = null;

    JButton lastPageButton = null;

    JButton saveDocPrefsButton = null;

    JButton deleteButton = null;

    JButton enableRotateButton = null;

    JButton rotateSelectionButton = null;

    private JButton addDocBeforeButton = null;

    private JButton addDocAfterButton = null;

    JButton filterButton = null;

    private JButton addDeviceBeforeButton = null;

    private JButton addDeviceAfterButton = null;

    JButton restoreImageButton = null;

    JButton enableCropButton = null;

    JButton saveButton = null;

    private JButton grayscaleButton = null;

    JButton zoomInButton = null;

    private JButton openFileButton = null;

    private JButton decodeBarcodeButton = null;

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

    DbConnectionInfo dbSettings;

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

    String cropEnabled;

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

    // The key values that the WHERE clause's parameters take, in order
    ArrayList<String> whereValues = new ArrayList<>();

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

    JRadioButton pageScopeRadio;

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
        infoIconUrl = BarcodeReaderPanel.class.getResource(infoIconPath);
        errorIconPath = "/icons/errorStatus.gif";
        errorIconUrl = BarcodeReaderPanel.class.getResource(errorIconPath);
        warnIconPath = "/icons/warnStatus.gif";
        warnIconUrl = BarcodeReaderPanel.class.getResource(warnIconPath);
        String[] imageFormats = {"BMP", "GIF", "JPG", "JPEG", "PNG"};
    }


    /**
     * super must come first, so the BorderLayout is in place before any field initializer or
     * constructor statement runs.
     */
    public BarcodeReaderPanel(DbConnectionInfo dbSettings) {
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
        verticalSepUrl = BarcodeReaderPanel.class.getResource(verticalSepPath);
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
            DebugLog.writeLog(logIndent + "WatermarkImage URL Creation EXCEPTION: \n\t" + e2.getMessage());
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
        DebugLog.writeLog(logIndent + "captureBarcodeDoc(), acquire action, cb autoCrop: " + autoCropFlag);

        try {
            // The page list is sized 10 pixels shorter than the toolbar panel. Before that panel
            // is laid out its height is 0, which gives a preferred height of -10.
            pageListScroll.setPreferredSize(new Dimension(170, toolbarPanel.getHeight() - 10));
            clearStatusLabel2();
            // A failure here is logged and printed, not rethrown, so the caller always returns
            // normally from this method.
            this.btnActionMsg2("acquire", "new", autoCropFlag, "");
        } catch (Exception e2) {
            DebugLog.writeLog(logIndent + "captureBarcodeDoc() EXCEPTION: " + e2.getMessage());
            e2.printStackTrace();
        }

    }


    public final void searchBarcodes() {
        DebugLog.writeLog(logIndent + "searchBarcodes()");
        // Does nothing unless checkDocumentCaptured() reports a captured document.
        if (this.checkDocumentCaptured()) {
            new SearchDialogLauncher(this);
            // Goes to stderr, not to the log file. trim() removes surrounding whitespace, so when
            // barcodeTable is still empty only the heading is printed.
            System.err.println("\nCSV Results:\n" + this.barcodeTable.trim());
        }

    }


   public static String versionID = "";

   int currentIndex;

   String captureState;

   int viewHeight;

   int totalPages = 0;

   /**
    * This is one-based; refreshPageInfo2 subtracts 1 to select the combo entry.
    */
   int currentExternalPage = 0;

   String openStatus;

   private boolean isScanner = true;

   private JPanel toolbarPanel2;

   private JPanel displayResolutionPanel;

   private JButton acquireButton = null;

   private JButton clearDocButton = null;

   JButton saveDocButton = null;

   JButton resizeImageButton = null;

   boolean documentOpen = false;

   private JTextField deviceField;

   private JLabel displayWidthUnit;

   private JLabel displayHeightUnit;

   private JLabel actualWidthUnit;

   private JLabel actualHeightUnit;

   public String documentType = "Y";

   String cropEnabledFlag = "Y";

   private String acquireFlag = "Y";

   private String resolutionFlag = "Y";

   private String deviceUiVisible = "Y";

   private String autoRotateFlag = "Y";

   private String deviceFlag = "Y";

   private String showStatusBar = "Y";

   private String assistMsgVisible = "Y";


   public final void configureToolbar2() {
      DebugLog.writeLog(logIndent + "configureToolbar()");
      this.panelHeight = 0;

      // displayResolutionPanel is hidden when the document panel is "N" or all three of its parts are "N". It is
      // shown only if at least one part is "Y" (any case); other values leave its visibility as it
      // was.
      if (!docPanelVisible.equalsIgnoreCase("N")
         && (!docCtrlsVisible.equalsIgnoreCase("N")
            || !pageNavCtrlsVisible.equalsIgnoreCase("N")
            || !docInfoVisible.equalsIgnoreCase("N"))) {
         if (docCtrlsVisible.equalsIgnoreCase("Y")
            || pageNavCtrlsVisible.equalsIgnoreCase("Y")
            || docInfoVisible.equalsIgnoreCase("Y")) {
            displayResolutionPanel.setVisible(true);
         }
      } else {
         displayResolutionPanel.setVisible(false);
      }

      if (showStatusBar.equals("Y")) {
         deviceToolbar.setVisible(true);
      } else {
         deviceToolbar.setVisible(false);
      }

      if (showSideBar.equals("Y")) {
         toolbarPanel2.setVisible(true);
      } else {
         toolbarPanel2.setVisible(false);
      }

      // With both toolbars off, this returns early: panelHeight stays 0, the visibility rules
      // below never run and the viewer is not resized.
      if (showTopToolbar.equals("N") && bottomToolbarVisible.equals("N")) {
         hideBothToolbars();
         return;
      } else {
         // Turning off cropping or the top toolbar detaches the whole top toolbar panel;
         // toolbarsHidden records that it is no longer in this panel.
         if (cropEnabledFlag.equals("N") || showTopToolbar.equals("N")) {
            //top+bottom toolbars
            topToolbarPanel.remove(topButtonPanel);
            topToolbarPanel.remove(bottomToolbar);
            remove(topToolbarPanel);
            validate();
            repaint();
            toolbarsHidden = true;
         }
         // When cropping is on, the blanket block first shows every device control. The per-flag
         // checks below then hide any control whose own flag is not "Y".
         if (toolbarsHidden == false) {
//<editor-fold defaultstate="collapsed" desc=" cropEnabledFlag = N - hide device controls ">
            if (cropEnabledFlag.equals("Y")) {
               deviceLabel.setVisible(true);
               deviceField.setVisible(true);
               selectDeviceButton.setVisible(true);
               deviceCapsButton.setVisible(true);
               acquireButton.setVisible(true);
               deviceNameLabel.setVisible(true);
               resolutionLabel.setVisible(true);
               resolutionCombo.setVisible(true);
               duplexLabel.setVisible(true);
               duplexCheck.setVisible(true);
               autoCropCheckBox.setVisible(true);
               autoContrastBox.setVisible(true);
               autoRotateCheck.setVisible(true);
               addDeviceBeforeButton.setVisible(true);
               addDeviceAfterButton.setVisible(true);
            } else {
               deviceLabel.setVisible(false);
               deviceField.setVisible(false);
               selectDeviceButton.setVisible(false);
               deviceCapsButton.setVisible(false);
               acquireButton.setVisible(false);
               deviceNameLabel.setVisible(false);
               resolutionLabel.setVisible(false);
               resolutionCombo.setVisible(false);
               duplexCheck.setVisible(false);
               duplexLabel.setVisible(false);
               autoCropCheckBox.setVisible(false);
               autoContrastBox.setVisible(false);
               autoRotateCheck.setVisible(false);
               addDeviceBeforeButton.setVisible(false);
               addDeviceAfterButton.setVisible(false);
            }
//</editor-fold>
            if (cropEnabledFlag.equals("Y") && deviceNameVisible.equals("Y")) {
               // These checks run after the blanket block, so each flag has the final say over its
               // own controls.
               deviceLabel.setVisible(true);
               deviceField.setVisible(true);
            } else {
               deviceLabel.setVisible(false);
               deviceField.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && acquireFlag.equals("Y")) {
               deviceCapsButton.setVisible(true);
            } else {
               deviceCapsButton.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && resolutionFlag.equals("Y")) {
               resolutionLabel.setVisible(true);
               resolutionCombo.setVisible(true);
            } else {
               resolutionLabel.setVisible(false);
               resolutionCombo.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && deviceUiVisible.equals("Y")) {
               duplexCheck.setVisible(true);
               duplexLabel.setVisible(true);
            } else {
               duplexCheck.setVisible(false);
               duplexLabel.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoCropVisible.equals("Y")) {
               autoCropCheckBox.setVisible(true);
            } else {
               autoCropCheckBox.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoContrastVisible.equals("Y")) {
               autoContrastBox.setVisible(true);
            } else {
               autoContrastBox.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && autoRotateFlag.equals("Y")) {
               autoRotateCheck.setVisible(true);
            } else {
               autoRotateCheck.setVisible(false);
            }
            if (cropEnabledFlag.equals("Y") && deviceFlag.equals("Y")) {
               addDeviceBeforeButton.setVisible(true);
               addDeviceAfterButton.setVisible(true);
            } else {
               addDeviceBeforeButton.setVisible(false);
               addDeviceAfterButton.setVisible(false);
            }
            if (documentType.equals("N")) {
               openFileButton.setVisible(false);
               sepLabel1.setVisible(false);
            } else {
               openFileButton.setVisible(true);
               sepLabel1.setVisible(true);
            }
            if (showSideBar.equals("Y")) {
               toolbarPanel2.setVisible(true);
            } else {
               toolbarPanel2.setVisible(false);
            }
         }
      }
      DebugLog.writeLog(logIndent + "topToolBarRemoved: " + toolbarsHidden + ", showTopToolbar: " + showTopToolbar);
//<editor-fold defaultstate="collapsed" desc=" MAIN TOOLBAR ">
      if (cropEnabledFlag.equals("Y") && toolbarsHidden == true && showTopToolbar.equals("Y")) {
         // Removing both children and adding back only topButtonPanel leaves the bottom toolbar
         // out; it is attached later only if it is to be shown. The panel then goes back to the
         // NORTH of this panel.
         if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel.remove(topButtonPanel);
            topToolbarPanel.remove(bottomToolbar);
            topToolbarPanel.add(topButtonPanel);
         }
         add(topToolbarPanel, BorderLayout.NORTH);
         topToolbarPanel.validate();
         topToolbarPanel.repaint();
         validate();
         repaint();
         toolbarsHidden = false;
      }
//</editor-fold>
      if (showScanRow.equals("N")
         && saveDocPrefsVisible.equals("N")
         && saveDocVisible.equals("N")
         && delPageCtrlsVisible.equals("N")
         && cropCtrlsVisible.equals("N")
         && imageEditVisible.equals("N")
         && restoreOrigVisible.equals("N")
         && clearDocVisible.equals("N")) {
         // This method only ever sets the flag to true; it is not cleared here.
         bothToolbarsHidden = true;
         DebugLog.writeLog(logIndent + "bottomToolBarRemoved: " + bothToolbarsHidden);
      }

      //<editor-fold defaultstate="collapsed" desc=" Displays top or bottom toolbar ">
      if (toolbarsHidden && bothToolbarsHidden) {
         // Both toolbars are gone, so this returns before the height is computed and before the
         // viewer is resized.
         hideBothToolbars();
         return;
      } else if (!toolbarsHidden && (bottomToolbarVisible.equals("N")
         || bothToolbarsHidden)) {
         // In HORIZONTAL orientation the bottom toolbar lives inside topToolbarPanel. In the other
         // orientation it is shown through rightPanel.
         if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel.remove(bottomToolbar);
         } else {
            rightPanel.setVisible(false);
         }
      } else {
         // The top panel is removed and added again, so it returns to NORTH with the bottom
         // toolbar inside it.
         if (toolbarsHidden && (bottomToolbarVisible.equals("Y")
            || bothToolbarsHidden == false)) {
            if (toolbarOrientation.equals("HORIZONTAL")) {
               remove(topToolbarPanel);
               topToolbarPanel.add(bottomToolbar);
               add(topToolbarPanel, BorderLayout.NORTH);
            } else {
               rightPanel.setVisible(true);
               rightPanel.validate();
               rightPanel.repaint();
            }
         }
      }
//</editor-fold>
      toolbarPanel.validate();
      toolbarPanel.repaint();
      validate();
      repaint();
//<editor-fold defaultstate="collapsed" desc=" bottom toolbar rows ">
      if (!bothToolbarsHidden) {
         // Flags are compared to "Y" and "N" case-sensitively. Any other value leaves the
         // controls' visibility unchanged and adds no height.
         if (saveDocPrefsVisible.equals("Y")) {
            saveDocPrefsButton.setVisible(true);
            // panelHeight sums the preferred heights of the shown vertical controls plus a small
            // gap. For example, a 24-pixel button adds 25.
            this.panelHeight = this.panelHeight + saveDocPrefsButton.getPreferredSize().height + 1;
         } else if (saveDocPrefsVisible.equals("N")) {
            saveDocPrefsButton.setVisible(false);
         }

         if (saveDocVisible.equals("Y")) {
            saveDocButton.setVisible(true);
            this.panelHeight = this.panelHeight + saveDocButton.getPreferredSize().height + 1;
         } else if (saveDocVisible.equals("N")) {
            saveDocButton.setVisible(false);
         }
         if (saveDocPrefsVisible.equals("N") && saveDocVisible.equals("N")) {
            sepLabel2.setVisible(false);
            pathField.setVisible(false);
         } else if (saveDocPrefsVisible.equals("Y") || saveDocVisible.equals("Y")) {
            if (toolbarOrientation.equals("HORIZONTAL")) {
               sepLabel2.setVisible(true);
            } else {
               pathField.setVisible(true);
               this.panelHeight = this.panelHeight + pathField.getPreferredSize().height + 2;
            }
         }

         if (delPageCtrlsVisible.equals("Y")) {
            deletePageButton.setVisible(true);
            deleteButton.setVisible(true);
            // There are two delete buttons, counted at the first one's height; with 24 pixels this
            // adds 2 * 24 + 2 = 50.
            this.panelHeight = this.panelHeight + (2 * deletePageButton.getPreferredSize().height + 2);

            if (toolbarOrientation.equals("HORIZONTAL")) {
               sepLabel3.setVisible(true);
            } else {
               rotateField.setVisible(true);
               this.panelHeight = this.panelHeight + rotateField.getPreferredSize().height + 2;
            }
         } else if (delPageCtrlsVisible.equals("N")) {
            deletePageButton.setVisible(false);
            deleteButton.setVisible(false);
            sepLabel3.setVisible(false);
            rotateField.setVisible(false);
         }

         if (showZoomRow.equals("Y")) {
            addDocBeforeButton.setVisible(true);
            addDocAfterButton.setVisible(true);
            this.panelHeight = this.panelHeight + 2 * addDocBeforeButton.getPreferredSize().height + 2;

            if (toolbarOrientation.equals("HORIZONTAL")) {
               sepLabel4.setVisible(true);
            } else {
               verticalSpacer4.setVisible(true);
            }
         } else if (showZoomRow.equals("N")) {
            addDocBeforeButton.setVisible(false);
            addDocAfterButton.setVisible(false);
            sepLabel4.setVisible(false);
            verticalSpacer4.setVisible(false);
         }
         if (cropCtrlsVisible.equals("Y")) {
            enableCropButton.setVisible(true);
            compressCheck.setVisible(true);
            cropApplyButton.setVisible(true);
            this.panelHeight = this.panelHeight + 2 * enableCropButton.getPreferredSize().height + 2;
            this.panelHeight = this.panelHeight + compressCheck.getPreferredSize().height + 1;
            if (toolbarOrientation.equals("HORIZONTAL")) {
               saveLabel.setVisible(true);
               compressLabel.setVisible(true);
               sepLabel5.setVisible(true);
            } else {
               cropMseRelField.setVisible(true);
               compressField.setVisible(true);
            }
         } else if (cropCtrlsVisible.equals("N")) {
            saveLabel.setVisible(false);
            compressLabel.setVisible(false);
            cropMseRelField.setVisible(false);
            enableCropButton.setVisible(false);
            compressCheck.setVisible(false);
            cropApplyButton.setVisible(false);
            sepLabel5.setVisible(false);
            compressField.setVisible(false);
         }
         if (cropCtrlsVisible.equals("Y") && cropOnReleaseVisible.equals("Y")) {
            // This runs after the crop-control block, so cropOnReleaseVisible has the final say
            // over compressLabel, cropMseRelField and compressCheck.
            if (toolbarOrientation.equals("HORIZONTAL")) {
               compressLabel.setVisible(true);
            } else {
               cropMseRelField.setVisible(true);
               this.panelHeight = this.panelHeight + cropMseRelField.getPreferredSize().height + 1;
            }
            compressCheck.setVisible(true);
         } else if (cropCtrlsVisible.equals("Y") && cropOnReleaseVisible.equals("N")) {
            compressLabel.setVisible(false);
            cropMseRelField.setVisible(false);
            compressCheck.setVisible(false);
         }
         if (imageEditVisible.equals("Y")) {
            grayscaleButton.setVisible(true);
            resizeImageButton.setVisible(true);
            enableRotateButton.setVisible(true);
            rotateSelectionButton.setVisible(true);
            restoreImageButton.setVisible(true);
            this.panelHeight = this.panelHeight + 4 * grayscaleButton.getPreferredSize().height + 4;
            if (toolbarOrientation.equals("HORIZONTAL")) {
               sepLabel6.setVisible(true);
            } else {
               ocrResultField.setVisible(true);
               this.panelHeight = this.panelHeight + ocrResultField.getPreferredSize().height + 2;
            }
         } else if (imageEditVisible.equals("N")) {
            grayscaleButton.setVisible(false);
            resizeImageButton.setVisible(false);
            enableRotateButton.setVisible(false);
            rotateSelectionButton.setVisible(false);
            restoreImageButton.setVisible(false);
            sepLabel6.setVisible(false);
            ocrResultField.setVisible(false);
         }

         // restoreImageButton is also set by imageEditVisible above. This later check wins whenever
         // restoreOrigVisible is "Y" or "N".
         if (restoreOrigVisible.equals("Y")) {
            restoreImageButton.setVisible(true);
            this.panelHeight = this.panelHeight + restoreImageButton.getPreferredSize().height + 1;
         } else if (restoreOrigVisible.equals("N")) {
            restoreImageButton.setVisible(false);
         }

         if (clearDocVisible.equals("Y")) {
            clearDocButton.setVisible(true);
            this.panelHeight = this.panelHeight + clearDocButton.getPreferredSize().height + 1;
         } else {
            clearDocButton.setVisible(false);
         }
      }
//</editor-fold>

      if (pageNavCtrlsVisible.equals("Y")) {
         firstButton.setVisible(true);
         previousButton.setVisible(true);
         nextButton.setVisible(true);
         lastPageButton.setVisible(true);
         pageCombo.setVisible(true);
         pageLabel.setVisible(true);
         gotoLabel.setVisible(true);
         pageCountField.setVisible(true);
      } else {
         firstButton.setVisible(false);
         previousButton.setVisible(false);
         nextButton.setVisible(false);
         lastPageButton.setVisible(false);
         pageCombo.setVisible(false);
         pageLabel.setVisible(false);
         gotoLabel.setVisible(false);
         pageCountField.setVisible(false);
      }
      if (docInfoVisible.equals("Y")) {
         displayWidthLabel.setVisible(true);
         displayWidthField.setVisible(true);
         displayWidthUnit.setVisible(true);
         displayHeightLabel.setVisible(true);
         displayHeightField.setVisible(true);
         displayHeightUnit.setVisible(true);
         actualWidthLabel.setVisible(true);
         actualWidthField.setVisible(true);
         actualWidthUnit.setVisible(true);
         actualHeightLabel.setVisible(true);
         actualHeightField.setVisible(true);
         actualHeightUnit.setVisible(true);
         navSeparator1.setVisible(true);
         navSeparator2.setVisible(true);
      } else {
         displayWidthLabel.setVisible(false);
         displayWidthField.setVisible(false);
         displayWidthUnit.setVisible(false);
         displayHeightLabel.setVisible(false);
         displayHeightField.setVisible(false);
         displayHeightUnit.setVisible(false);
         actualWidthLabel.setVisible(false);
         actualWidthField.setVisible(false);
         actualWidthUnit.setVisible(false);
         actualHeightLabel.setVisible(false);
         actualHeightField.setVisible(false);
         actualHeightUnit.setVisible(false);
         navSeparator1.setVisible(false);
         navSeparator2.setVisible(false);
      }

      if (toolbarOrientation.equals("VERTICAL") && !bothToolbarsHidden) {
         // rightPanel appears only in VERTICAL orientation with the bottom toolbar present; every
         // other case hides it.
         rightPanel.setVisible(true);
         bottomToolbar.validate();
         bottomToolbar.repaint();
         rightPanel.validate();
         rightPanel.repaint();
      } else {
         rightPanel.setVisible(false);
      }
      // One extra pixel is added to the total, even when no control was counted.
      this.panelHeight++;
      DebugLog.writeLog(logIndent + "Actual VertTbar Height of shown controls: " + this.panelHeight);
      // The viewer panels are resized from the panelHeight worked out above, so this must stay
      // last.
      resizeViewerPanels2("configureToolbar()");
   }


   /**
    * toolTip must not be null; an empty one sets no tooltip. A mnemonic of -1 means none.
    */
   private JButton createButton(String iconName, String actionCommand, int mnemonic, String toolTip) {
      JButton button = new JButton();
      button.setActionCommand(actionCommand);
      if (!toolTip.isEmpty()) {
         button.setToolTipText(toolTip);
      }
      button.setMargin(noInsets);
      button.setAlignmentX(0.5F);
      if (mnemonic != -1) {
         button.setMnemonic(mnemonic);
      }
      button.addActionListener(buttonListener);
      // Both "/icons/<name>.gif" and "/icons/<name>_off.gif" must exist as resources; getResource
      // returns null for a missing file, and ImageIcon needs a URL.
      String buttonFile = "/icons/" + iconName + ".gif";
      URL buttonUrl = BarcodeReaderPanel.class.getResource(buttonFile);
      button.setIcon(new ImageIcon(buttonUrl));
      buttonFile = "/icons/" + iconName + "_off.gif";
      buttonUrl = BarcodeReaderPanel.class.getResource(buttonFile);
      button.setDisabledIcon(new ImageIcon(buttonUrl));
      return button;
   }


   final BufferedImage getCurrentImage() {
      // editedImages and originalImages are indexed alike. A null edited entry means the page has
      // no edit, so the original is returned. Both lists must reach currentIndex.
      if (editedImages.get(currentIndex) != null) {
         return editedImages.get(currentIndex);
      }
      return originalImages.get(currentIndex);
   }


   final void updatePageNavigation(String state) {
      DebugLog.writeLog(subIndent + "pageNavigation(), Setting pageNavigation buttons, totPages: " + totalPages);
      // A document of exactly one page, or the "OFF" state, turns off every navigation control,
      // including the page list.
      if (totalPages == 1 || state == "OFF") {
         firstButton.setEnabled(false);
         previousButton.setEnabled(false);
         nextButton.setEnabled(false);
         lastPageButton.setEnabled(false);
         pageCombo.setEnabled(false);
      } else {
         pageCombo.setEnabled(true);
         // On the first page of several, the backward buttons are turned off. lastPageButton is only
         // ever switched on here while acquiring; otherwise it keeps whatever state it already
         // had.
         if (totalPages > 1 && pageCombo.getSelectedIndex() == 0) {
            firstButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextButton.setEnabled(true);
            if (acquiring) {
               lastPageButton.setEnabled(true);
            }
         } else if (pageCombo.getSelectedIndex() == totalPages - 1 && totalPages > 0) {
            // On the last page, nextButton and lastPageButton are turned off and the backward
            // buttons are turned on.
            firstButton.setEnabled(true);
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            lastPageButton.setEnabled(false);
         } else {
            firstButton.setEnabled(true);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            if (acquiring) {
               lastPageButton.setEnabled(true);
            }
         }
      }
   }


   void refreshPageInfo2(String scenario, int _pageNum) {
      DebugLog.writeLog(logIndent + "refreshPageInfo(), action: " + scenario + ", PageVal: " + _pageNum);
      // update the page count on the toolbar
      pageCountField.setText(Integer.toString(totalPages));
      if ((scenario.equals("Delete") && totalPages > 0) || scenario.startsWith("AddPage") || scenario.equals("Acquire")) {
         populateGoToPageList();
      }
      // Deleting the last page leaves totalPages at 0, because the list rebuild above is skipped,
      // and closes the document instead of selecting a page.
      if (totalPages == 0 && scenario.equalsIgnoreCase("Delete")) {
         pageCountField.setText("");
         handleAction("close", "", "", "", 0, 0);
         return;
      } else if (scenario.equals("AddPageTIFF")) {
         // A TIFF page add only rebuilds the list; the selection, navigation buttons and status
         // message stay as they were.
         return;
      }
      DebugLog.writeLogWithBreak("Setting navPageAction to false and setting GoToPage: " + _pageNum + ", currExternalPage: " + (currentExternalPage), "CR");
      // The flag is false while the selection is changed in code and is set back to true right
      // after, so listeners that read it during this change see false.
      documentOpen = false;
      // currentExternalPage is one-based and the combo index is zero-based; for example, page 3
      // selects index 2. A value of 0 gives -1, which clears the combo selection.
      int pageNum = currentExternalPage - 1;
      pageCombo.setSelectedIndex(pageNum);
      documentOpen = true;
      // After an acquire, the page is selected but navigation buttons and the status message are
      // left unchanged.
      if (scenario.equals("Acquire")) {
         return;
      }
      DebugLog.writeLog(subIndent + "Calling pageNavigation from refreshPageInfo");
      updatePageNavigation("ON");
      DebugLog.writeLog(subIndent + "END of refreshPageInfo\n");
      showPageStatus(pageNum);
   }


   void showPageStatus(int pageNumber) {
      if (pageMessagesSuppressed) {
         return;
      }
      String msg;
      ImageIcon imgIcon;

      /* pageNumber is zero-based */
      if (pageNumber == 0 && totalPages == 1) {
         // The single-page case is tested first, so index 0 of a one-page document reports "ONLY"
         // rather than "first".
         msg = "This is the ONLY page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else if (pageNumber == 0 && totalPages != 1) {
         msg = "At first page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else if (pageNumber == totalPages - 1) {
         // This is reached only for a non-zero index; atPageLimit is true on the first, last or
         // only page.
         msg = "At last page.";
         imgIcon = infoIcon;
         atPageLimit = true;
      } else {
         msg = " ";
         imgIcon = null;
         atPageLimit = false;
      }

      // The message is shown only when all three flags are "Y" (any case); otherwise the status
      // label is cleared.
      if (showStatusBar.equalsIgnoreCase("Y")
         && infoWarnMsgVisible.equalsIgnoreCase("Y")
         && assistMsgVisible.equalsIgnoreCase("Y")) {
         refreshStatusLabel2(statusColor, msg, imgIcon);
      } else {
         clearStatusLabel2();
      }
   }


   final boolean checkDocumentCaptured() {
      // This shows a modal error dialog and stores the same text in openStatus and errorMessage.
      // errorIconUrl must be set before this call.
      if (totalPages == 0) {
         openStatus = "No Document has been captured yet.";
         JOptionPane.showMessageDialog(null, openStatus, "ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
         errorMessage = openStatus;
         return false;
      }
      return true;
   }


   private void populateGoToPageList() {
      DebugLog.writeLog(logIndent + "poplGoToPageFldList(), totPages: " + totalPages);
      // The flag is false only while the items are rebuilt, so listeners that read it see false
      // during removeAllItems and addItem.
      documentOpen = false;
      // the list always offers at least one page
      if (totalPages == 0) {
         // This raises the totalPages field itself, not only the list, so callers see 1 afterwards
         // even when no page exists.
         totalPages = 1;
      }
      pageCombo.removeAllItems();
      for (int i = 0; i < totalPages; i++) {
         pageCombo.addItem(i + 1);
      }
      documentOpen = true;
   }


   final void updateDeviceControls() {
      DebugLog.writeLog(logIndent + "setDevMgrControls(), imageSelectionAction: " + editMode + ", scannerName: " + deviceName);
      // The add-document buttons are only enabled here, never disabled. editMode and deviceName
      // must not be null.
      if (editMode.isEmpty()) {
         addDocBeforeButton.setEnabled(true);
         addDocAfterButton.setEnabled(true);
      }
      // Device controls are off when no device name is set or an edit mode is active.
      if (deviceName.isEmpty() || !editMode.isEmpty()) {
         acquireButton.setEnabled(false);
         duplexCheck.setEnabled(false);
         autoCropCheckBox.setEnabled(false);
         autoContrastBox.setEnabled(false);
         autoRotateCheck.setEnabled(false);
         resolutionCombo.setEnabled(false);
         deviceCapsButton.setEnabled(false);
      } else {
         acquireButton.setEnabled(true);
         duplexCheck.setEnabled(true);
         autoCropCheckBox.setEnabled(true);
         autoContrastBox.setEnabled(true);
         autoRotateCheck.setEnabled(true);
         resolutionCombo.setEnabled(true);
         // For "FALSE" with a non-scanner device, the resolution choice is also turned off, on top
         // of the acquire button.
         if (actualDevice.equals("FALSE") && isScanner) {
            deviceCapsButton.setEnabled(false);
         } else if (actualDevice.equals("FALSE") && !isScanner) {
            deviceCapsButton.setEnabled(false);
            resolutionCombo.setEnabled(false);
         } else {
            deviceCapsButton.setEnabled(true);
         }
      }
   }


	private JScrollPane previewScroll;


	String scanType;


	BufferedImage currentImage2;


	private String compressionName;


	private Float compressionQuality2;


	BufferedImage resizedImage;


	private JCheckBox changedCheckBox;


	private JComboBox changedComboBox;


	boolean cropOnRelease = false;


	String acquireStatus = "";


	JButton undoFilterButton = null;


	boolean capAutoContrast;


	boolean capSmartScan;


	boolean autoBrightness;


	boolean autoRotate;


	boolean autoDeskew;


	private boolean deviceAvailable;


	InsertBlobWorker progressPanel;


	double progressPercent;


	String helpText = "";


	JRadioButton documentScopeRadio;


	public String sourceName;


	public String targetName;


	/**
	 * Sets the device control state when no device is available
	 */
	private void resetFlags() {

		adfEnabled = adfEnabled;
		capAutoContrast = capAutoContrast;
		capSmartScan = capSmartScan;
		autoBrightness = autoBrightness;
		autoRotate = autoRotate;
		autoDeskew = autoDeskew;

		// deviceControlState changes only when no device is available.
		if (!deviceAvailable)
			deviceControlState = "C";
	}


	/**
	 * This Method will Enable or Disable Buttons
	 *
	 * @param array
	 *            standard buttons state ("ON" / "OFF")
	 * @param flag
	 *            selection buttons state ("ON" / "OFF")
	 */
	final void updateButtons(String array, String flag) {

		DebugLog.writeLog(logIndent + "btnsEnableDisable(), stdBtnsOnOff: " + array + ", selOnOff: " + flag);

		// "OFF" still leaves the next button enabled. undoFilterButton is disabled only when
		// helpText is empty.
		if (array =="OFF") {

			clearDocButton.setEnabled(false);
			deleteButton.setEnabled(false);
			deletePageButton.setEnabled(false);
			saveDocButton.setEnabled(false);
			addDeviceBeforeButton.setEnabled(false);
			addDeviceAfterButton.setEnabled(false);
			addDocBeforeButton.setEnabled(false);
			addDocAfterButton.setEnabled(false);
			saveDocPrefsButton.setEnabled(true);
			firstButton.setEnabled(false);
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			lastPageButton.setEnabled(false);
			cropApplyButton.setEnabled(false);
			grayscaleButton.setEnabled(false);
			restoreImageButton.setEnabled(false);
			enableRotateButton.setEnabled(false);
			rotateSelectionButton.setEnabled(false);
			enableCropButton.setEnabled(false);
			resizeImageButton.setEnabled(false);
			decodeBarcodeButton.setEnabled(false);
			documentScopeRadio.setEnabled(false);
			pageScopeRadio.setEnabled(false);
			filterButton.setEnabled(false);
			if (helpText.isEmpty()) {
				undoFilterButton.setEnabled(false);
				undoFilterButton.setToolTipText(null);
			}
		} else if (array == "ON") {
			openFileButton.setEnabled(true);
			clearDocButton.setEnabled(true);
			saveDocPrefsButton.setEnabled(true);
			deleteButton.setEnabled(true);
			deletePageButton.setEnabled(true);
			saveDocButton.setEnabled(true);
			addDocBeforeButton.setEnabled(true);
			addDocAfterButton.setEnabled(true);
			firstButton.setEnabled(true);
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
			grayscaleButton.setEnabled(true);
			restoreImageButton.setEnabled(true);
			enableRotateButton.setEnabled(true);
			resizeImageButton.setEnabled(true);
			enableCropButton.setEnabled(true);
			addDeviceBeforeButton.setEnabled(true);
			addDeviceAfterButton.setEnabled(true);
			decodeBarcodeButton.setEnabled(true);
			documentScopeRadio.setEnabled(true);
			pageScopeRadio.setEnabled(true);
			filterButton.setEnabled(true);

			// lastPageButton is enabled only during acquisition.
			if (acquiring)
				lastPageButton.setEnabled(true);

		}

		// This runs after the standard buttons are set and can override them. With "ON" and an
		// edit mode other than ROTATE, the PDF button is disabled even though "ON" above enabled
		// it.
		if (flag == "ON") {
			if (editMode.equals("CROP")) {
				compressCheck.setEnabled(true);
				cropApplyButton.setEnabled(true);
			} else {
				compressCheck.setEnabled(false);
				cropApplyButton.setEnabled(false);
			}

			if (editMode.equals("ROTATE"))
				rotateSelectionButton.setEnabled(true);
			else {
				enableRotateButton.setEnabled(false);
				rotateSelectionButton.setEnabled(false);
			}
		} else if (flag == "OFF") {
			if (editMode.equals("CROP")) {
				compressCheck.setEnabled(false);
				cropApplyButton.setEnabled(false);
			}

			else if (editMode.equals("ROTATE"))
				rotateSelectionButton.setEnabled(false);
		}
		// Device controls are refreshed only when cropEnabledFlag is "Y".
		if (cropEnabledFlag.equals("Y")) {
			DebugLog.writeLog(subIndent + "Calling setDevMgrControls() from btnsEnableDisable()...");

			updateDeviceControls();
		}
	}


	@Override
	public final void itemStateChanged(final ItemEvent actionDesc) {

		ItemSelectable source = actionDesc.getItemSelectable();
		if (source instanceof JCheckBox) {
			changedCheckBox = (JCheckBox) actionDesc.getSource();

			// Each checkbox branch returns once handled, so a checkbox changes only its own
			// setting.
			if (changedCheckBox == autoCropCheckBox) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					autoCropMode = "PAGESIZE";
				else
					autoCropMode = "AUTOCROP";

				DebugLog.writeLog(logIndent + "AutoCrop Checkbox set to: " + autoCropMode);
				return;
			}

			if (changedCheckBox == autoContrastBox) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					autoContrastEnabled = "N";
				else
					autoContrastEnabled = "Y";
				DebugLog.writeLog(logIndent + "Auto Contrast set to: " + autoContrastEnabled);
				return;
			}

			if (changedCheckBox == autoRotateCheck) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED)
					smartScanFlag = "N";
				else
					smartScanFlag = "Y";
				DebugLog.writeLog(logIndent + "Smart Scan set to: " + smartScanFlag);
				return;
			}

			// hideDeviceUI and showDeviceUI are always set to opposite values.
			if (changedCheckBox == duplexCheck) {
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED) {
					hideDeviceUI = false;
					showDeviceUI = true;
				} else {
					hideDeviceUI = true;
					showDeviceUI = false;
				}

				DebugLog.writeLog(logIndent + "Hide Device UI set to: " + hideDeviceUI);
				return;
			}

			if (changedCheckBox == compressCheck) {
				DebugLog.writeLog(logIndent + "Crop when Mouse Release Selected? "+ compressCheck.isSelected());
				// Cropping on mouse release hides the apply button, and turning it off shows the
				// button again.
				if (actionDesc.getStateChange() == ItemEvent.DESELECTED) {
					cropOnRelease = false;
					cropApplyButton.setVisible(true);
				} else {
					cropOnRelease = true;
					cropApplyButton.setVisible(false);

				}
				updateCropButtonVisibility();

				DebugLog.writeLog(logIndent + "Crop when Mouse Released set to: " + cropOnRelease);
				return;
			}
		} else if (source instanceof JComboBox) {
			changedComboBox = (JComboBox) actionDesc.getSource();
			DebugLog.writeLog(logIndent + "itemStateChanged() Listener firing, changeImageAction: " + acquireStatus
					+ ", Item State Change: " + actionDesc.getStateChange() + ", indx: " + currentIndex);

			// Combo changes are ignored during DELPAGE and ACQUIRE states.
			if (acquireStatus.startsWith("DELPAGE") || acquireStatus.startsWith("ACQUIRE"))
				return;
			else {
				if (changedComboBox == pageCombo) {
					// Only SELECTED events act, so one pick selects the thumbnail once, not again
					// on the DESELECTED event. Changes made while acquireStatus is SELTHUMB are
					// not passed on.
					if (actionDesc.getStateChange() == ItemEvent.SELECTED && !acquireStatus.equals("SELTHUMB")) {
						int pgSel = pageCombo.getSelectedIndex();
						DebugLog.writeLog(logIndent + "itemStateChanged() Listener firing value change in gotoPageFld (indx): " + pageCombo.getSelectedIndex()
								+ " and highlighting imageList Thumbnail, changeImageAction: " + acquireStatus + ", sType: " + scanType);
						thumbnailList.setSelectedIndex(pgSel);
						// Scrolling to the thumbnail is skipped when scanType contains "addO".
						if (!scanType.contains("addO"))
							thumbnailList.ensureIndexIsVisible(pgSel);

					}
				}
			}
		}
	}


	/**
	 * Only TRANSLUCENT images are redrawn onto an opaque RGB copy. Opaque and bitmask images are
	 * returned as they are.
	 */
	static BufferedImage removeTransparency(BufferedImage image) {
	    if (image.getTransparency() == BufferedImage.TRANSLUCENT) {
	        BufferedImage image1 = new BufferedImage(image.getWidth(), image.getHeight(),
	                BufferedImage.TYPE_INT_RGB);
	        Graphics2D g = (Graphics2D)image1.getGraphics();
	        // The fill is painted first so transparent areas land on a solid background in the
	        // copy.
	        g.fillRect(0, 0, image.getWidth(), image.getHeight());
	        g.drawImage(image, null, 0, 0);
	        image = image1;
	        image1.flush();
	        g.dispose();
	    }

	    return image;
	}



	/**
	 * Sets the overwrite choice used when saving
	 *
	 * @param userArg
	 *            userArg
	 */
	public final void setOverwriteChoice(String userArg) {
		DebugLog.writeLog(logIndent + "overwriteSaveDoc(), overwrite: " + userArg);
		overwriteChoice = userArg;
	}


	/**
	 * Saves the pages as TIFF, or the current page in another image format
	 */
	private void saveSelection2(String iFileName) {

		DebugLog.writeLog(logIndent + "saveSelection(), saveType: " + saveType
				+ ", saveCompQlty: " + compressionQuality
				+ ", Save File Format: " + fileExtension
				+ ", indx: " + currentIndex);

		// "P" saves only the current page. currentIndex counts from 0 and pages count from 1, so
		// index 4 gives pages 5 to 5.
		if (saveType.equalsIgnoreCase("P")) {
			startPage = currentIndex + 1;
			endPage = currentIndex + 1;
			DebugLog.writeLog(logIndent + "startPage: " + startPage + ", endPage: " + endPage);
		}

		// TIFF output goes through saveTiff and can hold several pages. Other formats write only
		// the current page.
		if (fileExtension.equalsIgnoreCase("tiff") || fileExtension.equalsIgnoreCase("tif")) {
			try {
				saveTiff(iFileName);
				return;
			} catch (Exception all6) {
				errorMessage = all6.getMessage();
			}
		} else {
			try {
				DebugLog.writeLog(logIndent + "saveOthers(), startPage: " + startPage + ", endPage: " + endPage + ", indx: " + currentIndex);
				// The format is the text after the last dot. A name with no dot yields the whole
				// name.
				String fmtType = iFileName.substring(iFileName.lastIndexOf('.') + 1);
				DebugLog.writeLog(logIndent + "ext: " + fmtType + ", filename: " + iFileName);

				ImageWriteParam param;
				ImageWriter writer;

				// Save editedImage if available
				int pgCnt = currentIndex;
				if (editedImages.get(pgCnt) != null) {
					currentImage2 = editedImages
							.get(pgCnt);
				} else {
					currentImage2 = originalImages.get(pgCnt);
				}


				// The watermark goes onto the image being written, not onto the stored page.
				currentImage2 = DebugLog.applyWatermark(currentImage2, watermarkUrl);


				try {

					// Only "jpg" gets an explicit compression quality. Every other extension uses
					// ImageIO.write with its defaults.
					if (fmtType.equals("jpg")) {
						Iterator iter = ImageIO.getImageWritersByFormatName("jpeg");
						writer = (ImageWriter) iter.next();

						param = writer.getDefaultWriteParam();
						param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
						param.setCompressionQuality(compressionQuality2);

						try (FileImageOutputStream output = new FileImageOutputStream(new File(iFileName))) {
							writer.setOutput(output);
							writer.write(null, new IIOImage(currentImage2, null, null), param);
						} finally {
							writer.dispose();
						}

					} else {

						ImageIO.write(currentImage2, fmtType, new File(iFileName));
					}
				} catch (Exception all3) {
					errorMessage = all3.getMessage();
					DebugLog.writeLog(logIndent + "saveOthers() Exception: " + errorMessage);
					return;
				}

				currentImage2 = null;

					// Progress after a single-image save is 30 for URL, 50 for FTP and 75
					// otherwise.
					if (captureState.equals("URL")) {
						this.progressBar.setValue(30);
						progressPercent = 30;
					} else if (captureState.equals("FTP")) {
						this.progressBar.setValue(50);
						progressPercent = 50;
					} else {
						this.progressBar.setValue(75);
						progressPercent = 75;
					}

					this.progressBar.validate();
					this.progressBar.repaint();

			} catch (Exception all4) {
				errorMessage = all4.getMessage();

				return;
			}
		}

	}


	final void saveTiff(final String outFile) {
		try {

		Double indProgPerc;
		int totImgs;

		DebugLog.writeLog(logIndent + "saveTIF(), saveType: " + saveType
				+ ", startPage: " + startPage + ", endPage: " + endPage
				+ ", totPages: " + totalPages);

		System.gc();

		totImgs = totalPages;

		indProgPerc = 0.0;

		// Cleared here so that the delete in the finally block reacts only to errors from this
		// call.
		errorMessage = "";

		// Determine the amount of memory allocated to java program
		long totMem = Runtime.getRuntime().totalMemory();

		// Determine amount of free memory in JVM
		long memUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

		DebugLog.writeLog(logIndent + "Memory: Total - " + totMem + " / Used - " + memUsed);

		// "R" counts the pages in the inclusive range, "P" counts one, and "A" keeps totalPages.
		// Example: start 3, end 5 gives 3.
		if (saveType.equals("R")) {
			totImgs = (endPage - startPage) + 1;
		} else if (saveType.equals("P")) {
			totImgs = 1;
		}

			// Each page gets an equal share of the progress span: 30 for URL, 50 for FTP, 60
			// otherwise. Example: 3 pages saved locally give 20 each, so progress goes from 20 to
			// 80.
			if (captureState.equals("URL")) {
				indProgPerc = 30 / ((double) totImgs);
			} else if (captureState.equals("FTP")) {
				indProgPerc = 50 / ((double) totImgs);
			}
			else {
				indProgPerc = 60 / ((double) totImgs);
			}

		// Progress starts at 20 before the first page is written.
		progressPercent = 20;

		DebugLog.writeLog(logIndent + "Ind Page Pct: " + indProgPerc + ", totalPages to Save: " + totImgs);

		// Find a writer for "TIFF" images...
		Iterator iter = ImageIO.getImageWritersByFormatName("TIFF");
		if (!iter.hasNext()) {
			throw new IOException("save:\n\tNo writer for format TIF/TIFF available.");
		}
		this.imageWriter = (ImageWriter) iter.next();

		this.writeParam = imageWriter.getDefaultWriteParam();

		// LZW and Deflate are lossless, so quality is fixed at 1.0 for them.
		if (compressionName.equals("LZW") || compressionName.equals("Deflate")) {
			compressionQuality2 = (float) 1.0;
		}

		try {
			// Try enabling compression
			writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			writeParam.setCompressionType(compressionName);

			writeParam.setCompressionQuality(compressionQuality2.floatValue());

		} catch (Exception ex) {
			errorMessage = ex.getMessage();
			DebugLog.writeLog(logIndent + "EXCEPTION: " + errorMessage);
			// Only the text after the first colon is kept, with an "ERROR:" prefix. Example: "x:
			// bad type" becomes "ERROR:  bad type". With no colon, indexOf gives -1 and the whole
			// message is kept.
			errorMessage = "ERROR: " + errorMessage.substring(errorMessage.indexOf(':') + 1);

			return;
		}

		String tmpFile = outFile;

		if (DebugLog.loggingEnabled.equalsIgnoreCase("Y"))
			DebugLog.writeLog(logIndent + "tmpFile: " + tmpFile);

		ImageOutputStream outStream = null;

		File OutputFile = new File(tmpFile);
		try {
			// Create an ImageOutputStream to output to the file
			outStream = ImageIO.createImageOutputStream(OutputFile);
			this.imageWriter.setOutput(outStream);

			// Pages are written only when the writer supports writing a sequence of images.
			if (this.imageWriter.canWriteSequence()) {
				this.imageWriter.prepareWriteSequence(null);

				resizedImage = null;

				for (int i = 0; i < totalPages; i++) {

					// Save type "A" writes every page. Any other type writes pages startPage to
					// endPage, which count from 1, so they are shifted down by one to match i.
					// Example: start 2, end 4 writes indices 1, 2 and 3.
					if (saveType.equalsIgnoreCase("A") || (i >= (startPage - 1)) && (i <= (endPage - 1))) {


						if (editedImages.get(i) != null) {
							resizedImage = editedImages
									.get(i);
						} else {
							resizedImage = originalImages.get(i);
						}

						// The single resolution value is used as both the horizontal and vertical
						// dpi. These fields hold dpi, not pixel sizes.
						imageWidth = (int) resolution;
						imageHeight = (int) resolution;

						// Add watermark logo
						resizedImage = DebugLog.applyWatermark(resizedImage, watermarkUrl);

						imageTypeSpec = ImageTypeSpecifier.createFromRenderedImage(resizedImage);

						// Indexed-colour images are converted to RGB before writing
						if (imageTypeSpec.toString().contains("r$Indexed")) {
							// A scale of 1.0 keeps the pixel size. The type spec is built again so
							// the metadata below matches the RGB image.
							resizedImage = Thumbnails.of(resizedImage).scale(1.0).outputFormat("jpg").imageType(BufferedImage.TYPE_INT_RGB).asBufferedImage();
							imageTypeSpec = ImageTypeSpecifier.createFromRenderedImage(resizedImage);
						}

						// Metadata is built per page from that page's own image type, because
						// pages may differ.
						IIOMetadata defaultMetadata = imageWriter.getDefaultImageMetadata(imageTypeSpec, writeParam);

						IIOMetadata metadata = setTiffResolution(defaultMetadata, imageWidth, imageHeight);

						imageWriter.writeToSequence(new IIOImage(resizedImage, null, metadata), this.writeParam);
						progressPercent = progressPercent + indProgPerc;

						// Only NON-AUTO mode goes on to update the progress bar and stop early for
						// "I" or "P". Other modes continue with the next page here.
						if (!autoMode.equals("NON-AUTO"))
							continue;

						 if (captureState.equals("DB")
								&& autoLoadFlag.equals("N")) {
							progressPanel.progressBar.setValue((int) progressPercent);
							progressPanel.progressBar.revalidate();
							progressPanel.progressBar.repaint();
						} else {
							progressBar.setValue((int) progressPercent);
							progressBar.revalidate();
							progressBar.repaint();
						}

						if (saveType.equalsIgnoreCase("I") || saveType.equalsIgnoreCase("P")) {
							break;
						}
					}
				}

				imageWriter.endWriteSequence();
				// Holds the last page written.
				resizedImage.flush();
				resizedImage = null;

			}
		} catch (OutOfMemoryError MemErr) {

			long totMemOome = Runtime.getRuntime().totalMemory();

			// Determine amount of free memory in JVM
			long memUsedOome = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

			DebugLog.writeLog(logIndent + "OOME Memory: Total - " + totMemOome + " / Used - " + memUsedOome);

			errorMessage = MemErr.getMessage() + "..... Retry again by increasing JVM Memory";

			DebugLog.writeLog(logIndent + "OOME EXCEPTION in saveTIF(): \n\t" + errorMessage);
			System.gc();
		} catch (Exception e) {
			errorMessage = e.getMessage();
			DebugLog.writeLog(logIndent + "EXCEPTION in saveTIF(): \n\t" + errorMessage);

		} finally {
			// The stream is closed and the writer disposed only if the stream was created.
			if (outStream != null) {
				outStream.flush();
				outStream.close();
				this.imageWriter.dispose();

				// A non-empty errorMessage means this save failed, so the partial output file is
				// removed.
				if (!errorMessage.trim().isEmpty()) {
					OutputFile.delete();
				}
			}
		}
		} catch (Throwable undeclared) {
			// Any Throwable that escapes is passed to sneakyThrow and rethrown from here. This
			// includes the IOException thrown when no TIFF writer exists.
			throw sneakyThrow(undeclared);
		}
	}


	/**
	 * This method will add resolution(dpi) info for Image File
	 *
	 * @param metadata
	 *            ImageMetadata
	 * @param imgWidth
	 *            horizontal resolution
	 * @param imgHeight
	 *            vertical resolution
	 * @return metadata
	 */
	private static IIOMetadata setTiffResolution(IIOMetadata metadata, int imgWidth, int imgHeight) {
		try {
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);

			BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();

			TIFFTag tag282 = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);// 282
			TIFFTag tag283 = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);// 283
			// Create a RATIONAL field specifying the resolution
			TIFFField XResField = new TIFFField(tag282, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { imgWidth, 1 } });
			TIFFField YResField = new TIFFField(tag283, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { imgHeight, 1 } });

			dir.addTIFFField(XResField);
			dir.addTIFFField(YResField);
			metadata = dir.getAsMetadata();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return metadata;
	}


	/**
	 * This function will read the first Image from the filesystem based on passed
	 * Filename
	 *
	 * @param fileName
	 *            Filename to be Read
	 * @param pageNum
	 *            requested page (the first page is read)
	 * @return curImg
	 */
	private BufferedImage getSingleImage2(String fileName, int pageNum) {
		// Always reads image 0 whatever pageNum is. Returns null if any step fails, including when
		// no reader recognises the file.
		Iterator readers;
		ImageReader imgRd;
		BufferedImage curImg = null;

		DebugLog.writeLog(logIndent + "getSingleImage(), filename: " + fileName + ", Page to Read: " + 0);
		// Read from a file, through an image input stream on it; both are closed on every path
		try (FileInputStream in = new FileInputStream(fileName);
				ImageInputStream iis = ImageIO.createImageInputStream(in)) {

			// Find all image readers that recognize the image format
			readers = ImageIO.getImageReaders(iis);

			// Use the first reader
			imgRd = (ImageReader) readers.next();

			imgRd.setInput(iis);

			// Read the Image Data into BufferedImage
			curImg = imgRd.read(0);
			imgRd.dispose();
			// Sets the stored resolution to 200 dpi.
			imageWidth = 200;
			imageHeight = 200;

		} catch (Exception all) {
		}

		return curImg;
	}

    public static String globalMessage = "";
 
    static Dimension panelSize;

    private static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    private JScrollPane viewerScroll;
 
    int viewWidth;

    int pageCounter = 0;

    private String outputPath;

    private boolean firstRun = true;

    String errMsg;

    private JFileChooser fileChooser2;

    ScanOptionsDialog monitor;

    String filePath2;

    String fileExtension2;

    
    public String sourceLabel;

    public String barcodeResults;

   
    /**
     * Dispatches on event. openFilenameStr is the file or URL for openDocument, the scan type for
     * acquire, and "dir" or anything else for selectFile. cropCtrlStr "true" selects AUTOCROP.
     * appPathStr "Y" turns on the existence check. An unknown event returns "".
     */
    public final String btnActionMsg2(String event, String openFilenameStr, String cropCtrlStr, String appPathStr){  
        currentCommand = event;

        DebugLog.writeLogWithBreak("btnActionMsg(), Event: " + currentCommand, "CR");

        if ("openDocument".equals(event)) {
            DebugLog.writeLog(logIndent + "btnActionMsg() openDocument, filename: " + openFilenameStr);
            captureSuccess = false;
            // Closes the previous document before the page state is reset and the loader threads
            // start.
            handleAction("close", "", "", "", 0, 0);
            cropPanel.setActive(false);
            barcodeDecoded = false;
            
            refreshStatusLabel2(statusColor, "Loading Document. Please Wait...", workingIcon);                          

            // The page list is 170 px wide and 10 px shorter than the toolbar.
            pageListScroll.setPreferredSize(new Dimension(170, toolbarPanel.getHeight() - 10));
            
            filePath2 = openFilenameStr; 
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
            DebugLog.writeLog(logIndent + "imagePanel W/H: " + viewWidth + "/" + viewHeight);
            
            resizeViewerPanels2("openDocument");          

            try {
                resetDocumentState();
                       
                errMsg = "OK";
                   
                filePath2 = openFilenameStr; 
                // Takes the text after the last dot, lowercased, e.g. "scan.TIF" gives "tif". With
                // no dot, lastIndexOf is -1 and the whole name is used. A dot in a folder name
                // gives "v2/file" for "C:/dir.v2/file".
                fileExtension2 = filePath2.substring(filePath2.lastIndexOf(".")+1).toLowerCase();

                // A null captureState throws here and ends in the catch below with an "Error
                // opening file" message.
                if (captureState.equals("URL")) {
                    if (appPathStr.equals("Y")) {
                        errMsg = DebugLog.urlFileExists(openFilenameStr);
                        DebugLog.writeLog(logIndent + "errMsg: " + errMsg);
                    }
                    isUrl = true; 
                    // A malformed address throws and comes back as "Error opening file - " plus
                    // the exception message.
                    documentUrl = new URL(openFilenameStr);
                } else if (!isUrl && appPathStr.equalsIgnoreCase("Y")) {
                    errMsg = DebugLog.fileExists(openFilenameStr);
                    DebugLog.writeLog(logIndent + "errMsg: " + errMsg);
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

                DebugLog.writeLog(logIndent + "openDocument, openFilenameStr: " + filePath2);

                DebugLog.writeLog(logIndent + "openFile, filename: " + filePath2);
                Thread thread2 = new OpenFileThread(this, filePath2);
                thread2.start();
                acquireStatus = "";
                captureSuccess = false; 
                return "OK";
            } catch (Exception ex) {
                DebugLog.writeLog(logIndent + "Exception: " + ex);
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
                autoCropMode = "AUTOCROP";
            } else {
                autoCropMode = "PAGESIZE";
            }

            DebugLog.writeLog(logIndent + "acquire, Scan Type: " + scanType + ", Image Capture Frame Option: " + autoCropMode);
            captureSuccess = false;
            handleAction("close", "", "", "", 0, 0);
                                
            if (autoMode.equals("NON-AUTO")) {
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

            if (autoMode.equals("NON-AUTO") && cropEnabled.equalsIgnoreCase("Y")) {  // Crop by Selecting Rect Area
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
            DebugLog.writeLog(logIndent + "selectFile: " + openFilenameStr);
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
            DebugLog.writeLog(logIndent + "Selected File: " + selectedPath);
            return selectedPath;
        
        }
        if ("getDeviceCaps".equals(event)) {  // Get Device Capabilities
            errorMessage = "";
            DebugLog.writeLog(logIndent + "getDeviceCaps, Scanner: " + deviceName.toUpperCase());

            try {  
                // WIA-prefixed names skip the online check. A null activeSource throws, and the
                // catch below marks the device OFFLINE.
                if (!deviceName.startsWith("WIA-") && !activeSource.getDeviceOnLine()) {
                    errorMessage = "Device is either OFFLINE OR an Unknown ERROR has occurred";
                    deviceStatus = "OFFLINE";
                }
            } catch (Exception ex) {
                DebugLog.writeLog(logIndent + "EXCEPTION: " + ex.toString());
                errorMessage = "Device is either OFFLINE OR an Unknown ERROR has occurred";
                deviceStatus = "OFFLINE";
            } finally {
                // Any error text ends the probe here, before any capability is touched.
                if (!errorMessage.trim().isEmpty()) {
                    DebugLog.writeLog(subIndent + errorMessage);
                    return errorMessage;
                }  
            } 
            
            // A non-scanner returns "" here but leaves the INFO text in errorMessage. The scanner
            // case below keeps probing, and its INFO text becomes the final return value unless a
            // later step replaces it.
            if ((actualDevice.equals("FALSE")) && !isScanner ) {
                errorMessage = "INFO: Non-WIA Scanner, Video or Camera Device does not need its Capabilities to be set.";
                DebugLog.writeLog(logIndent + errorMessage);
                refreshStatusLabel2(statusColor, errorMessage, infoIcon);
                return "";
            }
            
            if ((actualDevice.equals("FALSE"))  && isScanner) {
               errorMessage = "INFO: WIA Scanner does not need its Capabilities to be set.";
               DebugLog.writeLog(logIndent + errorMessage);
               refreshStatusLabel2(statusColor, errorMessage, infoIcon);
            }
            try {
                DebugLog.writeLog(subIndent + "Trying to set Auto Discard Blank Pages to AUTO...");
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
                DebugLog.writeLog(logIndent + "EXCEPTION setting Discard Blank Pages to AUTO: " + ex);
            }

            try {
                int autoDiscardStatus = activeSource.getIntCapability("Auto Discard Blank Pages", 4404, 1);
                // A read-back of -1 counts as supported, and the value is then set to -2.
                if (autoDiscardStatus == -1) {
                    autoDiscardSupported = "Y";
                    DebugLog.writeLog(subIndent + "Auto Discard Blank Pages Capability is Supported");
                    // Change the status back so the Blank page is displayed after it is captured
                    activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -2);
                }  else {
                    autoDiscardSupported = "N";
                    DebugLog.writeLog(subIndent + "Auto Discard Blank Pages Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoDiscardSupported = "N";
                DebugLog.writeLog(subIndent + "Auto Discard Blank Pages Capability is NOT Supported");
            }

            try {               
                activeSource.setFeederEnabled(true);
                boolean autoFeederStatus = activeSource.getFeederEnabled();
                DebugLog.writeLog(subIndent + "Feeder Enabled? " + autoFeederStatus);

                if (autoFeederStatus == true) {
                    adfSupported = "Y";
                    DebugLog.writeLog(subIndent + "ADF Capability is Supported");
                    activeSource.setFeederEnabled(false);  // Change Feeder status back again
                } else {
                    adfSupported = "N";
                    DebugLog.writeLog(subIndent + "ADF Capability is NOT Supported");
                }
            } catch(Exception ex) {
                adfSupported = "N";
                DebugLog.writeLog(subIndent + "ADF Capability is NOT Supported");
            }

            try {    
                activeSource.setDuplexEnabled(true);
                boolean duplexStatus = activeSource.getDuplexEnabled();
                DebugLog.writeLog(subIndent + "Duplex Enabled? " + duplexStatus);

                if (duplexStatus == true) {
                    duplexSupported = "Y";
                    DebugLog.writeLog(subIndent + "Duplex Scan Capability is Supported");
                    activeSource.setDuplexEnabled(false); // Change Duplex status back again                    
                } else {
                    duplexSupported = "N";
                    DebugLog.writeLog(subIndent + "Duplex Scan Capability is NOT Supported");
                }
            } catch(Exception ex) {
                duplexSupported = "N";
                DebugLog.writeLog(subIndent + "Duplex Scan Capability is NOT Supported!");
            }            
            
            try {               
                activeSource.setAutoBright(true);
                boolean autoBrightStatus = activeSource.getAutoBright();
               
                DebugLog.writeLog(subIndent + "Auto Bright? " + autoBrightStatus);

                if (autoBrightStatus == true) {
                    autoBrightSupported = "Y";
                    DebugLog.writeLog(subIndent + "Auto Brightness Capability is Supported");
                    activeSource.setAutoBright(false);  // Change status back again
                } else {
                    autoBrightSupported = "N";
                    DebugLog.writeLog(subIndent + "Auto Brightness Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoBrightSupported = "N";
                DebugLog.writeLog(subIndent + "Auto Brightness Capability is NOT Supported");
            }
            
            try {     
                activeSource.setAutomaticRotate(true);
                boolean autoRotateStatus = activeSource.getAutomaticRotate();
              
                DebugLog.writeLog(subIndent + "Auto Rotate? " + autoRotateStatus);

                if (autoRotateStatus == true) {
                    autoRotateSupported = "Y";
                    DebugLog.writeLog(subIndent + "Auto Rotate Image Capability is Supported");
                    activeSource.setAutomaticRotate(false);  // Change status back again
                } else {
                    autoRotateSupported = "N";
                    DebugLog.writeLog(subIndent + "Auto Rotate Image Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoRotateSupported = "N";
                DebugLog.writeLog(subIndent + "Auto Rotate Image Capability is NOT Supported");
            }
            
             try {  
                activeSource.setAutomaticDeskew(true);
                boolean autoDeskewStatus = activeSource.getAutomaticDeskew();
             
                DebugLog.writeLog(subIndent + "Auto Document Skew? " + autoDeskewStatus);

                if (autoDeskewStatus == true) {
                    autoDeskewSupported = "Y";
                    DebugLog.writeLog(subIndent + "Auto Document Skew Capability is Supported");
                    activeSource.setAutomaticDeskew(false);  // Change status back again
                } else {
                    autoDeskewSupported = "N";
                    DebugLog.writeLog(subIndent + "Auto Document Skew Capability is NOT Supported");
                }
            } catch(Exception ex) {
                autoDeskewSupported = "N";
                DebugLog.writeLog(subIndent + "Auto Document Skew Capability is NOT Supported");
            }
            
            // The AutoScan result is only logged. No flag is kept for it.
            try {        
                activeSource.setAutoScan(true);
                boolean autoScanStatus = activeSource.getAutoScan();
               
                DebugLog.writeLog(subIndent + "Auto Scan? " + autoScanStatus);

                if (autoScanStatus == true) {
                    DebugLog.writeLog(subIndent + "AutoScan Capability is Supported");
                } else {
                    DebugLog.writeLog(subIndent + "AutoScan Capability is NOT Supported");
                }
            } catch (Exception ex) {
               DebugLog.writeLog(subIndent + "AutoScan Capability is NOT Supported");
            }
            
            // Reset first so a "Y" from an earlier probe cannot survive an exception. This
            // capability is only read and never switched on.
            autoBorderEnabled = "N";
            try {               
                boolean autoBorderDetection = activeSource.getAutomaticBorderDetection();
              
                if (autoBorderDetection == true) {
                    autoBorderEnabled = "Y";
                    DebugLog.writeLog(subIndent + "Automatic Border Detection is Supported");
                    activeSource.setAutomaticBorderDetection(false);  // Change status back again
                } else {
                    DebugLog.writeLog(subIndent + "Automatic Border Detection is NOT Supported");
                }
            } catch(Exception ex) {
                DebugLog.writeLog(subIndent + "Automatic Border Detection is NOT Supported");
            }      
            
            // Reached only after every probe ran. The return may still hold the WIA INFO text set
            // above.
            deviceStatus = "ONLINE";
            return errorMessage; 
        }
        if ("IE_cropImage".equals(event)) {  
            DebugLog.writeLog(logIndent + "IE_cropImage(), rectDrawn: " + cropPanel.rectDrawn);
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
                DebugLog.writeLog(logIndent + "Error during Cropping Image action: " + errMsg);
                return errMsg;
            } 
            
            currentImage2 = cropPanel.croppedImage; 

            cropWidth = imagePanel.getWidth() - 20;
            cropHeight = imagePanel.getHeight() - 20;
             
            // editedImages keeps the full-size crop, and displayImages keeps the resized copy.
            // Both need an entry at currentIndex, or set throws IndexOutOfBoundsException.
            editedImages.set(currentIndex, currentImage2);

            cropPanel.setActive(false);

            cropPanel.cancelSelection();

            // Multipage documents are resized as "tif", and a single page as "png".
            resizedImage = resizeImagePage2 (currentIndex, currentImage2, cropWidth, cropHeight,  totalPages > 1? "tif" : "png", "SET");
      
            displayImages.set(currentIndex, resizedImage);
            
            // The width and height lists hold the displayed size and are kept in step with
            // displayImages by index.
            pageWidths.set(currentIndex, resizedImage.getWidth());
            pageHeights.set(currentIndex, resizedImage.getHeight());

            updateThumbnail(resizedImage, currentIndex);
            DebugLog.writeLog(logIndent + "Resized Cropped Image W/H: " + resizedImage.getWidth() + "/" + resizedImage.getHeight());

            display2();

            return "";
        
        }
        if ("decodeBarcode".equals(event)) { 
            // decodeBarcodes appends to this HTML, and it is closed after all pages are searched.
            sourceLabel = "<html><style>caption {color: #5c5b5a; text-align: left; padding-top: 2px; padding-bottom: 2px;} body, #barcodes {font-family: 'Arial, Helvetica, sans-serif'; border-collapse: collapse;} #barcodes td, #barcodes th {border: 1px solid #ddd; padding: 3px;} #barcodes th {padding-top: 2px; padding-bottom: 2px; background-color: #868686; color: white;}</style><script>function jumpTo(pgNum){ window.location.hash = 'Page' + pgNum;}</script><body>";
         
            pageBarcodeFound = false; 
            pageDone = false;
            errorMessage = "";
            barcodeCount = 0;
            barcodeResults = "";

            // Header row of the barcode table
            barcodeTable = "PageNum|BarcodeNum|Format|Type|Value$EOR$" + System.lineSeparator();

            // decodeBarcodes appends one Barcode element per barcode, and the root is closed with the HTML.
            dbUrl = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Barcodes>";

            disableControls();

            DebugLog.writeLog(logIndent + "decodeBarcode Action, searchBarcodeBy: " + barcodeSearchBy);
            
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

            sourceLabel += "</body></html>";
            dbUrl += "</Barcodes>";
            
            // barcodeCount is the total found. When it is zero, the literal "Error" is returned
            // instead of the HTML.
            if (barcodeCount == 0) {
                errorMessage = "Barcode not found OR not readable in the document.";
                DebugLog.writeLog(logIndent + errorMessage);
                sourceLabel = "Error";
            } else {
                DebugLog.writeLog(logIndent + "Barcode Results: " + sourceLabel);
            }

            return sourceLabel;                     
        }  
       
        return "";
    }


    /**
     * Expects deviceName to carry a four-character "WIA-" prefix, e.g. "WIA-Foo" gives "Foo"; a
     * shorter name throws before the try. isScanner starts false, so a listing failure or no exact
     * toString match reports false. deviceSources is refreshed as a side effect.
     */
    private boolean isScannerDevice() {
        String wiaDeviceName = deviceName.substring(4);
        isScanner = false;
        DebugLog.writeLog(subIndent + "Device Name without WIA-: " + wiaDeviceName);
        try {
            this.deviceSources = TwainManager.listSources();
            for (TwainSource source : this.deviceSources) {
                if (source.toString().equals(wiaDeviceName)) {
                    isScanner = true;
                    break;
                }
            }
        } catch (Exception ex) {
            DebugLog.writeLog(logIndent + "Exception in isScannerDevice(): " + ex);
        }
        return isScanner;
    }


    public final void openScanOptions() {
        // A new options panel is created on every call and replaces the previous monitor
        // reference.
        monitor = new ScanOptionsDialog(this, (byte) 0);
        ScanOptionsDialog.showDialog(monitor);
    }

    public static String sharedMessage = "";

    ArrayList pageFiles2 = new ArrayList<>();

    private String devicesTo;

    boolean processing = false;

    private String saveDestination;

    private String fullFilePath;

    private String existingFileExt;

    int selectedPage = 0;

    JLabel statusLabel;


    /**
     * Handles the given action command and takes the corresponding action.
     */
    public final void handleAction(String action, String arg, String arg3,
            String arg4, int numPages, int startPage) {
        currentCommand = action;

        DebugLog.writeLogWithBreak("btnAction() Event: " + currentCommand, "CR");

        if ("listDevices".equals(currentCommand)) {
            DebugLog.writeLog(logIndent
                    + "Calling listDevices to list available TWAIN Imaging Devices.....");

            int cntr = 0;

            try {
                // devicesTo is rebuilt from scratch on each listing. It becomes "ERROR" when no
                // device exists, and otherwise holds a comma-separated list with no trailing
                // comma, such as "A,B,C".
                devicesTo = "";
                deviceSources = TwainManager.listSources();
                deviceCount = deviceSources.length;
                DebugLog.writeLog(logIndent + "No. of TWAIN Imaging Devices: "
                        + deviceCount);

                if (deviceCount == 0) {
                    devicesTo = "ERROR";
                    DebugLog.writeLog(logIndent
                            + "No TWAIN Imaging Devices are available !");
                    return;
                } else {
                    for (int i = 0; i < deviceCount; i++) {
                        cntr++;
                        DebugLog.writeLog(subIndent + "Device " + cntr + ": "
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
                DebugLog.writeLog(logIndent + "listDevices() Exception: "
                        + e.getMessage());
            } finally {
                // Close the TWAIN Manager
                try {
                    // The finally block closes the TWAIN manager on every path, including the
                    // early return when no device exists. Errors from closing are ignored.
                    TwainManager.close();
                    DebugLog.writeLog(logIndent + "listDevices(), TWAIN Manager "
                            + "CLOSED.....");
                } catch (Exception e) {
                }
            }

            return;
        } else if ("prev".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "Navigate to Prev Page, indx: "
                    + currentIndex + ", dispImageList Array Size: "
                    + displayImages.size());

            // "prev" does nothing on the first page, so the index never goes below 0.
            if (currentIndex == 0) {
                return;
            } else if (currentIndex > 0) {
                currentIndex--;
            }

            DebugLog.writeLog(subIndent + "Decremented indx: " + currentIndex);
            display2();
            return;
        } else if ("next".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "B4 Navigate to Next Page, currExternalPage: "
                    + currentExternalPage + ", indx: " + currentIndex
                    + ", dispImageList Array Size: " + displayImages.size());

            // "next" stops once the external page count reaches totalPages. In addition, the index
            // is never advanced past the last display image.
            if (currentExternalPage == totalPages) {
                DebugLog.writeLog(subIndent + "Current Page (currExternalPage): "
                        + currentExternalPage + " = Total Pages (totPages): "
                        + totalPages);
                return;
            }

            if (currentIndex < (displayImages.size() - 1)) {
                currentIndex++;
            }

            DebugLog.writeLog(subIndent + "Incremented indx: " + currentIndex);
            display2();
            return;
        } else if ("first".equals(currentCommand)) {
            currentIndex = 0;
            DebugLog.writeLog(logIndent + "first(), dispImageList Array Size: "
                    + displayImages.size() + ", indx: " + currentIndex);
            display2();
            return;
        } else if ("last".equals(currentCommand)) {
            currentIndex = displayImages.size() - 1;
            DebugLog.writeLog(logIndent + "last(), dispImageList Array Size: "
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
                DebugLog.writeLog(logIndent + "Navigate to Page No.: " + currentIndex
                        + ", dispImageList Array Size: " + displayImages.size());
                display2();
                return;
            }
        } else if ("reset".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "reset, arg: " + arg);
            fitMode = arg;

            // Edits always start from the latest edited version of the page, and fall back to the
            // original only when none exists.
            if (editedImages.get(currentIndex) != null) {
                currentImage2 = editedImages.get(currentIndex);
            } else {
                currentImage2 = originalImages.get(currentIndex);
            }

            if ("FIT_PAGE".equals(arg)) {
                cropWidth = (int) (imagePanel.getWidth() - 20);
                cropHeight = (int) (imagePanel.getHeight() - 20);
                DebugLog.writeLog(subIndent + "Fit to Page, W/H: " + cropWidth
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
            DebugLog.writeLog(logIndent + "close(), docClosed: " + captureSuccess);

            // Once captureSuccess is true, "close" does nothing. It is set to true just below, so
            // a second close in a row returns at once until something else resets the flag.
            if (captureSuccess) {
                return;
            }

            DebugLog.writeLog(logIndent + "Closing ANY Existing Open Document & "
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
            DebugLog.writeLogWithBreak("END: close(), Memory: Total - " + totMemory +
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
            DebugLog.writeLog(logIndent + "delete, Start Pg: " + numPages
                    + ", End Page: " + startPage + ", dispImageList.size(): "
                    + displayImages.size() + ", indx: " + currentIndex);
            // Subtract 1 from incoming arguments to get actual Page No.
            numPages = numPages - 1;
            startPage = startPage - 1;
            DebugLog.writeLog(logIndent + "subtract 1, arg3: " + numPages +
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
                DebugLog.writeLog(subIndent + "remove from JList thumbsModel, " +
                        "delIndx: " + numPages + ", New thumbsModel Size: " +
                        thumbnailModel.size());

                totalPages--;
                DebugLog.writeLog(subIndent + "Removed Page: " + (k + 1) +
                        ", Total Pages: " + totalPages);
            }

            DebugLog.writeLog(logIndent + "Total Pages: " + totalPages + ", indx: " + currentIndex);

            // Fix current/index cursor after delete
            if (currentIndex >= numPages && currentIndex <= startPage) {
                currentIndex = numPages - 1;
            } else {
                // A cursor after the deleted range shifts back by the number of pages deleted. For
                // example, with 10 pages, deleting indexes 2 to 4 while on index 7 leaves 7 pages,
                // and the cursor becomes 7 - 2 - 1 = 4.
                if (currentIndex > startPage) {
                    currentIndex = currentIndex - (startPage - numPages) - 1;
                }
            }

            // Deleting from the first page makes numPages - 1 equal -1, so the cursor is clamped
            // to 0 here.
            if (currentIndex < 0) {
                currentIndex = 0;
            }

            DebugLog.writeLog(logIndent + "New indx: " + currentIndex);

            resequenceThumbnails2();

            // When every page has been deleted, nothing is left to display.
            if (totalPages != 0) {
                display2();
            }

            return;
        } else if ("+add".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "+add(), sType: " + currentCommand);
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
            DebugLog.writeLog(logIndent + "add+(), sType: " + currentCommand);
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
            DebugLog.writeLog(logIndent + "+addO(), existing file ext: " +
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
                    DebugLog.writeLog(logIndent + "Number of images in TIFF file: " +
                            numPages);
                } catch (IOException ioe) {
                    errorMessage = ioe.getMessage();
                    DebugLog.writeLog(logIndent + "TIFF EXCEPTION: " + errorMessage);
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
                DebugLog.writeLog(logIndent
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
            DebugLog.writeLog(logIndent + "addO+(), existing file ext: " +
                    existingFileExt);

            if (existingFileExt.startsWith("tif")) { // TIFF conversion in separate Thread
                // Get the number of Pages
                SeekableStream s = null;

                try {
                    s = new FileSeekableStream(arg);
                    ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s,
                            null);
                    numPages = dec.getNumPages();
                    DebugLog.writeLog(logIndent + "Number of images in TIFF file: " +
                            numPages);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    DebugLog.writeLog(logIndent + "TIFF EXCEPTION: " + errorMessage);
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
                DebugLog.writeLog(logIndent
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
            DebugLog.writeLog(logIndent + "startPage: " + this.startPage + ", endPage: " +
                    this.endPage);
        } else if ("setSaveDest".equals(currentCommand)) {
            saveDestination = arg;
            DebugLog.writeLog(logIndent + "save Destination: " + saveDestination);
        } else if ("setFullFilePath".equals(currentCommand)) {
            fullFilePath = arg;
            DebugLog.writeLog(logIndent + "Full File Path: " + fullFilePath);
        } else if ("setFolder".equals(currentCommand)) {
            saveFolder = arg;
            DebugLog.writeLog(logIndent + "Folder Location: " + saveFolder);
        } else if ("setFilename".equals(currentCommand)) {
            saveFileName = arg;
            DebugLog.writeLog(logIndent + "Filename: " + saveFileName);
        } else if ("setCompType".equals(currentCommand)) {
            // The type is stored even for non-TIFF output, but compressionName is set only for
            // TIFF. A type outside 1 to 4 keeps the previous name.
            compressionType = numPages;

            if (!(fileExtension.equalsIgnoreCase("tif"))) {
                DebugLog.writeLog(logIndent + "Compression Type: N/A");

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

            DebugLog.writeLog(logIndent + "Compression Type: " + compressionName);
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
            DebugLog.writeLog(logIndent + "saveCompQlty: " + compressionQuality + ", Compression Quality: " + compressionQuality2);

        } else if ("saveDocument".equals(currentCommand)) {
            String folder = "";
            errorMessage = "";
            saveType = arg;
            DebugLog.writeLog(logIndent + "saveDocument Routine, Save Type: " +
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
                    DebugLog.writeLog(logIndent + errorMessage);
                    return;
                }

                if (!(new File(folder).exists())) {
                    errorMessage = "Folder Location does NOT Exist!";
                    DebugLog.writeLog(logIndent + errorMessage);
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
                    // A failure that left no message still ends the save, with the exception as
                    // its message
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        errorMessage = e.toString();
                    }
                    return;
                }
            }

            // Save images to the database
            if (saveDestination.equals("DB")) {
                saveBlob();
                return;
            }

            return;
        } else if ("setScroll".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "Calling setScroll method, X-Pos: " + arg3 + ", Y-Pos: " + arg4);

            try {
                JViewport viewPort = this.imageScrollPane.getViewport();
                CropPanel canvas = (CropPanel) viewPort.getView();
                // arg3 and arg4 are parsed as the x and y pixel positions. A non-numeric value is
                // caught and logged, and the view does not move. The 10 x 10 rectangle just needs
                // to contain that point.
                canvas.scrollRectToVisible(new Rectangle(Integer.parseInt(arg3), Integer.parseInt(arg4), 10, 10));
            } catch (Exception e) {
                DebugLog.writeLog(logIndent + "EXCEPTION: \n\t" + e);
            }

            return;
        } else if ("IE_enableCrop".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "Performing Enable Crop Selection Area function.....");
            cropPanel.enableSelection();
            return;
        } else if ("IE_cancelCrop".equals(currentCommand)) {
            DebugLog.writeLog(logIndent + "Performing Cancel Crop function.....");
            cropPanel.cancelSelection();
            cropActive = false;
            clearStatusLabel2();
            return;
        } else if ("IE_restoreOrigImage".equals(currentCommand)) {
            clearPageLists();
            // Restoring reads the untouched original, and nulling the edited entry makes later
            // edits start from the original again.
            currentImage2 = originalImages.get(currentIndex);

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

            undoFilterButton.setEnabled(false);
            undoFilterButton.setToolTipText(null);
            return;
        } else if ("IE_convGrayscale".equals(currentCommand)) {
            if (editedImages.get(currentIndex) != null) {
                currentImage2 = editedImages.get(currentIndex);
            } else {
                currentImage2 = originalImages.get(currentIndex);
            }

            DebugLog.writeLog(logIndent + "Performing Convert Image to Grayscale function.....");
            currentImage2 = Scalr.apply(currentImage2, Scalr.OP_GRAYSCALE);

            // Transfer to canvas for display
            editedImages.set(currentIndex, currentImage2);
            // Grayscale keeps the page's current display size rather than refitting it to the
            // panel, since the image's dimensions do not change.
            cropWidth = (int) pageWidths.get(currentIndex);
            cropHeight = (int) pageHeights.get(currentIndex);
            DebugLog.writeLog(logIndent + "Display W/H: " + cropWidth + "/" + cropHeight);
            resizedImage = resizeImagePage2(currentIndex, currentImage2, cropWidth, cropHeight,
                    ((totalPages > 1) ? "tif" : "png"), "SET");
            DebugLog.writeLog(logIndent + "Resized Img Pg W/H: " + resizedImage.getWidth() +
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
                currentImage2 = editedImages.get(currentIndex);
            } else {
                currentImage2 = originalImages.get(currentIndex);
            }

            DebugLog.writeLog(logIndent + "Performing Resize Image function. " +
                    "Scaling Method: " + scalingMethod + ", Resize Mode: " +
                    resizeMode + ", indx: " + currentIndex);

            DebugLog.writeLog(logIndent + "Orig Width: " +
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
            DebugLog.writeLog(logIndent + "Image Resized Successfully, " +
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
            DebugLog.writeLog(logIndent + "Image Capture Frame Option: " + autoCropMode);
        }
    }

    String imageSource;

    String ftpFilePath;

    String filePath;

    String statusMessage = "";


    /**
     * Update a Thumbnail Panel
     * @param newImage
     * @param currPageNo
     */
    void updateThumbnail(final BufferedImage newImage, int currPageNo) {
        DebugLog.writeLog(logIndent + "updateThumbnail, Index: " + currPageNo);

        // Scale image to reduce memory usage
        BufferedImage resizedImage = Scalr.resize(newImage, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC,
                100, 100, new BufferedImageOp[0]);

        ImageIcon thumbnailImageIcon = new ImageIcon(resizedImage);
        JLabel newLabel = new JLabel(thumbnailImageIcon);
        newLabel.setPreferredSize(new Dimension(resizedImage.getWidth(this), resizedImage.getHeight(this)));

        // The image holder is the second component of the first panel of the thumbnail entry
        JPanel panel = (JPanel) ((JPanel)thumbnailModel.getElementAt(currPageNo)).getComponent(0);
        JPanel customPageImage = (JPanel) panel.getComponent(1);

        customPageImage.removeAll();
        customPageImage.add(newLabel);
        customPageImage.validate();
        customPageImage.repaint();

        validate();
        repaint();
    }


    /**
     * This method will build the SQL WHERE Clause
     * @param pkColumn
     * @param pkValue
     **/
    final void buildWhereClause(String pkColumn, String pkValue) {
        String columnName;
        String columnValue;
        int counterVal = 0;

        StringTokenizer pkCol = new StringTokenizer(pkColumn, "|");
        StringTokenizer pkVal =  new StringTokenizer(pkValue, "|");

        while (pkCol.hasMoreTokens()){
            if(counterVal==0) {
                columnValue = pkVal.nextToken().trim();
                columnName = pkCol.nextToken().trim();

                whereClause = columnName +" = ?";
                whereValues.add(literalValue(columnValue));
                docBaseName = "Doc_" + columnValue.replace("'", "");
            }
            else {
                columnValue = pkVal.nextToken().trim();
                columnName = pkCol.nextToken().trim();

                whereClause = whereClause +" and "+ columnName+" = ?";
                whereValues.add(literalValue(columnValue));
                docBaseName = docBaseName +"_"+ columnValue.replace("'", "");
            }
            counterVal++;
        }
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(logIndent + "WHERE Clause: " + whereClause + ", Values: " + whereValues);
        }
    }


    /** A key value given as an SQL string literal ('ABC', '' for a quote) is bound as its text. */
    static String literalValue(String value) {
        if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }


    /**
     * This method will set the value of autoLoadFlag
     * @param autoLoadValue
     **/
    public final void setAutoLoadFlag(String autoLoadValue) {
        this.autoLoadFlag = autoLoadValue;
    }


    /**
     * This method will set the value of autoUploadFlag
     * @param automUpload
     **/
    public final void setAutoUploadFlag(String automUpload) {
        this.autoUploadFlag = automUpload;
    }


    /**
     * This method will set the value of strStartPage and strEndPage
     * @param strPageRange
     *
     **/
    private void setPageRange(String strPageRange) {
        if (strPageRange.equals("ALL")) {
            startPageText = "1";

            // for non-BCR Use
            if (autoMode.equals("NON-AUTO")) {
                endPageText = Integer.toString(totalPages);
            }

            // for BCR Use i.e. Auto-Scan
            else {
                endPageText = Integer.toString(scanCounter);
            }
        }

        else if (strPageRange.equals("FIRST")) {
            startPageText = "1";
            endPageText = "1";
        }

        else if (strPageRange.equals("LAST")) {
            startPageText = Integer.toString(totalPages);
            endPageText = Integer.toString(totalPages);
        }
        DebugLog.writeLog(logIndent + "setStrStartEndPage(), strStartPage: " + startPageText + ", strEndPage: " + endPageText);
    }


    /**
     * This method will set the Start/End Page values using a specified range and then call saveToFolder
     * @param folderPath
     * @param strFileName
     * @param strPageRange
     **/
    public final void saveToFolderRange(String folderPath, String strFileName, String strPageRange) {
        setPageRange(strPageRange);
        saveToFolder(folderPath, strFileName, startPageText, endPageText);
    }


    /**
     * This method will save the Documents
     * @param folderPath
     * @param strFileName
     * @param strPageFrom
     * @param strPageTo
     **/
    public final void saveToFolder(String folderPath, String strFileName, String strPageFrom, String strPageTo) {
        errorMessage = "";

        clearStatusLabel2();

        // Check if actually there are scanned documents in the Thumbnail DefaultListModel
        if (totalPages == 0) {
            errorMessage = "No Image(s) have been captured yet.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        if (folderPath == null || folderPath.trim().isEmpty() || folderPath.equalsIgnoreCase("null")) {
            errorMessage = "Folder must be provided.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        if (strFileName == null || strFileName.trim().isEmpty() || strFileName.equalsIgnoreCase("null")) {
            errorMessage = "Filename must be provided.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        validatePageRange2(strPageFrom, strPageTo);
        if (!errorMessage.trim().isEmpty()) {
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        try {
            // Determine capture state: shared network folder or local folder
            if (folderPath.startsWith("\\")) {
                captureState = "SNF";
            } else {
                captureState = "LF";
            }
            String fpath = folderPath;

            if (captureState.equals("LF")) {
                fpath = fpath.replace("\\", "/");
                fpath = fpath.replace("//", "/");
            }
            DebugLog.writeLog(logIndent + "folderName: " + fpath);
            String folderLastChar = Character.toString(fpath.charAt(fpath.length() - 1));

            DebugLog.writeLog(logIndent + "lastChar: " + folderLastChar);

            if (!folderLastChar.equals("/") &&  captureState.equals("LF")) {

                fpath = fpath + "/";
            } else if (!folderLastChar.equals("\\") &&  captureState.equals("SNF")) {
                fpath = fpath + "\\";
            }

            setSaveDocValues2(Integer.parseInt(strPageFrom), Integer.parseInt(strPageTo));

            filePath = fpath + strFileName + "." + fileExtension.toLowerCase();

            DebugLog.writeLog(logIndent + "LF_SNF_FilePath: " + filePath);

            if (overwriteChoice.equals("N")) {
                // Check if the file already exists
                if (DebugLog.fileExists(filePath).equals("OK")) {
                    errorMessage = "Imaging Document already exist in the Filepath specified.\n" +
                            "Either change the Folder and/or Filename OR\ncall the API to overwrite the existing file.";
                    DebugLog.writeLog(logIndent + errorMessage);
                    JOptionPane.showMessageDialog(null, errorMessage,
                            "ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                    EBR_Bean.isProcessComplete = "Y";
                    return;
                }

            }
            new SaveDocumentAction(this);
        } catch (Exception ex4) {
            DebugLog.writeLog(logIndent + "ShowDocSaveAction EXCEPTION: " + ex4.getMessage());
            errorMessage = ex4.toString();
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
    }


    /**
     * This method will set the value(s) of uploadURL and uploadFolder
     *
     * @param uploadURL
     * @param uploadFolder
     *
     */
    public final void setUploadUrlFormValues(String uploadURL, String uploadFolder) {
        if (uploadFolder.isEmpty()) uploadFolder = "N/A";

        DebugLog.writeLog(logIndent + "EIS_setURLFormValues(), uploadURL: " + uploadURL + ", uploadDestFolder: " + uploadFolder);
        if (uploadURL.isEmpty()) return;
        serverAddress = uploadURL;

        if (uploadFolder.equals("N/A")) return;

        uploadDestFolder = uploadFolder;
        if (!uploadFolder.startsWith("\\\\")) {
            uploadDestFolder = uploadFolder.replace("\\", "/");
            uploadDestFolder = uploadDestFolder.replace("//", "/");
        }

        String uploadDocLastChar = Character.toString(uploadDestFolder.charAt(uploadDestFolder.length() - 1));

        if (!uploadDocLastChar.equals("/")) {
            uploadDestFolder += "/";
        }

        DebugLog.writeLog(logIndent + "END - EIS_setURLFormValues(), uploadURL: " + serverAddress + 
            ", uploadDestFolder: " + uploadDestFolder);

    }


    /**
     * This method will set the FTP server
     * @param address
     * @param username
     * @param password
     * @param port
     * @param protocol
     *
     **/
    public final void setFtpServer(String address, String username, String password, String port, String protocol) {
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(logIndent + "setFTPServer(), host: " + address + ", user: " + username + ", port: " + port + ", protocol: " + protocol);
        }
        errorMessage = "";
        if (address.startsWith("ftp://") || address.startsWith("ftp:\\")) {
            errorMessage = "FTP Server's Host value MUST NOT start with 'ftp://'.\nONLY provide the Hostname or IP Address of FTP Server.";
            JOptionPane.showMessageDialog(null, errorMessage,
                    "ERROR - FTP Hostname/IP Address", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
        } else {
            this.ftpHost = address;
            this.ftpPort = port;
            this.ftpPassword = password;
            this.ftpUser = username;
            this.ftpProtocol = protocol;
        }
    }


    /**
     * This method will set the Start/End Page values using a specified range and then call saveToFtp
     * @param strFolderName
     * @param strFileName
     * @param strPageRange
     *
     **/
    public final void saveToFtpRange(String strFolderName, String strFileName, String strPageRange) {
        setPageRange(strPageRange);
        saveToFtp(strFolderName, strFileName, startPageText, endPageText);
    }


    /**
     * This method will save the Document to FTP
     * @param strFolderName
     * @param strFileName
     * @param strPageFrom
     * @param strPageTo
     **/
    public final void saveToFtp(String strFolderName, String strFileName, String strPageFrom, String strPageTo) {
        errorMessage = "";
        statusMessage = "";
        captureState = "FTP";

        clearStatusLabel2();

        if (ftpHost.isEmpty() || ftpUser.isEmpty() || ftpPassword.isEmpty() || ftpPort.isEmpty() || ftpProtocol.isEmpty()) {
            errorMessage = "FTP Server's Host, Port, User, Password and Protocol MUST ALL be provided. Some values are missing.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        /*** Data Validation ***/
        // Check if actually there are scanned documents in the Thumbnail DefaultListModel
        if (totalPages == 0) {
            errorMessage = "No Image(s) have been captured yet.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        if (strFileName == null || strFileName.trim().isEmpty() || strFileName.equalsIgnoreCase("null")) {
            errorMessage = "Filename must be provided (Do NOT include file extension).";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;

        }
        // Data Validation
        validatePageRange2(strPageFrom, strPageTo);
        if (!errorMessage.trim().isEmpty()) {
            this.displayErrorMessage("ERROR: " + errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        // Check if folder name does NOT end with directory separator; if so attach it
        if (!strFolderName.equals("$NULL$")) {
            strFolderName = strFolderName.replace("\\", "/");
            String folderLastChar = Character.toString(strFolderName.charAt(strFolderName.length() - 1));
            if (!folderLastChar.equals("/")) {
                strFolderName += "/";
                DebugLog.writeLog(logIndent + "Updated folder: " + strFolderName);
            }
        }
        setSaveDocValues2(Integer.parseInt(strPageFrom), Integer.parseInt(strPageTo));
        ftpAutoUpload = "Y";
        DebugLog.writeLog(logIndent + "FTPautoUpload: " + ftpAutoUpload);

        if (ftpAutoUpload.equalsIgnoreCase("Y")) {
            try {

                if (strFolderName.equals("$NULL$")) {
                    ftpFilePath = strFileName.trim() + "." + fileExtension.toLowerCase();
                } else {
                    ftpFilePath = strFolderName.trim() + strFileName.trim() + "." + fileExtension.toLowerCase();
                }
                
                String saveFTPFilePath = ftpFilePath.replace("\\", "/");
                DebugLog.writeLog(logIndent + "saveDocFTP(), saveFTPFilePath: " + ftpFilePath + ", remoteFile: " + saveFTPFilePath);
                
                new FtpUploadAction(this, strFolderName, strFileName, strPageFrom, strPageTo, saveFTPFilePath);
            } catch (Exception ex3) {
                DebugLog.writeLog(logIndent + "saveDocFTP() EXCEPTION: " + ex3.getMessage());
                EBR_Bean.isProcessComplete = "Y";
                return;
            }
        }
    }


    /**
     * This method will set the start and end Page values from the specified contants
     * @param strActualFolder
     * @param strFileName
     * @param strPageRange
     **/
    public final void saveFromUrlRange(String strActualFolder, String strFileName, String strPageRange) {
        setPageRange(strPageRange);
        saveFromUrl(strActualFolder, strFileName, startPageText, endPageText);
    }


    /**
     * This method will save the Document to the Documents Server using URL
     * @param strActualFolder
     * @param strFileName
     * @param strPageFrom
     * @param strPageTo
     **/
    public final void saveFromUrl(String strActualFolder, String strFileName, String strPageFrom, String strPageTo) {
        String strActualFolderOrig = strActualFolder;

        errorMessage = "";
        statusMessage = "";
        captureState = "URL";

        clearStatusLabel2();

        if (autoMode.equals("NON-AUTO") && totalPages == 0) {
            errorMessage = "No Image(s) have been captured yet.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        if (strActualFolder == null || strActualFolder.trim().isEmpty() || strActualFolder.equalsIgnoreCase("null")) {
            errorMessage = "Actual folder location on the Documents Server MUST be provided.";
            if (autoMode.equals("NON-AUTO")) {
                this.displayErrorMessage(errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR",
                        JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
            }
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        if (strFileName == null || strFileName.trim().isEmpty() || strFileName.equalsIgnoreCase("null")) {
            errorMessage = "Filename must be provided (Do NOT include file extension).";
            if (autoMode.equals("NON-AUTO")) {
                this.displayErrorMessage(errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR",
                        JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
            }
            EBR_Bean.isProcessComplete = "Y";
            return;

        }
        validatePageRange2(strPageFrom, strPageTo);
        if (!errorMessage.trim().isEmpty()) {
            if (autoMode.equals("NON-AUTO")) {
                this.displayErrorMessage(errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR",
                        JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
            }
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        if (!strActualFolderOrig.startsWith("\\\\")) {
            strActualFolder = strActualFolder.replace("\\", "/");
            strActualFolder = strActualFolder.replace("//", "/");
        }

        String folderLastChar = Character.toString(strActualFolder.charAt(strActualFolder.length() - 1));

        if (!folderLastChar.equals("/")) {
            strActualFolder = strActualFolder + "/";
        }

        if (autoUploadFlag.equalsIgnoreCase("Y")) {
            try {
                new UploadProgressDialog (this, strActualFolder, strFileName, strPageFrom, strPageTo);
            } catch (Exception ex3) {
                DebugLog.writeLog(logIndent + "ShowURLAutoUploadAction EXCEPTION: " + ex3.getMessage());
                EBR_Bean.isProcessComplete = "Y";
                return;
            }
        } else {
            new UploadDialog2(this, strActualFolder, strFileName, strPageFrom, strPageTo);
        }

    }


    /**
     * This method will validate the values of two (2) user specified page range
     * @param pageFrom
     * @param pageTo
     **/
    private void validatePageRange2(String pageFrom, String pageTo) {
        DebugLog.writeLog(logIndent + "validatePageRange(), startPage: " + pageFrom + ", endPage: " + pageTo + ", totPages: " + totalPages);
        errorMessage = "";

        if (pageFrom.trim().isEmpty()) {
            errorMessage = " Start Page MUST be entered";
            return;
        }

        if (pageTo.trim().isEmpty()) {
            errorMessage = " End Page MUST be entered";
            return;
        }

        if (!isNumeric(pageFrom)) {
            errorMessage = " Start Page MUST be an Integer between 1 and " + totalPages;
            return;
        }
        if (Integer.parseInt(pageFrom) <= 0) {
            errorMessage = " Start Page MUST be greater than 0";
            return;
        }

        if (!isNumeric(pageTo)) {
            errorMessage = " End Page MUST be an Integer between 1 and " + totalPages;
            return;
        }

        if (Integer.parseInt(pageTo) <= 0) {
            errorMessage = " End Page MUST be greater than 0";
            return;
        }

        if (Integer.parseInt(pageTo) > totalPages) {
            errorMessage = " End Page MUST be less than or equal to " + totalPages;
            return;
        }
        if (Integer.parseInt(pageFrom) > Integer.parseInt(pageTo)) {
            errorMessage = " Start Page MUST NOT be greater than " + pageTo;
        }
    }


    /**
     * This method will set the values of the EBR_Bean
     *
     * @param startPg
     * @param endPg
     */
    void setSaveDocValues2(int startPg, int endPg) {
        DebugLog.writeLog(logIndent + "setSaveDocValues(), stPg: " + startPg + ", endPg: " + endPg);

        this.handleAction("setStartEndPage", "", "", "", startPg, endPg);

        if (startPage == endPage) {
            saveType = "P";            // Save as Single Page
            fileExtension = jpegFormat;
            DebugLog.writeLog(logIndent + "Image Format: " + fileExtension);

            this.handleAction("setCompType", "", "", "", jpegCompressionType, 0);
            this.handleAction("setCompQlty", "", "", "", jpegQuality, 0);
            currentIndex = (startPage - 1);
        } else {
            if (startPage == 1 && endPage == totalPages) {
                saveType = "A";        // Save as Whole Doc
            } else {
                saveType = "R";        // Save as Page Range
            }

            fileExtension = altFormat;
            DebugLog.writeLog(logIndent + "Image Format: " + fileExtension);

            this.handleAction("setCompType", "", "", "", altLevel, 0);
            this.handleAction("setCompQlty", "", "", "", altDepth, 0);
        }
        DebugLog.writeLog(logIndent + "setSaveDocValues(), fileFormat: " + fileExtension + ", saveType: " + saveType);
    }


    /**
     * This method will set the value of Database BLOB
     * @param strMaxBLOBSize
     **/
    public final void setBlobMaxSize(int strMaxBLOBSize) {
        blobMaxSize = strMaxBLOBSize;
        blobMaxSize = blobMaxSize << 10 << 10; // converting MB to bytes
        DebugLog.writeLog(logIndent + "BLOB_MaxSize: " + blobMaxSize);
    }


    /**
     * This method will initiate saving the Document as BLOB in the Database
     * @param pkValue
     * @param strPageRange
     **/
    public final void insertBlobPageRange(String pkValue, String strPageRange) {
        DebugLog.writeLog(logIndent + "insertBLOB_PageRange, PKValue: " + pkValue + ", pageRange: " + strPageRange);

        setPageRange(strPageRange);
        insertBlob(pkValue, startPageText, endPageText);

    }


    /**
     * This method will initiate saving the Document as BLOB in the Database

     * @param pkValue
     * @param strPageFrom
     * @param strPageTo
     **/
    public final void insertBlob(String pkValue, String strPageFrom, String strPageTo) {
        DebugLog.writeLog(logIndent + "insertBLOB, PKValue: " + pkValue + ", Start Page: " + strPageFrom + ", End Page: " + strPageTo);
        errorMessage = "";
        captureState = "DB";

        documentNumber = pkValue;

        clearStatusLabel2();

         // Check if actually there are scanned documents in the Thumbnail DefaultListModel
        if (totalPages == 0) {
            errorMessage = "No Image(s) have been captured yet.";
            this.displayErrorMessage(errorMessage);
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        validatePageRange2(strPageFrom, strPageTo);

        if (!errorMessage.trim().isEmpty()) {
            refreshStatusLabel2(errorColor, errorMessage, errorIcon);            
            EBR_Bean.isProcessComplete = "Y";
            return;
        }

        setSaveDocValues2(Integer.parseInt(strPageFrom), Integer.parseInt(strPageTo));

        if (autoLoadFlag.equals("Y")) {
            DebugLog.writeLog(logIndent + "autoLoad Y, simulate Auto Upload Action...");
            try {
                new DbAutoUploadAction(this);
            } catch (Exception ex) {
                DebugLog.writeLog(logIndent + "ShowDBAutoUploadAction EXCEPTION: " + ex.getMessage());
                return;
            }
        } else {
            new UploadDialog(this);
        }
    }


    /**
     * This method is a sub-part of the insertBlob method
     **/
    private void saveBlob() {
        DebugLog.writeLog(logIndent + "saveBLOB()");

        refreshStatusLabel2(statusColor, " ", infoIcon);

        try {

            errorMessage = dbSettings.connect();
            if (!errorMessage.isEmpty()) {
                if (autoMode.equals("AUTO")) {
                    JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR",
                            JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                } else {
                    this.displayErrorMessage(errorMessage);
                }
            } else {
                Statement stmt = dbSettings.connection.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT LB_BLOB_DOCS_SEQ.NEXTVAL FROM dual");
                // get the seq#
                if (rs != null && rs.next()) {
                    dbSettings.sequenceNumber = rs.getInt(1);
                    DebugLog.writeLog(logIndent + "Next Unique Table Seq#: " + dbSettings.sequenceNumber);
                    rs.close();
                }
                stmt.close();
                File file = new File(dbSettings.filePath);
                PreparedStatement ps = dbSettings.connection.prepareStatement
                        ("insert into " + dbSettings.tableName + " values(?,?)");
                ps.setInt(1, dbSettings.sequenceNumber);
                ps.setBytes(2, java.nio.file.Files.readAllBytes(file.toPath()));
                ps.executeUpdate();
                dbSettings.connection.commit();
                DebugLog.writeLog(logIndent + "Document has been successfully saved in the Database");
            }
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
        }
    }


    /**
     * This method will show Information messages in the Dialog
     * @param statusMessage
     **/
    public final void showInfo(String statusMessage) {
        refreshStatusLabel2(statusColor, statusMessage, infoIcon);
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
            return;
        }
    }


    /**
     * This method will show Error messages in the Dialog
     * @param errMessage
     **/
    public final void showError(String errMessage) {
        String errorMessage = errMessage.trim() + " - Please contact Applications Administrator to report the problem.";
        refreshStatusLabel2(errorColor, errorMessage, errorIcon);
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
            return;
        }
    }


    /**
     * Returns the integer value for the given key, or -1 for an unknown key.
     * @param key
     * @return the requested value
     */
    public final int getIntValue(String key) {
        int imgWidth;
        int imgHeight;
        int imgBarcodeCount;

        if ("totalPages".equals(key)) {
            DebugLog.writeLog(logIndent + "Total No. of Pages (totPages): " + totalPages);
            return totalPages;
        } 
        else if ("currentPage".equals(key)){
            DebugLog.writeLog(logIndent + "Current Page (currExternalPage): " + currentExternalPage);
            return currentExternalPage;
        } else if ("ScannedImagesCount".equals(key)) {
            DebugLog.writeLog(logIndent + "No. of Image Pages Scanned: " + scanCounter);
            return scanCounter;
        } else if ("getImageWidth".equals(key)) {
            imgWidth = resizedImage.getWidth();
            return imgWidth;
        } else if ("getImageHeight".equals(key)) {
            imgHeight = resizedImage.getHeight();
            return imgHeight;
        } else if ("getTotalBarcodeRows".equals(key)) {
            imgBarcodeCount = this.barcodeCount;
            return imgBarcodeCount;
        } else {
            return -1;
        }
    }

    String infoText;

    BufferedImage displayImage;

    double baseSize = 200.0;

    Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);

    public String keyValue;

    public String indexValue;


    // Counts the pages of the current document, reads its first page and prepares the per-page lists
    static void getTotalPages(BarcodeReaderPanel panel) {
        System.gc();
        panel.errorMessage = "";
        // A 20-pixel margin is kept inside the image panel; an 820x620 panel gives 800x600.
        panel.viewWidth = panel.imagePanel.getWidth() - 20;
        panel.viewHeight = panel.imagePanel.getHeight() - 20;
        DebugLog.writeLog(panel.logIndent + "getTotalPages(), isURL: " + panel.isUrl + ", pWidth: " + panel.viewWidth
                + ", pHeight: " + panel.viewHeight);
        panel.firstPageImage = null;
        panel.totalPages = 0;
        try {
            if (panel.captureState.equals("DB")) {
                panel.openBlob();
                // Failures that openBlob records in errorMessage return before openStatus is
                // consulted and without a dialog from this method. Every failure marks the load
                // done, with errorMessage set, so that the waiting openDBBLOBInternal stops there.
                if (!panel.errorMessage.isEmpty()) {
                    panel.documentLoaded = true;
                    return;
                }
                if (panel.openStatus.equals("NODATA")) {
                    panel.errorMessage = "Database Barcode Document NOT FOUND, " + panel.dbSettings.documentLabel + ": "
                            + panel.documentName;
                    panel.showError(panel.errorMessage);
                    panel.documentLoaded = true;
                    return;
                }
                if (panel.openStatus.equals("EMPTYBLOB")) {
                    panel.errorMessage = "Database Barcode Document is EMPTY";
                    panel.showError(panel.errorMessage);
                    panel.documentLoaded = true;
                    return;
                }
                if (panel.openStatus.equals("SQLERROR") || panel.openStatus.equals("EXCEPTION")) {
                    panel.showError(panel.errorMessage);
                    panel.documentLoaded = true;
                    return;
                }
                DebugLog.writeLog(panel.logIndent + "set decoder & DBimgFormat....");
                // JDBC blob positions start at 1, so this copies the whole blob from its first
                // byte.
                panel.tiffDecoder = new TiffDecoder(panel.documentBlob.getBytes(1L, panel.blobLength));
                panel.docFormat = "tif";
                DebugLog.writeLog(panel.logIndent + "decoder: " + panel.tiffDecoder + ",DBimgFormat: " + panel.docFormat);
            } else if (panel.captureState.equals("URL")) {
                panel.tiffDecoder = new TiffDecoder(readUrlBytes(panel.documentUrl));
            } else {
                System.gc();
                panel.documentBytes = panel.readFileBytes();
                panel.tiffDecoder = new TiffDecoder(panel.documentBytes);
            }
            long startMillis = System.currentTimeMillis();
            panel.totalPages = panel.tiffDecoder.getPageCount();
            DebugLog.writeLog(panel.logIndent + "totPages: " + panel.totalPages);
            long elapsed = System.currentTimeMillis() - startMillis;
            DebugLog.writeLog(panel.logIndent + "Time used to create dec & get " + panel.totalPages + " Pages: " + elapsed
                    + " msecs");
            // The decoder numbers pages from 1, while the per-page lists below are 0-based, so
            // this page ends up at index 0.
            panel.firstPageImage = panel.tiffDecoder.read(1);
        } catch (Exception e) {
            String localizedMessage = String.valueOf(e.getLocalizedMessage());
            DebugLog.writeLog(panel.logIndent + "getTotalPages() EXCEPTION: " + localizedMessage
                    + " .... File NOT in TIF Format!");
            panel.totalPages = 0;
            panel.docFormat = "?";
            // A page-read failure after counting is reported as damage and ends the load without
            // trying the other image formats.
            if (localizedMessage.startsWith("PageNumber should not be greater than Total page count")) {
                panel.errorMessage = "Document appears to be damaged, corrupted or is too large!";
                panel.documentLoaded = true;
                return;
            }
            // Only these two decoder messages fall through to the non-TIFF readers below; any
            // other TIFF error stops the load here.
            if (!localizedMessage.startsWith("This is not a valid Tiff File")
                    && !localizedMessage.startsWith("Old style jpeg compression is not supported")) {
                panel.errorMessage = "Document may NOT be in correct TIF Format. Unable to load Imaging Document.";
                panel.showError(panel.errorMessage);
                panel.documentLoaded = true;
                return;
            }
            // Not a TIFF document: fall back to the other image formats
            try {
                if (panel.captureState.equals("URL")) {
                    // ImageIO then buffers the URL stream in memory instead of a temporary file.
                    ImageIO.setUseCache(false);
                    DebugLog.writeLog(panel.logIndent + "ImageIO Uses Cache: " + ImageIO.getUseCache());
                    panel.firstPageImage = ImageIO.read(new URL(panel.filePath2));
                } else if (!panel.captureState.equals("SNF") && !panel.captureState.equals("LF")
                        && !panel.captureState.equals("FTP")) {
                    panel.firstPageImage = ImageIO.read(panel.documentBlob.getBinaryStream());
                } else {
                    panel.xDensity = 0;
                    if (panel.fileExtension2.equals("jpg") || panel.fileExtension2.equals("jpeg")) {
                        // Read the JFIF horizontal density of the JPEG file
                        String path = panel.filePath2;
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
                                DebugLog.writeLog(panel.logIndent + "readJPEGmetadata(), xDensity: " + panel.xDensity);
                            }
                        } catch (Exception e2) {}
                    }
                    // Files with a horizontal density above 1 are decoded through Thumbnailator at
                    // full scale instead of ImageIO.
                    if (panel.xDensity > 1) {
                        panel.firstPageImage = Thumbnails.of(new String[]{panel.filePath2}).scale(1.0)
                                .outputFormat("png").asBufferedImage();
                    } else {
                        panel.firstPageImage = ImageIO.read(new File(panel.filePath2));
                    }
                }
            } catch (Exception e2) {
                panel.errorMessage = e2.getMessage();
                panel.documentLoaded = true;
                return;
            }
            try {
                // This forces a NullPointerException when no reader above produced an image, since
                // ImageIO.read returns null for unsupported formats.
                panel.firstPageImage.getWidth();
            } catch (Exception e2) {
                panel.errorMessage = "Document is NOT in one of BMP, GIF, JPG, JPEG, PNG, TIF or TIFF File Format. Unable to load Imaging Document.";
                panel.showError(panel.errorMessage);
                panel.documentLoaded = true;
                return;
            }
            panel.totalPages = 1;
        } finally {
            // The finally block also runs on every early return, so the field shows 0 pages
            // whenever loading fails.
            panel.pageCountField.setText(Integer.toString(panel.totalPages));
            DebugLog.writeLog(panel.logIndent + "getTotalPages(), Total Pages: " + panel.totalPages);
            if (panel.captureState.equals("DB")) {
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
                DebugLog.writeLog(panel.logIndent + "D/B Document Format is: " + panel.docFormat);
                System.err.println("D/B Document Format is: " + panel.docFormat);
            }
        }
        // Only successful loads reach this loop. It adds one thumbnail entry and one slot in each
        // per-page list, so index n refers to the same page everywhere.
        for (int page = 0; page < panel.totalPages; page++) {
            DebugLog.writeLog(panel.logIndent + panel.logIndent + "Initializing Arrays for Page: " + page);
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
            panel.pageWidths.add(page, Integer.valueOf(panel.viewWidth));
            panel.pageHeights.add(page, Integer.valueOf(panel.viewHeight));
            panel.pageFiles2.add(page, Double.valueOf(0.0));
        }
        // Only page 0 is filled here; the other pages stay null until they are cached.
        panel.originalImages.set(0, panel.firstPageImage);
        // A multi-page document passes the "tif" hint to resizeImagePage2, and a single image passes
        // "png".
        panel.displayImage = panel.resizeImagePage2(0, panel.firstPageImage, panel.viewWidth, panel.viewHeight,
                panel.totalPages > 1 ? "tif" : "png", "SET");
        panel.displayImages.set(0, panel.displayImage);
        panel.documentLoaded = true;
        DebugLog.writeLog(panel.logIndent + "1st dispImageList Img W/H: " + ((BufferedImage) panel.displayImages.get(0)).getWidth()
                + "/" + ((BufferedImage) panel.displayImages.get(0)).getHeight());
        DebugLog.writeLog(panel.logIndent + "END of getTotalPages(), dispImageList Count: " + panel.displayImages.size());
        // The page-mode radio buttons follow the page count: more than one page selects
        // multi-page.
        if (panel.totalPages > 1) {
            panel.documentScopeRadio.setSelected(true);
            return;
        }
        panel.pageScopeRadio.setSelected(true);
    }


    // Shows the filtered image of the current page and enables undoing the filter
    static void displayFilterAction(BarcodeReaderPanel panel, String action, BufferedImage image) {
        DebugLog.writeLog(panel.subIndent + "displayFilterAction(), Action: " + action);
        panel.undoFilterButton.setEnabled(true);
        panel.undoFilterButton.setToolTipText("Undo " + action + " Filter");
        panel.helpText = action;
        // editedImages keeps the full-size filtered page, while displayImages gets the scaled
        // copy.
        panel.editedImages.set(panel.currentIndex, image);
        panel.viewWidth = panel.imagePanel.getWidth() - 20;
        panel.viewHeight = panel.imagePanel.getHeight() - 20;
        panel.resizedImage = panel.resizeImagePage2(panel.currentIndex, image, panel.viewWidth, panel.viewHeight,
                panel.totalPages > 1 ? "tif" : "png", "SET");
        DebugLog.writeLog(panel.logIndent + "Resized " + action + " Image W/H: " + panel.resizedImage.getWidth() + "/"
                + panel.resizedImage.getHeight());
        panel.displayImages.set(panel.currentIndex, panel.resizedImage);
        // Stored sizes follow the scaled image, not the panel, once a filter has been applied.
        panel.pageWidths.set(panel.currentIndex, panel.resizedImage.getWidth());
        panel.pageHeights.set(panel.currentIndex, panel.resizedImage.getHeight());
        panel.updateThumbnail(panel.resizedImage, panel.currentIndex);
        panel.display2();
    }


    // Stores a loaded page and its scaled copy; enables lastPageButton once every page is cached
    static void cacheImagePageInternal(BarcodeReaderPanel panel, BufferedImage image, int page, int width, int height,
            String ext) {
        DebugLog.writeLog(panel.logIndent + "START cacheImagePageInternal(), Page: " + page + ", ext: " + ext);
        try {
            panel.originalImages.set(page, image);
            BufferedImage scaled = panel.resizeImagePage2(page, image, width, height, "tif", "SET");
            panel.displayImages.set(page, scaled);
            panel.updateThumbnail(scaled, page);
            // Only successful pages are counted. If a page fails, loadedImageCount never reaches
            // expectedImageCount and lastPageButton stays disabled.
            panel.loadedImageCount++;
            // Equality rather than >= makes the completion step run once, when the last expected
            // page arrives.
            if (panel.loadedImageCount == panel.expectedImageCount) {
                panel.acquiring = true;
                panel.lastPageButton.setEnabled(true);
                panel.validate();
                panel.repaint();
                DebugLog.writeLog(panel.logIndent + "END cacheImagePageInternal(), imagesLoaded: " + panel.loadedImageCount);
            }
            return;
        } catch (Exception e) {
            // The page number in the message is the 0-based list index.
            panel.errorMessage = "Unable to load Page: " + page + ". Document may be corrupted.";
            panel.refreshStatusLabel2(panel.cancelColor, panel.errorMessage, panel.warnIcon);
            DebugLog.writeLog(panel.logIndent + "Error in Reading Page: " + page + "\n\t" + e.getMessage());
            return;
        }
    }


    static void loadDocument(BarcodeReaderPanel panel, String fileName) {
        DebugLog.writeLog(panel.logIndent + "loadDocument, filename: " + fileName);
        new LoadFileThread(panel, fileName).start();
    }


    static JFrame getFrame() {
        return parentFrame;
    }


    static boolean isBusy(BarcodeReaderPanel panel) {
        return false;
    }


    /**
     * The image must be fully loaded: an unknown size gives -1, and the BufferedImage constructor
     * rejects it.
     */
    static BufferedImage toBufferedImage(BarcodeReaderPanel panel, Image image) {
        // TYPE_INT_RGB has no alpha channel, so transparent areas lose their transparency in the
        // copy.
        BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        Graphics graphics = result.getGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return result;
    }


    static void beep(BarcodeReaderPanel panel) {
        Toolkit.getDefaultToolkit().beep();
    }


  /**
   * Turns one barcode format on or off for searching. Only the exact, case-sensitive names listed
   * here with "Y" or "N" change a flag; any other pair leaves every flag unchanged. barcodeFormat
   * must be non-null because equals is called on it first.
   */
  public final void setBarcodeFormat(String barcodeFormat, String srchIndicator) {
    DebugLog.writeLog(logIndent + "searchBarcodeFormat(), format: " + barcodeFormat + ", srchIndicator: " + srchIndicator);

    // One block to set each barcode format...
    if (barcodeFormat.equals("EAN8") && srchIndicator.equals("Y") ) {
      ean8Enabled = true;  return;
    } else if (barcodeFormat.equals("EAN8") && srchIndicator.equals("N") ) {
      ean8Enabled = false;  return;
    } else if (barcodeFormat.equals("EAN13") && srchIndicator.equals("Y") ) {
      ean13Enabled = true;  return;
    } else if (barcodeFormat.equals("EAN13") && srchIndicator.equals("N") ) {
      ean13Enabled = false;  return;
    } else if (barcodeFormat.equals("Code39") && srchIndicator.equals("Y") ) {
      code39Enabled = true;  return;
    } else if (barcodeFormat.equals("Code39") && srchIndicator.equals("N") ) {
      code39Enabled = false;  return;
    } else if (barcodeFormat.equals("Code128") && srchIndicator.equals("Y") ) {
      code128Enabled = true;  return;
    } else if (barcodeFormat.equals("Code128") && srchIndicator.equals("N") ) {
      code128Enabled = false;  return;
    } else if (barcodeFormat.equals("UPCA") && srchIndicator.equals("Y") ) {
      upcaEnabled = true;  return;
    } else if (barcodeFormat.equals("UPCA") && srchIndicator.equals("N") ) {
      upcaEnabled = false;  return;
    } else if (barcodeFormat.equals("UPCE") && srchIndicator.equals("Y") ) {
      upceEnabled = true;  return;
    } else if (barcodeFormat.equals("UPCE") && srchIndicator.equals("N") ) {
      upceEnabled = false;  return;
    } else if (barcodeFormat.equals("Code93") && srchIndicator.equals("Y") ) {
      code93Enabled = true;  return;
    } else if (barcodeFormat.equals("Code93") && srchIndicator.equals("N") ) {
      code93Enabled = false;  return;
    } else if (barcodeFormat.equals("Codabar") && srchIndicator.equals("Y") ) {
      codabarEnabled = true;  return;
    } else if (barcodeFormat.equals("Codabar") && srchIndicator.equals("N") ) {
      codabarEnabled = false;  return;
    } else if (barcodeFormat.equals("ITF") && srchIndicator.equals("Y") ) {
      itfEnabled = true;  return;
    } else if (barcodeFormat.equals("ITF") && srchIndicator.equals("N") ) {
      itfEnabled = false;  return;
    } else if (barcodeFormat.equals("RSS14") && srchIndicator.equals("Y") ) {           // RSS14 vs. RSS_EXPANDED
      rss14Enabled = true;  return;
    } else if (barcodeFormat.equals("RSS14") && srchIndicator.equals("N") ) {            // RSS14 vs. RSS_EXPANDED
      rss14Enabled = false;  return;
    } else if (barcodeFormat.equals("RSSExpanded") && srchIndicator.equals("Y") ) {       // RSS14 vs. RSS_EXPANDED
      rssExpandedEnabled = true;  return;
    } else if (barcodeFormat.equals("RSSExpanded") && srchIndicator.equals("N") ) {       // RSS14 vs. RSS_EXPANDED
      rssExpandedEnabled = false;  return;

    } else if (barcodeFormat.equals("QRCode") && srchIndicator.equals("Y") ) {
      qrCodeEnabled = true;  return;
    } else if (barcodeFormat.equals("QRCode") && srchIndicator.equals("N") ) {
      qrCodeEnabled = false;  return;
    } else if (barcodeFormat.equals("DataMatrix") && srchIndicator.equals("Y") ) {
      dataMatrixEnabled = true;  return;
    } else if (barcodeFormat.equals("DataMatrix") && srchIndicator.equals("N") ) {
      dataMatrixEnabled = false;  return;
    } else if (barcodeFormat.equals("PDF417") && srchIndicator.equals("Y") ) {
      pdf417Enabled = true;  return;  
    } else if (barcodeFormat.equals("PDF417") && srchIndicator.equals("N") ) {
      pdf417Enabled = false;  return;  
    } else if (barcodeFormat.equals("Aztec") && srchIndicator.equals("Y") ) {
      aztecEnabled = true;  return;
    } else if (barcodeFormat.equals("Aztec") && srchIndicator.equals("N") ) {
      aztecEnabled = false;  return;
    } else if (barcodeFormat.equals("MaxiCode") && srchIndicator.equals("Y") ) {
      maxiCodeEnabled = true;  return;
    } else if (barcodeFormat.equals("MaxiCode") && srchIndicator.equals("N") ) {
      maxiCodeEnabled = false;  return;
    }
  }
 // end of setBarcodeFormat()

  /**
   * pageNo is 1-based. Besides returning HTML, this appends to barcodeResults and barcodeTable and
   * advances decodeAttempts and barcodeCount, so calls must run in page order. barcodeResults must
   * be non-null before the first call, because its emptiness is checked.
   */
  private String readBarcodes(String format, int pageNo){
    // Read all barcodes on the current page image and return them as an HTML table

    statusLabel.setText("Searching for " + format + " Barcodes on Page: " + pageNo + " ..... Please Wait.");
    statusLabel.repaint();

    StringBuilder barcodeList = new StringBuilder();
    String decodedText = "";
    Result[] results = null;

    // Any exception from decoding or building the table is swallowed, so the caller gets ""
    // instead of an error.
    try {
      BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(currentImage2);
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();           // Enable detecting barcode anywhere within search region

      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
      // Only PDF417 narrows the hint set; other formats rely on how barcodeReader itself is set
      // up.
      if (format.equals("PDF417")) {
          hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.PDF_417));
        }
      // The generic multi-reader wraps the single reader so that every barcode on the page is
      // returned, not just the first.
      MultipleBarcodeReader reader = new GenericMultipleBarcodeReader(barcodeReader);     // Multiple Barcodes on one page
      try {
        results = reader.decodeMultiple(bitmap, hints);
        } catch (NotFoundException nfe){
            DebugLog.writeLog(logIndent + "Barcode Format: " + format + ", No barcode found");
          }
      int noBarcodes = results.length;

      DebugLog.writeLog(logIndent + "No. of barcodes found: " + noBarcodes);

      // one or more barcodes found...
      if (noBarcodes != 0){
        // A line break separates this group from earlier output, but only once a page heading has
        // already gone into barcodeResults.
        if (((pageNo > 1 && barcodeSearchBy.equals("D")) || decodeAttempts > 0) && pageDone) {  // New Line in table for 2nd, 3rd, etc. barcode
          barcodeResults += System.lineSeparator();
        }

        // decodeFailed acts here as a "page heading issued" flag, so the coloured Page banner is
        // written once until it is cleared.
        if (decodeFailed == false) {
          if (pageBarcodeFound){
            // A rule separates this page's tables from tables already shown for an earlier page.
            barcodeList.append("<hr width='95%'>");
          }
          // The PagesN anchor, for example "Page3", lets links in the HTML jump to that page.
          barcodeList.append("<a name='Page" + pageNo + "'></a><div style='background-color:#040059; text-align:center; font-weight:bold; color:white; padding-top: 2px; padding-bottom: 2px; width: 100%'><font size=5>Page " + pageNo + "</font></div>");
          decodeFailed = true;                                                                  // Page heading issued
        }

        if (readerActive){
          barcodeList.append("<center><table id='barcodes' width='99%'><caption><b><font size=5 color=#555>"+format+
                             ": </font></b>&nbsp;<b><font size=5 color=black>"+noBarcodes+ 
                             "</font></b></caption><tr><th width='10%'; align='center';>Barcode#</th>"+
                             "<th width='10%'; align='center';>Type</th><th align='left'>Value</th></tr>");
          // The "Page N" line goes into barcodeResults once per page, and a blank line is put
          // first only when earlier text exists.
          if (pageDone == false) {
            if (!barcodeResults.isEmpty()){
              barcodeResults += System.lineSeparator(); 
            }
            barcodeResults += "Page " + pageNo + System.lineSeparator();
            pageDone = true;                                                                    // Switch pageDone on first row of table generated
            pageBarcodeFound = true;
          }

          barcodeResults += format+": "+noBarcodes + System.lineSeparator();
      
          if (decodePending){
            // The first record in barcodeTable gets no leading line break; later records start on
            // a new line with their page number.
            if (pageNo != 1 && barcodeCount != 0){                                               // No linefeed at beginning of Barcode table for 1st barcode
              barcodeTable += System.lineSeparator()+pageNo+"|";
            } else {
              barcodeTable += pageNo+"|";
            }
            decodePending = false;
          }
          
          // Once this is off, later calls skip the table heading and only start a new "pageNo|"
          // row.
          readerActive  = false;                                                                 // Turn off after issuing HTML table heading
        } else {                                                                                 // One line of rows per page
          barcodeTable += System.lineSeparator()+pageNo+"|";                           
        }

        for (Result result : results){                                                            // Multiple Barcodes on one page
          ParsedResult pResult = ResultParser.parseResult(result);
          decodeAttempts++;
      
          // From the second barcode on, each record starts its own line with the page prefix. For
          // example, two Code128 hits on page 2 give "2|1|Code128|TEXT|A$EOR$" then a new line
          // with "2|2|Code128|TEXT|B$EOR$".
          if (decodeAttempts > 1) {
            barcodeTable += System.lineSeparator()+pageNo+"|";                           
          }

          barcodeList.append("<tr><td width='10%'; align='center'><b><font size=4; color=#e01507>"+decodeAttempts+"</font></b></td>");

          barcodeResults += "Barcode#: "+decodeAttempts        + System.lineSeparator();        // Barcode Value in right panel
          barcodeTable   += decodeAttempts+"|";                                                 // Normalized barcode details, '|' separated, '$EOR$' ends a record

          barcodeTable   += format+"|";                                                         // Barcode format in barcode details

          // This is the parsed content type (such as TEXT or URI), not the symbology, which is
          // recorded separately as format.
          String barcodeType = pResult.getType().toString();
          barcodeList.append("<td width='10%'; align='center'>"+barcodeType+"</td>");
          barcodeResults += "Type: "+barcodeType + System.lineSeparator();
          barcodeTable += barcodeType+"|";

          String barcodeValue = result.getText().trim();                                        // Trim surrounding space
          barcodeList.append("<td align='left'>"+barcodeValue+"</td></tr>");
          barcodeResults += "Value: "+barcodeValue + System.lineSeparator();
          barcodeTable += barcodeValue+"$EOR$";
          dbUrl += "<Barcode><PageNum>" + pageNo + "</PageNum><BarcodeNum>" + decodeAttempts + "</BarcodeNum><Format>" + format
                + "</Format><Type>" + barcodeType + "</Type><Value>"
                + barcodeValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Value></Barcode>";
          
          // Pages are stored zero-based here, so page 1 is recorded as 0. One entry is added per
          // barcode.
          pageFiles.add((pageNo-1));

          int noPoints = result.getResultPoints().length;                                       // Only the first result point is recorded
          for (int i=0; i<noPoints; i++){
            if (i==0){
              // Coordinates are truncated to whole pixels. fileNames gets an entry only when the
              // result carries at least one point.
              Point point = new Point( (int) result.getResultPoints()[i].getX(),
                                       (int) result.getResultPoints()[i].getY() );
              fileNames.add(point);
            }
          }
          barcodeCount++;                                                                       // Total number of barcodes accepted
        }
      barcodeList.append("</table></center>");
      decodedText = barcodeList.toString();
      }
    } catch (Exception e){                                                                        // No barcode found, results not available 
    }

    return decodedText;
  }
 // end readBarcodes() set for multiple barcodes on one page

// *********************************************************************************************************************
// Methods to run file loader thread
// *********************************************************************************************************************

    // *****************************************************************************************************************
    // Open a file on a loader thread
    // *****************************************************************************************************************
    public final void openFilename(String docFileName, String filenameType) {
      DebugLog.writeLog(logIndent + "openFilename(), filename: " + docFileName + ", docOrigin: " + filenameType);
      // ***************************************************************************************************************

      OpenTypedFileThread fLoad = new OpenTypedFileThread(this, filenameType, docFileName);
      // Loading runs on its own thread, so this returns before the file is loaded.
      fLoad.start();

    }
 // end openFilename()

 // ------------------------------------------------------------
 // Disable controls

   final void disableControls() {

     // Every control touched here must already be created, since the buttons start as null.
     updateButtons("OFF", "OFF");
     openFileButton.setEnabled(false);
     selectDeviceButton.setEnabled   (false);
     acquireButton.setEnabled   (false);
     duplexCheck.setEnabled  (false);
     autoCropCheckBox.setEnabled (false);
     autoContrastBox.setEnabled  (false);
     autoRotateCheck.setEnabled  (false);
     resolutionCombo.setEnabled  (false);
     deviceCapsButton.setEnabled (false);
     addDocBeforeButton.setEnabled(false);
     addDocAfterButton.setEnabled (false);
     saveDocPrefsButton.setEnabled   (false);

   }
 // end disableControls()

   // ***************************************************************************************************************

    private ButtonGroup scopeGroup;

    private JLabel scopeLabel;

    public String primaryText;

    public String secondaryText;


    /**
     * Build User Interface. */
    public final void buildUI() {
        DebugLog.writeLog(logIndent + "imageMgr_init()");

        // Registers ImageIO reader and writer plugins found on the class path, so their formats
        // can be decoded before any page image is read.
        ImageIO.scanForPlugins();
        fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);

        fileChooser2 = new JFileChooser();
        fileChooser2.setMultiSelectionEnabled(false);
        // Initialize page list
        thumbnailModel = new DefaultListModel();
        // The list shows whatever is in thumbnailModel. The renderer and the selection listener
        // both get this panel, so they can reach its state.
        thumbnailList = new JList(thumbnailModel);
        thumbnailList.setCellRenderer(new DocumentListCellRenderer(this));
        thumbnailList.setOpaque(true);
        ThumbnailSelectionListener thumbnailListListener = new ThumbnailSelectionListener(this);
        thumbnailList.addListSelectionListener(thumbnailListListener);
        // Create viewer toolbar panel

        toolbarPanel = new JPanel(new BorderLayout());
        toolbarPanel.setBorder(BorderFactory.createEtchedBorder());

        toolbarPanel2 = new JPanel(new BorderLayout());
        toolbarPanel2.setBorder(BorderFactory.createCompoundBorder(etchedBorder, paddedBorder));
        toolbarPanel2.setBackground(Color.WHITE);

        displayResolutionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        displayResolutionPanel.setBackground(Color.WHITE);
        displayResolutionPanel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        displayWidthLabel = new JLabel("Display Width:", SwingConstants.LEFT);
        displayResolutionPanel.add(displayWidthLabel);

        displayWidthField = new JTextField(4);
        displayWidthField.setEditable(false);
        // Caps the field at its preferred size, so a layout that honours maximum size does not
        // stretch it.
        displayWidthField.setMaximumSize(displayWidthField.getPreferredSize());
        displayWidthField.setHorizontalAlignment(SwingConstants.CENTER);
        displayWidthField.setFont(labelFont);
        displayResolutionPanel.add(displayWidthField);

        displayWidthUnit = new JLabel("px  ", SwingConstants.LEFT);
        displayResolutionPanel.add(displayWidthUnit);

        displayHeightLabel = new JLabel("Height:", SwingConstants.LEFT);
        displayResolutionPanel.add(displayHeightLabel);

        displayHeightField = new JTextField(4);
        displayHeightField.setEditable(false);
        displayHeightField.setMaximumSize(displayHeightField.getPreferredSize());
        displayHeightField.setHorizontalAlignment(SwingConstants.CENTER);
        displayHeightField.setFont(labelFont);
        displayResolutionPanel.add(displayHeightField);

        displayHeightUnit = new JLabel("px     ", SwingConstants.LEFT);
        displayResolutionPanel.add(displayHeightUnit);

        displayResolutionPanel.add(navSeparator1);
        displayResolutionPanel.add(new JLabel("     "));

        firstButton = createButton("goFirst", "first", KeyEvent.VK_HOME, "First Page (Home)");
        displayResolutionPanel.add(firstButton);
        previousButton = createButton("prev", "prev", KeyEvent.VK_PAGE_UP, "Previous Page (Page Up)");
        displayResolutionPanel.add(previousButton);

        pageLabel = new JLabel(" Page: ");
        displayResolutionPanel.add(pageLabel);

        pageCombo = new javax.swing.JComboBox();
        // The prototype sizes the combo for up to four-digit page numbers, without measuring its
        // items.
        pageCombo.setPrototypeDisplayValue("1000");
        pageCombo.setMaximumSize(pageCombo.getPreferredSize());
        // An empty entry gives the combo something to show before any document is open.
        pageCombo.addItem("");
        pageCombo.setMaximumRowCount(10);
        pageCombo.setFont(labelFont);
        displayResolutionPanel.add(pageCombo);
        documentOpen = false;
        // A selection change reaches both listeners: buttonListener gets the "goto" action and
        // this panel gets the item events. Handlers must allow for that.
        pageCombo.setActionCommand("goto");
        pageCombo.addActionListener(buttonListener);
        pageCombo.addItemListener(this);


        gotoLabel = new JLabel(" of ");
        displayResolutionPanel.add(gotoLabel);

        pageCountField = new javax.swing.JTextField(4);
        pageCountField.setEditable(false);
        pageCountField.setMaximumSize(pageCountField.getPreferredSize());
        pageCountField.setHorizontalAlignment(SwingConstants.CENTER);
        pageCountField.setFont(labelFont);
        displayResolutionPanel.add(pageCountField);

        displayResolutionPanel.add(new JLabel(" "));
        nextButton = createButton("next", "next", KeyEvent.VK_PAGE_DOWN, "Next Page (Page Down)");
        displayResolutionPanel.add(nextButton);
        lastPageButton = createButton("goLast", "last", KeyEvent.VK_END, "Last Page (End)");
        displayResolutionPanel.add(lastPageButton);

        displayResolutionPanel.add(new JLabel("     "));
        displayResolutionPanel.add(navSeparator2);
        displayResolutionPanel.add(new JLabel("     "));

        actualWidthLabel = new JLabel("Actual Width:", SwingConstants.LEFT);
        displayResolutionPanel.add(actualWidthLabel);

        actualWidthField = new JTextField(4);
        actualWidthField.setEditable(false);
        actualWidthField.setMaximumSize(actualWidthField.getPreferredSize());
        actualWidthField.setHorizontalAlignment(SwingConstants.CENTER);
        actualWidthField.setFont(labelFont);
        displayResolutionPanel.add(actualWidthField);

        actualWidthUnit = new JLabel("px  ", SwingConstants.LEFT);
        displayResolutionPanel.add(actualWidthUnit);

        actualHeightLabel = new JLabel("Height:", SwingConstants.LEFT);
        displayResolutionPanel.add(actualHeightLabel);

        actualHeightField = new JTextField(4);
        actualHeightField.setEditable(false);
        actualHeightField.setMaximumSize(actualHeightField.getPreferredSize());
        actualHeightField.setHorizontalAlignment(SwingConstants.CENTER);
        actualHeightField.setFont(labelFont);
        displayResolutionPanel.add(actualHeightField);

        actualHeightUnit = new JLabel("px", SwingConstants.LEFT);
        displayResolutionPanel.add(actualHeightUnit);

        displayResolutionPanel.setVisible(true);


        // Create top panel of page image panel
        imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());

        imageScrollPane = new JScrollPane(cropPanel, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Each arrow or wheel step scrolls 50 px instead of the default few pixels.
        imageScrollPane.getVerticalScrollBar().setUnitIncrement(50);
        imageScrollPane.getHorizontalScrollBar().setUnitIncrement(50);
        imagePanel.add(imageScrollPane, BorderLayout.CENTER);

        // The vertical bar is always shown and the horizontal one never, so the list keeps its 170
        // px width whether or not it overflows.
        pageListScroll = new JScrollPane(thumbnailList, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pageListScroll.getVerticalScrollBar().setUnitIncrement(50);
        pageListScroll.setBorder(BorderFactory.createEmptyBorder());
        // Width 170 is fixed; the zero height is replaced near the end of buildUI.
        pageListScroll.setPreferredSize(new java.awt.Dimension(170, 0));
        pageListScroll.setVisible(true);
        toolbarPanel2.add(pageListScroll, BorderLayout.NORTH);
        toolbarPanel2.setVisible(true);

        deviceToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        deviceToolbar.setBackground(new Color(230, 230, 230));
        deviceToolbar.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        deviceToolbar.setVisible(true);
        statusLabel = new javax.swing.JLabel();
        statusLabel.setForeground(java.awt.Color.BLUE);
        statusLabel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // The run of spaces gives the label a wide preferred width, so FlowLayout reserves room
        // for status text before any is set.
        statusLabel.setText("                                                                                                                           ");
        statusLabel.setIcon(null);
        deviceToolbar.add(statusLabel);

        rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        toolbarPanel.add(displayResolutionPanel, BorderLayout.NORTH);
        toolbarPanel.add(imagePanel, BorderLayout.CENTER);
        toolbarPanel.add(rightPanel, java.awt.BorderLayout.WEST);
        toolbarPanel.add(deviceToolbar, BorderLayout.SOUTH);
        toolbarPanel.setVisible(true);

        // The footer is only built for licence type "TV". Otherwise footerPanel stays null, so the
        // add below must use exactly the same check.
        if (LicenseManager.getLicenseType().equals("TV")){
            footerPanel = new JPanel();
            footerPanel.setBorder(BorderFactory.createEtchedBorder());
            footerPanel.setLayout(new BorderLayout());
            footerPanel.setBackground(Color.WHITE);

            JLabel footerLabel = new JLabel();
            footerLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
            footerLabel.setForeground(Color.DARK_GRAY);
            footerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // Shows the product name followed by the version description and release version.
            footerLabel.setText("Ezy Barcode Reader " + LicenseManager.getVersionDescription() + ", " + LicenseManager.getReleaseVersion() + " ");
            footerPanel.add(footerLabel);
        }

        rightPanel.validate();
        rightPanel.repaint();
        toolbarPanel.validate();
        toolbarPanel.repaint();

        // Only the exact string "VERTICAL" shows the side column; any other value hides it.
        if (toolbarOrientation.equals("VERTICAL")) {
            rightPanel.setVisible(true);
        } else {
            rightPanel.setVisible(false);
        }

        // Must run after rightPanel and toolbarPanel exist: in vertical mode the command bar's
        // scroll pane goes into rightPanel.
        createToolbars();

        // These constraints take effect only while this panel's layout is a BorderLayout.
        add(toolbarPanel2, java.awt.BorderLayout.WEST);
        add(toolbarPanel, BorderLayout.CENTER);
        if (LicenseManager.getLicenseType().equals("TV")){
            add(footerPanel, BorderLayout.SOUTH);
        }
        // Page list height is the toolbar panel's current height less 15 px. For example, 615 px
        // gives a 600 px list; a panel not yet laid out gives 0.
        pageListHeight = Math.max(0, toolbarPanel.getHeight() - 15);

        pageListScroll.setPreferredSize(new java.awt.Dimension(170, pageListHeight));
        this.setVisible(true);

        this.validate();
        this.repaint();
        // Starts with every document and device control off, since no document is open yet.
        updateButtons("OFF", "OFF");
        // Set last, so the flag is raised only once every control exists.
        EBR_Bean.EBR_BeanConfigured = true;
    }


    /**
     * Builds the top button row and the command bar. With "HORIZONTAL" the bar is a FlowLayout row
     * placed under the top buttons. With any other value it is a vertical BoxLayout column inside
     * previewScroll, which goes into rightPanel. The same test near the end of this method chooses
     * where the bar goes, so both tests must agree.
     */
    private void createToolbars() {

        JButton b;

        DebugLog.writeLog(logIndent + "createToolbars()");
        topToolbarPanel = new JPanel();
        topToolbarPanel.setLayout(new BorderLayout());
        topButtonPanel = new JPanel();
        topButtonPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        bottomToolbar = new JPanel();
        bottomToolbar.setVisible(true);

        // previewScroll is only created in the else branch, and only that branch's counterpart
        // below uses it.
        if (toolbarOrientation.equals("HORIZONTAL")) {
            bottomToolbar.setLayout(new FlowLayout(FlowLayout.LEADING));

        } else {
            bottomToolbar.setLayout(new BoxLayout(bottomToolbar, BoxLayout.Y_AXIS));
            bottomToolbar.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            previewScroll = new JScrollPane(bottomToolbar, javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            previewScroll.getVerticalScrollBar().setUnitIncrement(50);
            // Fixes the side column at 130 px wide. The 10 px height is nominal, since the
            // column's height comes from the BoxLayout parent.
            previewScroll.setPreferredSize(new java.awt.Dimension(130, 10));
            rightPanel.setPreferredSize(new java.awt.Dimension(130, 10));
        }
        // Keeps the bar at least 130 px wide in both orientations.
        bottomToolbar.setMinimumSize(new java.awt.Dimension(130, 10));

        openFileButton = new javax.swing.JButton("Open File... ");
        openFileButton.setActionCommand("openDoc");
        openFileButton.setToolTipText("Open Barcode Document");
        openFileButton.setMnemonic(KeyEvent.VK_O);
        openFileButton.setIconTextGap(5);
        openFileButton.setMargin(noInsets);
        openFileButton.setBackground(new Color(233, 233, 233));
        openFileButton.setForeground(Color.DARK_GRAY);
        // Each icon must exist under /icons on the class path; getResource yields null for a
        // missing one.
        URL openFileURL = BarcodeReaderPanel.class.getResource("/icons/openFile.gif");
        openFileButton.setIcon(new javax.swing.ImageIcon(openFileURL));
        openFileURL = BarcodeReaderPanel.class.getResource("/icons/openFile_off.gif");
        openFileButton.setDisabledIcon(new javax.swing.ImageIcon(openFileURL));
        openFileButton.addActionListener(buttonListener);
        topButtonPanel.add(openFileButton);
        topButtonPanel.add(sepLabel1);

        deviceLabel = new JLabel("Device:");
        topButtonPanel.add(deviceLabel);
        deviceField = new javax.swing.JTextField(30);
        deviceField.setEditable(false);
        deviceField.setMaximumSize(deviceField.getPreferredSize());
        deviceField.setHorizontalAlignment(SwingConstants.LEFT);
        deviceField.setFont(labelFont);
        deviceField.setText("-- Select from Device Manager --");
        topButtonPanel.add(deviceField);

        selectDeviceButton = new javax.swing.JButton("Select... ");
        selectDeviceButton.setActionCommand("selectDevice");
        selectDeviceButton.setToolTipText("Device Manager");
        selectDeviceButton.setMnemonic(KeyEvent.VK_D);
        selectDeviceButton.setIconTextGap(5);
        selectDeviceButton.setMargin(noInsets);
        selectDeviceButton.setBackground(new Color(233, 233, 233));
        selectDeviceButton.setForeground(Color.DARK_GRAY);
        URL propsURL = BarcodeReaderPanel.class.getResource("/icons/selectDevice.gif");
        selectDeviceButton.setIcon(new javax.swing.ImageIcon(propsURL));
        propsURL = BarcodeReaderPanel.class.getResource("/icons/selectDevice_off.gif");
        selectDeviceButton.setDisabledIcon(new javax.swing.ImageIcon(propsURL));
        selectDeviceButton.addActionListener(buttonListener);
        topButtonPanel.add(selectDeviceButton);

        deviceCapsButton = new javax.swing.JButton("Capabilities... ");
        deviceCapsButton.setActionCommand("setDevProps");
        deviceCapsButton.setToolTipText("Set Device Capabilities");
        deviceCapsButton.setIconTextGap(5);
        deviceCapsButton.setMargin(noInsets);
        deviceCapsButton.setBackground(new Color(233, 233, 233));
        deviceCapsButton.setForeground(Color.DARK_GRAY);
        propsURL = BarcodeReaderPanel.class.getResource("/icons/setProps.gif");
        deviceCapsButton.setIcon(new javax.swing.ImageIcon(propsURL));
        propsURL = BarcodeReaderPanel.class.getResource("/icons/setProps_off.gif");
        deviceCapsButton.setDisabledIcon(new javax.swing.ImageIcon(propsURL));
        deviceCapsButton.addActionListener(buttonListener);
        topButtonPanel.add(deviceCapsButton);

        acquireButton = new javax.swing.JButton("Capture... ");
        acquireButton.setToolTipText("Acquire Image(s)");
        acquireButton.setActionCommand("acquire");
        acquireButton.setIconTextGap(5);
        acquireButton.setMargin(noInsets);
        acquireButton.setBackground(new Color(233, 233, 233));
        acquireButton.setForeground(Color.DARK_GRAY);
        URL acquireURL = BarcodeReaderPanel.class.getResource("/icons/acquireImage.gif");
        acquireButton.setIcon(new javax.swing.ImageIcon(acquireURL));
        acquireURL = BarcodeReaderPanel.class.getResource("/icons/acquireImage_off.gif");
        acquireButton.setDisabledIcon(new javax.swing.ImageIcon(acquireURL));
        acquireButton.addActionListener(buttonListener);
        topButtonPanel.add(acquireButton);

        resolutionLabel = new JLabel(" Resolution:");
        topButtonPanel.add(resolutionLabel);

        // Resolution choices as strings; index 1 makes "200" the default.
        String[] resolutionStrings = {"150", "200", "250", "300"};
        resolutionCombo = new javax.swing.JComboBox(resolutionStrings);
        resolutionCombo.setSelectedIndex(1);
        resolutionCombo.setActionCommand("setResolution");
        resolutionCombo.addActionListener(buttonListener);
        resolutionCombo.setPrototypeDisplayValue("1000");
        resolutionCombo.setMaximumSize(resolutionCombo.getPreferredSize());
        resolutionCombo.setFont(labelFont);
        topButtonPanel.add(resolutionCombo);

        duplexCheck = new javax.swing.JCheckBox("Hide UI?");
        // The state is set before the listener is added, so building the UI raises no item event
        // for this panel. The same order holds for every check box here.
        duplexCheck.setSelected(true);
        showDeviceUI = false;
        duplexCheck.addItemListener(this);
        topButtonPanel.add(duplexCheck);

        autoCropCheckBox = new javax.swing.JCheckBox("Auto Crop?");
        autoCropCheckBox.setSelected(false);
        autoCropCheckBox.addItemListener(this);
        topButtonPanel.add(autoCropCheckBox);

        autoContrastBox = new javax.swing.JCheckBox("Auto Contrast?");
        autoContrastBox.setSelected(false);
        autoContrastBox.addItemListener(this);
        topButtonPanel.add(autoContrastBox);

        autoRotateCheck = new javax.swing.JCheckBox("Smart Scan?");
        autoRotateCheck.setSelected(false);
        autoRotateCheck.addItemListener(this);
        topButtonPanel.add(autoRotateCheck);

        addDeviceBeforeButton = createButton("addDeviceBefore", "+add", -1, "Add Page(s) Before Current Page from Device");
        topButtonPanel.add(addDeviceBeforeButton);

        addDeviceAfterButton = createButton("addDeviceAfter", "add+", -1, "Add Page(s) After Current Page from Device");
        topButtonPanel.add(addDeviceAfterButton);

        // The database save and open buttons appear only when the deployment tier is "DIRECT".
        // They are not kept in fields.
        if (DebugLog.deploymentTier.equals("DIRECT")) {
            b = createButton("saveDoc", "saveDB", -1, "Save Document to DB Server");
            topButtonPanel.add(b);
            b = createButton("openFile", "openDBDoc", -1, "Open Doc from DB Server");
            topButtonPanel.add(b);
        }

        DebugLog.writeLog(logIndent + "END of addTopTbarControls()");

        // In vertical mode, read-only text fields holding dashes act as section separators.
        // Capping them at preferred size stops BoxLayout from stretching them vertically.
        // Horizontal mode uses the spacer labels instead.
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            verticalSpacer1 = new javax.swing.JTextField(12);
            verticalSpacer1.setBorder(vertBorder);
            verticalSpacer1.setEditable(false);
            verticalSpacer1.setMaximumSize(verticalSpacer1.getPreferredSize());
            verticalSpacer1.setHorizontalAlignment(SwingConstants.CENTER);
            verticalSpacer1.setText("--------");
            verticalSpacer1.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(verticalSpacer1);
            bottomToolbar.validate();
            bottomToolbar.repaint();

        }

        saveDocPrefsButton = createButton("save", "saveDocPrefs", KeyEvent.VK_P, "Save Document Preferences");
        bottomToolbar.add(saveDocPrefsButton);

        saveDocButton = createButton("saveDoc", "saveDoc", KeyEvent.VK_S, "Save Document");
        bottomToolbar.add(saveDocButton);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            pathField = new javax.swing.JTextField(12);
            pathField.setBorder(vertBorder);
            pathField.setEditable(false);
            pathField.setMaximumSize(pathField.getPreferredSize());
            pathField.setHorizontalAlignment(SwingConstants.CENTER);
            pathField.setText("--------");
            pathField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(pathField);
        } else {
            bottomToolbar.add(sepLabel2);
        }

        // Section Delete Commands
        deletePageButton = createButton("deletePage", "delCurrPage", KeyEvent.VK_DELETE, "Delete Current Page");
        bottomToolbar.add(deletePageButton);

        deleteButton = createButton("deletePages", "delPages", -1, "Delete Pages");
        bottomToolbar.add(deleteButton);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            rotateField = new javax.swing.JTextField(12);
            rotateField.setBorder(vertBorder);
            rotateField.setEditable(false);
            rotateField.setMaximumSize(rotateField.getPreferredSize());
            rotateField.setHorizontalAlignment(SwingConstants.CENTER);
            rotateField.setText("--------");
            rotateField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(rotateField);
        } else {
            bottomToolbar.add(sepLabel3);
        }

        // Section Add commands
        addDocBeforeButton = createButton("addDocBefore", "+addO", -1, "Add Page(s) Before Current Page from Document");
        bottomToolbar.add(addDocBeforeButton);

        addDocAfterButton = createButton("addDocAfter", "addO+", -1, "Add Page(s) After Current Page from Document");
        bottomToolbar.add(addDocAfterButton);

        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {
            // Section separator
            verticalSpacer4 = new javax.swing.JTextField(12);
            verticalSpacer4.setBorder(vertBorder);
            verticalSpacer4.setEditable(false);
            verticalSpacer4.setMaximumSize(verticalSpacer4.getPreferredSize());
            verticalSpacer4.setHorizontalAlignment(SwingConstants.CENTER);
            verticalSpacer4.setText("--------");
            verticalSpacer4.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(verticalSpacer4);

        } else {
            bottomToolbar.add(sepLabel4);
        }

        // Section Enable Crop commands
        enableCropButton = createButton("enableCrop", "IE_enableCrop", -1, "Enable Crop");
        bottomToolbar.add(enableCropButton);

        // Section Crop on Mouse Release
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            // In vertical mode the caption sits in this field, and the check box below carries no
            // text. The full wording is in its tooltip.
            cropMseRelField = new javax.swing.JTextField(10);
            cropMseRelField.setBorder(bandBorder);
            cropMseRelField.setEditable(false);
            cropMseRelField.setMaximumSize(cropMseRelField.getPreferredSize());
            cropMseRelField.setHorizontalAlignment(SwingConstants.CENTER);
            cropMseRelField.setText("Crop Mse Rel");
            bottomToolbar.add(cropMseRelField);

            compressCheck = new javax.swing.JCheckBox();
            compressCheck.setToolTipText("Crop on Mouse Release?");
            compressCheck.setHorizontalAlignment(SwingConstants.LEFT);
            compressCheck.setBorder(bandBorder);
            // Clears any custom icon so the look-and-feel's default check box box is drawn.
            compressCheck.setIcon(null);
            compressCheck.setIconTextGap(0);
        } else {
            compressCheck = new JCheckBox("Crop on Mouse Release?");
        }
        // Both this box and the Crop Image button start disabled once the toolbars are built.
        compressCheck.setSelected(false);
        compressCheck.setEnabled(false);
        compressCheck.addItemListener(this);
        bottomToolbar.add(compressCheck);

        // Section Apply Crop
        cropApplyButton = createButton("cropImage", "IE_cropImage", -1, "Crop Image");
        cropApplyButton.setEnabled(false);
        bottomToolbar.add(cropApplyButton);

        // Section separator for Crop/Grayscale
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            compressField = new javax.swing.JTextField(12);
            compressField.setBorder(vertBorder);
            compressField.setEditable(false);
            compressField.setMaximumSize(compressField.getPreferredSize());
            compressField.setHorizontalAlignment(SwingConstants.CENTER);
            compressField.setText("--------");
            compressField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(compressField);

        } else {
            bottomToolbar.add(sepLabel5);
        }

        // Section Grayscale commands
        grayscaleButton = createButton("convGrayscale", "IE_convGrayscale", KeyEvent.VK_G, "Convert to Grayscale");
        bottomToolbar.add(grayscaleButton);

        resizeImageButton = createButton("resizeImage", "IE_scaleImage", KeyEvent.VK_Z, "Resize, Rotate & Optimize Image");
        bottomToolbar.add(resizeImageButton);


        // Section Rotate commands
        enableRotateButton = createButton("enableRotateSelection", "enableRotateSelection", -1, "Enable Rotate Selection");
        bottomToolbar.add(enableRotateButton);

        rotateSelectionButton = createButton("rotateSelection", "IE_rotateSelection", KeyEvent.VK_R, "Rotate Selection");
        bottomToolbar.add(rotateSelectionButton);

        // Section separator
        if (toolbarOrientation.equalsIgnoreCase("VERTICAL")) {

            ocrResultField = new javax.swing.JTextField(12);
            ocrResultField.setBorder(vertBorder);
            ocrResultField.setEditable(false);
            ocrResultField.setMaximumSize(ocrResultField.getPreferredSize());
            ocrResultField.setHorizontalAlignment(SwingConstants.CENTER);
            ocrResultField.setText("--------");
            ocrResultField.setForeground(Color.LIGHT_GRAY);
            bottomToolbar.add(ocrResultField);

        } else {
            bottomToolbar.add(sepLabel6);
        }

        // Section Revert to original
        restoreImageButton = createButton("restoreImage", "IE_restoreOrigImage", -1, "Restore Original Image");
        bottomToolbar.add(restoreImageButton);

        bottomToolbar.add(sepLabel7);

        decodeBarcodeButton = new javax.swing.JButton("Search Barcode(s)... ");
        decodeBarcodeButton.setActionCommand("decodeBarcode");
        decodeBarcodeButton.setIconTextGap(5);
        decodeBarcodeButton.setMargin(noInsets);
        decodeBarcodeButton.setBackground(new Color(233, 233, 233));
        decodeBarcodeButton.setForeground(Color.DARK_GRAY);
        URL decodeIcon = BarcodeReaderPanel.class.getResource("/icons/decodeBarcode.gif");
        decodeBarcodeButton.setIcon(new javax.swing.ImageIcon(decodeIcon));
        decodeIcon = BarcodeReaderPanel.class.getResource("/icons/decodeBarcode_off.gif");
        decodeBarcodeButton.setDisabledIcon(new javax.swing.ImageIcon(decodeIcon));
        decodeBarcodeButton.addActionListener(buttonListener);
        bottomToolbar.add(decodeBarcodeButton);

        // Picks whether the barcode search covers the current "Page" or the whole "Document". The
        // ButtonGroup keeps only one selected, starting with "Page".
        pageScopeRadio = new javax.swing.JRadioButton();
        documentScopeRadio = new javax.swing.JRadioButton();
        scopeGroup = new javax.swing.ButtonGroup();
        scopeLabel = new javax.swing.JLabel("in:");
        pageScopeRadio.setText("Page");
        documentScopeRadio.setText("Document");

        pageScopeRadio.setSelected(true);

        bottomToolbar.add(scopeLabel);
        bottomToolbar.add(pageScopeRadio);
        bottomToolbar.add(documentScopeRadio);

        scopeGroup.add(pageScopeRadio);
        scopeGroup.add(documentScopeRadio);
        bottomToolbar.add(sepLabel8);

        filterButton = new javax.swing.JButton("Filter(s)... ");
        filterButton.setToolTipText("Apply Filter(s) to Image");
        filterButton.setActionCommand("showfilterImagePopupMenu");
        filterButton.setIconTextGap(5);
        filterButton.setMargin(noInsets);
        filterButton.setBackground(new Color(233, 233, 233));
        filterButton.setForeground(Color.DARK_GRAY);
        URL applyFilterURL = BarcodeReaderPanel.class.getResource("/icons/applyFilter.gif");
        filterButton.setIcon(new javax.swing.ImageIcon(applyFilterURL));
        applyFilterURL = BarcodeReaderPanel.class.getResource("/icons/applyFilter_off.gif");
        filterButton.setDisabledIcon(new javax.swing.ImageIcon(applyFilterURL));
        filterButton.addActionListener(buttonListener);
        bottomToolbar.add(filterButton);

        // The empty string leaves this button with no tooltip text.
        undoFilterButton = createButton("undoFilter", "undoApplyFilter", -1, "");
        bottomToolbar.add(undoFilterButton);
        bottomToolbar.add(sepLabel9);

        // Section Close Document
        clearDocButton = createButton("clearDoc", "close", KeyEvent.VK_C, "Close Document");
        bottomToolbar.add(clearDocButton);
        DebugLog.writeLog(logIndent + "END of addBottomTbarControls()");

        bottomToolbar.setVisible(true);
        topToolbarPanel.add(topButtonPanel);
        // The top toolbar goes in this panel's NORTH region. In horizontal mode the command bar
        // hangs below the top buttons, in vertical mode it joins the side column.
        add(topToolbarPanel, BorderLayout.NORTH);
        if (toolbarOrientation.equals("HORIZONTAL")) {
            topToolbarPanel.add(bottomToolbar, BorderLayout.SOUTH);
        } else {
            rightPanel.add(previewScroll);
        }
        bottomToolbar.validate();
        bottomToolbar.repaint();
        rightPanel.validate();
        rightPanel.repaint();
        toolbarPanel.validate();
        toolbarPanel.repaint(); 
        topToolbarPanel.validate();
        topToolbarPanel.repaint();
        topToolbarPanel.setVisible(true);
        this.validate();
        this.repaint();

        // The bar's size is read after validate and then written to the debug log.
        bottomToolbarWidth = bottomToolbar.getWidth();
        bottomToolbarHeight = bottomToolbar.getHeight();
        DebugLog.writeLog(logIndent + "END of createToolbars() Full ImgVwrTBar W/H: " + bottomToolbarWidth + "/" + bottomToolbarHeight);
    }

    String appServerBaseDir = "";

    String parentFolderUrl = "";

    String buttonState = "ENABLE";


    public final void listDevices2() {
        this.listDevicesFlag = false;
        this.handleAction("listDevices", "", "", "", 0, 0);
    }


    private static JComponent createSeparator() {
        JSeparator jsep = new JSeparator(SwingConstants.VERTICAL);
        jsep.setPreferredSize(new Dimension(5, 25));
        return jsep;
    }


    public final void runInBackground(String action) {
        (new ImageTaskThread(this, action)).start();
    }


    final void openBlob() {
        DebugLog.writeLog(this.logIndent + "EIS_OpenBLOB()");
        this.documentBlob = null;
        this.errorMessage = "";

        try {
            this.errorMessage = dbSettings.connect();
            if (!this.errorMessage.trim().isEmpty()) {
                return;
            }

            String sql = "SELECT " + dbSettings.blobColumn + " FROM " + dbSettings.tableName + " where " + this.whereClause;
            if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
                DebugLog.writeLog(this.logIndent + "SQL: " + sql);
            }

            this.openStatus = "OK";

            try {
                ResultSet rs;
                PreparedStatement preparedStatement;
                preparedStatement = dbSettings.connection.prepareStatement(sql);
                for (int i = 0; i < this.whereValues.size(); i++) {
                    preparedStatement.setString(i + 1, this.whereValues.get(i));
                }
                if (!(rs = preparedStatement.executeQuery()).isBeforeFirst()) {
                    DebugLog.writeLog(this.logIndent + "NO DATA FOUND");
                    this.openStatus = "NODATA";
                    return;
                }

                while (rs.next()) {
                    this.documentBlob = rs.getBlob(dbSettings.blobColumn);
                    this.blobLength = this.documentBlob == null ? 0 : (int) this.documentBlob.length();
                    DebugLog.writeLog(this.logIndent + "Image Data Length: " + this.blobLength);
                    if (this.documentBlob == null || this.blobLength == 0) {
                        DebugLog.writeLog(this.logIndent + "EMPTY BLOB Column");
                        this.openStatus = "EMPTYBLOB";
                        return;
                    }
                }
            } catch (SQLException ex) {
                this.openStatus = "SQLERROR";
                this.errorMessage = ex.getMessage();
                DebugLog.writeLog(this.logIndent + "openBLOB EXCEPTION: " + this.errorMessage);
            }
        } catch (Exception ex) {
            this.openStatus = "EXCEPTION";
            this.errorMessage = ex.getMessage();
            DebugLog.writeLog(this.logIndent + "openBLOB EXCEPTION: " + this.errorMessage);
        }
    }


    public final void setParentFolder(String parentFolderPath, String virtualPathURL) {
        String endChar;
        this.appServerBaseDir = virtualPathURL;
        if (!(endChar = Character.toString(this.appServerBaseDir.charAt(this.appServerBaseDir.length() - 1))).equals("/")) {
            this.appServerBaseDir = this.appServerBaseDir + "/";
        }

        DebugLog.writeLog(this.logIndent + "setURLParentFolder_VirtualPath(), set virtualPathURL: " + virtualPathURL);
        this.parentFolderUrl = parentFolderPath;
        // UNC paths keep their backslashes; everything else is normalized to forward slashes
        if (!this.parentFolderUrl.startsWith("\\\\")) {
            this.parentFolderUrl = this.parentFolderUrl.replace("\\", "/");
            this.parentFolderUrl = this.parentFolderUrl.replace("//", "/");
        }

        if (!(endChar = Character.toString(this.parentFolderUrl.charAt(this.parentFolderUrl.length() - 1))).equals("/")) {
            this.parentFolderUrl = this.parentFolderUrl + "/";
        }

        DebugLog.writeLog(this.logIndent + "setURLParentFolder_VirtualPath(), set URLparentFolder: " + this.parentFolderUrl);
    }


    public final void resizeViewerPanels2(String action) {
        DebugLog.writeLog(this.logIndent + "resizeViewerPanels(), origin: " + action + ", imgVwrToolbarPlacement: " + this.toolbarOrientation);
        if (this.toolbarOrientation.equals("VERTICAL")) {
            if (this.panelHeight > this.previewScroll.getHeight()) {
                this.verticalPanelWidth = 130;
                DebugLog.writeLog(this.logIndent + "Adjusting to New W/H: " + this.verticalPanelWidth + "/" + this.panelHeight);
                this.bottomToolbar.setPreferredSize(new Dimension(this.verticalPanelWidth, this.panelHeight - 1));
                this.rightPanel.setPreferredSize(new Dimension(this.verticalPanelWidth, this.panelHeight));
            } else {
                this.verticalPanelWidth = 90;
                this.bottomToolbar.setPreferredSize(new Dimension(90, this.panelHeight - 1));
                this.rightPanel.setPreferredSize(new Dimension(90, this.panelHeight));
            }

            this.bottomToolbar.revalidate();
            this.bottomToolbar.validate();
            this.previewScroll.revalidate();
            this.rightPanel.revalidate();
            this.bottomToolbar.repaint();
            this.previewScroll.repaint();
            this.rightPanel.repaint();
            DebugLog.writeLog(this.logIndent + "Adjusted ImgVwrPanel W/H: " + this.verticalPanelWidth + "/" + this.panelHeight);
        }

        this.imagePanel.revalidate();
        this.imagePanel.repaint();
        this.validate();
        this.repaint();
        DebugLog.writeLog(this.logIndent + "lastImgMgrAction: " + this.lastImgMgrAction + ", totPages: " + this.totalPages);
        if ((this.lastImgMgrAction == "showThumbnails" || this.lastImgMgrAction == "showPageNavCtrls" || this.lastImgMgrAction == "showStatusBar") && this.totalPages > 0) {
            this.handleAction("reset", this.fitMode, "", "", 0, 0);
        }
    }


    final void enableCropAfterAcquire2() {
        DebugLog.writeLog(this.logIndent + "enableCropAfterAcquire()");
        this.handleAction("IE_enableCrop", "", "", "", 0, 0);
        this.updateButtons("OFF", "ON");
        if (this.cropEnabledFlag.equals("Y")) {
            this.selectDeviceButton.setEnabled(false);
        }

        this.buttonState = "CANCEL";
        if (this.enableCropButton.isVisible()) {
            this.enableCropButton.setEnabled(true);
            this.enableCropButton.setToolTipText("Cancel Crop");
            URL url = (BarcodeReaderPanel.class).getResource("/icons/cancelCrop.gif");
            this.enableCropButton.setIcon(new ImageIcon(url));
        }

    }


    private void updateCropButtonVisibility() {
        DebugLog.writeLog(this.logIndent + "setCropImageButtonVisibility(), enableCropBtn Visible: " + this.enableCropButton.isVisible() + ", cb_cropMouseRelease Selected: " + this.compressCheck.isSelected());
        if (this.enableCropButton.isVisible()) {
            if (this.compressCheck.isSelected()) {
                this.cropApplyButton.setVisible(false);
            } else {
                this.cropApplyButton.setVisible(true);
            }
        }

        this.bottomToolbar.revalidate();
        this.bottomToolbar.repaint();
    }


    final void resetCropButton() {
        this.enableCropButton.setToolTipText("Enable Crop");
        URL url = (BarcodeReaderPanel.class).getResource("/icons/enableCrop.gif");
        this.enableCropButton.setIcon(new ImageIcon(url));
        this.buttonState = "ENABLE";
    }


    final void displayErrorMessage(String errorMsg) {
        if (errorMsg.trim().isEmpty()) {
            return;
        }

        DebugLog.writeLog(this.logIndent + "displayErrMsg(), Msg: " + errorMsg);
        Toolkit.getDefaultToolkit().beep();
        this.refreshStatusLabel2(this.errorColor, " " + errorMsg, this.errorIcon);
    }


    final void clearStatusLabel2() {
        DebugLog.writeLog(this.logIndent + "clearStatusLabel()");
        this.statusLabel.setText("                                                                                                                           ");
        this.statusLabel.setForeground(this.statusColor);
        this.statusLabel.setIcon(null);
        this.statusLabel.revalidate();
        this.statusLabel.repaint();
        this.revalidate();
        this.repaint();
    }


    void refreshStatusLabel2(Color textColor, String statusMsg, Icon statusIcon) {
        DebugLog.writeLog(this.logIndent + "refreshStatusLabel(), color: " + textColor + ", statusMsg: " + statusMsg + ", showStatusBar: " + this.showStatusBar);
        if (this.showStatusBar.equalsIgnoreCase("Y")) {
            if (textColor != null && textColor.equals(this.statusColor) && (this.infoWarnMsgVisible.equalsIgnoreCase("N") || this.assistMsgVisible.equalsIgnoreCase("N") && this.atPageLimit)) {
                return;
            }

            this.statusLabel.setForeground(textColor);
            this.statusLabel.setText(statusMsg);
            this.statusLabel.setIcon(statusIcon);
            this.statusLabel.validate();
            this.statusLabel.repaint();
            this.revalidate();
            this.repaint();
        } else {
            // Without a status bar, errors and info messages are shown as dialogs instead
            if (statusMsg.trim().isEmpty() || statusMsg == " " || statusMsg == "  ") {
                return;
            }

            DebugLog.writeLog(this.logIndent + "showAssistMsg: " + this.assistMsgVisible + ", showInfoWarnMsg: " + this.infoWarnMsgVisible + ", isItAssistMsg: " + this.atPageLimit);
            if (textColor != null && textColor.getRGB() == this.errorColor.getRGB()) {
                JOptionPane.showMessageDialog(null, statusMsg, "ERROR", 0, new ImageIcon(errorIconUrl));
                return;
            }

            if (textColor != null && textColor.getRGB() == this.statusColor.getRGB() && !this.atPageLimit) {
                JOptionPane.showMessageDialog(null, statusMsg, "INFO", 1, new ImageIcon(infoIconUrl));
            }
        }

    }


    final Cursor loadCursor(String cursorFile) {
        Image image = null;
        String iconRes = "/icons/" + cursorFile + ".gif";
        URL imgURL = (BarcodeReaderPanel.class).getResource(iconRes);

        try {
            image = Toolkit.getDefaultToolkit().getImage(imgURL);
        } catch (Exception e) {
            DebugLog.writeLog(this.logIndent + "Error loading image from JAR: " + e.toString());
        }

        this.customCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), cursorFile);
        return this.customCursor;
    }


    static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    private void resequenceThumbnails2() {
        DebugLog.writeLog(this.logIndent + "resequenceThumbnails(), No. of Images: " + this.displayImages.size());

        for (int i = 0; i < this.thumbnailModel.size(); ++i) {
            Object obj;
            JPanel thumb;
            if ((obj = this.thumbnailList.getModel().getElementAt(i)) instanceof JPanel) {
                thumb = (JPanel) obj;
                JPanel rotatablePanel = (JPanel) thumb.getComponent(0);
                JPanel containerPanel = (JPanel) rotatablePanel.getComponent(0);
                JLabel countLabel = (JLabel) containerPanel.getComponent(0);
                countLabel.setText(Integer.toString(i + 1));
                countLabel.revalidate();
                countLabel.repaint();
            }
        }

    }


    final void nextPage() {
        if (this.checkDocumentCaptured()) {
            this.acquireStatus = "NAVPAGE";
            this.handleAction("next", "", "", "", 0, 0);
            this.refreshPageInfo2("", this.currentIndex);
            this.acquireStatus = "";
        }

    }


    final void firstPage() {
        if (this.checkDocumentCaptured()) {
            this.acquireStatus = "NAVPAGE";
            this.handleAction("first", "", "", "", 0, 0);
            this.refreshPageInfo2("", 0);
            this.acquireStatus = "";
        }

    }


    private void hideBothToolbars() {
        DebugLog.writeLog(this.logIndent + "Hide Both Toolbars");
        this.remove(this.topToolbarPanel);
        if (this.toolbarOrientation.equals("VERTICAL")) {
            this.rightPanel.setVisible(false);
        }

        this.toolbarPanel.validate();
        this.toolbarPanel.repaint();
        this.validate();
        this.repaint();
        this.toolbarsHidden = true;
        this.bothToolbarsHidden = true;
    }


	public static String sharedStatus = "";

	private JScrollPane viewScroll;

	String scanSource;

	private String outputFileName;

	int acquireCount = 0;

	private double cropThreshold = 0.1;

	private double autoCropSize = 50.0;


	/**
	 * Crops the image to the area whose pixels differ from the bottom-centre pixel,
	 * then passes the result through the auto-contrast / auto-crop step.
	 */
	private BufferedImage cropImage(BufferedImage srcImage, Color cropColor) {
		
		DebugLog.writeLog(logIndent + "getCroppedImage(), Color to Crop: " + cropColor);

		int srcW = srcImage.getWidth();
		int srcH = srcImage.getHeight();
		int bottomPixel = srcImage.getRGB(srcW / 2, srcH - 1);
		DebugLog.writeLog(logIndent + "baseColor: " + bottomPixel);
		int x1 = srcW;
		int y1 = srcH;
		int x2 = 0;
		int y2 = 0;

		// Higher resolutions get a larger colour threshold and a larger nconvert autocrop value. A
		// resolution not listed keeps the values from the previous call, or the initial 0.1 and
		// 50.
		if (resolution == 75) {
			cropThreshold = 0.10;
			autoCropSize = 80;
		} else if (resolution == 100) {
			cropThreshold = 0.11;
			autoCropSize = 90;
		} else if (resolution == 150) {
			cropThreshold = 0.12;
			autoCropSize = 100;
		} else if (resolution == 200) {
			cropThreshold = 0.13;
			autoCropSize = 110;
		} else if (resolution == 250) {
			cropThreshold = 0.14;
			autoCropSize = 120;
		} else if (resolution == 300) {
			cropThreshold = 0.15;
			autoCropSize = 128;
		}

		// find the x1,y1,x2,y2 of the crop rectangle
		for (int y = 0; y < srcH; y++) {
			for (int x = 0; x < srcW; x++) {

				// get the value of the pixel at x,y
				int pixel = srcImage.getRGB(x, y);

				// get the RGB values
				int r1 = (bottomPixel >>> 16) & 0xFF, b1 = (bottomPixel >>> 8) & 0xFF, g1 = (bottomPixel) & 0xFF;
				int r2 = (pixel >>> 16) & 0xFF, b2 = (pixel >>> 8) & 0xFF, g2 = (pixel) & 0xFF;

				// Distance between this pixel and the bottom-centre colour, divided by 510, so it
				// runs from 0 to about 0.87 (sqrt(3 * 255 * 255) / 510). For example, white
				// against (200, 200, 200) gives sqrt(3 * 55 * 55) / 510 = 95.3 / 510 = 0.187,
				// which is above the 200 dpi threshold of 0.13.
				pixelDistance = Math.sqrt(((r1 - r2) * (r1 - r2) + (b1 - b2) * (b1 - b2) + (g1 - g2) * (g1 - g2)))/ 510;

				boolean isDifferent = pixelDistance > cropThreshold;

				if (isDifferent) { // the pixel differs from the bottom-centre pixel
									// so
									// adjust the co-ordinates of the bounding
									// box
					if (x < x1) {
						x1 = x;
					}
					if (y < y1) {
						y1 = y;
					}
					if (x > x2) {
						x2 = x;
					}
					if (y > y2) {
						y2 = y;
					}
				}
			}
		}

		// if no differing pixel moved the bottom-right corner, keep the full image size
		if (x2 == 0) {
			x1 = 0;
			x2 = srcW;
		}
		if (y2 == 0) {
			y1 = 0;
			y2 = srcH;
		}

		DebugLog.writeLog(logIndent + "TopX: " + x1 + ", TopY: " + y1 + ", BottomX: " + x2 + ", BottomY: " + y2);

		BufferedImage croppedImage = new BufferedImage(x2 - x1, y2 - y1, BufferedImage.TYPE_INT_RGB);
		DebugLog.writeLog(logIndent + "New Image W/H: " + croppedImage.getWidth() + "/" + croppedImage.getHeight());
		Graphics g = croppedImage.getGraphics();
		g.drawImage(srcImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), x1, y1, x2, y2, null);

		try {
			// The counter gives each call its own temp file name. An exception from autoCropImage
			// leaves the bounding-box crop as the result.
			acquireCount = acquireCount + 1;
			croppedImage = autoCropImage(acquireCount, croppedImage, cropColor);
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "EXCEPTION - autoCrop call: \n\t" + e);
			DebugLog.writeLog(logIndent + "Unable to create AutoCrop Image File!");
		}
		
		return croppedImage;
	}


	/**
	 * Writes the image to a temp file, runs nconvert on it and reads the result back.
	 */
	private BufferedImage autoCropImage(int fileCounter, BufferedImage srcImage, Color cropColor) {

		DebugLog.writeLog(logIndent + "autoCrop()...., fileCntr: " + fileCounter);
		String autoCropFileName = tempFilesDir + "autocrop_image_" + fileCounter + ".png";
		try {
			Thumbnails.of(srcImage).outputFormat("png").antialiasing(Antialiasing.ON).scale(1.0).rendering(Rendering.QUALITY).toFile(autoCropFileName);
			DebugLog.writeLog(logIndent + "Temp Image File Created Successfully");
			existingFileExt = "png";
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "EXCEPTION - Create Error: \n\t" + e);
			errorMessage = "Unable to create Temp Image File in AutoCrop Temp Folder Location.";
			// If the temp PNG cannot be written, errorMessage is set and the input image is
			// returned unchanged.
			return srcImage;
		}

		String strCommand = null;
		try {
			// nconvert overwrites the temp file in place
			if (autoCropMode.equals("AUTOCROP")) {
				strCommand = "cmd /c " + "\" \"" + appDir + "/nconvert.run" + "\"  -autocontrast -autolevels -noise reduce -autocrop " + autoCropSize
						+ " " + cropColor.getRed() + " " + cropColor.getGreen() + " " + cropColor.getBlue() + " -overwrite \"" + autoCropFileName + "\" \"";
			} else {
				strCommand = "cmd /c " + "\" \"" + appDir + "/nconvert.run" + "\"  -autocontrast -autolevels -noise reduce -overwrite \"" + autoCropFileName + "\" \"";
			}
			// waitFor blocks until nconvert exits, so the file is complete before it is read back.
			// Failures to start or wait are ignored, and the file then still holds the PNG written
			// above.
			Process p = Runtime.getRuntime().exec(strCommand);
			p.waitFor();
		} catch (Exception e) {}

		DebugLog.writeLog(logIndent + "Reading AutoContrast Image....");
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("PNG");
        ImageReader reader = (ImageReader) readers.next();
        ImageInputStream iis = null;
        BufferedImage autoCropImg = null;
        try {
			iis = ImageIO.createImageInputStream(new File(autoCropFileName));
			reader.setInput(iis, true);
			autoCropImg = reader.read(0);
		}
		catch (Exception e) 
		{
			DebugLog.writeLog(subIndent + "Error in reader.read(0): " + e);
		}
        finally
		{
			try {
				iis.close();
				} 
			catch (IOException e) {
				DebugLog.writeLog(subIndent + "iis.close): " + e);
			}
		}
        reader.dispose();
		
		// The temp file is removed once it has been read, and a failed delete is only logged.
		try {
		File fName2 = new File(autoCropFileName);
		if (fName2.delete()) {
			DebugLog.writeLog(logIndent + fName2.getName() + " is deleted!");
		} else {
			DebugLog.writeLog(logIndent + "Delete operation failed.");
		}
		} catch(Exception e) {
		}	
		return autoCropImg;
	}


	private void acquireImage2(String statusMsg) {

		DebugLog.writeLog(logIndent + "acquireImage(), Device: " + deviceName + ", actualScannerDevice: " + actualDevice + ", hideDeviceUI: " + hideDeviceUI + ", dfltDevAutoType: " + autoMode + ", statusMsg: " + statusMsg);

		errorMessage = "";
			
		new ScanProgressDialog(this, statusMsg);
	}


	/**
	 * Crops the image using the colour of its bottom-centre pixel.
	 */
	private BufferedImage cropToScannedColor(BufferedImage srcImage) {
		int srcW = srcImage.getWidth();
		int srcH = srcImage.getHeight();
		Color cropColor = new Color(srcImage.getRGB(srcW / 2, srcH - 1));
		DebugLog.writeLog(logIndent + "Color to crop: " + cropColor + " from X/Y Coords: " + (srcW / 2) + "/" + (srcH - 1));
		
		return cropImage(srcImage, cropColor);
	}


	/**
	 * @param image
	 */
	void processScannedImage2(BufferedImage image) {
		
		DebugLog.writeLogWithBreak(logIndent + "processScannedImage(), smartScan: " + smartScanFlag + ", currExternalPage: " + currentExternalPage + ", indx: " + currentIndex + ", sType: " + scanType + ", dfltDevAutoType: " + autoMode, "CR");
				
		// The scroll position of the thumbnail list is saved here and restored after addImage2, so
		// adding a page does not move the list.
		Point pt = pageListScroll.getViewport().getViewPosition();

		errorMessage = "";
		
		// Outside NON-AUTO mode, processImgCounter is left unchanged. "+add" keeps the current
		// external page number, and any other scan type uses the next one.
		if (autoMode.equals("NON-AUTO")) {
			if (scanType.equals("+add")) {
				processImgCounter = currentExternalPage;
			} else {
				processImgCounter = currentExternalPage + 1;
			}			
		}
		DebugLog.writeLog(logIndent + "processImgCounter: " + processImgCounter + ", actualScannerDevice: " + actualDevice);

		// Cropping and contrast run only for a real device (actualDevice "TRUE") with
		// autoBorderEnabled "N".
		if (actualDevice.equals("TRUE")) {
			if (autoCropMode.equals("AUTOCROP") && autoBorderEnabled.equals("N")) {
				if (autoMode.equals("NON-AUTO")) {
					this.statusLabel.setText("Auto-Cropping & applying Auto-Contrast to captured page. Please Wait.....");
					this.statusLabel.revalidate();
					this.statusLabel.repaint();					
				}
				image = cropToScannedColor(image);
			} else if (autoCropMode.equals("PAGESIZE") && autoBorderEnabled.equals("N") && autoContrastEnabled.equals("Y")) {
				if (autoMode.equals("NON-AUTO")) {
					this.statusLabel.setText("Applying Auto-Contrast to captured page. Please Wait.....");
					this.statusLabel.revalidate();
					this.statusLabel.repaint();					
				}
				acquireCount = acquireCount + 1;
				image = autoCropImage(acquireCount, image, null);
			}
		}
		
		if (resizeEnabled.equals("Y")) {
			
			DebugLog.writeLog(logIndent + "Image has been requested to be RESIZED to Width/Height (Pixels): " + resizeWidth + " / " + resizeHeight);
			// Mode.AUTOMATIC keeps the aspect ratio, so only one of resizeWidth and resizeHeight
			// is met exactly. Resizing comes after cropping, so the target applies to the cropped
			// page.
			image = Scalr.resize(image, Scalr.Method.ULTRA_QUALITY, Scalr.Mode.AUTOMATIC, resizeWidth, resizeHeight);
			DebugLog.writeLog(logIndent + "New Resized Image Width/Height (Pixels): " + image.getWidth() + " / " + image.getHeight());
		}
		
		// Only NON-AUTO mode adds the page and updates the UI here.
		if (autoMode.equals("NON-AUTO")) {
			DebugLog.writeLog(logIndent + "Calling addImage routine.....");
			imageWidth = (int) resolution;
			imageHeight = (int) resolution;
			addImage2(image, viewWidth, viewHeight, "Device");
			
			pageListScroll.getViewport().setViewPosition(pt);
			this.thumbnailList.ensureIndexIsVisible(this.currentIndex);
			
			clearStatusLabel2();
			if (autoAdvance) {
				acquisitionActive = true;
			}

		}
	}


	/**
	 * Turns on resizing for later scanned pages. processScannedImage2 compares resizeEnabled with
	 * "Y".
	 */
	public final void setResizeImage(int w, int h) {
		resizeWidth = w;
		resizeHeight = h;
		resizeEnabled = "Y";
		DebugLog.writeLog(logIndent + "setResizeImage: ON");
	}


	public final void unsetResizeImage() {
		resizeEnabled = "N";
		DebugLog.writeLog(logIndent + "unsetResizeImage: OFF");
	}


	static byte[] readUrlBytes(URL input) {
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
	    InputStream in = null;
	    try {
	        byte[] buf = new byte[4096];
	        int n;
			in = input.openStream();
			// Reads until end of stream. Any IOException, including failure to open, returns null.
			while ((n = in.read(buf)) > 0) {
	            result.write(buf, 0, n);
	        }
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    
	    return result.toByteArray();
	}


	final byte[] readFileBytes() {
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(new File(filePath2))) {
			byte[] buf = new byte[4096];
			int n;
			// A read error here is ignored, and the bytes read so far are returned. Only a failure
			// to open the file returns null.
			try {
				while ((n = in.read(buf)) != -1) {
					result.write(buf, 0, n);
				}
		    } catch(IOException e) {
		    }	
			} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	    return result.toByteArray();
	}


	private void displayFirstPage2(final String inFile) {

		DebugLog.writeLog(logIndent + "displayFirstPage(), filename: " + inFile);

		resetCropButton();

		pageListHeight = toolbarPanel.getHeight() - 10;
		pageListScroll.setPreferredSize(new Dimension(170, pageListHeight));
		pageListScroll.setMinimumSize(new Dimension(170, pageListHeight));
		pageListScroll.setMaximumSize(new Dimension(170, pageListHeight));

		acquireStatus = "LOADDOC";
		final BufferedImage img;

		// A null entry means the page has no edited version, and decodeBarcodes depends on this.
		editedImages.add(null);
		viewWidth = imagePanel.getWidth() - 20;
		viewHeight = imagePanel.getHeight() - 20;
		// set needs element 0 to exist already, and throws IndexOutOfBoundsException on an empty
		// list.
		pageWidths.set(0, viewWidth);
		pageHeights.set(0, viewHeight);

		// Polls every 25 ms until firstPageImage is assigned elsewhere. There is no timeout.
		while(this.firstPageImage == null) {
			try {
				Thread.sleep(25);
			} catch(InterruptedException e) {
			}
		}
		img = this.firstPageImage;

		DebugLog.writeLog(subIndent + "cacheFirstPage(), First Page, completedTotalPages: " + documentLoaded);
		updateThumbnail(img, 0);
		display2();
		updateButtons("ON", "OFF");
		populateGoToPageList();
		this.thumbnailList.setSelectedIndex(0);
		refreshPageInfo2("Open", 0);
		updateCropButtonVisibility();
		
		// Flushed only after the thumbnail and display have been built from it.
		this.firstPageImage.flush();
	}


	private void setFirstPageDisplay2(String inFile, String openType) {

		firstPageStartMillis = System.currentTimeMillis();
		
		DebugLog.writeLog(logIndent + "setFirstPageDisplay(), origin: " + openType);
		
		resetDocumentState();

		// This wait counts toward the display time logged below.
		while (!(documentLoaded)) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		displayFirstPage2(inFile);
		acquireStatus = "";

		firstPageEndMillis = System.currentTimeMillis();
		long millSeconds = firstPageEndMillis - firstPageStartMillis;
		DebugLog.writeLog(logIndent + "Time used to display 1st Page: " + millSeconds + " msecs");
	}


	
	
	final void loadDocumentInternal2(String inFile) 
		{
		DebugLog.writeLog(logIndent + "loadDocumentInternal()");
		barcodeResults = "";
		barcodeTable = "";
		dbUrl = "";
		// Blocks in 10 ms steps until documentLoaded is true. errorMessage is checked only after
		// the wait ends.
		while (!(documentLoaded)) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}

		}
		if (!errorMessage.isEmpty()) {
			displayErrorMessage(errorMessage);
		} else {
			setFirstPageDisplay2(inFile, "Normal");
			DebugLog.writeLog(logIndent + "totPages: " + totalPages + ", openfileExt: " + fileExtension2);
			// Page 0 is already shown, so pages 1 to totalPages - 1 are queued. A 12-page TIFF
			// queues 11 loaders, with at most 5 running at once. The check is case-sensitive and
			// matches both "tif" and "tiff". Non-TIFF files and single pages take the else branch.
			if (totalPages != 1 && fileExtension2.startsWith("tif")) {
				// remaining pages of a multi-page TIFF are loaded on a 5-thread pool
				expectedImageCount = totalPages - 1;
				loadedImageCount = 0;
				DebugLog.writeLog(logIndent + "Balance of Pages to load: " + expectedImageCount);
				// The pool is passed to every loader and is not shut down in this method.
				final ExecutorService tExec = Executors.newFixedThreadPool(5);
				for (int i = 1; i <= expectedImageCount; i++) {
					tExec.execute(new TiffPageLoader(this, i, tExec));
				}
				DebugLog.writeLog(logIndent + "Executor Shutdown? " + tExec.isShutdown());
			} else {
				DebugLog.writeLog(logIndent + "ONLY 1 Page.... exiting loadDocument routine");
				acquiring = true;
			}
			}
	}


	// Reset variables at start
	private void resetDocumentState() {
		scanType = "open";
		openStatus = "";
		currentIndex = 0;
		currentExternalPage = 0;
		openStatus = "OK";
	}


	/**
	 * Clears only the file-name lists and the crop state. The image and size lists are left as
	 * they are.
	 */
	final void clearPageLists() {

		this.fileNames.clear();
		this.pageFiles.clear();
		cropPanel.setActive(false);
		barcodeDecoded = false;

	}

	
	/**
	 * Tries every enabled barcode format on the current page. currentIndex must be valid in
	 * editedImages, originalImages and displayImages.
	 */
	private void decodeBarcodes(int invokedFrom) {
		
		decodeAttempts = 0;
		decodeFailed = false;
		decodePending = true;
		
		// Image choice: the edited copy if there is one. Otherwise the original, if it is at least
		// as large as the display copy in both dimensions. Otherwise the display copy scaled up to
		// the original size.
		if (editedImages.get(currentIndex) != null) {
			currentImage2 = editedImages.get(currentIndex);
		} else {
			if (originalImages.get(currentIndex).getWidth() >= ((BufferedImage) displayImages.get(currentIndex)).getWidth() && originalImages.get(currentIndex).getHeight() >= ((BufferedImage) displayImages.get(currentIndex)).getHeight()) {
				currentImage2 = originalImages.get(currentIndex);
			} else {
				// Upscale the display copy to the original image size before decoding
				try {
					currentImage2 = (BufferedImage) displayImages.get(currentIndex);
					currentImage2 = Thumbnails.of(currentImage2).outputFormat("png").antialiasing(Antialiasing.ON).size(originalImages.get(currentIndex).getWidth(), originalImages.get(currentIndex).getHeight()).rendering(Rendering.QUALITY).asBufferedImage();
				} catch(Exception e) {
					// If scaling fails, currentImage2 keeps the unscaled display copy.
					DebugLog.writeLog(logIndent + "decodeBarcode Action - Exception: " + e.getMessage());
				}			
			}
		}
		
		// Formats are tried in this fixed order. barcodeReader is replaced before each readBarcodes
		// call. Each result is appended to sourceLabel, which is not reset here, so text builds up
		// across calls.
		if (code128Enabled) {
			readerActive = true;
			barcodeReader = new Code128Reader();
			sourceLabel = sourceLabel + readBarcodes("Code128", invokedFrom);
		}
		if (code39Enabled) {
			readerActive = true;
			barcodeReader = new Code39Reader();
			sourceLabel = sourceLabel + readBarcodes("Code39", invokedFrom);
		}
		if (ean8Enabled) {
			readerActive = true;
			barcodeReader = new EAN8Reader();
			sourceLabel = sourceLabel + readBarcodes("EAN8", invokedFrom);
		}
		if (ean13Enabled) {
			readerActive = true;
			barcodeReader = new EAN13Reader();
			sourceLabel = sourceLabel + readBarcodes("EAN13", invokedFrom);
		}
		if (upcaEnabled) {
			readerActive = true;
			barcodeReader = new UPCAReader();
			sourceLabel = sourceLabel + readBarcodes("UPCA", invokedFrom);
		}
		if (upceEnabled) {
			readerActive = true;
			barcodeReader = new UPCEReader();
			sourceLabel = sourceLabel + readBarcodes("UPCE", invokedFrom);
		}
		if (code93Enabled) {
			readerActive = true;
			barcodeReader = new Code93Reader();
			sourceLabel = sourceLabel + readBarcodes("Code93", invokedFrom);
		}
		if (codabarEnabled) {
			readerActive = true;
			barcodeReader = new CodaBarReader();
			sourceLabel = sourceLabel + readBarcodes("Codabar", invokedFrom);
		}
		if (itfEnabled) {
			readerActive = true;
			barcodeReader = new ITFReader();
			sourceLabel = sourceLabel + readBarcodes("ITF", invokedFrom);
		}
		if (rss14Enabled) {
			readerActive = true;
			barcodeReader = new RSS14Reader();
			sourceLabel = sourceLabel + readBarcodes("RSS14", invokedFrom);
		}
		if (rssExpandedEnabled) {
			readerActive = true;
			barcodeReader = new RSSExpandedReader();
			sourceLabel = sourceLabel + readBarcodes("RSSExpanded", invokedFrom);
		}
		if (pdf417Enabled) {
			readerActive = true;
			barcodeReader = new PDF417Reader();
			sourceLabel = sourceLabel + readBarcodes("PDF417", invokedFrom);
		}
		if (qrCodeEnabled) {
			readerActive = true;
			barcodeReader = new QRCodeReader();
			sourceLabel = sourceLabel + readBarcodes("QRCode", invokedFrom);
		}
		if (aztecEnabled) {
			readerActive = true;
			barcodeReader = new AztecReader();
			sourceLabel = sourceLabel + readBarcodes("Aztec", invokedFrom);
		}
		if (maxiCodeEnabled) {
			readerActive = true;
			barcodeReader = new MaxiCodeReader();
			sourceLabel = sourceLabel + readBarcodes("MaxiCode", invokedFrom);
		}
		if (dataMatrixEnabled) {
			readerActive = true;
			barcodeReader = new DataMatrixReader();
			sourceLabel = sourceLabel + readBarcodes("DataMatrix", invokedFrom);
		}

	}

    private String previousDevice = "";


    /**
     * Stores one visibility flag by key. A null key returns at once, and keys not listed are
     * ignored. A null value keeps the flag's current value.
     */
    public final void postConfigFlag(String flagName, String flagValue) {
        DebugLog.writeLog(logIndent + "setImgMgrConfig, imgMgrControl: " + flagName + ", configVal: " + flagValue);
        // Cleared on every call, so it names an action only from the latest call. Only
        // "showPageNavCtrls" sets it.
        lastImgMgrAction = "";
        if (flagName == null) {
            return;
        }
        switch (flagName) {
            case "showDevMgrCtrls":
                cropEnabledFlag = (flagValue == null) ? cropEnabledFlag : flagValue;
                DebugLog.writeLog(logIndent + "showDevMgrCtrls: " + cropEnabledFlag);
                break;
            case "showDeviceName":
                deviceNameVisible = (flagValue == null) ? deviceNameVisible : flagValue;
                DebugLog.writeLog(logIndent + "showDeviceName: " + deviceNameVisible);
                break;
            case "showDevPropsBtn":
                acquireFlag = (flagValue == null) ? acquireFlag : flagValue;
                DebugLog.writeLog(logIndent + "showDevPropsBtn: " + acquireFlag);
                break;
            case "showResolution":
                resolutionFlag = (flagValue == null) ? resolutionFlag : flagValue;
                DebugLog.writeLog(logIndent + "showResolution: " + resolutionFlag);
                break;
            case "showHideDeviceUI":
                deviceUiVisible = (flagValue == null) ? deviceUiVisible : flagValue;
                DebugLog.writeLog(logIndent + "showDeviceUI: " + deviceUiVisible);
                break;
            case "showAutoCropOnAcquire":
                autoCropVisible = (flagValue == null) ? autoCropVisible : flagValue;
                DebugLog.writeLog(logIndent + "showAutoCropOnAcquire: " + autoCropVisible);
                break;
            case "showAutoContrast":
                autoContrastVisible = (flagValue == null) ? autoContrastVisible : flagValue;
                DebugLog.writeLog(logIndent + "showAutoContrast: " + autoContrastVisible);
                break;
            case "showSmartScan":
                autoRotateFlag = (flagValue == null) ? autoRotateFlag : flagValue;
                DebugLog.writeLog(logIndent + "showSmartScan: " + autoRotateFlag);
                break;
            case "showBottomToolbar":
                bottomToolbarVisible = (flagValue == null) ? bottomToolbarVisible : flagValue;
                DebugLog.writeLog(logIndent + "showBottomToolbar: " + bottomToolbarVisible);
                break;
            case "showSaveDocPrefsBtn":
                saveDocPrefsVisible = (flagValue == null) ? saveDocPrefsVisible : flagValue;
                DebugLog.writeLog(logIndent + "showSaveDocPrefsBtn: " + saveDocPrefsVisible);
                break;
            case "showSaveDocBtn":
                saveDocVisible = (flagValue == null) ? saveDocVisible : flagValue;
                DebugLog.writeLog(logIndent + "showSaveDocBtn: " + saveDocVisible);
                break;
            case "showDelPageCtrls":
                delPageCtrlsVisible = (flagValue == null) ? delPageCtrlsVisible : flagValue;
                DebugLog.writeLog(logIndent + "showDelPageCtrls: " + delPageCtrlsVisible);
                break;
            case "showCropCtrls":
                cropCtrlsVisible = (flagValue == null) ? cropCtrlsVisible : flagValue;
                DebugLog.writeLog(logIndent + "showCropCtrls: " + cropCtrlsVisible);
                break;
            case "showCropWhenMouseRel":
                cropOnReleaseVisible = (flagValue == null) ? cropOnReleaseVisible : flagValue;
                DebugLog.writeLog(logIndent + "showCropWhenMouseRel: " + cropOnReleaseVisible);
                break;
            case "showImageEditCtrls":
                imageEditVisible = (flagValue == null) ? imageEditVisible : flagValue;
                DebugLog.writeLog(logIndent + "showImageEditCtrls: " + imageEditVisible);
                break;
            case "showRestoreOrigBtn":
                restoreOrigVisible = (flagValue == null) ? restoreOrigVisible : flagValue;
                DebugLog.writeLog(logIndent + "showRestoreOrigBtn: " + restoreOrigVisible);
                break;
            case "showClearDocBtn":
                clearDocVisible = (flagValue == null) ? clearDocVisible : flagValue;
                DebugLog.writeLog(logIndent + "showClearDocBtn: " + clearDocVisible);
                break;
            case "showThumbnails":
                showSideBar = (flagValue == null) ? showSideBar : flagValue;
                DebugLog.writeLog(logIndent + "showThumbnails: " + showSideBar);
                break;
            case "showDocPanel":
                docPanelVisible = (flagValue == null) ? docPanelVisible : flagValue;
                DebugLog.writeLog(logIndent + "showDocPanel: " + docPanelVisible);
                // Only an "N" in any case cascades, hiding doc controls, page navigation and doc
                // info too. "Y" or null leaves those three as they were.
                if ("N".equalsIgnoreCase(flagValue)) {
                    docCtrlsVisible = "N";
                    pageNavCtrlsVisible = "N";
                    docInfoVisible = "N";
                }
                break;
            case "showPageNavCtrls":
                pageNavCtrlsVisible = (flagValue == null) ? pageNavCtrlsVisible : flagValue;
                DebugLog.writeLog(logIndent + "showPageNavCtrls: " + pageNavCtrlsVisible);
                lastImgMgrAction = "showPageNavCtrls";
                break;
            case "showDocInfo":
                docInfoVisible = (flagValue == null) ? docInfoVisible : flagValue;
                DebugLog.writeLog(logIndent + "showDocInfo: " + docInfoVisible);
                break;
            case "showInfoWarnMsg":
                infoWarnMsgVisible = (flagValue == null) ? infoWarnMsgVisible : flagValue;
                DebugLog.writeLog(logIndent + "showInfoWarnMsg: " + infoWarnMsgVisible);
                break;
            case "showAssistMsg":
                assistMsgVisible = (flagValue == null) ? assistMsgVisible : flagValue;
                DebugLog.writeLog(logIndent + "showAssistMsg: " + assistMsgVisible);
                break;
        }
    }

    
    /**
     * autoMode must be set before selectDevice, which dereferences it. A null mode throws there.
     */
    public final void setDeviceMode(String deviceMode) {
        autoMode = deviceMode;
        selectDevice("Y");
    }

    
    /**
     * "Y" in any case takes the default source. Any other value asks selectSource for a choice,
     * starting from activeSource. TwainManager is closed first and again in the finally block, so
     * every path leaves it closed.
     */
    public final void selectDevice(String getDefault) {
        DebugLog.writeLog(logIndent + "selectDevice(), getDefault: " + getDefault);
        lastErrorMessage = "";
        // Checked before TWAIN is touched. While the count is zero, the method only shows the
        // error and returns.
        if (deviceCount == 0) {
            errorMessage = "No TWAIN Data Source(s) installed";
            JOptionPane.showMessageDialog(null, errorMessage, "Imaging Devices ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
            return;
        }
        if (autoMode.equals("NON-AUTO")) {
            buttonState = "ENABLE";
            clearStatusLabel2();
            // In NON-AUTO mode cropEnabledFlag must be non-null, as set through
            // postConfigFlag("showDevMgrCtrls").
            if (cropEnabledFlag.equals("Y")) {
                selectDeviceButton.setEnabled(true);
            }
        }
        try {
            // Starts from a closed manager. If this close fails, the error is shown and no
            // selection happens.
            TwainManager.close();
        }
        catch (Exception deviceEx) {
            lastErrorMessage = deviceEx.getMessage();
            DebugLog.writeLog(logIndent + "Device Error: " + lastErrorMessage);
            displayErrorMessage(lastErrorMessage);
            return;
        }
        try {
            try {
                errorMessage = "";
                if (getDefault.equalsIgnoreCase("Y")) {
                    if (autoMode.equals("AUTO")) {
                        // AUTO mode reports errors in a modal dialog. Other modes go through
                        // displayErrorMessage.
                        if (TwainManager.listSources().length == 0) {
                            errorMessage = "No TWAIN Data Source(s) installed";
                            JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                            return;
                        }
                    } 
                    else if (TwainManager.listSources().length == 0) {
                        displayErrorMessage("No TWAIN Data Source(s) installed");
                        return;
                    }
                    activeSource = TwainManager.getDefaultSource();
                    DebugLog.writeLog(logIndent + "twainSrc Default Device: " + activeSource.toString() + ", dfltDevAutoType: " + autoMode);
                } 
                else {
                    if (TwainManager.listSources().length == 0) {
                        if (autoMode.equals("AUTO")) {
                            JOptionPane.showMessageDialog(null, "No TWAIN Data Source(s) installed", "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                            return;
                        } 
                        else {
                            displayErrorMessage("No TWAIN Data Source(s) installed");
                            return;
                        }
                    }
                    activeSource = TwainManager.selectSource(activeSource);
                }
                // resetFlags runs on any change of name or on the first selection. Capability
                // flags are cleared only when the source differs from previousDevice. Example:
                // previous "A", current "A", pick "B": flags cleared, previousDevice and
                // deviceName become "B". Picking "A" again with both already "A" resets nothing.
                if (!activeSource.toString().equals(deviceName) || previousDevice.isEmpty()) {
                    if (previousDevice.isEmpty() || !previousDevice.equals(activeSource.toString())) {
                        DebugLog.writeLog(logIndent + "Previous Device: " + previousDevice + ", Selected Device: " + activeSource.toString() + ", Setting ALL Capabilities checkboxes to FALSE");
                        adfEnabled = false;
                        capAutoContrast = false;
                        capSmartScan = false;
                        autoBrightness = false;
                        autoRotate = false;
                        autoDeskew = false;
                        previousDevice = activeSource.toString();
                    }
                    resetFlags();
                    deviceName = activeSource.toString();
                    DebugLog.writeLog(logIndent + "Selected Device: " + deviceName);
                }
                if (!autoMode.equals("AUTO")) {
                    deviceField.setText(deviceName);
                }
                // Case-insensitive. "VIDEO", "CAMERA" or a leading "WIA" marks actualDevice
                // "FALSE". The check below is case-sensitive and needs the dash: "wia-x" gets
                // "FALSE" here but skips the scanner probe.
                if (deviceName.toUpperCase().contains("VIDEO") || deviceName.toUpperCase().contains("CAMERA") || deviceName.toUpperCase().startsWith("WIA")) {
                    actualDevice = "FALSE";
                } 
                else {
                    actualDevice = "TRUE";
                }
                if (deviceName.startsWith("WIA-")) {
                    isScanner = isScannerDevice();
                    if (isScanner) {
                        DebugLog.writeLog(subIndent + "Device: " + deviceName + " is of type Scanner");
                    } 
                    else {
                        DebugLog.writeLog(subIndent + "Device: " + deviceName + " is NOT a Scanner");
                    }
                }
                // Setting a capability fails when the device is not reachable
                try {
                    DebugLog.writeLog(logIndent + "Trying to establish ONLINE status.....");
                    activeSource.setXResolution(resolution);
                    DebugLog.writeLog(logIndent + "Device is ONLINE");
                }
                catch (TwainException onlineEx) {
                    lastErrorMessage = onlineEx.getMessage();
                    DebugLog.writeLog(logIndent + "EXCEPTION detecting Device Status: " + lastErrorMessage);
                    if (autoMode.equals("NON-AUTO")) {
                        displayErrorMessage(deviceName + " is OFFLINE. Please select an ONLINE device.");
                    } 
                    else {
                        // The device is treated as offline. deviceName is cleared so the next
                        // selection counts as a change. The add-document buttons stay usable, and
                        // the finally block still closes TwainManager.
                        errorMessage = "Default Device: " + deviceName + " is OFFLINE. Ensure it is turned ON.";
                        JOptionPane.showMessageDialog(null, errorMessage, "Ezy Barcode Reader - ERROR", 0, new ImageIcon(errorIconUrl));
                    }
                    deviceField.setText("-- Select from Device Manager --");
                    deviceName = "";
                    updateDeviceControls();
                    addDocBeforeButton.setEnabled(true);
                    addDocAfterButton.setEnabled(true);
                    return;
                }
                if (!autoMode.equals("AUTO")) {
                    updateDeviceControls();
                }
                if (isScanner || (errorMessage.trim().isEmpty())) {
                    btnActionMsg2("getDeviceCaps", "", "", "");
                }
            }
            catch (Exception deviceEx2) {
                lastErrorMessage = deviceEx2.getMessage();
                DebugLog.writeLog(logIndent + "selectDevice(), EXCEPTION: " + lastErrorMessage);
                // A failure with this message prefix is swallowed and leaves the device fields as
                // they were. Any other failure clears the device and disables acquiring.
                if (!lastErrorMessage.startsWith("Failed to select DS")) {
                    displayErrorMessage(lastErrorMessage);
                    acquireButton.setEnabled(false);
                    deviceField.setText("-- Select from Device Manager --");
                    deviceName = "";
                    updateDeviceControls();
                }
            }
        }
        finally {
            try {
                TwainManager.close();
                DebugLog.writeLog(logIndent + "selectDevice(), TwainManager CLOSED..., Scanner Name: " + deviceName);
            } 
            catch (Exception ex) {}
        }  
    }


    /**
     * Parsing comes first, so bad input throws NumberFormatException before the combo changes. The
     * index is picked by exact text: "150"→0, "200"→1, "250"→2, anything else→3. Example: "300"
     * gives 300.0 and index 3. "200.0" gives 200.0 but also index 3.
     */
    public final void setResolution(String arg) {
        resolution = Double.parseDouble(arg);
        if (arg.equalsIgnoreCase("150")) {
            resolutionCombo.setSelectedIndex(0);
        } 
        else if (arg.equalsIgnoreCase("200")) {
            resolutionCombo.setSelectedIndex(1);
        } 
        else if (arg.equalsIgnoreCase("250")) {
            resolutionCombo.setSelectedIndex(2);
        } 
        else {
            resolutionCombo.setSelectedIndex(3);
        }
    }


    /**
     * "C"→2, "G"→1, "BW"→0, in any case. Other values keep the previous blobChunk but are still
     * stored, and deviceAvailable becomes true.
     */
    public final void setImageType(String arg) {
        DebugLog.writeLog(logIndent + "setImageType, arg: " + arg);
        deviceControlState = arg;
        deviceAvailable = true;
        if ("C".equalsIgnoreCase(deviceControlState)) {
            blobChunk = 2;
        } 
        else if ("G".equalsIgnoreCase(deviceControlState)) {
            blobChunk = 1;
        } 
        else if ("BW".equalsIgnoreCase(deviceControlState)) {
            blobChunk = 0;
        }
        DebugLog.writeLog(logIndent + "setImageType(), arg: " + deviceControlState + ", imageType: " + blobChunk + ", imageTypSel: " + deviceControlState);
    }

    
    /**
     * Only "N" in any case shows the device UI. Any other non-null value hides it. The two
     * booleans are always opposite, and duplexCheck mirrors hideDeviceUI.
     */
    public final void setHideDeviceUI(String arg) {
        if (arg.equalsIgnoreCase("N")) {
            hideDeviceUI = false;
            showDeviceUI = true;
        } 
        else {
            hideDeviceUI = true;
            showDeviceUI = false;
        }
        duplexCheck.setSelected(hideDeviceUI);
        DebugLog.writeLog(logIndent + "setHideDeviceUI(), Hide Device UI: " + arg + "/" + hideDeviceUI + ", showDevUI: " + showDeviceUI);
    }


    public final void setAutoCropOnAcquire(String arg) {
        DebugLog.writeLog(logIndent + "setAutoCropOnAcquire(), arg: " + arg);
        // Only "Y" in any case checks the box. Any other non-null value clears it.
        if (arg.equalsIgnoreCase("Y")) {
            autoCropCheckBox.setSelected(true);
        } 
        else {
            autoCropCheckBox.setSelected(false);
        }
    }


    public final void setAutoContrast(String arg) {
        DebugLog.writeLog(logIndent + "setAutoContrast(), arg: " + arg);
        if (arg.equalsIgnoreCase("Y")) {
            autoContrastBox.setSelected(true);
        } 
        else {
            autoContrastBox.setSelected(false);
        }
    }

    
    public final void setSmartScan(String arg) {
        DebugLog.writeLog(logIndent + "setSmartScan(), arg: " + arg);
        // Case-sensitive, unlike the other setters: "y" clears the box.
        if (arg.equals("Y")) {
            autoRotateCheck.setSelected(true);
        } 
        else {
            autoRotateCheck.setSelected(false);
        }
    }


    public final void setCropWhenMouseReleased(String arg) {
        DebugLog.writeLog(logIndent + "setCropWhenMouseReleased(), arg: " + arg);
        // The checkbox and cropEnabled are kept in step. Any value other than "Y" turns both off.
        if (arg.equalsIgnoreCase("Y")) {
            compressCheck.setSelected(true);
            cropEnabled = "Y";
        } 
        else {
            compressCheck.setSelected(false);
            cropEnabled = "N";
        }
    }

    
    public final void autoStartCapture(String arg) {
        DebugLog.writeLog(logIndent + "autoStartCapture, deviceStatus: " + deviceStatus + ", AutoStart: " + arg);
        // Capture starts only when arg is "Y" and deviceStatus is exactly "ONLINE". "OFFLINE" only
        // records errorMessage. Any other status does nothing.
        if (arg.equalsIgnoreCase("Y") && deviceStatus.equals("ONLINE")) {
            // Passed on as the text "true" or "false", not as a boolean.
            String autoCleanup = autoCropCheckBox.isSelected() ? "true" : "false";
            DebugLog.writeLog(logIndent + "cb autoCrop: " + autoCleanup);
            btnActionMsg2("acquire", "new", autoCleanup, "");
        } 
        else if (arg.equalsIgnoreCase("Y") && deviceStatus.equals("OFFLINE")) {
            errorMessage = "Unable to Auto-Start Document Capture operation due to OFFLINE Device";
            DebugLog.writeLog(logIndent + errorMessage);
        }
    }


    public final void setSaveOptions(String fmtType, String saveExt, int zipLevel, int saveType) {
        // "P" sets the JPEG fields. "A" or "R" set the alternate fields. Other codes change
        // nothing. zipLevel goes to the compression type or level, and saveType to the quality or
        // depth. Example: ("P", "jpg", 1, 3) restores the JPEG defaults.
        if (fmtType.equalsIgnoreCase("P")) {
            jpegFormat = saveExt;
            jpegCompressionType = zipLevel;
            jpegQuality = saveType;
        } 
        else if (fmtType.equalsIgnoreCase("A") || fmtType.equalsIgnoreCase("R")) {
            altFormat = saveExt;
            altLevel = zipLevel;
            altDepth = saveType;
        }
    }

    private String currentFile;

    private boolean displayPending = false;


    public final String lookupSetting(String param) {
    	// Returns a setting value by name

    	if ("getPageAnchor".equals(param)) return pageAnchor;
    	if ("getDefaultDevice".equals(param)) return deviceName;
    	if ("getFileExtension".equals(param)) return fileExtension;
    	if ("getFullFilepath".equals(param)) return fullFilePath;
    	if ("getURLFilepath".equals(param)) return appServerFilePath;
    	if ("getFTPFilepath".equals(param)) return ftpFilePath;
    	if ("getResolution".equals(param)) return Double.toString(resolution);
    	if ("getDeviceStatus".equals(param)) {
    		DebugLog.writeLog(logIndent + "Device Status: " + deviceStatus);
    		return deviceStatus;
    	}
    	if ("getUserTempFolder".equals(param)) return tempDir;
    	if ("getProcErrMsg".equals(param)) {
    		DebugLog.writeLog(logIndent + "Latest Process Error Message: " + errorMessage);
    		return errorMessage;
    	}
    	if ("getTempDir".equals(param)) return tempFilesDir;
    	if ("getImageFormat".equals(param)) return fileExtension;
    	return "";
    }
   

    final void deleteFiles2(String directory, String extension) {
    	// Deletes files in the given directory: all ("*") or all but PDFs ("nonpdf")

    	File delFolder;
    	int rtnCnt = 0;
    	DebugLog.writeLog(subIndent + "deleteFiles(), ext: " + extension);

    	delFolder = new File(directory);
    	for (File file : delFolder.listFiles()) {
    		if (extension.equals("*")) {
    			rtnCnt++;
    			file.delete();
    		} else if (extension.equalsIgnoreCase("nonpdf")) {
        		if (!file.getName().endsWith(".pdf")) {
        			rtnCnt++;
        			file.delete();
	        	}
    		}
    	}
    	DebugLog.writeLog(subIndent + "No. of files deleted: " + rtnCnt);
    }

    
    BufferedImage resizeImagePage2(int idx, BufferedImage srcImage, int w, int h, String fileExt, String action) {

    	// Scales image to fit the given width/height for display within the JScrollPane

		try {
			int origW = srcImage.getWidth();
			int origH = srcImage.getHeight();
			
			double imgSclFctr = DebugLog.fitScale(origW, origH, w, h);
			
			newWidth = (int) (imgSclFctr * origW);
			newHeight = (int) (imgSclFctr * origH);

			if (action.equals("SET")) {
				pageFiles2.set(idx, imgSclFctr);
			} else {
				pageFiles2.add(idx, imgSclFctr);
			}
			DebugLog.writeLog(logIndent + "resizeImagePage(" + idx + "), imgSclFctr: " + imgSclFctr + ", newW: " + newWidth + ", newH: " + newHeight + ", ext: " + fileExt);
			
			if (fileExt.equalsIgnoreCase("tif") || fileExt.equalsIgnoreCase("tiff") || fileExt.equalsIgnoreCase("gif")) srcImage = Scalr.resize(srcImage, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC, newWidth, newHeight, new BufferedImageOp[0]);
			else srcImage = Thumbnails.of(srcImage).size(newWidth, newHeight).rendering(Rendering.QUALITY).antialiasing(Antialiasing.ON).outputQuality(1.0f).asBufferedImage(); 
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "resizeImagePage(): Exception in reconstructing image: " + e.getMessage());
		}
		return srcImage;    	
	}

    
    void populateThumbnailsList2(BufferedImage img, int idx) {
    	DebugLog.writeLog(logIndent + "populateThumbnailsList(), imgIndx: " + idx);

    	pagePanel = new JPanel(new BorderLayout());
    	pagePanel.setBorder(BorderFactory.createEmptyBorder());

    	// Page Number Panel - (Label)
    	JPanel thmbMainPnl = new JPanel(new BorderLayout());
    	thmbMainPnl.setBorder(emptyBorder);

    	JPanel thmbPageNumPnl = new JPanel(new FlowLayout());
    	thmbPageNumPnl.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    	thmbPageNumPnl.setPreferredSize(new Dimension(100, 30));
		thmbPageNumPnl.setMinimumSize(new Dimension(100, 30));
		thmbPageNumPnl.setMaximumSize(new Dimension(100, 30));	
		String pageNum = Integer.toString(idx+1);
		JLabel thmbLabel = new JLabel(pageNum);
    	thmbLabel.setForeground(Color.DARK_GRAY);			
    	thmbPageNumPnl.add(thmbLabel);
    	thmbPageNumPnl.setBackground(Color.LIGHT_GRAY);
		
    	// --- Image Panel - (Thumbnail) ---
    	JPanel thmbImgPnl = new JPanel(new BorderLayout());
    	thmbImgPnl.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		thmbImgPnl.setPreferredSize(new Dimension(100, 100));
		thmbImgPnl.setMinimumSize(new Dimension(100, 100));
		thmbImgPnl.setMaximumSize(new Dimension(100, 100));
		thmbImgPnl.setBackground(Color.WHITE);
		
		BufferedImage thumbImg = Scalr.resize(img, Scalr.Method.QUALITY, Scalr.Mode.AUTOMATIC, 100, 100, new BufferedImageOp[0]);		
		try {
			thumbImg = Thumbnails.of(thumbImg).scale(1.0).rendering(Rendering.QUALITY).antialiasing(Antialiasing.ON).outputQuality(1.0f).asBufferedImage();
		} catch (IOException ex) {}
		
		ImageIcon thumbIcon = new ImageIcon(thumbImg);
		JLabel imageLabel = new JLabel(thumbIcon);
       	Dimension htSize = new Dimension(thumbImg.getWidth(this), thumbImg.getHeight(this));
       	imageLabel.setPreferredSize(htSize);
       	imageLabel.setMaximumSize(htSize);
       	imageLabel.setMinimumSize(htSize);
	
       	thmbImgPnl.add(imageLabel);
		thmbMainPnl.add(thmbPageNumPnl, BorderLayout.NORTH);
		thmbMainPnl.add(thmbImgPnl, BorderLayout.CENTER);
		pagePanel.add(thmbMainPnl);
		thumbnailModel.add(idx, pagePanel);
		pagePanel.validate();
		pagePanel.repaint();
		pagePanel.setVisible(true);
				
		if (!scanType.equals("new")) resequenceThumbnails2();
		if (scanType.equals("add+") || scanType.equals("+add") || scanType.equals("new")) {
			thumbnailList.setSelectedIndex(idx);
			thumbnailList.ensureIndexIsVisible(idx); 
		}
		thumbnailList.revalidate();
		thumbnailList.repaint();		

		this.revalidate();
		this.repaint();
		thumbImg.flush();

    }
  // End - populateThumbnailsList()

    
    final void display2() {
       	DebugLog.writeLog(logIndent + "display() rtn, indx: " + currentIndex);

       	cropPanel = new CropPanel(this);
    	cropPanel.setFocusable(true);
    	cropPanel.requestFocusInWindow();
    	
		resizedImage = (BufferedImage) displayImages.get(currentIndex);				
		int newDispWidth = resizedImage.getWidth();
		int newDispHeight = resizedImage.getHeight();
		DebugLog.writeLog(subIndent + "Cached Image W/H: " + newDispWidth + "/" + newDispHeight);
			    		
		// Watermark image if applicable
		resizedImage = DebugLog.applyWatermark(resizedImage, watermarkUrl);		      
      	
      	if (editedImages.get(currentIndex) != null) {
      		// Set actual page W/H for edited page displays
      		actualWidthField.setText(Integer.toString(editedImages.get(currentIndex).getWidth()));
      		actualHeightField.setText(Integer.toString(editedImages.get(currentIndex).getHeight()));
      	} else {
      		// Set actual page W/H for non-edited page displays
      		actualWidthField.setText(Integer.toString(originalImages.get(currentIndex).getWidth()));
      		actualHeightField.setText(Integer.toString(originalImages.get(currentIndex).getHeight()));
      	}

      	imagePanel.removeAll();
       	// Add image scroll pane	  		
     	imageScrollPane = new JScrollPane(cropPanel);			
     	imageScrollPane.getVerticalScrollBar().setUnitIncrement(100);
     	imageScrollPane.getHorizontalScrollBar().setUnitIncrement(100);
     	imagePanel.add(imageScrollPane, BorderLayout.CENTER);

     	displayPending = false;
		cropPanel.setCursorType("default");

		cropPanel.setPreferredSize(new Dimension(newDispWidth, newDispHeight));
		cropPanel.setImage(resizedImage);
		cropPanel.setFocusable(true);
		cropPanel.requestFocusInWindow();
		imagePanel.revalidate();
		imagePanel.repaint();

		currentExternalPage = currentIndex + 1;
		displayWidthField.setText(Integer.toString(resizedImage.getWidth()));
		displayHeightField.setText(Integer.toString(resizedImage.getHeight()));
       	DebugLog.writeLog(subIndent + "END of display(), currExternalPage: " + currentExternalPage + ", indx: " + currentIndex);
       	long memoryTotal = Runtime.getRuntime().totalMemory();
       	long memoryUsed = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
       	DebugLog.writeLog(subIndent + "Memory: Total - " + memoryTotal + " / Used - " + memoryUsed);    	
       	
       	if (barcodeDecoded) cropPanel.selectPage(currentIndex);
    }
 // End - display()

    
	void addImage2(BufferedImage img, int imgPanelWidth, int imgPanelHeight, String addFrom) {
	
	  	DebugLog.writeLog(logIndent + "addImage(), sType: " + scanType + ", indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", processImgCounter: " + processImgCounter + ", Scan Counter: " + scanCounter + ", ImgPanel W/H: " + imgPanelWidth + "/" + imgPanelHeight + ", addFrom: " + addFrom + ", fileExt: " + existingFileExt + ", dfltDevAutoType: " + autoMode);

	  	try { 
	  		if (scanType.equals("add+") || scanType.equals("addO+")) {
	  			int imgPos;
	  			if (totalPages == 0) imgPos = 0;
	  			else imgPos = currentExternalPage;

	  			DebugLog.writeLog(subIndent + "Adding to Array Element: " + imgPos);
	  			// Add to thumbnail list and card view controls
	  			if (scanType.equals("add+")) updateThumbnail(img, imgPos);			

	  			pageWidths.add(imgPos, imgPanelWidth);
	  			pageHeights.add(imgPos, imgPanelHeight);
	  			originalImages.add(imgPos, img);	
	  			BufferedImage dispImg = resizeImagePage2(imgPos, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
	  			displayImages.add(imgPos, dispImg);
	  			editedImages.add(imgPos, null);
	  			currentIndex++;
	  			totalPages++;
	  		  	DebugLog.writeLog(subIndent + "After adding Array Element, indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", totPages: " + totalPages + ", dispImageList Array Size: " + displayImages.size());
	  		  	
	  	        if (scanType.equals("add+")) {
	  	        	currentExternalPage++;
			  		refreshPageInfo2("AddPage", imgPos);
			  	  	DebugLog.writeLog(subIndent + "add+(), Loading Page: " + currentExternalPage);
			  	  	display2();
	  			}
	  		} else if (scanType.equals("+add") || scanType.equals("+addO")) {
		  		DebugLog.writeLog(subIndent + "Adding to Array Element: " + currentIndex);
		  		// Add to thumbnail list and card view controls
		  		if (scanType.equals("+add")) updateThumbnail(img, currentIndex);			

		  		pageWidths.add(currentIndex, imgPanelWidth);
		  		pageHeights.add(currentIndex, imgPanelHeight);
		  		originalImages.add(currentIndex, img);
		  		BufferedImage dispImg = resizeImagePage2(currentIndex, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
		  		displayImages.add(currentIndex, dispImg);
		  		editedImages.add(currentIndex, null);
		  		
		  		totalPages++;
		  		
		  	  	DebugLog.writeLog(subIndent + "After adding Array Element, indx: " + currentIndex + ", currExternalPage: " + currentExternalPage + ", totPages: " + totalPages + ", dispImageList Array Size: " + displayImages.size());
		  		
		  		if (scanType.equals("+add")) {
			  		refreshPageInfo2("AddPage", currentIndex);
			  	  	DebugLog.writeLog(subIndent + "add+(), Loading Page: " + currentExternalPage);
			  	  	display2();
	  			}
	  		} else if (scanType.equals("new")) {
	  	  		// Add to thumbnail list and card view controls
	  	  		if (currentIndex >= 0 && originalImages.size() > 0) currentIndex++; 
	  	  		updateThumbnail(img, currentIndex);
			  	totalPages++;
		  		currentExternalPage++;
		  		pageWidths.add(imgPanelWidth);
		  		pageHeights.add(imgPanelHeight);
			  	originalImages.add(img);
			  	BufferedImage dispImg = img;
			  	if (autoMode.equals("NON-AUTO")) dispImg = resizeImagePage2(currentIndex, img, imgPanelWidth, imgPanelHeight, (totalPages > 1) ? "tif" : "png", "ADD");
			  	displayImages.add(dispImg);
			  	editedImages.add(null);
	  	  		DebugLog.writeLog(logIndent + "new(), dispImageList Array Size: " + displayImages.size() + ", totPages: " + totalPages + ", indx: " + currentIndex + ", currExternalPage: " + currentExternalPage);
		  	  	
			  	if (scanType.equals("new") && autoMode.equals("NON-AUTO")) {
	  	  			refreshPageInfo2("Acquire", currentIndex);
	  	        	display2();
			  	}
	  		}
	  		DebugLog.writeLog(subIndent + "EXIT addImage routine" + "\n*************************\n");
		} catch (OutOfMemoryError me) {
	  		DebugLog.writeLog("==============================================================");	  		
			DebugLog.writeLog("Ezy Barcode Reader Error:  System memory full. Unable to process.");
			DebugLog.writeLog("==============================================================");	
			System.err.println("Ezy Barcode Reader Error:  System memory full. Unable to process.");
			System.gc();
	       	long memoryTotal = Runtime.getRuntime().totalMemory();
	       	long memoryUsed = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
	      	DebugLog.writeLog(logIndent + "Memory (after gc): Total - " + memoryTotal + " / Used - " + memoryUsed);
	      	errorMessage = me.getMessage();
	      	me.printStackTrace();
		} catch (Exception e) {
			DebugLog.writeLog(logIndent + "addImage() Exception: " + e.getMessage());
	  		errorMessage = e.getMessage();
	  		e.printStackTrace();
	  		System.gc();
		}

	    pageCountField.setText(Integer.toString(totalPages));
    }


	void previousPage() {
		if (checkDocumentCaptured()) {
			acquireStatus = "NAVPAGE";
			handleAction("prev", "", "", "", 0, 0);
			refreshPageInfo2("", currentIndex);
			acquireStatus = "";
		}
	}


	void lastPage() {
		if (checkDocumentCaptured()) {
			acquireStatus = "NAVPAGE";
			handleAction("last", "", "", "", 0, 0);
			refreshPageInfo2("", currentIndex);
			acquireStatus = "";
		}
	}


	JPopupMenu createFilterMenu() {
		// Popup menu with the image filter options
		JPopupMenu popupMenu = new JPopupMenu();
		JMenu blurMenu = new JMenu("Blur");
		popupMenu.add(blurMenu);
		JMenuItem maximumItem = new JMenuItem("Maximum");
		blurMenu.add(maximumItem);
		maximumItem.addActionListener(new MaximumFilterListener(this));
		JMenuItem medianItem = new JMenuItem("Median");
		blurMenu.add(medianItem);
		medianItem.addActionListener(new MedianFilterListener(this));
		JMenuItem minimumItem = new JMenuItem("Minimum");
		blurMenu.add(minimumItem);
		minimumItem.addActionListener(new MinimumFilterListener(this));
		JMenuItem reduceNoiseItem = new JMenuItem("Reduce Noise");
		blurMenu.add(reduceNoiseItem);
		reduceNoiseItem.addActionListener(new NoiseReductionListener(this));
		JMenu colorsMenu = new JMenu("Colors");
		popupMenu.add(colorsMenu);
		JMenuItem contrastItem = new JMenuItem("Contrast...");
		colorsMenu.add(contrastItem);
		contrastItem.addActionListener(new ZoomDialogListener(this));
		JMenuItem levelsItem = new JMenuItem("Levels...");
		colorsMenu.add(levelsItem);
		levelsItem.addActionListener(new PageDialogListener(this));
		return popupMenu;
	}


	void undoApply() {
		// Restores the pre-filter image of the current page
		editedImages.set(currentIndex, workingImage);
		cropWidth = imagePanel.getWidth() - 20;
		cropHeight = imagePanel.getHeight() - 20;
		resizedImage = resizeImagePage2(currentIndex, workingImage, cropWidth, cropHeight, (totalPages > 1) ? "tif" : "png", "SET");
		DebugLog.writeLog(logIndent + "undoApply(), Resized Pre-Filter Image W/H: " + resizedImage.getWidth() + "/" + resizedImage.getHeight());
		displayImages.set(currentIndex, resizedImage);
		pageWidths.set(currentIndex, resizedImage.getWidth());
		pageHeights.set(currentIndex, resizedImage.getHeight());
		updateThumbnail(resizedImage, currentIndex);
		display2();
	}


	void beginImageFilter() {
		// Keeps the current page image for undo and starts the filter worker
		clearPageLists();
		cropPanel.cancelSelection();
		cropPanel.setCursorType("default");
		workingImage = getCurrentImage();
		rotateSelectionButton.setEnabled(false);
		new RotationControls(this);
	}


	void openFilenameInternal(String fileName) {
		DebugLog.writeLog(logIndent + "openFilenameInternal()...");
		documentLoaded = false;
		documentFailed = false;
		openStatus = "OK";
		if (fileName.isEmpty()) {
			displayErrorMessage("Filename MUST be provided to retrieve the Barcode Document.");
			return;
		}
		updateButtons("ON", "OFF");
		openStatus = btnActionMsg2("openDocument", fileName, "", "Y");
		if (openStatus != "OK") displayErrorMessage(openStatus);
	}


	void openDBBLOBInternal(String documentKey) {
		DebugLog.writeLog(logIndent + "openDBBLOBInternal()");
		handleAction("close", "", "", "", 0, 0);
		if (!dbSettings.dbDriver.isEmpty() && !dbSettings.dbDriver.equalsIgnoreCase("null")
				&& !dbSettings.dbUrl.isEmpty() && !dbSettings.dbUrl.equalsIgnoreCase("null")
				&& !dbSettings.dbUser.isEmpty() && !dbSettings.dbUser.equalsIgnoreCase("null")
				&& !dbSettings.dbPassword.isEmpty() && !dbSettings.dbPassword.equalsIgnoreCase("null")
				&& !dbSettings.tableName.isEmpty() && !dbSettings.tableName.equalsIgnoreCase("null")
				&& !dbSettings.keyColumn.isEmpty() && !dbSettings.keyColumn.equalsIgnoreCase("null")
				&& !documentKey.isEmpty() && !documentKey.equalsIgnoreCase("null")) {
			refreshStatusLabel2(statusColor, "Loading Document. Please Wait...", workingIcon);
			whereClause = "";
			whereValues.clear();
			scanType = "open";
			documentLoaded = false;
			documentFailed = false;
			captureSuccess = false;
			captureState = "DB";
			documentName = documentKey;
			if (documentKey.indexOf("|") == 0) {
				whereClause = dbSettings.keyColumn + " = ?";
				whereValues.add(documentKey);
				docBaseName = "Doc_" + documentKey;
			} else {
				buildWhereClause(dbSettings.keyColumn, documentKey);
			}
			// The loader reads the WHERE clause, so it starts once the clause is built
			new RefreshThread(this).start();
			// Wait for the loader thread to finish
			while (!documentLoaded) {
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {}
			}
			if (errorMessage.trim().isEmpty()) {
				String tempFile = tempFilesDir + docBaseName + ".tif";
				dbSettings.filePath = tempFile;
				filePath2 = dbSettings.filePath;
				fileExtension2 = dbSettings.fileExtension;
				loadDocument(this, dbSettings.filePath);
				if (openStatus != "OK") displayErrorMessage(openStatus);
			}
			return;
		}
		displayErrorMessage("Database connection and table data MUST all be provided to retrieve the Barcode Document.");
	}

    String ftpFilePath2;


    // Shows an error either as a dialog (AUTO mode) or through the panel's own error display.
    private static void reportError(BarcodeReaderPanel panel)
    {
        if (panel.autoMode.equals("AUTO")) {
            JOptionPane.showMessageDialog(null, panel.errorMessage, "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                    new ImageIcon(errorIconUrl));
        } else {
            panel.displayErrorMessage(panel.errorMessage);
        }
    }


    // Inserts the current document as a BLOB into the temporary database table.
    static void insertTempBlob(BarcodeReaderPanel panel)
    {
        // The index is saved because the TIFF save can move currentIndex; the finally block puts
        // it back on every exit, including the early returns.
        int savedIndex = panel.currentIndex;
        panel.progressPercent = 10.0;
        try {
            DebugLog.writeLog(panel.logIndent + "insertTempBLOB(), scanImgCounter: " + panel.scanCounter);
            panel.documentId = "";
            panel.progressBar.setValue((int) panel.progressPercent);
            panel.progressBar.revalidate();
            panel.progressBar.repaint();
            // Each progress step is followed by a short sleep so other threads can run between
            // updates.
            Thread.sleep(1L);
            panel.documentId = panel.documentNumber;
            panel.docBaseName = new StringBuilder("Doc_").append(panel.documentNumber).toString();
            // For example, documentNumber "123" with extension "tif" gives "Doc_123" and
            // tempFilesDir + "Doc_123.tif".
            panel.dbSettings.tempFilePath = tempFilesDir + panel.docBaseName + "." + panel.fileExtension;
            if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
                DebugLog.writeLog(panel.logIndent + "Temp D/B Filename: " + panel.dbSettings.tempFilePath);
            }
            panel.dbSettings.fileExtension = panel.fileExtension;
            try {
                // connect() reports failure as a non-empty string rather than an exception;
                // nothing is inserted then.
                String connectError = panel.dbSettings.connect();
                if (!connectError.isEmpty()) {
                    panel.errorMessage = connectError;
                    reportError(panel);
                    return;
                }
                // Table and column names are taken from dbSettings only after a successful
                // connect(). They are concatenated into the SQL, and only the id and BLOB values
                // are bound as parameters.
                panel.tableName = panel.dbSettings.tableName;
                panel.idColumnName = panel.dbSettings.idColumn;
                panel.blobColumnName = panel.dbSettings.blobColumn;
                String sql = new StringBuilder("insert into ").append(panel.tableName).append("(").append(panel.idColumnName).append(", ")
                        .append(panel.blobColumnName).append(") values (?, ?)").toString();
                if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
                    DebugLog.writeLog(panel.logIndent + "SQL: " + sql);
                }
                PreparedStatement statement = panel.dbSettings.connection.prepareStatement(sql);
                statement.setString(1, panel.documentId);
                // saveType "P" (any case) with an extension other than pdf or tif is encoded from
                // memory as one page. Every other case is read back from the temp file.
                if (panel.saveType.equalsIgnoreCase("P") && !panel.fileExtension.equalsIgnoreCase("pdf") && !panel.fileExtension.equalsIgnoreCase("tif")) {
                    DebugLog.writeLog(panel.logIndent + "ONLY 1 Page that is BMP, GIF, JPG, JPEG or PNG document");
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Prefer the edited page over the original one
                    BufferedImage image = panel.editedImages.get(panel.currentIndex) == null
                            ? panel.originalImages.get(panel.currentIndex)
                            : panel.editedImages.get(panel.currentIndex);
                    // The watermark is applied only on this in-memory path.
                    BufferedImage watermarked = DebugLog.applyWatermark(image, watermarkUrl);
                    ImageIO.write(watermarked, panel.fileExtension, outputStream);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    DebugLog.writeLog(panel.logIndent + "Input Stream ByteArray Length: " + outputStream.toByteArray().length);
                    DebugLog.writeLog(panel.logIndent + "Image size: " + outputStream.toByteArray().length + ", BLOB_MaxSize: " + panel.blobMaxSize);
                    // A blobMaxSize of zero or less disables the size check.
                    if (panel.blobMaxSize > 0 && outputStream.toByteArray().length > panel.blobMaxSize) {
                        DecimalFormat format = new DecimalFormat("0.00");
                        // 1.048576E06 is 1024 × 1024, so 5,242,880 bytes formats as "5.00 MB".
                        String imageSize = format.format(outputStream.toByteArray().length / 1.048576E06F) + " MB";
                        String maxSize = format.format(panel.blobMaxSize / 1.048576E06F) + " MB";
                        panel.errorMessage = new StringBuilder("Total Size of image(s) - ").append(imageSize)
                                .append(" exceeds Maximum Size of ").append(maxSize)
                                .append(" that is allowed to be stored within the Database. Kindly resolve this issue.")
                                .toString();
                        reportError(panel);
                        DebugLog.writeLog(panel.logIndent + "Image Document insertion into Temporary D/B Table ABORTED due to its size (" + imageSize
                                + ") > BLOB_MaxSize of " + maxSize);
                        return;
                    }
                    statement.setBinaryStream(2, inputStream, outputStream.toByteArray().length);
                    panel.progressPercent = 50.0;
                    panel.progressBar.setValue((int) panel.progressPercent);
                    panel.progressBar.repaint();
                    Thread.sleep(1L);
                } else {
                    DebugLog.writeLog(panel.logIndent + "ANY 1 Page that is either TIF OR Multiple Images document");
                    try {
                        if (panel.fileExtension.equalsIgnoreCase("tif")) {
                            // Only a tif is written here. For pdf or other types in this branch,
                            // the file must already exist at tempFilePath, or the stream below
                            // throws.
                            panel.saveTiff(panel.dbSettings.tempFilePath);
                        }
                        // saveTiff signals failure through errorMessage rather than by
                        // throwing, so the message is checked after the call.
                        if (!panel.errorMessage.trim().isEmpty()) {
                            reportError(panel);
                            return;
                        }
                    } catch (Exception e) {
                        panel.errorMessage = e.getMessage();
                        reportError(panel);
                        return;
                    }
                    File file = new File(panel.dbSettings.tempFilePath);
                    DebugLog.writeLog(panel.logIndent + "Image size: " + (int) file.length() + ", BLOB_MaxSize: " + panel.blobMaxSize);
                    // The limit is compared against the file length on disk, not against the page
                    // images in memory.
                    if (panel.blobMaxSize > 0 && (int) file.length() > panel.blobMaxSize) {
                        DecimalFormat format = new DecimalFormat("0.00");
                        String imageSize = format.format((int) file.length() / 1.048576E06F) + " MB";
                        String maxSize = format.format(panel.blobMaxSize / 1.048576E06F) + " MB";
                        panel.errorMessage = new StringBuilder("Total Size of image(s) - ").append(imageSize)
                                .append(" exceeds Maximum Size of ").append(maxSize)
                                .append(" that is allowed to be stored within the Database. Kindly resolve this issue.")
                                .toString();
                        reportError(panel);
                        DebugLog.writeLog(panel.logIndent + "Image Document insertion into Temporary D/B Table ABORTED due to its size (" + imageSize
                                + ") > BLOB_MaxSize of " + maxSize);
                        return;
                    }
                    // Read whole, so that no stream holds the temp file open on any path
                    statement.setBytes(2, java.nio.file.Files.readAllBytes(file.toPath()));
                }
                statement.executeUpdate();
                // The insert only becomes durable at this commit when the connection is not in
                // auto-commit mode.
                panel.dbSettings.connection.commit();
                DebugLog.writeLog(panel.logIndent + "Document has been successfully inserted into Temporary D/B Table");
                panel.progressPercent = 90.0;
                panel.progressBar.setValue((int) panel.progressPercent);
                panel.progressBar.revalidate();
                panel.progressBar.repaint();
                Thread.sleep(1L);
            } catch (Exception e) {
                panel.errorMessage = e.getMessage();
                DebugLog.writeLog(panel.logIndent + "uploadBLOB() EXCEPTION: " + panel.errorMessage);
                reportError(panel);
            }
            // This cleanup is reached only after the insert block completes or its catch runs. The
            // early returns above skip it and the 100% progress.
            try {
                panel.deleteFiles2(tempFilesDir, "nonpdf");
                panel.progressPercent = 100.0;
                panel.progressBar.setValue((int) panel.progressPercent);
                panel.progressBar.revalidate();
                panel.progressBar.repaint();
                Thread.sleep(500L);
                return;
            } catch (Exception e) {
                DebugLog.writeLog(panel.logIndent + "Exception: " + e);
                return;
            }
        } catch (Exception e) {
            panel.errorMessage = e.getMessage();
            DebugLog.writeLog(panel.logIndent + "Exception: " + panel.errorMessage);
            reportError(panel);
            return;
        } finally {
            // This restore runs whichever path leaves the method.
            panel.currentIndex = savedIndex;
            DebugLog.writeLog(panel.logIndent + "Reset indx back to: " + savedIndex);
        }
    }


    static void accessProcessPage(BarcodeReaderPanel panel, int first, int second)
    {
        panel.setSaveDocValues2(first, second);
    }


    // Saves the document to a temporary file destined for the application server.
    static void genAppSvrTmpFile(BarcodeReaderPanel panel, String folderUrl, String fileName)
    {
        panel.progressBar.setValue(0);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        // The message is cleared first, so the check after saveDocument reflects only this save.
        panel.errorMessage = "";
        panel.setUploadUrlFormValues(panel.serverAddress.trim(), folderUrl.trim());
        panel.tempFilePath = tempFilesDir + fileName + "." + panel.fileExtension.toLowerCase();
        // Every occurrence of parentFolderUrl is removed, not just a leading one.
        String subFolder = folderUrl.replace(panel.parentFolderUrl, "");
        DebugLog.writeLogWithBreak(new StringBuilder("genAppSvrTmpFile(), URL subFolder: ").append(subFolder).toString(), "CR");
        if (!subFolder.isEmpty()) {
            String folder = subFolder.replace("\\", "/").replace("//", "/");
            // folder cannot be empty here, because subFolder was non-empty, so charAt is in range.
            if (!Character.toString(folder.charAt(folder.length() - 1)).equals("/")) {
                folder = folder + "/";
            }
            panel.appServerFilePath = panel.appServerBaseDir + folder + fileName + "." + panel.fileExtension.toLowerCase();
        } else {
            panel.appServerFilePath = panel.appServerBaseDir + fileName + "." + panel.fileExtension.toLowerCase();
        }
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(panel.logIndent + "genAppSvrTmpFile(), saveURLFilePath: " + panel.appServerFilePath);
        }
        try {
            // Cleanup runs before the save, so the file written below is not among those removed.
            panel.deleteFiles2(tempFilesDir, "nonpdf");
        } catch (Exception e) {
            DebugLog.writeLog(panel.logIndent + "Exception: " + e);
        }
        panel.progressBar.setValue(10);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        int savedIndex = panel.currentIndex;
        // Destination and full path are set before saveDocument is issued, which uses them.
        panel.handleAction("setSaveDest", "APPSVR", "", "", 0, 0);
        panel.handleAction("setFullFilePath", panel.tempFilePath, "", "", 0, 0);
        panel.handleAction("saveDocument", panel.saveType, "", "", 0, 0);
        if (!panel.errorMessage.trim().isEmpty()) {
            // Only the exact value "NON-AUTO" goes to the panel display; any other value gets a
            // dialog. reportError instead tests for "AUTO".
            if (panel.autoMode.equals("NON-AUTO")) {
                panel.displayErrorMessage(panel.errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, panel.errorMessage, "Save Document", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                DebugLog.writeLog(panel.logIndent + panel.errorMessage);
            }
            // On this path, uploadFile keeps its previous value and currentIndex is not restored.
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        // progressPercent is not set in this method, so the bar shows whatever value the save
        // left.
        panel.progressBar.setValue((int) panel.progressPercent);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(panel.logIndent + "genAppSvrTmpFile(), Document has been temporarily saved to " + panel.tempFilePath);
        }
        panel.currentIndex = savedIndex;
        panel.uploadFile = new File(panel.tempFilePath);
        DebugLog.writeLog(panel.logIndent + "uploadFile: " + panel.uploadFile.getName());
    }


    static void accessCleanTempFiles(BarcodeReaderPanel panel, String folder, String mode, String unused)
    {
        panel.deleteFiles2(folder, mode);
    }


    // Saves the document to a temporary file destined for the FTP server.
    static void genFtpSvrTmpFile(BarcodeReaderPanel panel, String fileName)
    {
        panel.progressBar.setValue(0);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        panel.errorMessage = "";
        panel.ftpFilePath2 = tempFilesDir + fileName + "." + panel.fileExtension.toLowerCase();
        try {
            panel.deleteFiles2(tempFilesDir, "nonpdf");
        } catch (Exception e) {
            DebugLog.writeLog(panel.logIndent + "Exception: " + e);
        }
        panel.progressBar.setValue(10);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        // Unlike the app-server variant, progressPercent is preset to 10 before the save.
        panel.progressPercent = 10.0;
        int savedIndex = panel.currentIndex;
        panel.handleAction("setSaveDest", "FTPSVR", "", "", 0, 0);
        panel.handleAction("setFullFilePath", panel.ftpFilePath2, "", "", 0, 0);
        panel.handleAction("saveDocument", panel.saveType, "", "", 0, 0);
        DebugLog.writeLog(panel.logIndent + "after saveDocument, ProcErrMsg: " + panel.errorMessage);
        if (!panel.errorMessage.trim().isEmpty()) {
            if (panel.autoMode.equals("NON-AUTO")) {
                panel.displayErrorMessage(panel.errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, panel.errorMessage, "Save Document", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                DebugLog.writeLog(panel.logIndent + panel.errorMessage);
            }
            // On failure, the process is marked complete and uploadFile is left unchanged.
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        panel.progressBar.setValue((int) panel.progressPercent);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(panel.logIndent + "genFTPSvrTmpFile(), Document has been temporarily saved to " + panel.ftpFilePath2);
        }
        panel.currentIndex = savedIndex;
        panel.uploadFile = new File(panel.ftpFilePath2);
        DebugLog.writeLog(panel.logIndent + "uploadFile: " + panel.uploadFile.getName());
    }


    static BufferedImage accessConvertImage(BarcodeReaderPanel panel, BufferedImage image)
    {
        return toBufferedImage(panel, image);
    }


    static void accessProcessImage(BarcodeReaderPanel panel, BufferedImage image, int value)
    {
        panel.populateThumbnailsList2(image, value);
    }


    static void accessDrawImageText(BarcodeReaderPanel panel, BufferedImage image, int x, int y, String text)
    {
        panel.addImage2(image, x, y, text);
    }


    // Always sets the flag to true, whatever value is passed
    static boolean setAcquiring(BarcodeReaderPanel panel, boolean value)
    {
        panel.acquiring = true;
        return true;
    }


    // Always clears the flag, whatever value is passed
    static boolean setAutoAdvance(BarcodeReaderPanel panel, boolean value)
    {
        panel.autoAdvance = false;
        return false;
    }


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
                panel.clearPageLists();
                panel.cropPanel.repaint();
            }

            // Reopen the TWAIN manager and select the last used device
            try {
                // A failure to close is only logged, and the source listing below still runs.
                TwainManager.close();
                DebugLog.writeLog(panel.logIndent + "TWAIN Manager CLOSED.....");
            } catch (Exception e) {
                DebugLog.writeLog("setLastSelectedDevice() EXCEPTION: " + e.getMessage());
            }
            try {
                panel.deviceSources = TwainManager.listSources();
                // activeSource is static, so when no source name matches deviceName the device
                // chosen by an earlier call stays selected.
                for (TwainSource source : panel.deviceSources) {
                    if (source.toString().equals(panel.deviceName)) {
                        activeSource = source;
                        panel.deviceName = activeSource.toString();
                        DebugLog.writeLog(panel.logIndent + "Setting Current Device as: " + panel.deviceName);
                        break;
                    }
                }
            } catch (Exception e) {
                DebugLog.writeLog(panel.logIndent + "Exception setLastSelectedDevice(): " + e);
            }

            DebugLog.writeLog(panel.logIndent + "actualScannerDevice: " + panel.actualDevice + ", showDevUI: "
                    + panel.showDeviceUI);
            // Capabilities are pushed to the device only when actualDevice is "FALSE" or the
            // driver dialog is hidden. Otherwise they are left as the device has them.
            if (panel.actualDevice.equals("FALSE") || !panel.showDeviceUI) {
                DebugLog.writeLog(panel.logIndent + "Setting properties for Scanner Device...");
                try {
                    panel.errorMessage = "";
                    DebugLog.writeLog(panel.logIndent + "setImageTypeSetting(), imageType: " + panel.blobChunk);
                    activeSource.setPixelType(panel.blobChunk);
                } catch (Exception e) {
                    panel.errorMessage = e.getMessage();
                    DebugLog.writeLog(panel.logIndent + "setImageTypeSetting(), EXCEPTION: " + panel.errorMessage);
                }
                // A failed pixel type aborts the whole acquisition before any page is scanned.
                // Buttons come back on only if pages already exist.
                if (!panel.errorMessage.isEmpty()) {
                    if (panel.autoMode.equals("NON-AUTO") && panel.totalPages > 0) {
                        panel.updateButtons("ON", "OFF");
                    }
                    return;
                }
                try {
                    activeSource.setXResolution(panel.resolution);
                    activeSource.setYResolution(panel.resolution);
                    DebugLog.writeLog(panel.logIndent + "Resolution set to: " + panel.resolution);
                } catch (Exception e) {
                }
                try {
                    // Each capability is set in its own try, so one unsupported setting does not
                    // stop the rest. On failure the matching flag is reset to false so later code
                    // sees the capability as off.
                    if (!panel.adfEnabled) {
                        activeSource.setFeederEnabled(false);
                        DebugLog.writeLog(panel.logIndent + "Set ADF to false");
                    } else {
                        activeSource.setFeederEnabled(true);
                        activeSource.setAutoFeed(true);
                        DebugLog.writeLog(panel.logIndent + "Set ADF & Auto-Feed to true");
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setADFCap() EXCEPTION: " + e.getMessage());
                    panel.adfEnabled = false;
                }
                try {
                    // 4404: auto discard blank pages capability; -1 = auto, -2 = disabled
                    if (panel.capAutoContrast) {
                        DebugLog.writeLog(panel.logIndent + "Set Auto Discard Blank Pages to AUTO");
                        activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -1);
                    } else {
                        DebugLog.writeLog(panel.logIndent + "Set Auto Discard Blank Pages to DISABLE");
                        activeSource.setIntCapability("Auto Discard Blank Pages", 4404, 1, -2);
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setDiscardBlankPagesCap() EXCEPTION: " + e.getMessage());
                    panel.capAutoContrast = false;
                }
                try {
                    if (!panel.capSmartScan) {
                        activeSource.setDuplexEnabled(false);
                        DebugLog.writeLog(panel.logIndent + "Set Duplex Scan to false");
                    } else {
                        activeSource.setDuplexEnabled(true);
                        DebugLog.writeLog(panel.logIndent + "Set Duplex Scan to true");
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setDuplexScanCap() EXCEPTION: " + e.getMessage());
                    panel.capSmartScan = false;
                }
                try {
                    if (!panel.autoBrightness) {
                        activeSource.setAutoBright(false);
                        DebugLog.writeLog(panel.logIndent + "Set Auto Brightness to false");
                    } else {
                        activeSource.setAutoBright(true);
                        DebugLog.writeLog(panel.logIndent + "Set Auto Brightness to true");
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setAutoBrightnessCap() EXCEPTION: " + e.getMessage());
                    panel.autoBrightness = false;
                }
                try {
                    if (!panel.autoRotate) {
                        activeSource.setAutomaticRotate(false);
                        DebugLog.writeLog(panel.logIndent + "Set Auto Rotate Image to false");
                    } else {
                        activeSource.setAutomaticRotate(true);
                        DebugLog.writeLog(panel.logIndent + "Set Auto Rotate Image to true");
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setAutoRotateImageCap() EXCEPTION: " + e.getMessage());
                    panel.autoRotate = false;
                }
                try {
                    if (!panel.autoDeskew) {
                        activeSource.setAutomaticDeskew(false);
                        DebugLog.writeLog(panel.logIndent + "Set Correct Document Skew to false");
                    } else {
                        activeSource.setAutomaticDeskew(true);
                        DebugLog.writeLog(panel.logIndent + "Set Correct Document Skew to true");
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "setCorrectDocumentSkewCap() EXCEPTION: " + e.getMessage());
                    panel.autoDeskew = false;
                }
            }

            if (panel.actualDevice.equals("FALSE")) {
                activeSource.setVisible(true);
            } else {
                activeSource.setVisible(panel.showDeviceUI);
            }
            DebugLog.writeLog(panel.logIndent + "Physical H/W: " + activeSource.getPhysicalHeight() + "/"
                    + activeSource.getPhysicalWidth() + ", Image Capture Frame Option: " + panel.autoCropMode);
            if (panel.autoCropMode.equals("AUTOCROP")) {
                DebugLog.writeLog(panel.logIndent + "Image will be auto-cropped after capture");
            } else if (panel.autoCropMode.equals("PAGESIZE")) {
                DebugLog.writeLog(panel.logIndent + "Image Frame will be according to Page Size");
            }
            try {
                if (panel.autoBorderEnabled.equals("Y")) {
                    DebugLog.writeLog(panel.logIndent + "Setting Automatic Border Detection to true");
                    activeSource.setAutomaticBorderDetection(true);
                }
            } catch (Exception e) {
                // If border detection cannot be set, the flag reverts to "N".
                panel.autoBorderEnabled = "N";
            }
            activeSource.setUnits(0);
            activeSource.setTransferCount(-1);
            DebugLog.writeLog(panel.logIndent + "Device Status: " + activeSource.getDeviceOnLine());

            do {
                panel.errorMessage = "";
                panel.scanCounter++;
                DebugLog.writeLogWithBreak("Scanning image(s), scanImgCounter: " + panel.scanCounter + ", sType: " + panel.scanType
                        + ", currExternalPage: " + panel.currentExternalPage + ", multiPgScanFinished: "
                        + panel.autoAdvance, "CR");
                panel.statusLabel2.setText("Please Wait..... Scanning Page: " + panel.scanCounter);
                panel.statusLabel2.revalidate();
                panel.statusLabel2.repaint();
                MorenaImage image = new MorenaImage(activeSource);
                int status = image.getStatus();
                DebugLog.writeLog(panel.logIndent + "Image Status: " + status);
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
                        // ImageCacheThread.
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
                    panel.populateThumbnailsList2(panel.currentImage, pageIndex);
                    if (panel.smartScanFlag.equals("Y")) {
                        // The image is held in a local because currentImage is set to null right
                        // after the thread is started.
                        BufferedImage scanned = panel.currentImage;
                        new ImageCacheThread(panel, scanned).start();
                    } else {
                        panel.processScannedImage2(panel.currentImage);
                    }
                    panel.currentImage.flush();
                    panel.currentImage = null;
                } else if (status == 4) {
                    panel.captureSuccess = false;
                    panel.errorMessage = "Document Capture operation has been CANCELLED.";
                    panel.autoAdvance = true;
                    DebugLog.writeLog(panel.logIndent + panel.errorMessage);
                    if (panel.autoMode.equals("NON-AUTO")) {
                        panel.refreshStatusLabel2(panel.cancelColor, panel.errorMessage, panel.warnIcon);
                        // errorMessage was just set, so this reduces to totalPages > 0. The
                        // buttons turn ON only when earlier pages exist.
                        if (panel.scanCounter > 0 && panel.errorMessage.isEmpty()
                                || panel.totalPages > 0 && !panel.errorMessage.isEmpty()) {
                            panel.updateButtons("ON", "OFF");
                        } else {
                            panel.updateButtons("OFF", "OFF");
                        }
                    } else {
                        // Auto mode has no status bar path here, so it reports with a modal
                        // dialog. Type 2 is WARNING_MESSAGE.
                        JOptionPane.showMessageDialog(null, "Operation has been CANCELLED.", "Document Capture", 2,
                                new ImageIcon(warnIconUrl));
                    }
                } else if (status == 1) {
                    panel.errorMessage = "Unusual Error occurred during Document Capture operation. Please try again after resolving the issue.";
                    panel.captureSuccess = false;
                    panel.autoAdvance = true;
                    DebugLog.writeLog(panel.logIndent + panel.errorMessage);
                    if (panel.autoMode.equals("NON-AUTO")) {
                        panel.showError(panel.errorMessage);
                        if (panel.scanCounter > 0 && panel.errorMessage.isEmpty()
                                || panel.totalPages > 0 && !panel.errorMessage.isEmpty()) {
                            panel.updateButtons("ON", "OFF");
                        } else {
                            panel.updateButtons("OFF", "OFF");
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
            DebugLog.writeLog(panel.logIndent + "MorenaImage Acquire EXCEPTION: " + panel.errorMessage);
            System.err.println("MorenaImage Acquire EXCEPTION: " + panel.errorMessage);
            e.printStackTrace();
        } finally {
            try {
                DebugLog.writeLogWithBreak("finally() block, scanImgCounter: " + panel.scanCounter + ", totPages: "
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
                            new ImageIcon(warnIconUrl));
                }
                panel.acquireStatus = "";
                // This close runs on every exit, including the early return after a failed pixel
                // type setting, so the TWAIN manager is never left open by this method.
                TwainManager.close();
                DebugLog.writeLog(panel.logIndent + "doAcquireImageProcess(), TWAIN Manager Closed.....");
            } catch (Exception e) {
                panel.errorMessage = e.getMessage();
                DebugLog.writeLog(panel.logIndent + "doAcquireImageProcess(), TwainManager.close() EXCEPTION: "
                        + panel.errorMessage);
            }
        }
    }


    /**
     * Clears all pages and file lists before decoding. When decoding fails the status shows the
     * error, but buttons and navigation are still re-enabled below.
     */
    static void decodeCurrentDocument(BarcodeReaderPanel panel) {
        panel.clearPageLists();
        panel.fileNames.clear();
        panel.pageFiles.clear();
        panel.cropPanel.setActive(false);
        panel.imagePanel.revalidate();
        panel.imagePanel.repaint();
        if (panel.btnActionMsg2("decodeBarcode", "", "", "").equals("Error")) {
            panel.refreshStatusLabel2(panel.errorColor, panel.errorMessage, panel.errorIcon);
        } else {
            // The Forms message is sent only outside DIRECT mode. A send failure is kept in
            // openStatus when it has a message, and the page is still marked decoded.
            if (!DebugLog.deploymentTier.equals("DIRECT")) {
                panel.openStatus = "";
                try {
                    DebugLog.writeLog(panel.logIndent
                            + "Document decoded successfully. Sending Message to Forms to trigger auto-populate blocks for HTML, Table, Text and CSV information display.");
                    EBR_CustomEventMsgBean bean = EBR_CustomEventMsgBean.CEMB;
                    IHandler handler = bean.getHandler();
                    bean.SendMessage(handler, EBR_CustomEventMsgBean.DECODEDDOC, "OK");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        panel.openStatus = e.getMessage();
                        DebugLog.writeLog(panel.logIndent + "SendMessage DECODEDDOC, EXCEPTION: " + e.getMessage());
                    }
                }
            }
            panel.barcodeDecoded = true;
            // currentExternalPage counts from 1 and showPage takes an index from 0, so page 1
            // shows index 0.
            panel.cropPanel.selectPage(panel.currentExternalPage - 1);
        }
        panel.updateButtons("ON", "OFF");
        if (panel.cropEnabledFlag.equals("Y")) {
            panel.selectDeviceButton.setEnabled(true);
        }
        DebugLog.writeLog(panel.subIndent + "Calling updatePageNavigation from decodeBarcode icon");
        panel.updatePageNavigation("ON");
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

    /** Drag pans the page view only while on; each toolbar command and a finished crop turn it off. */
    void cropImage(boolean panning) {
        panningFlag = panning;
    }

    /** Brings the current page's thumbnail into view; after pages added in the background also the page. */
    void getBrowseImage(boolean redisplay) {
        thumbnailList.ensureIndexIsVisible(currentIndex);
        if (redisplay) {
            display2();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
