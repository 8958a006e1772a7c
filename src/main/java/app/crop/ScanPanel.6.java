package app.crop;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.imgscalr.Scalr;

/**
 * A class to display the ScanPanel GUI
 *
 */
public final class ScanPanel extends JPanel implements ItemListener {
	
    public static String statusText = "";
    ArrayList pageFiles = new ArrayList();
    ArrayList pageFiles2 = new ArrayList();
    ArrayList pageWidths = new ArrayList();
    ArrayList editedImages = new ArrayList();
    static Dimension pageSize;
    private static final Insets noInsets = new Insets(0, 0, 0, 0);
    int currentIndex ;
    private JScrollPane imageScrollPane;
    String imageSource;
    String captureState;
    int selectedPage;
    int totalPages = 0;
    int currentExternalPage = 0;
    private String tempDir = System.getProperty("java.io.tmpdir");
    boolean showDeviceUI = false;
    int blobChunk = 2;
    int scanCounter = 0;
    private int startPage = 0;
    private int endPage = 0;
    String logIndent = "     ";
    String ftpFilePath;
    String filePath;
    String saveType = "A";
    String fileExtension = "tif";

    String jpegFormat = "jpg";
    int jpegCompressionType = 1;
    int jpegQuality = 3;
    String altFormat = "tif";
    int altLevel = 1;
    int altDepth = 4;
    BufferedImage resizedImage;
    String errorMessage = "";
    String statusMessage = "";
    String autoBorderEnabled = "N";
    private JCheckBox autoCropCheckBox;
    private JCheckBox duplexCheck;
    JComboBox resolutionCombo;
    DefaultListModel thumbnailModel;

    ImageIcon infoIcon = new ImageIcon(getClass().getResource("/icons/infoStatus.gif"));
    ImageIcon errorIcon = new ImageIcon(getClass().getResource("/icons/errorStatus.gif"));
    static URL errorIconUrl;
    DbConnectionInfo dbSettings;
    public String documentType;
    String whereClause;
    String docBaseName;
    Color statusColor;
    Color errorColor;
    String serverAddress;
    String uploadDestFolder;
    String documentNumber;
    String autoLoadFlag;
    String autoUploadFlag;
    private String ftpAutoUpload;
    private String startPageText;
    private String endPageText;
    int blobMaxSize;
    String autoMode ;
    String ftpHost;
    String ftpUser ;
    String ftpPassword ;
    String ftpPort;
    String ftpProtocol;
    String overwriteChoice;
    int barcodeCount;
    public String sourceLabel;
    public String barcodeResults;
    public String barcodeTable;
    public String dbUrl;

    /**
     * Update a Thumbnail Panel
     * @param newImage
     * @param currPageNo
     */
    private void updateThumbnail(final BufferedImage newImage, int currPageNo) {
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

                whereClause = columnName +" = "+ columnValue;
                docBaseName = "Doc_" + columnValue.replace("'", "");
            }
            else {
                columnValue = pkVal.nextToken().trim();
                columnName = pkCol.nextToken().trim();

                whereClause = whereClause +" and "+ columnName+" = "+ columnValue;
                docBaseName = docBaseName +"_"+ columnValue.replace("'", "");
            }
            counterVal++;
        }
        if (DebugLog.loggingEnabled.equalsIgnoreCase("Y")) {
            DebugLog.writeLog(logIndent + "WHERE Clause: " + whereClause);
        }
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

        if (!uploadFolder.substring(0, 1).equals("\\\\")) {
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

        if (!strActualFolderOrig.substring(0, 1).equals("\\\\")) {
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
    private void setSaveDocValues2(int startPg, int endPg) {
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
                FileInputStream fis = new FileInputStream(dbSettings.filePath);
                PreparedStatement ps = dbSettings.connection.prepareStatement
                        ("insert into " + dbSettings.tableName + " values(?,?)");
                ps.setInt(1, dbSettings.sequenceNumber);
                ps.setBinaryStream(2, fis, (int) file.length());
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

}
