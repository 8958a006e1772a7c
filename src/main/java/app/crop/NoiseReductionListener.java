package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

final class NoiseReductionListener implements ActionListener {

    private ScanPanel owner;

    NoiseReductionListener(ScanPanel owner){
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        SmoothFilter filter = new SmoothFilter();
        // workingImage is overwritten on every click, so each click smooths the latest current
        // image.
        owner.workingImage = owner.getCurrentImage();
        BufferedImage result = filter.filter(owner.workingImage, null);
        // Smoothing is reported to enhanceImage as "Reduce Noise".
        owner.enhanceImage("Reduce Noise", result);
    }
}
