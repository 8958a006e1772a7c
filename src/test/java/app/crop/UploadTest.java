package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import docserver.UploadReceiver;

class UploadTest {
    @Test
    void savesToTheDocumentsServerBothWays() throws Exception {
        HttpServer server = UploadReceiver.start(0);
        try {
            BarcodeReaderPanel panel = Panels.open();
            Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
            File dest = Files.createTempDirectory("server").toFile();
            panel.setUploadUrlFormValues("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", dest.getPath());
            panel.setParentFolder(dest.getParent(), "http://127.0.0.1/docs");
            SwingUtilities.invokeAndWait(() -> panel.saveFromUrl(dest.getPath(), "auto", "1", "2"));
            assertEquals("http://127.0.0.1/docs/" + dest.getName() + "/auto.tif", panel.lookupSetting("getURLFilepath"));
            assertTrue(new File(dest, "auto.tif").isFile(), BarcodeReaderPanel.statusText + " / " + panel.errorMessage + " / " + java.util.Arrays.toString(dest.list()));
            assertTrue(BarcodeReaderPanel.statusText.startsWith("Document uploaded to"), BarcodeReaderPanel.statusText);

            panel.setAutoUploadFlag("N");
            JDialog dialog = Panels.dialog(() -> panel.saveFromUrl(dest.getPath(), "manual", "2", "2"), "");
            Panels.click(dialog, "Upload");
            Docs.waitFor(() -> new File(dest, "manual.jpg").isFile() && !dialog.isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aShareFolderKeepsItsLeadingBackslashes() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(1).getPath(), "LF", 1);
        panel.setUploadUrlFormValues("http://127.0.0.1:1/upload", "\\\\server\\docs");
        assertEquals("\\\\server\\docs/", panel.uploadDestFolder);
        panel.setAutoUploadFlag("N");
        JDialog dialog = Panels.dialog(() -> panel.saveFromUrl("\\\\server\\docs", "shared", "1", "1"), "");
        assertEquals("\\\\server\\docs/shared.jpg", Panels.find(dialog, JTextField.class, 1).getText());
        Panels.click(dialog, "Cancel");
    }

    @Test
    void anUnreachableServerGivesTheErrorText() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(1).getPath(), "LF", 1);
        File dest = Files.createTempDirectory("server").toFile();
        panel.setUploadUrlFormValues("http://127.0.0.1:" + port + "/upload", dest.getPath());
        SwingUtilities.invokeAndWait(() -> panel.saveFromUrl(dest.getPath(), "lost", "1", "1"));
        assertTrue(BarcodeReaderPanel.statusText.startsWith("ERROR: "), BarcodeReaderPanel.statusText);
    }
}
