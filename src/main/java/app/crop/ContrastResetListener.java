package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;

final class ContrastResetListener implements ActionListener {
    private JSlider slider;

    ContrastResetListener(final ImageSettingsPanel owner, final BarcodeReaderPanel panel, final JSlider slider) {
        this.slider = slider;
    }

    public final void actionPerformed(final ActionEvent ae) {
        // Back to 100, contrast 1.0. The slider's change listeners then see the new value.
        slider.setValue(100);
    }
}
