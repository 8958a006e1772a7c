package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SaveLocalTest {
    static ImageReader tiffReader(File file) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(file);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        return reader;
    }

    @Test
    void savesAPageRangeAsTiffAndOnePageAsJpeg() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(3).getPath(), "LF", 3);
        File dir = Files.createTempDirectory("out").toFile();
        panel.saveToFolder(dir.getPath(), "range", "2", "3");
        File range = new File(dir, "range.tif");
        assertEquals(range.getPath(), new File(panel.lookupSetting("getFullFilepath")).getPath());
        assertEquals(2, tiffReader(range).getNumImages(true));

        panel.saveToFolder(dir.getPath(), "single", "1", "1");
        assertNotNull(ImageIO.read(new File(dir, "single.jpg")));

        panel.saveToFolder(dir.getPath(), "", "1", "1");
        assertEquals("Filename must be provided.", panel.errorMessage);
    }

    @Test
    void preferencesChooseTheFormatAndCompressionOfTheNextSave() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        JDialog prefs = Panels.dialog(() -> Panels.button(panel, "saveDocPrefs").doClick(), "Save Document Preferences");
        SwingUtilities.invokeAndWait(() -> {
            Panels.find(prefs, JComboBox.class, 0).setSelectedItem("tif");
            Panels.find(prefs, JComboBox.class, 1).setSelectedItem("LZW");
        });
        Panels.click(prefs, "OK");
        File dir = Files.createTempDirectory("out").toFile();
        panel.saveToFolder(dir.getPath(), "page", "2", "2");
        IIOMetadata meta = tiffReader(new File(dir, "page.tif")).getImageMetadata(0);
        assertEquals(5, TIFFDirectory.createFromMetadata(meta).getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
    }

    @Test
    void saveDialogRefusesABadPageField() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        File dir = Files.createTempDirectory("out").toFile();
        JDialog save = Panels.dialog(() -> Panels.button(panel, "saveDoc").doClick(), "Save Document");
        SwingUtilities.invokeAndWait(() -> {
            Panels.find(save, JTextField.class, 0).setText(dir.getPath());
            Panels.find(save, JTextField.class, 1).setText("doc");
            Panels.find(save, JTextField.class, 2).setText("x");
        });
        Panels.click(save, "Save");
        JLabel message = Panels.find(save, JLabel.class, 4);
        assertEquals(" Start Page MUST be an Integer between 1 and 2", message.getText());
        assertFalse(new File(dir, "doc.tif").exists());
        SwingUtilities.invokeAndWait(() -> Panels.find(save, JTextField.class, 2).setText("1"));
        Panels.click(save, "Save");
        Docs.waitFor(() -> new File(dir, "doc.tif").exists() && !save.isShowing());
    }
}
