package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;

class BarcodeTest {
    static BufferedImage pageWith(BufferedImage page, int y, String text, BarcodeFormat format, int width, int height) throws Exception {
        page.createGraphics().drawImage(
                MatrixToImageWriter.toBufferedImage(new MultiFormatWriter().encode(text, format, width, height)), 100, y, null);
        return page;
    }

    /** Page 1: a QR code; page 2: two Code128. */
    static BarcodeReaderPanel threeCodes() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        BufferedImage second = pageWith(Docs.page(5, 800, 1000), 300, "CODE128-42", BarcodeFormat.CODE_128, 500, 150);
        File doc = Docs.tiff(new File(Files.createTempDirectory("codes").toFile(), "codes.tif"),
                pageWith(Docs.page(5, 800, 1000), 300, "HELLO-QR", BarcodeFormat.QR_CODE, 300, 300),
                pageWith(second, 700, "A&B<1>", BarcodeFormat.CODE_128, 500, 150));
        Docs.open(panel, doc.getPath(), "LF", 2);
        return panel;
    }

    @Test
    void documentSearchReportsEachCodeWithItsPage() throws Exception {
        BarcodeReaderPanel panel = threeCodes();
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
        assertEquals(3, panel.getIntValue("getTotalBarcodeRows"));
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(panel.dbUrl)));
        NodeList codes = xml.getElementsByTagName("Barcode");
        Set<String> found = new HashSet<>();
        for (int i = 0; i < codes.getLength(); i++) {
            Element code = (Element) codes.item(i);
            found.add(code.getElementsByTagName("PageNum").item(0).getTextContent() + ":"
                    + code.getElementsByTagName("Value").item(0).getTextContent());
        }
        assertEquals(Set.of("1:HELLO-QR", "2:CODE128-42", "2:A&B<1>"), found);
    }

    @Test
    void pageSearchAndOtherFormatsFindOnlyWhatIsAsked() throws Exception {
        BarcodeReaderPanel panel = threeCodes();
        panel.setBarcodeFormat("QRCode", "Y");
        panel.setBarcodeFormat("Code128", "Y");
        SwingUtilities.invokeAndWait(() -> {
            panel.pageScopeRadio.setSelected(true);
            Panels.button(panel, "last").doClick();
            panel.searchBarcodes();
        });
        assertTrue(panel.barcodeTable.contains("CODE128-42"));
        assertFalse(panel.barcodeTable.contains("HELLO-QR"));

        BarcodeReaderPanel other = threeCodes();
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
