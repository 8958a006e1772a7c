/*
 * Applies a rotation typed into the degree field. The text is parsed and mapped onto the slider's
 * angle scale, and the selected image is rotated into the panel's overlay image for the crop panel
 * to repaint. Unparseable text leaves the overlay untouched and shows an error in the status
 * label.
 */
package app.crop;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

final class RotateInputListener implements ActionListener
{
   private JTextField inputField;
   private RotationControls controls;
   
   RotateInputListener(RotationControls c, BarcodeReaderPanel p, JTextField i)
   {
      this.controls = c;
      this.inputField = i;
   }
   public final void actionPerformed(ActionEvent e)
   {
      try 
      {
         double rotateVal = Double.parseDouble(inputField.getText());
         controls.owner.cropPanel.applyRotation();
         BufferedImage source = controls.owner.selectedImage;
         
         // map the entered degrees onto the slider scale (720 = no rotation, 2 steps per degree)
         double sx;
         // Both branches give (720 + 2*deg)/720, so 45 gives 1.125 and -45 gives 0.875. The angle
         // passed is then 2π plus the entered degrees in radians, 2.25π for 45.
         if (rotateVal<0)
         {
            sx= (720. - Math.abs(Double.parseDouble(inputField.getText()))*2)/720.;
         }
         else
         {
            sx= (720. + Math.abs(Double.parseDouble(inputField.getText()))*2)/720.;
         }
         BufferedImage deskew = BarcodeReaderPanel.rotateImage(controls.owner, source, sx*Math.PI*2, Color.WHITE);
         controls.owner.overlayImage = deskew;
         controls.owner.cropPanel.setRotated(true);
         controls.owner.cropPanel.repaint();
      }
      catch (NumberFormatException nfe) 
      {
         controls.owner.statusLabel.setText(" Enter a maximum of 4 digits between -360.0 to 360.0 with 1 decimal place ONLY.");
         controls.owner.statusLabel.setIcon(controls.owner.errorIcon);
         controls.owner.statusLabel.setForeground(controls.owner.errorColor);
         inputField.requestFocus();
      }
      return;
   }
}
