package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadButtonListener implements ActionListener {
    final String baseName;
    final String extension;
    final UploadDialog2 dialog;

	UploadButtonListener(UploadDialog2 uploadDialog, BarcodeReaderPanel owner, String baseName, String extension) {
        this.dialog = uploadDialog;
        this.baseName = baseName;
        this.extension = extension;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.uploadButton.setEnabled(false);
        dialog.cancelButton.setEnabled(false);
        dialog.statusLabel.setText("                                                                    ");
        dialog.statusLabel.setIcon(null);
        dialog.statusLabel.setForeground(this.dialog.defaultTextColor);
        if (dialog.urlField.getText().trim().isEmpty()) {
            this.dialog.owner.clearStatusLabel2();
            dialog.urlField.requestFocus();
            dialog.statusLabel.setText(" Upload URL MUST be specified.");
            dialog.statusLabel.setIcon(this.dialog.owner.errorIcon);
            dialog.statusLabel.setForeground(this.dialog.errorColor);
        } else {
            dialog.statusLabel.setText(" Saving Document. Please Wait...");
            dialog.statusLabel.setIcon(this.dialog.owner.workingIcon);
            dialog.statusLabel.setForeground(this.dialog.defaultTextColor);
            dialog.statusLabel.revalidate();
            dialog.statusLabel.repaint();
            UploadWorker worker;
            (worker = new UploadWorker(this)).execute();
        }
    }
}
