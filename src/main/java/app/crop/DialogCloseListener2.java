package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener2 implements ActionListener {
    private ScanOptionsDialog owner;

    DialogCloseListener2(ScanOptionsDialog optionsDialog) {
        this.owner = optionsDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.dialog.dispose();
    }
}
