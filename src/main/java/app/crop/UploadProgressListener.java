package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class UploadProgressListener implements PropertyChangeListener {
    private UploadWorker worker;

	UploadProgressListener(UploadWorker uploadWorker) {
        this.worker = uploadWorker;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        if ("progress".equals(event.getPropertyName())) {
            this.worker.uploadAction.dialog.owner.progressBar.setValue((Integer)event.getNewValue());
            this.worker.uploadAction.dialog.owner.progressBar.validate();
            this.worker.uploadAction.dialog.owner.progressBar.repaint();
        }

        String state;
        if ("state".equals(event.getPropertyName()) && (state = event.getNewValue().toString()).equals("DONE")) {
            if (!BarcodeReaderPanel.statusText.startsWith("Error Uploading") && !BarcodeReaderPanel.statusText.startsWith("ERROR: ")) {
                if (!BarcodeReaderPanel.statusText.isEmpty()) {
                    this.worker.uploadAction.dialog.owner.statusMessage = BarcodeReaderPanel.statusText;
                }
            } else {
                this.worker.uploadAction.dialog.statusLabel.setText(BarcodeReaderPanel.statusText);
                this.worker.uploadAction.dialog.statusLabel.setIcon(this.worker.uploadAction.dialog.owner.errorIcon);
                this.worker.uploadAction.dialog.statusLabel.setForeground(this.worker.uploadAction.dialog.errorColor);
                this.worker.uploadAction.dialog.uploadButton.setEnabled(true);
                this.worker.uploadAction.dialog.cancelButton.setEnabled(true);
            }

            try {
                this.worker.uploadAction.dialog.owner.deleteFiles2(BarcodeReaderPanel.tempFilesDir, "nonpdf");
            } catch (Exception e) {
                DebugLog.writeLog(this.worker.uploadAction.dialog.owner.logIndent + "Exception: " + e);
            }

            if (!this.worker.uploadAction.dialog.owner.statusMessage.isEmpty()) {
                this.worker.uploadAction.dialog.modalDialog.dispose();
                this.worker.uploadAction.dialog.owner.refreshStatusLabel2(this.worker.uploadAction.dialog.defaultTextColor, this.worker.uploadAction.dialog.owner.statusMessage, this.worker.uploadAction.dialog.owner.infoIcon);
            }

            EBR_Bean.isProcessComplete = "Y";
        }

    }
}
