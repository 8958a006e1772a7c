package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;

final class BrightnessResetListener implements ActionListener {
    private JSlider slider;

    BrightnessResetListener(final ImageSettingsPanel owner, final BarcodeReaderPanel panel, final JSlider slider) {
        this.slider = slider;
    }

    public final void actionPerformed(final ActionEvent ae) {
        // 100 is brightness 1.0. setValue fires the slider's change listeners when the value
        // changes.
        slider.setValue(100);
    }
}
