package MIVATRO;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class BarcodeReaderPanel extends JPanel implements ItemListener
{
    public static String statusText="";
    
    ArrayList fileNames=new ArrayList();
    ArrayList pageFiles=new ArrayList();
    ArrayList pageFiles2=new ArrayList();
    ArrayList pageWidths=new ArrayList();
    ArrayList pageHeights=new ArrayList();
    ArrayList originalImages=new ArrayList();
    ArrayList editedImages=new ArrayList();    
    
    int currentIndex;
    String scanType;
    int totalPages=0;
    
    static String tempFilesDir=BarcodeReaderPanel.appDir+ "/tempfiles/";
    int scanCounter=0;
    String logIndent="     ";
    
    String appServerBaseDir;
    String parentFolderUrl;
    String appServerFilePath;
    String saveType="A";
    
    String fileExtension="tif";
    String errorMessage="";
    static URL errorIconUrl =null;
    
    DbConnectionInfo dbSettings=null;
    
    public String documentType;
    String documentId;
    String docBaseName;
    String tableName;
    String idColumnName;
    String blobColumnName;
    boolean acquiring;
    
    static URL watermarkUrl;    
    String tempFilePath;
    String serverAddress;
    
    File uploadFile;
    String ftpFilePath2;
    
    double progressPercent;
    String documentNumber;
    JProgressBar progressBar;
    
    int blobMaxSize;
    
    String autoMode;
    boolean autoAdvance;    
        
    public String barcodeResults;
    
    public String barcodeTable;
    public String dbUrl;

    // Shows an error either as a dialog (AUTO mode) or through the panel's own error display.
    private static void reportError(BarcodeReaderPanel panel)
    {
        if (panel.autoMode.equals("AUTO")) {
            JOptionPane.showMessageDialog(null, panel.errorMessage, "Ezy Barcode Reader - ERROR", JOptionPane.ERROR_MESSAGE,
                    new ImageIcon(errorIconUrl));
        } else {
            panel.showErrorMessage(panel.errorMessage);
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
            AppUtils.log(panel.logIndent + "insertTempBLOB(), scanImgCounter: " + panel.scanCounter);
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
            if (AppUtils.debugMode.equalsIgnoreCase("Y")) {
                AppUtils.log(panel.logIndent + "Temp D/B Filename: " + panel.dbSettings.tempFilePath);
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
                if (AppUtils.debugMode.equalsIgnoreCase("Y")) {
                    AppUtils.log(panel.logIndent + "SQL: " + sql);
                }
                PreparedStatement statement = panel.dbSettings.connection.prepareStatement(sql);
                statement.setString(1, panel.documentId);
                // saveType "P" (any case) with an extension other than pdf or tif is encoded from
                // memory as one page. Every other case is read back from the temp file.
                if (panel.saveType.equalsIgnoreCase("P") && !panel.fileExtension.equalsIgnoreCase("pdf") && !panel.fileExtension.equalsIgnoreCase("tif")) {
                    AppUtils.log(panel.logIndent + "ONLY 1 Page that is BMP, GIF, JPG, JPEG or PNG document");
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // Prefer the edited page over the original one
                    BufferedImage image = panel.editedImages.get(panel.currentIndex) == null
                            ? (BufferedImage) panel.originalImages.get(panel.currentIndex)
                            : (BufferedImage) panel.editedImages.get(panel.currentIndex);
                    // The watermark is applied only on this in-memory path.
                    BufferedImage watermarked = AppUtils.applyWatermark(image, watermarkUrl);
                    ImageIO.write(watermarked, panel.fileExtension, outputStream);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    AppUtils.log(panel.logIndent + "Input Stream ByteArray Length: " + outputStream.toByteArray().length);
                    AppUtils.log(panel.logIndent + "Image size: " + outputStream.toByteArray().length + ", BLOB_MaxSize: " + panel.blobMaxSize);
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
                        AppUtils.log(panel.logIndent + "Image Document insertion into Temporary D/B Table ABORTED due to its size (" + imageSize
                                + ") > BLOB_MaxSize of " + maxSize);
                        return;
                    }
                    statement.setBinaryStream(2, inputStream, outputStream.toByteArray().length);
                    panel.progressPercent = 50.0;
                    panel.progressBar.setValue((int) panel.progressPercent);
                    panel.progressBar.repaint();
                    Thread.sleep(1L);
                } else {
                    AppUtils.log(panel.logIndent + "ANY 1 Page that is either TIF OR Multiple Images document");
                    try {
                        if (panel.fileExtension.equalsIgnoreCase("tif")) {
                            // Only a tif is written here. For pdf or other types in this branch,
                            // the file must already exist at tempFilePath, or the stream below
                            // throws.
                            panel.saveTiffFile(panel.dbSettings.tempFilePath);
                        }
                        // saveTiffFile signals failure through errorMessage rather than by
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
                    FileInputStream inputStream = new FileInputStream(panel.dbSettings.tempFilePath);
                    AppUtils.log(panel.logIndent + "Image size: " + (int) file.length() + ", BLOB_MaxSize: " + panel.blobMaxSize);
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
                        AppUtils.log(panel.logIndent + "Image Document insertion into Temporary D/B Table ABORTED due to its size (" + imageSize
                                + ") > BLOB_MaxSize of " + maxSize);
                        return;
                    }
                    statement.setBinaryStream(2, inputStream, (int) file.length());
                }
                statement.executeUpdate();
                // The insert only becomes durable at this commit when the connection is not in
                // auto-commit mode.
                panel.dbSettings.connection.commit();
                AppUtils.log(panel.logIndent + "Document has been successfully inserted into Temporary D/B Table");
                panel.progressPercent = 90.0;
                panel.progressBar.setValue((int) panel.progressPercent);
                panel.progressBar.revalidate();
                panel.progressBar.repaint();
                Thread.sleep(1L);
            } catch (Exception e) {
                panel.errorMessage = e.getMessage();
                AppUtils.log(panel.logIndent + "uploadBLOB() EXCEPTION: " + panel.errorMessage);
                reportError(panel);
            }
            // This cleanup is reached only after the insert block completes or its catch runs. The
            // early returns above skip it and the 100% progress.
            try {
                panel.cleanTempFiles(tempFilesDir, "nonpdf");
                panel.progressPercent = 100.0;
                panel.progressBar.setValue((int) panel.progressPercent);
                panel.progressBar.revalidate();
                panel.progressBar.repaint();
                Thread.sleep(500L);
                return;
            } catch (Exception e) {
                AppUtils.log(panel.logIndent + "Exception: " + e);
                return;
            }
        } catch (Exception e) {
            panel.errorMessage = e.getMessage();
            AppUtils.log(panel.logIndent + "Exception: " + panel.errorMessage);
            reportError(panel);
            return;
        } finally {
            // This restore runs whichever path leaves the method.
            panel.currentIndex = savedIndex;
            AppUtils.log(panel.logIndent + "Reset indx back to: " + savedIndex);
        }
    }

    static void accessProcessPage(BarcodeReaderPanel panel, int first, int second)
    {
        panel.processPage(first, second);
    }

    // Saves the document to a temporary file destined for the application server.
    static void genAppSvrTmpFile(BarcodeReaderPanel panel, String folderUrl, String fileName)
    {
        panel.progressBar.setValue(0);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        // The message is cleared first, so the check after saveDocument reflects only this save.
        panel.errorMessage = "";
        panel.prepareServerFolder(panel.serverAddress.trim(), folderUrl.trim());
        panel.tempFilePath = tempFilesDir + fileName + "." + panel.fileExtension.toLowerCase();
        // Every occurrence of parentFolderUrl is removed, not just a leading one.
        String subFolder = folderUrl.replace(panel.parentFolderUrl, "");
        AppUtils.logWithMode(new StringBuilder("genAppSvrTmpFile(), URL subFolder: ").append(subFolder).toString(), "CR");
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
        if (AppUtils.debugMode.equalsIgnoreCase("Y")) {
            AppUtils.log(panel.logIndent + "genAppSvrTmpFile(), saveURLFilePath: " + panel.appServerFilePath);
        }
        try {
            // Cleanup runs before the save, so the file written below is not among those removed.
            panel.cleanTempFiles(tempFilesDir, "nonpdf");
        } catch (Exception e) {
            AppUtils.log(panel.logIndent + "Exception: " + e);
        }
        panel.progressBar.setValue(10);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        int savedIndex = panel.currentIndex;
        // Destination and full path are set before saveDocument is issued, which uses them.
        panel.executeCommand("setSaveDest", "APPSVR", "", "", 0, 0);
        panel.executeCommand("setFullFilePath", panel.tempFilePath, "", "", 0, 0);
        panel.executeCommand("saveDocument", panel.saveType, "", "", 0, 0);
        if (!panel.errorMessage.trim().isEmpty()) {
            // Only the exact value "NON-AUTO" goes to the panel display; any other value gets a
            // dialog. reportError instead tests for "AUTO".
            if (panel.autoMode.equals("NON-AUTO")) {
                panel.showErrorMessage(panel.errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, panel.errorMessage, "Save Document", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                AppUtils.log(panel.logIndent + panel.errorMessage);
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
        if (AppUtils.debugMode.equalsIgnoreCase("Y")) {
            AppUtils.log(panel.logIndent + "genAppSvrTmpFile(), Document has been temporarily saved to " + panel.tempFilePath);
        }
        panel.currentIndex = savedIndex;
        panel.uploadFile = new File(panel.tempFilePath);
        AppUtils.log(panel.logIndent + "uploadFile: " + panel.uploadFile.getName());
    }

    static void accessCleanTempFiles(BarcodeReaderPanel panel, String folder, String mode, String unused)
    {
        panel.cleanTempFiles(folder, mode);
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
            panel.cleanTempFiles(tempFilesDir, "nonpdf");
        } catch (Exception e) {
            AppUtils.log(panel.logIndent + "Exception: " + e);
        }
        panel.progressBar.setValue(10);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        // Unlike the app-server variant, progressPercent is preset to 10 before the save.
        panel.progressPercent = 10.0;
        int savedIndex = panel.currentIndex;
        panel.executeCommand("setSaveDest", "FTPSVR", "", "", 0, 0);
        panel.executeCommand("setFullFilePath", panel.ftpFilePath2, "", "", 0, 0);
        panel.executeCommand("saveDocument", panel.saveType, "", "", 0, 0);
        AppUtils.log(panel.logIndent + "after saveDocument, ProcErrMsg: " + panel.errorMessage);
        if (!panel.errorMessage.trim().isEmpty()) {
            if (panel.autoMode.equals("NON-AUTO")) {
                panel.showErrorMessage(panel.errorMessage);
            } else {
                JOptionPane.showMessageDialog(null, panel.errorMessage, "Save Document", JOptionPane.ERROR_MESSAGE, new ImageIcon(errorIconUrl));
                AppUtils.log(panel.logIndent + panel.errorMessage);
            }
            // On failure, the process is marked complete and uploadFile is left unchanged.
            EBR_Bean.isProcessComplete = "Y";
            return;
        }
        panel.progressBar.setValue((int) panel.progressPercent);
        panel.progressBar.revalidate();
        panel.progressBar.repaint();
        if (AppUtils.debugMode.equalsIgnoreCase("Y")) {
            AppUtils.log(panel.logIndent + "genFTPSvrTmpFile(), Document has been temporarily saved to " + panel.ftpFilePath2);
        }
        panel.currentIndex = savedIndex;
        panel.uploadFile = new File(panel.ftpFilePath2);
        AppUtils.log(panel.logIndent + "uploadFile: " + panel.uploadFile.getName());
    }

    static BufferedImage accessConvertImage(BarcodeReaderPanel panel, BufferedImage image)
    {
        return convertImage(image);
    }

    static void accessProcessImage(BarcodeReaderPanel panel, BufferedImage image, int value)
    {
        panel.processImage(image, value);
    }

    static void accessDrawImageText(BarcodeReaderPanel panel, BufferedImage image, int x, int y, String text)
    {
        panel.drawImageText(image, x, y, text);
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
}
