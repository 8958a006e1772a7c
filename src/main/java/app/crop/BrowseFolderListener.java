package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseFolderListener implements ActionListener {
    private DocSaver parent;

    BrowseFolderListener(DocSaver docSaver, BarcodeReaderPanel owner) {
        this.parent = docSaver;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String folder;
        if ((folder = this.parent.owner.btnActionMsg2("selectFile", "dir", "", "")) != null) {
            this.parent.folderField.setText(folder);
        }

    }
}
