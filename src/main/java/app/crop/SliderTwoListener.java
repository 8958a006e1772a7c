package app.crop;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderTwoListener implements ChangeListener
{
    private AdjustDialog adjustDialog;
    
      SliderTwoListener(AdjustDialog dialog,BarcodeReaderPanel panel) 
      {  
         adjustDialog = dialog;
      }
      
      public final void stateChanged(ChangeEvent e)
      {
         // Acts only once the drag ends, so imageOperation runs once per change.
         if ( !adjustDialog.sliderTwo.getValueIsAdjusting() ) {
           RangeSlider slider = (RangeSlider) e.getSource();
           // Positions are divided by 200, so 50 becomes 0.25.
           adjustDialog.sliderTwoLow = (float)((float)slider.getValue() / 200.0);
           adjustDialog.sliderTwoHigh = (float)((float)slider.getUpperValue() / 200.0);          
           adjustDialog.imageOperation();
         }
      }
}
