package app.crop;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helper: the start that the program makes before a panel exists, behind the licence check
 * (log, install folder, standalone tier), then a panel built and shown in a frame.
 */
final class Panels {
    static BarcodeReaderPanel open() throws Exception {
        DebugLog.openLog();
        new File(BarcodeReaderPanel.tempFilesDir).mkdirs();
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
}
