package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeCancelListener implements ActionListener
{
    private ResizeDialog resizeDialog;
    
    ResizeCancelListener(ResizeDialog dialog,BarcodeReaderPanel panel) 
    {  
       resizeDialog = dialog;
    }
      
    public final void actionPerformed(ActionEvent e)
    {
             // Closes the dialog without resizing.
             resizeDialog.dialog.dispose();
    }
}
