package MIVATRO;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.imageio.ImageWriter;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public final class BarcodeReaderPanel extends JPanel implements ItemListener {
    public static String statusText = "";
    ArrayList fileNames = new ArrayList();
    ArrayList pageFiles = new ArrayList();
    ArrayList displayImages = new ArrayList();
    private static final Insets noInsets = new Insets(0, 0, 0, 0);
    int currentIndex;
    private JScrollPane imageScrollPane;
    private JScrollPane previewScroll;
    String scanType;
    String captureState;
    int viewWidth;
    int viewHeight;
    BufferedImage currentImage2;
    int totalPages = 0;
    private ImageWriter imageWriter;
    String logIndent = "     ";
    String openStatus;
    String appServerBaseDir;
    String parentFolderUrl;
    String errorMessage = "";
    JCheckBox compressCheck;
    private String fitMode = "FIT_PAGE";
    String acquireStatus = "";
    private JPanel topToolbarPanel;
    JPanel bottomToolbar;
    JList thumbnailList;
    JPanel toolbarPanel;
    JPanel imagePanel;
    private JPanel rightPanel;
    DefaultListModel thumbnailModel;
    JLabel statusLabel;
    JButton cropButton = null;
    private JButton cropApplyButton = null;
    JButton browseButton = null;
    String buttonState = "ENABLE";
    ImageIcon errorIcon = new ImageIcon((this.getClass()).getResource("/icons/errorStatus.gif"));
    private static URL infoIconUrl;
    static URL errorIconUrl;
    Cursor customCursor;
    DbConnection dbSettings;
    private String lastImgMgrAction;
    private boolean toolbarsHidden;
    public String documentType;
    String cropEnabledFlag;
    private int verticalPanelWidth;
    private int panelHeight;
    private String toolbarOrientation;
    private boolean bothToolbarsHidden;
    private String showStatusBar;
    private String infoWarnMsgVisible;
    private String assistMsgVisible;
    boolean atPageLimit;
    String whereClause;
    Color statusColor;
    Color errorColor;
    Blob documentBlob;
    int blobLength;
    private boolean listDevicesFlag;
    public String sourceLabel;
    public String barcodeTable;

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
        ImageAndLogUtils.writeLog(this.logIndent + "EIS_OpenBLOB()");
        this.documentBlob = null;
        this.errorMessage = "";

        try {
            this.errorMessage = dbSettings.connect();
            if (!this.errorMessage.trim().isEmpty()) {
                return;
            }

            String sql = "SELECT " + dbSettings.blobColumn + " FROM " + dbSettings.blobTable + " where " + this.whereClause;
            if (ImageAndLogUtils.loggingEnabled.equalsIgnoreCase("Y")) {
                ImageAndLogUtils.writeLog(this.logIndent + "SQL: " + sql);
            }

            this.openStatus = "OK";

            try {
                ResultSet rs;
                PreparedStatement preparedStatement;
                if (!(rs = (preparedStatement = dbSettings.connection.prepareStatement(sql)).executeQuery()).isBeforeFirst()) {
                    ImageAndLogUtils.writeLog(this.logIndent + "NO DATA FOUND");
                    this.openStatus = "NODATA";
                    return;
                }

                while (rs.next()) {
                    this.documentBlob = rs.getBlob(dbSettings.blobColumn);
                    this.blobLength = (int) this.documentBlob.length();
                    ImageAndLogUtils.writeLog(this.logIndent + "Image Data Length: " + this.blobLength);
                    if (this.documentBlob == null || this.blobLength == 0) {
                        ImageAndLogUtils.writeLog(this.logIndent + "EMPTY BLOB Column");
                        this.openStatus = "EMPTYBLOB";
                        return;
                    }
                }
            } catch (SQLException ex) {
                this.openStatus = "SQLERROR";
                this.errorMessage = ex.getMessage();
                ImageAndLogUtils.writeLog(this.logIndent + "openBLOB EXCEPTION: " + this.errorMessage);
            }
        } catch (Exception ex) {
            this.openStatus = "EXCEPTION";
            this.errorMessage = ex.getMessage();
            ImageAndLogUtils.writeLog(this.logIndent + "openBLOB EXCEPTION: " + this.errorMessage);
        }
    }

    public final void setParentFolder(String parentFolderPath, String virtualPathURL) {
        String endChar;
        this.appServerBaseDir = virtualPathURL;
        if (!(endChar = Character.toString(this.appServerBaseDir.charAt(this.appServerBaseDir.length() - 1))).equals("/")) {
            this.appServerBaseDir = this.appServerBaseDir + "/";
        }

        ImageAndLogUtils.writeLog(this.logIndent + "setURLParentFolder_VirtualPath(), set virtualPathURL: " + virtualPathURL);
        this.parentFolderUrl = parentFolderPath;
        // UNC paths keep their backslashes; everything else is normalized to forward slashes
        if (!this.parentFolderUrl.startsWith("\\\\")) {
            this.parentFolderUrl = this.parentFolderUrl.replace("\\", "/");
            this.parentFolderUrl = this.parentFolderUrl.replace("//", "/");
        }

        if (!(endChar = Character.toString(this.parentFolderUrl.charAt(this.parentFolderUrl.length() - 1))).equals("/")) {
            this.parentFolderUrl = this.parentFolderUrl + "/";
        }

        ImageAndLogUtils.writeLog(this.logIndent + "setURLParentFolder_VirtualPath(), set URLparentFolder: " + this.parentFolderUrl);
    }

    public final void resizeViewerPanels2(String action) {
        ImageAndLogUtils.writeLog(this.logIndent + "resizeViewerPanels(), origin: " + action + ", imgVwrToolbarPlacement: " + this.toolbarOrientation);
        if (this.toolbarOrientation.equals("VERTICAL")) {
            if (this.panelHeight > this.previewScroll.getHeight()) {
                this.verticalPanelWidth = 130;
                ImageAndLogUtils.writeLog(this.logIndent + "Adjusting to New W/H: " + this.verticalPanelWidth + "/" + this.panelHeight);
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
            ImageAndLogUtils.writeLog(this.logIndent + "Adjusted ImgVwrPanel W/H: " + this.verticalPanelWidth + "/" + this.panelHeight);
        }

        this.imagePanel.revalidate();
        this.imagePanel.repaint();
        this.validate();
        this.repaint();
        ImageAndLogUtils.writeLog(this.logIndent + "lastImgMgrAction: " + this.lastImgMgrAction + ", totPages: " + this.totalPages);
        if ((this.lastImgMgrAction == "showThumbnails" || this.lastImgMgrAction == "showPageNavCtrls" || this.lastImgMgrAction == "showStatusBar") && this.totalPages > 0) {
            this.handleAction("reset", this.fitMode, "", "", 0, 0);
        }
    }

    final void enableCropAfterAcquire2() {
        ImageAndLogUtils.writeLog(this.logIndent + "enableCropAfterAcquire()");
        this.handleAction("IE_enableCrop", "", "", "", 0, 0);
        this.updateButtons("OFF", "ON");
        if (this.cropEnabledFlag.equals("Y")) {
            this.cropButton.setEnabled(false);
        }

        this.buttonState = "CANCEL";
        if (this.browseButton.isVisible()) {
            this.browseButton.setEnabled(true);
            this.browseButton.setToolTipText("Cancel Crop");
            URL url = (BarcodeReaderPanel.class).getResource("/icons/cancelCrop.gif");
            this.browseButton.setIcon(new ImageIcon(url));
        }

    }

    private void updateCropButtonVisibility() {
        ImageAndLogUtils.writeLog(this.logIndent + "setCropImageButtonVisibility(), enableCropBtn Visible: " + this.browseButton.isVisible() + ", cb_cropMouseRelease Selected: " + this.compressCheck.isSelected());
        if (this.browseButton.isVisible()) {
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
        this.browseButton.setToolTipText("Enable Crop");
        URL url = (BarcodeReaderPanel.class).getResource("/icons/enableCrop.gif");
        this.browseButton.setIcon(new ImageIcon(url));
        this.buttonState = "ENABLE";
    }

    final void displayErrorMessage(String errorMsg) {
        if (errorMsg.trim().isEmpty()) {
            return;
        }

        ImageAndLogUtils.writeLog(this.logIndent + "displayErrMsg(), Msg: " + errorMsg);
        Toolkit.getDefaultToolkit().beep();
        this.refreshStatusLabel2(this.errorColor, " " + errorMsg, this.errorIcon);
    }

    final void clearStatusLabel2() {
        ImageAndLogUtils.writeLog(this.logIndent + "clearStatusLabel()");
        this.statusLabel.setText("                                                                                                                           ");
        this.statusLabel.setForeground(this.statusColor);
        this.statusLabel.setIcon(null);
        this.statusLabel.revalidate();
        this.statusLabel.repaint();
        this.revalidate();
        this.repaint();
    }

    private void refreshStatusLabel2(Color textColor, String statusMsg, Icon statusIcon) {
        ImageAndLogUtils.writeLog(this.logIndent + "refreshStatusLabel(), color: " + textColor + ", statusMsg: " + statusMsg + ", showStatusBar: " + this.showStatusBar);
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

            ImageAndLogUtils.writeLog(this.logIndent + "showAssistMsg: " + this.assistMsgVisible + ", showInfoWarnMsg: " + this.infoWarnMsgVisible + ", isItAssistMsg: " + this.atPageLimit);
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
            ImageAndLogUtils.writeLog(this.logIndent + "Error loading image from JAR: " + e.toString());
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
        ImageAndLogUtils.writeLog(this.logIndent + "resequenceThumbnails(), No. of Images: " + this.displayImages.size());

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
        ImageAndLogUtils.writeLog(this.logIndent + "Hide Both Toolbars");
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
}
