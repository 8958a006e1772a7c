/*
 * Turns each slider move into a rotated preview. The slider value is shown in degrees in the text
 * field, and the selected image is rotated into the panel's overlay image for the crop panel to
 * repaint.
 */
package app.crop;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RotationSliderListener implements ChangeListener
{
   private RotationControls controls;
   private JTextField textField;
   
   RotationSliderListener(RotationControls c, BarcodeReaderPanel p, JTextField t)
   {
      this.controls = c;
      this.textField = t;
   }
   public final void stateChanged(ChangeEvent e)
   {
      // slider value 720 is the unrotated position; each step is half a degree
      controls.owner.rotationDegrees = (controls.owner.zoomSlider.getValue() - 720) / 2.0;
      textField.setText(controls.degreeFormat.format(controls.owner.rotationDegrees));

      // The value divided by 720 and multiplied by 2π gives 2π at 720 and 2.25π at 810 (45
      // degrees), matching the angles from typed input.
      double sx = (double)controls.owner.zoomSlider.getValue()/ 720.0;
      BufferedImage rotated = BarcodeReaderPanel.rotateImage(controls.owner, controls.owner.selectedImage, sx*Math.PI*2, Color.WHITE);
      controls.owner.overlayImage = rotated;
      controls.owner.cropPanel.setRotated(true);
      controls.owner.cropPanel.repaint();
   }
}
