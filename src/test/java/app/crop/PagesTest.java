package app.crop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PagesTest {
    @Test
    void deletePagesDialogRemovesTheRange() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(4).getPath(), "LF", 4);
        int[] lastPage = EditTest.pixels(panel.originalImages.get(3));
        JDialog dialog = Panels.dialog(() -> Panels.button(panel, "delPages").doClick(), "Delete Pages");
        SwingUtilities.invokeAndWait(() -> {
            Panels.find(dialog, JTextField.class, 0).setText("2");
            Panels.find(dialog, JTextField.class, 1).setText("3");
        });
        Panels.click(dialog, "Delete");
        assertEquals(2, panel.getIntValue("totalPages"));
        assertArrayEquals(lastPage, EditTest.pixels(panel.originalImages.get(1)));
    }

    @Test
    void navigationLandsOnTheRightPage() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(4).getPath(), "LF", 4);
        String[] steps = {"next", "next", "last", "prev", "first"};
        int[] expected = {2, 3, 4, 3, 1};
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            SwingUtilities.invokeAndWait(() -> Panels.button(panel, step).doClick());
            assertEquals(expected[i], panel.getIntValue("currentPage"), step);
        }
        JComboBox<?> pages = panel.pageCombo;
        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(2));
        assertEquals(3, panel.getIntValue("currentPage"));
    }

    @Test
    void pagesFromAFileGoBeforeOrAfterTheCurrentPage() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        File more = Docs.tiff(new File(Files.createTempDirectory("add").toFile(), "more.tif"),
                Docs.page(0, 300, 400), Docs.page(1, 310, 400));
        SwingUtilities.invokeAndWait(() -> panel.handleAction("+addO", more.getPath(), "", "before", 0, 0));
        Docs.waitFor(() -> panel.totalPages == 4 && panel.statusLabel.getText().startsWith("Added 2 page(s)"));
        assertEquals(300, panel.originalImages.get(0).getWidth());
        assertEquals(310, panel.originalImages.get(1).getWidth());

        File png = new File(more.getParentFile(), "one.png");
        ImageIO.write(Docs.page(2, 200, 250), "png", png);
        SwingUtilities.invokeAndWait(() -> {
            Panels.button(panel, "last").doClick();
            panel.handleAction("addO+", png.getPath(), "", "after", 0, 0);
        });
        assertEquals(5, panel.totalPages);
        assertEquals(200, panel.originalImages.get(4).getWidth());
    }
}
