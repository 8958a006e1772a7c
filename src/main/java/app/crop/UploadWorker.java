package app.crop;

import javax.swing.SwingWorker;

final class UploadWorker extends SwingWorker {
    final UploadButtonListener uploadAction;

	UploadWorker(UploadButtonListener listener) {
        this.uploadAction = listener;
    }

    private Void upload() {
        BarcodeReaderPanel.genAppSvrTmpFile(this.uploadAction.dialog.owner, this.uploadAction.baseName, this.uploadAction.extension);

        try {
            UploadTask task = new UploadTask((int)this.uploadAction.dialog.owner.progressPercent, this.uploadAction.dialog.owner.progressBar, this.uploadAction.dialog.urlField.getText().trim(), this.uploadAction.dialog.owner.uploadFile, this.uploadAction.dialog.owner.uploadDestFolder);
            task.addPropertyChangeListener(new UploadProgressListener(this));
            task.execute();
        } catch (Exception e) {
            this.uploadAction.dialog.statusLabel.setText(" " + e.getMessage());
            this.uploadAction.dialog.statusLabel.setIcon(this.uploadAction.dialog.owner.errorIcon);
            this.uploadAction.dialog.statusLabel.setForeground(this.uploadAction.dialog.errorColor);
            this.uploadAction.dialog.uploadButton.setEnabled(true);
            this.uploadAction.dialog.cancelButton.setEnabled(true);
            EBR_Bean.isProcessComplete = "Y";
        }

        return null;
    }

    @Override
    protected final Object doInBackground() {
        return this.upload();
    }
}
