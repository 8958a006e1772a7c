package app.crop;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**************
Applies the image operation once the slider has stopped adjusting.
**************/
final class SliderOneListener implements ChangeListener
{
    private AdjustDialog adjustDialog;
    
      SliderOneListener(AdjustDialog dialog,BarcodeReaderPanel panel) 
      {  
         adjustDialog = dialog;
      }
      
      public final void stateChanged(ChangeEvent e)
      {
         // Acts only once the drag ends, so imageOperation runs once per change rather than at
         // every step.
         if ( !adjustDialog.sliderOne.getValueIsAdjusting() ) {
           RangeSlider slider = (RangeSlider) e.getSource();
           // Slider positions are divided by 200, so 150 becomes 0.75.
           adjustDialog.sliderOneLow = (float)((float)slider.getValue() / 200.0);
           adjustDialog.sliderOneHigh = (float)((float)slider.getUpperValue() / 200.0);          
           adjustDialog.imageOperation();
         }
      }
}
