package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditTest {
    static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    static BarcodeReaderPanel withPage() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(1).getPath(), "LF", 1);
        return panel;
    }

    @Test
    void eachBlurFilterChangesThePageAndUndoRestoresIt() throws Exception {
        BarcodeReaderPanel panel = withPage();
        int[] before = pixels(panel.getCurrentImage());
        for (ActionListener filter : new ActionListener[] {new MaximumFilterListener(panel), new MedianFilterListener(panel),
                new MinimumFilterListener(panel), new NoiseReductionListener(panel)}) {
            SwingUtilities.invokeAndWait(() -> filter.actionPerformed(null));
            assertTrue(!Arrays.equals(before, pixels(panel.editedImages.get(0))), filter.getClass().getSimpleName());
            SwingUtilities.invokeAndWait(panel::undoApply);
            assertTrue(Arrays.equals(before, pixels(panel.getCurrentImage())));
        }
    }

    @Test
    void resizeDialogHalvesThePageAndRotatesIt() throws Exception {
        BarcodeReaderPanel panel = withPage();
        JDialog dialog = Panels.dialog(() -> new ResizeDialog(panel, (byte) 0), "Resize, Rotate & Optimize Image");
        SwingUtilities.invokeAndWait(() -> {
            Panels.find(dialog, JTextField.class, 0).setText("300");
            Panels.find(dialog, JTextField.class, 1).setText("400");
        });
        Panels.click(dialog, "Apply");
        Docs.waitFor(() -> !dialog.isShowing());
        assertEquals(300, panel.editedImages.get(0).getWidth());
        assertEquals(400, panel.editedImages.get(0).getHeight());

        JDialog rotate = Panels.dialog(() -> new ResizeDialog(panel, (byte) 0), "Resize, Rotate & Optimize Image");
        SwingUtilities.invokeAndWait(() -> {
            Panels.find(rotate, JTextField.class, 0).setText("400");
            Panels.find(rotate, JTextField.class, 1).setText("300");
            Panels.find(rotate, JComboBox.class, 1).getEditor().setItem("90");
        });
        Panels.click(rotate, "Apply");
        Docs.waitFor(() -> !rotate.isShowing());
        assertEquals(400, panel.editedImages.get(0).getWidth());
        assertEquals(300, panel.editedImages.get(0).getHeight());
    }

    @Test
    void levelsAndBrightnessChangeThePage() throws Exception {
        BarcodeReaderPanel panel = withPage();
        int[] before = pixels(panel.getCurrentImage());
        JDialog levels = Panels.dialog(() -> new PageDialogListener(panel).actionPerformed(null), "Levels");
        SwingUtilities.invokeAndWait(() -> Panels.find(levels, RangeSlider.class, 1).setUpperValue(100));
        assertTrue(!Arrays.equals(before, pixels(panel.editedImages.get(0))));
        Panels.click(levels, "Close");

        SwingUtilities.invokeAndWait(panel::undoApply);
        JDialog contrast = Panels.dialog(() -> new ZoomDialogListener(panel).actionPerformed(null), "Brightness / Contrast");
        SwingUtilities.invokeAndWait(() -> Panels.find(contrast, JSlider.class, 0).setValue(40));
        assertTrue(!Arrays.equals(before, pixels(panel.editedImages.get(0))));
        Panels.click(contrast, "Close");
    }

    /** Drags the mouse over the shown page, from and to points given relative to the page. */
    static void drag(CropPanel crop, int fromX, int fromY, int toX, int toY) throws Exception {
        int left = (crop.getWidth() - crop.image.getWidth()) / 2;
        int top = (crop.getHeight() - crop.image.getHeight()) / 2;
        int x1 = left + fromX, y1 = top + fromY, x2 = left + toX, y2 = top + toY;
        SwingUtilities.invokeAndWait(() -> {
            long t = System.currentTimeMillis();
            crop.dispatchEvent(new MouseEvent(crop, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
            crop.dispatchEvent(new MouseEvent(crop, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, x2, y2, 0, false, MouseEvent.BUTTON1));
            crop.paintImmediately(0, 0, crop.getWidth(), crop.getHeight());
            crop.dispatchEvent(new MouseEvent(crop, MouseEvent.MOUSE_RELEASED, t, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    void rotatedSelectionIsMergedIntoThePage() throws Exception {
        BarcodeReaderPanel panel = withPage();
        int[] before = pixels(panel.getCurrentImage());
        SwingUtilities.invokeAndWait(() -> Panels.button(panel, "enableRotateSelection").doClick());
        drag(panel.cropPanel, 50, 50, 200, 150);
        JDialog controls = Panels.dialog(() -> Panels.button(panel, "IE_rotateSelection").doClick(), "Rotate Selection");
        JTextField degrees = Panels.find(controls, JTextField.class, 0);
        SwingUtilities.invokeAndWait(() -> {
            degrees.setText("45");
            degrees.postActionEvent();
        });
        Panels.click(controls, "Reset");
        assertEquals("0.0", degrees.getText());
        SwingUtilities.invokeAndWait(() -> panel.zoomSlider.setValue(900));
        Panels.click(controls, "OK");
        Docs.waitFor(() -> !controls.isShowing());
        assertTrue(!Arrays.equals(before, pixels(panel.editedImages.get(0))));
    }

    @Test
    void printsThePageOnceInsideTheImageableArea() throws Exception {
        BarcodeReaderPanel panel = withPage();
        Paper paper = new Paper();
        paper.setSize(612, 792);
        paper.setImageableArea(72, 72, 468, 648);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, panel.cropPanel.print(g, format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, panel.cropPanel.print(sheet.createGraphics(), format, 1));
        assertEquals(Color.RED.getRGB(), sheet.getRGB(560, 700));
        assertEquals(Color.RED.getRGB(), sheet.getRGB(300, 740));
        assertNotEquals(Color.RED.getRGB(), sheet.getRGB(100, 100));
    }

    @Test
    void selectionStopsAtThePageEdgeAfterTheWindowGrows() throws Exception {
        BarcodeReaderPanel panel = withPage();
        SwingUtilities.invokeAndWait(() -> {
            panel.setCropWhenMouseReleased("Y");
            Panels.button(panel, "IE_enableCrop").doClick();
        });
        CropPanel crop = panel.cropPanel;
        int shown = crop.image.getWidth();
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panel).setSize(1500, 850));
        Thread.sleep(500);
        drag(crop, 50, 50, shown + 100, 150);
        assertEquals(600 - 50 * 600 / shown, panel.editedImages.get(0).getWidth(), 3);
    }

    @Test
    void cropOnMouseReleaseKeepsOnlyTheSelection() throws Exception {
        BarcodeReaderPanel panel = withPage();
        int width = panel.getCurrentImage().getWidth();
        SwingUtilities.invokeAndWait(() -> {
            panel.setCropWhenMouseReleased("Y");
            Panels.button(panel, "IE_enableCrop").doClick();
        });
        drag(panel.cropPanel, 50, 50, 200, 150);
        assertNotEquals(width, panel.editedImages.get(0).getWidth());
        assertTrue(panel.editedImages.get(0).getWidth() < width);
    }
}
