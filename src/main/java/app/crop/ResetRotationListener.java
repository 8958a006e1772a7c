package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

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
      // actually changes. A rotation typed into the degree field leaves the slider there, so the
      // listeners are then told directly.
      JSlider slider = controls.owner.zoomSlider;
      if (slider.getValue() == 720)
      {
         for (ChangeListener listener : slider.getChangeListeners())
         {
            listener.stateChanged(new ChangeEvent(slider));
         }
      }
      slider.setValue(720);
   }
}
