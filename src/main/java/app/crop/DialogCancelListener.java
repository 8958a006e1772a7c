package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {
    private DocPrefsSaver parent;

    DialogCancelListener(DocPrefsSaver prefsSaver, BarcodeReaderPanel owner) {
        this.parent = prefsSaver;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.parent.dialog.dispose();
    }
}
