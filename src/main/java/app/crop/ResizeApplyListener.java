package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeApplyListener implements ActionListener
{
    private ResizeDialog resizeDialog;
    
    ResizeApplyListener(ResizeDialog dialog,BarcodeReaderPanel panel) 
    {  
       resizeDialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e)
    {           
       String width = resizeDialog.widthField.getText().trim();
       String height = resizeDialog.heightField.getText().trim();
       
       // Only emptiness is checked here. The 1 to 9999 range is enforced by the field verifiers.
       if ( width.isEmpty() ) {
            resizeDialog.statusLabel.setText(" New Width MUST be specified.");
            resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
            resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
            resizeDialog.widthField.requestFocus();
           return;  
       }
       
       if ( height.isEmpty() ) {
            resizeDialog.statusLabel.setText(" New Height MUST be specified.");
            resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
            resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
            resizeDialog.heightField.requestFocus();
            return; 
       }
       
       // Rotation angle must be numeric, at most 5 characters and within 0 to 360.
       String angValue = (String)resizeDialog.rotationBox.getEditor().getItem();
       int angStrLen = angValue.length();

       // isNumeric is tested first so the short-circuit stops parseDouble from seeing non-numeric
       // text. The length limit allows values such as "359.5". Both ends of 0 to 360 are accepted.
       boolean actualNum = resizeDialog.panel.isNumeric(angValue); 
       if ( actualNum == false || angStrLen > 5 ||
            Double.parseDouble(angValue) < 0.0 ||
            Double.parseDouble(angValue) > 360.0 ) {
            resizeDialog.statusLabel.setText(" Enter a maximum of 4 digits between 0 to 360.0 with 1 decimal place ONLY.");
            resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
            resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
            // Invalid input clears the editor and puts focus back on the rotation box.
            resizeDialog.rotationBox.getEditor().setItem("");
            resizeDialog.rotationBox.requestFocus();          
            return; 
       }      
              
       // The constructor starts the resize in the background and returns at once.
       new ResizeImageOperation(resizeDialog);
     }
}
