package app.crop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InfoTest {
    @Test
    void infoKeysMessagesAndClose() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        Docs.open(panel, Docs.document(2).getPath(), "LF", 2);
        assertEquals(-1, panel.getIntValue("noSuchKey"));
        assertEquals("", panel.lookupSetting("noSuchKey"));
        assertEquals("tif", panel.lookupSetting("getFileExtension"));

        SwingUtilities.invokeAndWait(() -> panel.showInfo("Scan the next batch"));
        assertTrue(panel.statusLabel.getText().contains("Scan the next batch"));
        SwingUtilities.invokeAndWait(() -> panel.showError("Scanner jammed"));
        assertTrue(panel.statusLabel.getText().contains("Scanner jammed"));

        SwingUtilities.invokeAndWait(() -> panel.handleAction("close", "", "", "", 0, 0));
        assertEquals(0, panel.getIntValue("totalPages"));
    }

    @Test
    void hiddenBottomToolbarStaysHidden() throws Exception {
        BarcodeReaderPanel panel = Panels.open();
        SwingUtilities.invokeAndWait(() -> {
            panel.postConfigFlag("showBottomToolbar", "N");
            panel.configureToolbar2();
            panel.resizeViewerPanels2("EBR_Bean");
        });
        assertFalse(panel.bottomToolbar.isShowing());
    }

    @Test
    void standaloneStartWithoutLicenceShowsNoImageManager() throws Exception {
        Dialogs.messages.clear();
        SwingUtilities.invokeAndWait(new AppStarter());
        assertEquals("INVALID", DebugLog.getLicenseStatus());
        EBR_Bean bean = null;
        for (Component c : EBR_Bean.frame.getContentPane().getComponents()) {
            bean = (EBR_Bean) c;
        }
        assertNull(bean.reader);
        assertFalse(EBR_Bean.frame.isVisible());
        assertTrue(Dialogs.messages.contains("Software License has NOT been validated correctly for use."), Dialogs.messages.toString());
    }
}
