package app.crop;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class WidthInputVerifier extends InputVerifier 
{
    private ResizeDialog resizeDialog;
    
    WidthInputVerifier(ResizeDialog dialog,BarcodeReaderPanel panel)
       {
          resizeDialog = dialog;
       }
            
      public final boolean verify(JComponent input) 
      {
         JTextField textField = (JTextField) input;
         boolean status = true;
            
         try {
             int newW = Integer.parseInt(textField.getText());
             // Accepts 1 to 9999. Returning false keeps focus in the field, and non-numeric text
             // also fails.
             if ( newW > 0 && newW <= 9999 ) {
                status = true;
                  
                resizeDialog.statusLabel.setText(" ");
                resizeDialog.statusLabel.setForeground(resizeDialog.panel.statusColor);
                resizeDialog.statusLabel.setIcon(null);
                  
                // Height follows the aspect ratio, rounded up. With a 1000x750 original, width 333
                // gives 249.75, which becomes 250.
                resizeDialog.computedHeight = (int)Math.ceil((double)newW * resizeDialog.originalHeight / resizeDialog.originalWidth);
                resizeDialog.heightField.setText(Integer.toString(resizeDialog.computedHeight));
             }
             else
                  status = false;
                 
           } catch (NumberFormatException bTEx) { status = false; }
            
           if ( !status ) {
              input.getToolkit().beep();
              textField.selectAll();
                 
              resizeDialog.statusLabel.setText(" New Width MUST be an Integer between 1 and 9999.");
              resizeDialog.statusLabel.setIcon(resizeDialog.panel.errorIcon);
              resizeDialog.statusLabel.setForeground(resizeDialog.panel.errorColor);
           }
            
           return status;
      }
}
