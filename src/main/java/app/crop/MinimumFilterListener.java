/*
 * Applies a minimum filter to the panel's current image when the action fires, and hands the
 * result to the panel for display labelled "Minimum".
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import com.jhlabs.image.MinimumFilter;

final class MinimumFilterListener implements ActionListener {

    private BarcodeReaderPanel owner;

    MinimumFilterListener(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        MinimumFilter minimumFilter = new MinimumFilter();
        // The shared workingImage field is set to the source first, so it matches the image that
        // was filtered.
        owner.workingImage = owner.getCurrentImage();
        BufferedImage result = minimumFilter.filter(owner.workingImage, null);
        BarcodeReaderPanel.displayFilterAction(owner, "Minimum", result);
    }
}
