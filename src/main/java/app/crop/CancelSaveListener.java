package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelSaveListener implements ActionListener {
    private DocSaver parent;
	CancelSaveListener(DocSaver docSaver, BarcodeReaderPanel owner) {
        this.parent = docSaver;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        parent.dialog.dispose();
        parent.owner.cropPanel.setFocusable(true);
        parent.owner.cropPanel.requestFocusInWindow();
    }
}
