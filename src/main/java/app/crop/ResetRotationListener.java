package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetRotationListener implements ActionListener
{
   private RotationControls controls;
   
   ResetRotationListener(RotationControls c, BarcodeReaderPanel p)
   {
      this.controls = c;
   }
   public final void actionPerformed(ActionEvent e)
   {
      // 720 is the slider's unrotated position; the change listener redraws only if the value
      // actually changes.
      controls.owner.zoomSlider.setValue(720);
   }
}
