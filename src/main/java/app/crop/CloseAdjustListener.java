package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAdjustListener implements ActionListener
{
    private AdjustDialog adjustDialog;
    
    CloseAdjustListener(AdjustDialog dialog,BarcodeReaderPanel panel)
    { 
       adjustDialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
      // Closes the dialog. Values already applied by imageOperation remain.
      adjustDialog.dialog.dispose();
    }
    
}
