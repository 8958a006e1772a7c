package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;

class BarcodeTest {
    static BufferedImage pageWith(String text, BarcodeFormat format, int width, int height) throws Exception {
        BufferedImage page = Docs.page(5, 800, 1000);
        page.createGraphics().drawImage(
                MatrixToImageWriter.toBufferedImage(new MultiFormatWriter().encode(text, format, width, height)), 100, 300, null);
        return page;
    }

    static BarcodeReaderPanel twoCodes() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        File doc = Docs.tiff(new File(Files.createTempDirectory("codes").toFile(), "codes.tif"),
                pageWith("HELLO-QR", BarcodeFormat.QR_CODE, 300, 300), pageWith("CODE128-42", BarcodeFormat.CODE_128, 500, 150));
        Docs.open(panel, doc.getPath(), "LF", 2);
        return panel;
    }

    @Test
    void documentSearchReportsEachCodeWithItsPage() throws Exception {
        BarcodeReaderPanel panel = twoCodes();
        panel.setBarcodeFormat("QRCode", "Y");
        panel.setBarcodeFormat("Code128", "Y");
        SwingUtilities.invokeAndWait(() -> {
            panel.documentScopeRadio.setSelected(true);
            panel.searchBarcodes();
        });
        assertTrue(panel.barcodeTable.contains("1|1|QRCode|TEXT|HELLO-QR$EOR$"), panel.barcodeTable);
        assertTrue(panel.barcodeTable.contains("2|1|Code128|TEXT|CODE128-42$EOR$"), panel.barcodeTable);
        assertTrue(panel.barcodeResults.matches("(?s).*Page 1.*HELLO-QR.*Page 2.*CODE128-42.*"), panel.barcodeResults);
        assertTrue(panel.sourceLabel.contains("<a name='Page2'>"));
        assertEquals(2, panel.getIntValue("getTotalBarcodeRows"));
    }

    @Test
    void pageSearchAndOtherFormatsFindOnlyWhatIsAsked() throws Exception {
        BarcodeReaderPanel panel = twoCodes();
        panel.setBarcodeFormat("QRCode", "Y");
        panel.setBarcodeFormat("Code128", "Y");
        SwingUtilities.invokeAndWait(() -> {
            panel.fitWidthRadio.setSelected(true);
            Panels.button(panel, "last").doClick();
            panel.searchBarcodes();
        });
        assertTrue(panel.barcodeTable.contains("CODE128-42"));
        assertFalse(panel.barcodeTable.contains("HELLO-QR"));

        BarcodeReaderPanel other = twoCodes();
        other.setBarcodeFormat("EAN13", "Y");
        SwingUtilities.invokeAndWait(() -> {
            other.documentScopeRadio.setSelected(true);
            other.searchBarcodes();
        });
        assertEquals(0, other.getIntValue("getTotalBarcodeRows"));
        assertFalse(other.barcodeTable.contains("$EOR$\n1|"));
        assertFalse(other.barcodeTable.contains("HELLO-QR"));
    }
}
