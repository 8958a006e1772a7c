package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScannerTest {
    @AfterEach
    void noScanner() {
        System.clearProperty("ebr.scanner.dir");
    }

    static File scannerFolder() throws Exception {
        File dir = Files.createTempDirectory("scan").toFile();
        ImageIO.write(Docs.page(0, 600, 800), "png", new File(dir, "a.png"));
        ImageIO.write(Docs.page(3, 500, 700), "png", new File(dir, "b.png"));
        System.setProperty("ebr.scanner.dir", dir.getPath());
        return dir;
    }

    @Test
    void defaultDeviceIsFoundOnlineWithItsCapabilities() throws Exception {
        scannerFolder();
        BarcodeReaderPanel panel = Panels.open();
        panel.listDevices2();
        panel.setDeviceMode("NON-AUTO");
        assertTrue(panel.deviceName.startsWith("Folder Scanner"));
        assertEquals("ONLINE", panel.lookupSetting("getDeviceStatus"));
        assertEquals("Y", panel.adfSupported);
        assertEquals("Y", panel.duplexSupported);
    }

    @Test
    void noSourceIsReportedWithoutAScannerFolder() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        panel.listDevices2();
        panel.setDeviceMode("NON-AUTO");
        assertEquals("No TWAIN Data Source(s) installed", panel.errorMessage);
        Docs.waitFor(() -> Dialogs.messages.contains("No TWAIN Data Source(s) installed"));
    }

    @Test
    void scansANewDocumentAndAddsAPageBefore() throws Exception {
        File dir = scannerFolder();
        BarcodeReaderPanel panel = Panels.open();
        panel.listDevices2();
        panel.setDeviceMode("NON-AUTO");
        JDialog options = Panels.dialog(() -> Panels.button(panel, "setDevProps").doClick(), "Device Capabilities");
        JCheckBox feeder = Panels.find(options, JCheckBox.class, 0);
        assertTrue(feeder.isEnabled());
        SwingUtilities.invokeAndWait(() -> feeder.setSelected(true));
        Panels.click(options, "Set Capabilities");
        Docs.waitFor(() -> !options.isShowing());
        SwingUtilities.invokeAndWait(panel::captureBarcodeDoc);
        assertEquals(2, panel.getIntValue("totalPages"));
        assertEquals(500, panel.originalImages.get(1).getWidth());

        panel.adfEnabled = false;
        new File(dir, "a.png").delete();
        new File(dir, "b.png").delete();
        ImageIO.write(Docs.page(1, 400, 600), "png", new File(dir, "c.png"));
        SwingUtilities.invokeAndWait(() -> panel.handleAction("first", "", "", "", 0, 0));
        SwingUtilities.invokeAndWait(() -> panel.handleAction("+add", "", "", "", 0, 0));
        assertEquals(3, panel.getIntValue("totalPages"));
        assertEquals(400, panel.originalImages.get(0).getWidth());
        assertEquals(600, panel.originalImages.get(1).getWidth());
    }

    @Test
    void autoCropTrimsTheDarkBedAroundAScannedSheet() throws Exception {
        File dir = Files.createTempDirectory("scan").toFile();
        BufferedImage bed = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bed.createGraphics();
        g.setColor(new Color(40, 40, 40));
        g.fillRect(0, 0, 700, 900);
        g.drawImage(Docs.page(0, 500, 700), 100, 100, null);
        g.dispose();
        ImageIO.write(bed, "png", new File(dir, "a.png"));
        System.setProperty("ebr.scanner.dir", dir.getPath());
        BarcodeReaderPanel panel = Panels.open();
        panel.listDevices2();
        panel.setDeviceMode("NON-AUTO");
        panel.setAutoCropOnAcquire("Y");
        SwingUtilities.invokeAndWait(panel::captureBarcodeDoc);
        BufferedImage page = panel.originalImages.get(0);
        assertEquals(500, page.getWidth(), 10);
        assertEquals(700, page.getHeight(), 10);
    }
}
