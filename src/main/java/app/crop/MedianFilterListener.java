/*
 * Applies a median filter to the panel's current image when the action fires, and gives the result
 * to the panel to show as "Median".
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import com.jhlabs.image.MedianFilter;

final class MedianFilterListener implements ActionListener {

    private BarcodeReaderPanel owner;

    MedianFilterListener(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        MedianFilter medianFilter = new MedianFilter();
        owner.workingImage = owner.getCurrentImage();
        // Passing null as the destination makes the filter create a new compatible image, so the
        // source stays unchanged.
        BufferedImage result = medianFilter.filter(owner.workingImage, null);
        BarcodeReaderPanel.displayFilterAction(owner, "Median", result);
    }
}
