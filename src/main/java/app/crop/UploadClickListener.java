package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadClickListener implements ActionListener
{
    final UploadDialog dialog;

    UploadClickListener(final UploadDialog uploadDialog, BarcodeReaderPanel owner)
    {
        dialog = uploadDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // disable buttons while the upload runs
        dialog.uploadButton.setEnabled(false);
        // Cancel is disabled too, so the cancel path can only run before an upload starts.
        dialog.cancelButton.setEnabled(false);
        dialog.statusLabel.setText("Saving Document. Please Wait...");
        dialog.statusLabel.setIcon(dialog.owner.workingIcon);
        dialog.statusLabel.setForeground(dialog.highlightColor);

        // The listener is attached before execute so that no progress or state event is missed.
        dialog.owner.progressPanel = new InsertBlobWorker(dialog.owner, dialog.owner.progressBar);
        dialog.owner.progressPanel.addPropertyChangeListener(new SaveProgressListener(this));
        dialog.owner.progressPanel.execute();
    }
}
