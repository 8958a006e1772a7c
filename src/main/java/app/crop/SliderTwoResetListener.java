package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SliderTwoResetListener implements ActionListener
{
    private AdjustDialog adjustDialog;
    
    SliderTwoResetListener(AdjustDialog dialog,BarcodeReaderPanel panel) 
    {  
       adjustDialog = dialog;
    }
      
    public final void actionPerformed(ActionEvent e)
    {
      // Restores the full 0 to 200 span. Each setter can raise its own change event.
      adjustDialog.sliderTwo.setValue(0);
      adjustDialog.sliderTwo.setUpperValue(200);
    }     
}
