package app.crop;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BrightnessSliderListener implements ChangeListener {
    private JSlider slider;
    private ImageSettingsPanel owner;

    BrightnessSliderListener(final ImageSettingsPanel owner, final BarcodeReaderPanel panel, final JSlider slider) {
        this.owner = owner;
        this.slider = slider;
    }
    
    /**
     * Applies only once the drag has ended. The slider works in hundredths, so 100 gives 1.0 and
     * 150 gives 1.5.
     */
    public final void stateChanged(final ChangeEvent sce) {
        if (!slider.getValueIsAdjusting()) {
            owner.brightness = (float) ((float)slider.getValue() / 100.0);    
            owner.updateSlidingBar();
        }
    }
}
