package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
    private ImageSettingsPanel owner;

    DialogCloseListener(final ImageSettingsPanel owner, final BarcodeReaderPanel panel) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent ae) {
        // Only closes the dialog. Brightness and contrast already set on the owner stay as they
        // are.
        owner.dialog.dispose();
    }
}
