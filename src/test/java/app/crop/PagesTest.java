package app.crop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
