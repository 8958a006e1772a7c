/*
 * Runs a noise-reduction filter over the panel's current image on each action, then hands the new
 * image to the panel for display labelled "Reduce Noise".
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import com.jhlabs.image.ReduceNoiseFilter;

final class NoiseReductionListener implements ActionListener {

    private BarcodeReaderPanel owner;

    NoiseReductionListener(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        ReduceNoiseFilter filter = new ReduceNoiseFilter();
        owner.workingImage = owner.getCurrentImage();
        // A null destination makes the filter allocate its output, so workingImage keeps the
        // unfiltered pixels.
        BufferedImage result = filter.filter(owner.workingImage, null);
        BarcodeReaderPanel.displayFilterAction(owner, "Reduce Noise", result);
    }
}
