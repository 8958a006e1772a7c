package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DbTest {
    static BarcodeReaderPanel connected() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        panel.dbSettings.setConnectionInfo("127.0.0.1", "3307", "ebr", "ebr", "ebr");
        return panel;
    }

    static byte[] blob(String table, String key, String id) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3307/ebr", "ebr", "ebr");
             PreparedStatement ps = c.prepareStatement("SELECT BLOB_DOC FROM " + table + " WHERE " + key + " = ?")) {
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getBytes(1) : null;
        }
    }

    static int pages(byte[] tiff) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(tiff));
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        return reader.getNumImages(true);
    }

    @Test
    void insertsTheDocumentAsABlobAndOpensItAgain() throws Exception {
        BarcodeReaderPanel panel = connected();
        Docs.open(panel, Docs.document(3).getPath(), "LF", 3);
        String key = panel.dbSettings.nextBlobSeq("LB_BLOB_DOCS", "BLOB_DOC", "DOC_SEQ_NO", "Y");
        SwingUtilities.invokeAndWait(() -> panel.insertBlob(key, "1", "3"));
        assertEquals(3, pages(blob("LB_BLOB_DOCS", "DOC_SEQ_NO", key)));

        SwingUtilities.invokeAndWait(() -> panel.handleAction("close", "", "", "", 0, 0));
        panel.runInBackground(key);
        Docs.waitFor(() -> panel.totalPages == 3 && panel.originalImages.size() == 3
                && panel.originalImages.stream().allMatch(java.util.Objects::nonNull));
        Thread.sleep(1000);

        panel.runInBackground("999999");
        Docs.waitFor(() -> panel.statusLabel.getText().startsWith("Database Barcode Document NOT FOUND, DOC_SEQ_NO: 999999"));
        loaderEnds();
    }

    static void loaderEnds() throws Exception {
        Docs.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ImageTaskThread));
    }

    static void insert(String table, String key, byte[] blob) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3307/ebr", "ebr", "ebr");
             PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " VALUES (?, ?)")) {
            ps.setString(1, key);
            ps.setBytes(2, blob);
            ps.executeUpdate();
        }
    }

    @Test
    void opensATextKeyAsGivenAndReportsAnEmptyBlob() throws Exception {
        BarcodeReaderPanel panel = connected();
        insert("MIVATRO_DB_DOCS", "DOC-9", Files.readAllBytes(Docs.document(2).toPath()));
        panel.dbSettings.nextBlobSeq("MIVATRO_DB_DOCS", "BLOB_DOC", "DOC_ID", "N");
        panel.runInBackground("DOC-9");
        Docs.waitFor(() -> panel.totalPages == 2 && panel.originalImages.size() == 2
                && panel.originalImages.stream().allMatch(java.util.Objects::nonNull));
        loaderEnds();
        Thread.sleep(1000);

        insert("LB_BLOB_DOCS", "900001", null);
        panel.dbSettings.nextBlobSeq("LB_BLOB_DOCS", "BLOB_DOC", "DOC_SEQ_NO", "N");
        panel.runInBackground("900001");
        Docs.waitFor(() -> panel.statusLabel.getText().startsWith("Database Barcode Document is EMPTY"));
        loaderEnds();
    }

    @Test
    void toolbarSaveTakesItsKeyFromTheSequence() throws Exception {
        BarcodeReaderPanel panel = connected();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        SwingUtilities.invokeAndWait(() -> Panels.button(panel, "saveDB").doClick());
        assertTrue(Integer.parseInt(panel.docSeqNo) > 0);
        assertEquals(2, pages(blob("LB_BLOB_DOCS", "DOC_SEQ_NO", panel.docSeqNo)));

        panel.dbSettings.setConnectionInfo("127.0.0.1", "3307", "information_schema", "ebr", "ebr");
        SwingUtilities.invokeAndWait(() -> Panels.button(panel, "saveDB").doClick());
        assertTrue(panel.statusLabel.getText().contains("LB_BLOB_DOCS_SEQ"), panel.statusLabel.getText());
    }

    @Test
    void uploadDialogInsertsWhenAutoLoadIsOff() throws Exception {
        BarcodeReaderPanel panel = connected();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        panel.dbSettings.nextBlobSeq("MIVATRO_DB_DOCS", "BLOB_DOC", "DOC_ID", "N");
        panel.setAutoLoadFlag("N");
        javax.swing.JDialog dialog = Panels.dialog(() -> panel.insertBlob("DOC-7", "2", "2"), "");
        Panels.click(dialog, "Upload");
        Docs.waitFor(() -> !dialog.isShowing());
        assertTrue(ImageIO.read(new ByteArrayInputStream(blob("MIVATRO_DB_DOCS", "DOC_ID", "DOC-7"))) != null);
    }
}
