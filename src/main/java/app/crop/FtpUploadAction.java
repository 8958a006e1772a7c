package app.crop;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Saves the document to a temporary file and sends it to the FTP server (FTPS when the protocol
 * says so) as the remote path, behind a modal progress dialog. The constructor returns when the
 * transfer is done.
 */
final class FtpUploadAction
{
    FtpUploadAction(BarcodeReaderPanel panel, String folder, String fileName, String pageFrom, String pageTo, String remotePath)
    {
        SaveDocumentAction.runWithProgress(panel, "Saving Document to FTP Server. Please Wait...", () -> {
            BarcodeReaderPanel.genFtpSvrTmpFile(panel, fileName);
            if (!panel.errorMessage.trim().isEmpty()) {
                return null;
            }
            FTPClient ftp = panel.ftpProtocol.equalsIgnoreCase("FTPS") ? new FTPSClient() : new FTPClient();
            try (InputStream in = new FileInputStream(panel.uploadFile)) {
                ftp.connect(panel.ftpHost, Integer.parseInt(panel.ftpPort.trim()));
                if (!ftp.login(panel.ftpUser, panel.ftpPassword)) {
                    throw new Exception("FTP Server login FAILED for user " + panel.ftpUser);
                }
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                if (!folder.equals("$NULL$")) {
                    String path = "";
                    for (String part : folder.split("/")) {
                        path = path + part + "/";
                        ftp.makeDirectory(path);
                    }
                }
                if (!ftp.storeFile(remotePath, in)) {
                    throw new Exception("FTP transfer FAILED: " + ftp.getReplyString().trim());
                }
                ftp.logout();
            } finally {
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
                panel.deleteFiles2(BarcodeReaderPanel.tempFilesDir, "nonpdf");
            }
            panel.progressBar.setValue(100);
            return "Document has been saved to FTP Server as " + remotePath;
        });
    }
}
