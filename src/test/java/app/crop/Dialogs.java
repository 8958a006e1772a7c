package app.crop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Test helper: answers every modal message dialog the code shows, keeping its message. */
final class Dialogs {
    static final List<String> messages = new CopyOnWriteArrayList<>();

    static {
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        JOptionPane pane = find(w);
                        if (pane != null) {
                            messages.add(String.valueOf(pane.getMessage()));
                            w.dispose();
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    static JOptionPane find(Component c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JOptionPane p = find(child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    static String last() {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }
}
