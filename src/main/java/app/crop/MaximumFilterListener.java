/*
 * Runs a MaximumBlurFilter over the panel's current image whenever the action fires, then passes
 * the filtered copy to the panel to be shown under the label "Maximum".
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

final class MaximumFilterListener implements ActionListener {

    private BarcodeReaderPanel owner;

    MaximumFilterListener(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        MaximumBlurFilter maximumFilter = new MaximumBlurFilter();
        // The source image is stored in the shared workingImage field before filtering.
        owner.workingImage = owner.getCurrentImage();
        BufferedImage result = maximumFilter.filter(owner.workingImage, null);
        BarcodeReaderPanel.displayFilterAction(owner, "Maximum", result);
    }
}
