package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener
{
    private DeletePagesDialog owner;

    CloseDialogListener(DeletePagesDialog dialog, BarcodeReaderPanel eisBrPanel)
    {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // Only closes the dialog. No page is deleted and acquireStatus is not touched.
        owner.dialog.dispose();
    }
}
