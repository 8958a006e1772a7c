package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelUploadListener implements ActionListener
{
    private UploadDialog dialog;

    CancelUploadListener(final UploadDialog uploadDialog, BarcodeReaderPanel owner)
    {
        dialog = uploadDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        // This runs only before an upload starts, because the upload click disables Cancel.
        dialog.owner.errorMessage = "Saving Document to Database Server Repository has been Cancelled.";
        dialog.owner.refreshStatusLabel2(dialog.owner.cancelColor, dialog.owner.errorMessage, dialog.owner.warnIcon);
        dialog.dialog.dispose();
        // Cancelling marks the process complete, just like a finished upload.
        EBR_Bean.isProcessComplete = "Y";
    }
}
