package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class SearchStateListener implements PropertyChangeListener {
    private SearchDialogLauncher launcher;
    private JDialog dialog;

    SearchStateListener(final SearchDialogLauncher launcher, final BarcodeReaderPanel panel, final JDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    /**
     * Reacts only to the "state" property. Every state is logged, but only DONE disposes the
     * dialog, which releases the launcher's blocked setVisible call.
     */
    public final void propertyChange(final PropertyChangeEvent pce) {
          if(pce.getPropertyName().equals("state")) {
              DebugLog.writeLogWithBreak(launcher.owner.logIndent + "STATE: " + pce.getNewValue().toString() + ", Barcode Search Completed", "CR");
            if(pce.getNewValue() == SwingWorker.StateValue.DONE) {
                dialog.dispose();
            }
        }
    }
}
