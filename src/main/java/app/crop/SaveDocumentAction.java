package app.crop;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Saves the document to the local or network file path that saveToFolder has checked, behind a
 * modal progress dialog. The constructor returns when the save is done.
 */
final class SaveDocumentAction
{
    SaveDocumentAction(BarcodeReaderPanel panel)
    {
        runWithProgress(panel, "Saving Document. Please Wait...", () -> {
            panel.handleAction("setSaveDest", panel.captureState, "", "", 0, 0);
            panel.handleAction("setFullFilePath", panel.filePath, "", "", 0, 0);
            panel.handleAction("saveDocument", panel.saveType, "", "", 0, 0);
            if (!panel.errorMessage.trim().isEmpty()) {
                panel.displayErrorMessage(panel.errorMessage);
                return null;
            }
            return "Document has been saved as " + panel.filePath;
        });
    }

    /**
     * Runs the work on a worker thread while a modal dialog shows the panel's progress bar. The
     * work answers the status text of a success, or null when it has reported a failure itself.
     * The dialog closes and the process is marked complete when the work ends.
     */
    static void runWithProgress(BarcodeReaderPanel panel, String title, Callable<String> work)
    {
        JDialog dialog = new JDialog(BarcodeReaderPanel.getFrame(), title, true);
        SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground()
            {
                try {
                    return work.call();
                } catch (Exception e) {
                    panel.errorMessage = String.valueOf(e.getMessage());
                    DebugLog.writeLog(panel.logIndent + title + " EXCEPTION: " + panel.errorMessage);
                    panel.displayErrorMessage(panel.errorMessage);
                    return null;
                }
            }

            @Override
            protected void done()
            {
                dialog.dispose();
                try {
                    String status = get();
                    if (status != null) {
                        panel.refreshStatusLabel2(panel.statusColor, status, panel.infoIcon);
                    }
                } catch (Exception e) {
                    DebugLog.writeLog(panel.logIndent + "Exception: " + e);
                }
                EBR_Bean.isProcessComplete = "Y";
            }
        };
        // The work starts once the dialog is open, so its end always finds the dialog to close.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e)
            {
                worker.execute();
            }
        });
        panel.progressBar.setStringPainted(true);
        panel.progressBar.setValue(0);
        dialog.getContentPane().add(new JLabel(title, panel.workingIcon, JLabel.LEFT), BorderLayout.NORTH);
        dialog.getContentPane().add(panel.progressBar, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }
}
