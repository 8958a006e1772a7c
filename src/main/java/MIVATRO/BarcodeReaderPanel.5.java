package MIVATRO;
import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing panel that picks a TWAIN source and holds capture and save settings. Most settings arrive
 * as "Y"/"N" strings. Mode strings are compared exactly as "AUTO" and "NON-AUTO".
 */
public final class BarcodeReaderPanel extends JPanel implements ItemListener
{
    public static String statusText = "";
    ArrayList fileNames = new ArrayList<>();
    ArrayList pageFiles = new ArrayList<>();
    ArrayList pageFiles2 = new ArrayList<>();
    ArrayList pageWidths = new ArrayList<>();
    ArrayList pageHeights = new ArrayList<>();
    ArrayList displayImages = new ArrayList<>();
    ArrayList originalImages = new ArrayList<>();
    String scanType;
    String captureState;
    private String tempDir = System.getProperty("java.io.tmpdir");
    private static String userHome = System.getProperty("user.home");
    private boolean hideDeviceUI = true;
    boolean showDeviceUI = false;
    double resolution = 200.0;
    int blobChunk = 2;
    private String deviceStatus = "OFFLINE";
    String deviceName = "";
    private String previousDevice = "";
    String logIndent = "     ";
    String subIndent = "           ";
    String jpegFormat = "jpg";
    int jpegCompressionType = 1;
    int jpegQuality = 3;
    String altFormat = "tif";
    int altLevel = 1;
    int altDepth = 4;
    String errorMessage = "";
    private int deviceCount = 0;
    /**
     * Static, so every panel shares one selected source. It is also passed back to selectSource as
     * the current choice.
     */
    static TwainSource activeSource;
    private boolean isScanner = true;
    private JCheckBox autoCropCheckBox;
    private JCheckBox autoContrastBox;
    private JCheckBox autoRotateCheck;
    private JCheckBox duplexCheck;
    JCheckBox compressCheck;
    JComboBox resolutionCombo;
    JButton cropButton = null;
    private JButton acquireButton2 = null;
    private JButton addDocBeforeButton = null;
    private JButton addDocAfterButton = null;
    String buttonState = "ENABLE";
    static URL errorIconUrl;
    private JTextField deviceField;
    String actualDevice = "";
    private String deviceControlState;
    boolean adfEnabled;
    boolean capAutoContrast;
    boolean capSmartScan;
    boolean autoBrightness;
    boolean autoRotate;
    boolean autoDeskew;
    private String lastImgMgrAction;
    String cropEnabledFlag;
    private String deviceNameVisible;
    private String acquireFlag;
    private String resolutionFlag;
    private String deviceUiVisible;
    private String autoCropVisible;
    private String autoContrastVisible;
    private String autoRotateFlag;
    private String bottomToolbarVisible;
    private String saveDocPrefsVisible;
    private String saveDocVisible;
    private String delPageCtrlsVisible;
    private String cropCtrlsVisible;
    private String cropOnReleaseVisible;
    private String imageEditVisible;
    private String restoreOrigVisible;
    private String clearDocVisible;
    private String cropEnabled;
    private String docPanelVisible;
    private String docCtrlsVisible;
    private String pageNavCtrlsVisible;
    private String docInfoVisible;
    private String infoWarnMsgVisible;
    private String assistMsgVisible;
    private String showSideBar;
    private String lastErrorMessage;
    private boolean deviceAvailable;
    String autoMode;
    public String barcodeResults;
    public String barcodeTable;
    public String dbUrl;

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
                cropButton.setEnabled(true);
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
                    isScanner = isScannerDevice2();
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
                    acquireButton2.setEnabled(false);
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
}
