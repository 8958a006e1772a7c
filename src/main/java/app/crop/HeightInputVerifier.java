package app.crop;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class HeightInputVerifier extends InputVerifier
{
    private ResizeDialog resizeDialog;
    
    HeightInputVerifier(ResizeDialog dialog,BarcodeReaderPanel panel)
    {
       resizeDialog = dialog;
    }
            
    public final boolean verify(JComponent input) 
    {
      JTextField textField = (JTextField) input;
      boolean status = true;
            
      try {
           int newH = Integer.parseInt(textField.getText());                
           // Accepts 1 to 9999. Returning false keeps focus in the field, and non-numeric text
           // also fails.
           if ( newH > 0 && newH <= 9999 ) {
                status = true;
                  
                resizeDialog.statusLabel.setText(" ");
                resizeDialog.statusLabel.setForeground(resizeDialog.panel.statusColor);
                resizeDialog.statusLabel.setIcon(null);
                  
                // Width follows the aspect ratio, rounded down. With a 1000x750 original, height
                // 250 gives 333.33, which becomes 333.
                resizeDialog.computedWidth = (int)Math.floor((double)newH * resizeDialog.originalWidth / resizeDialog.originalHeight);
                resizeDialog.widthField.setText(Integer.toString(resizeDialog.computedWidth));
           }
           else
                status = false;
                  
         } catch (NumberFormatException bTEx) { status = false; }
            
      if ( !status ) {
               input.getToolkit().beep();
               textField.selectAll();
                  
               resizeDialog.statusLabel.setText(" New Height MUST be an Integer between 1 and 9999.");
               resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
               resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
            }
            
            return status;
         }
}
