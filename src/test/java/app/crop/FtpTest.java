package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;

class FtpTest {
    @Test
    void savesTheDocumentOnTheFtpServer() throws Exception {
        File root = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("scanner");
        user.setPassword("secret");
        user.setHomeDirectory(root.getPath());
        user.setAuthorities(List.<Authority>of(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            int port = factory.getListener("default").getPort();
            BarcodeReaderPanel panel = Panels.open();
            Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
            panel.setFtpServer("127.0.0.1", "scanner", "secret", Integer.toString(port), "FTP");
            SwingUtilities.invokeAndWait(() -> panel.saveToFtp("scans/2026", "doc", "1", "2"));
            assertTrue(new File(root, "scans/2026/doc.tif").isFile());
            assertEquals("scans/2026/doc.tif", panel.lookupSetting("getFTPFilepath"));
            assertEquals(2, SaveLocalTest.tiffReader(new File(root, "scans/2026/doc.tif")).getNumImages(true));

            panel.setFtpServer("127.0.0.1", "", "secret", Integer.toString(port), "FTP");
            panel.saveToFtp("scans", "doc2", "1", "1");
            assertTrue(panel.errorMessage.startsWith("FTP Server's Host, Port, User, Password and Protocol MUST ALL be provided."));
        } finally {
            server.stop();
        }
    }
}
