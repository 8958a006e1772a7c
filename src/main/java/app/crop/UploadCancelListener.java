package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadCancelListener implements ActionListener {
    private UploadDialog2 dialog;

	UploadCancelListener(UploadDialog2 uploadDialog, BarcodeReaderPanel owner) {
        this.dialog = uploadDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.owner.errorMessage = "Saving Document to Documents Server Repository has been Cancelled.";
        dialog.modalDialog.dispose();
        dialog.owner.statusLabel.setText(this.dialog.owner.errorMessage);
        dialog.owner.statusLabel.setIcon(dialog.owner.warnIcon);
        dialog.owner.statusLabel.setForeground(dialog.owner.cancelColor);
        dialog.owner.statusLabel.revalidate();
        dialog.owner.statusLabel.repaint();
        EBR_Bean.isProcessComplete = "Y";
    }
}
