package app.crop;

/**
 * The automatic form of the database upload dialog: inserts the document as a BLOB at once,
 * behind a modal progress dialog. The constructor returns when the insert is done.
 */
final class DbAutoUploadAction
{
    DbAutoUploadAction(BarcodeReaderPanel panel)
    {
        SaveDocumentAction.runWithProgress(panel, "Saving Document to Database. Please Wait...", () -> {
            panel.errorMessage = "";
            BarcodeReaderPanel.insertTempBlob(panel);
            return panel.errorMessage.trim().isEmpty() ? "Document has been saved in the Database" : null;
        });
    }
}
