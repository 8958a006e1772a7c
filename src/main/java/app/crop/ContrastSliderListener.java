package app.crop;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ContrastSliderListener implements ChangeListener {
    private JSlider slider;
    private ImageSettingsPanel owner;

    ContrastSliderListener(final ImageSettingsPanel owner, final BarcodeReaderPanel panel, final JSlider slider) {
        this.owner = owner;
        this.slider = slider;
    }

    /**
     * Ignores intermediate drag values. The value is in hundredths, so 100 becomes contrast 1.0
     * and 50 becomes 0.5.
     */
    public final void stateChanged(final ChangeEvent sce) {
        if (!slider.getValueIsAdjusting()) {
            owner.contrast = (float) ((float)slider.getValue() / 100.0);
            owner.updateSlidingBar();
        }
    }
}
