package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeRecalcListener implements ActionListener
{
    private ResizeDialog resizeDialog;
    
    ResizeRecalcListener(ResizeDialog dialog,BarcodeReaderPanel panel) 
    {  
       resizeDialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
         {
          // Recomputes the sizes from the percent input on every action.
          resizeDialog.resizePercent();   
         }
}
