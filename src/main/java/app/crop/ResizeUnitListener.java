package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeUnitListener implements ActionListener
{
    private ResizeDialog resizeDialog;
    
    ResizeUnitListener(ResizeDialog dialog,BarcodeReaderPanel panel) 
    {  
       resizeDialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
         // The unit is the action command of the selected button. "%" locks the size fields and
         // recomputes at once; any other unit lets the user type the size.
         resizeDialog.resizeUnit = resizeDialog.unitGroup.getSelection().getActionCommand();
         DebugLog.writeLog(resizeDialog.panel.logIndent + "Resize By: " + resizeDialog.resizeUnit);
         
         resizeDialog.statusLabel.setText(" ");
         resizeDialog.statusLabel.setForeground(resizeDialog.panel.statusColor);
         resizeDialog.statusLabel.setIcon(null);
         
         if ( resizeDialog.resizeUnit.equals("%") ) {
            resizeDialog.percentInput.setEnabled(true);
            resizeDialog.widthField.setEditable(false);
            resizeDialog.heightField.setEditable(false);
            resizeDialog.resizePercent();   
         }
         else {
               resizeDialog.percentInput.setEnabled(false);
               resizeDialog.widthField.setEditable(true);
               resizeDialog.heightField.setEditable(true);
         }
    }
    
}
