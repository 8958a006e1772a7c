package app.crop;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.awt.Window;

import javax.swing.AbstractButton;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: the start that the program makes before a panel exists, behind the licence check
 * (log, install folder, standalone tier), then a panel built and shown in a frame.
 */
final class Panels {
    static BarcodeReaderPanel open() throws Exception {
        Dialogs.messages.clear();
        DebugLog.openLog();
        new File(BarcodeReaderPanel.tempFilesDir).mkdirs();
        Path nconvert = Path.of(BarcodeReaderPanel.appDir, "nconvert.run");
        try (InputStream in = LicenseManager.class.getResourceAsStream("/resources/nconvert.run")) {
            Files.copy(in, nconvert, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        DebugLog.deploymentTier = "DIRECT";
        BarcodeReaderPanel[] panel = new BarcodeReaderPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            BarcodeReaderPanel.parentFrame = frame;
            panel[0] = new BarcodeReaderPanel(new DbConnectionInfo());
            frame.add(panel[0]);
            panel[0].buildUI();
            frame.setSize(1200, 850);
            frame.setVisible(true);
        });
        return panel[0];
    }

    /** The button of the given action command under c, or null. */
    static AbstractButton button(Component c, String command) {
        if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = button(child, command);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Runs the opener on the event thread and answers the modal dialog it shows with that title. */
    static JDialog dialog(Runnable opener, String title) throws Exception {
        SwingUtilities.invokeLater(opener);
        JDialog[] found = new JDialog[1];
        Docs.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The n-th component of the type under c, depth first. */
    static <T> T find(Component c, Class<T> type, int[] n) {
        if (type.isInstance(c) && n[0]-- == 0) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, n);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T> T find(Component c, Class<T> type, int index) {
        return find(c, type, new int[] {index});
    }

    static void click(Component c, String text) throws Exception {
        for (int i = 0;; i++) {
            AbstractButton b = find(c, AbstractButton.class, i);
            if (text.equals(b.getText())) {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
    }
}
