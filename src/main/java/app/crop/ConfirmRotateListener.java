/*
 * Commits a rotation preview. If an overlay exists, it is merged into the current page's edited
 * image and resized to fit the image panel. The display list, page size lists and thumbnail are
 * updated and the page is redrawn. In every case the buttons, rotate button state, edit mode and
 * page navigation are then restored and the rotation dialog is closed.
 */
package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

final class ConfirmRotateListener implements ActionListener
{
   private RotationControls controls;
   
   ConfirmRotateListener(RotationControls c, BarcodeReaderPanel p)
   {
      this.controls = c;
   }
   public final void actionPerformed(ActionEvent e)
   {
      BarcodeReaderPanel owner = controls.owner;
      // With no overlay nothing was rotated, so only the controls are reset below.
      if (owner.overlayImage != null)
      {
         BufferedImage finalRotatedImage = BarcodeReaderPanel.mergeOverlay(owner);
         owner.editedImages.set(owner.currentIndex, finalRotatedImage);
         owner.cropWidth  = owner.imagePanel.getWidth() - 20;  // less the 20 pixels of the margins around...
         owner.cropHeight = owner.imagePanel.getHeight() - 20; // less the 20 pixels of the margins around...
         String newFormat = "png";
         // Multi-page documents are resized as "tif" and single pages as "png"; the same rule is
         // used after a resize.
         if (owner.totalPages > 1)
         {
            newFormat = "tif";
         }
         owner.resizedImage = owner.resizeImagePage2(owner.currentIndex,
                                                     finalRotatedImage,
                                                     owner.cropWidth,
                                                     owner.cropHeight,
                                                     newFormat, 
                                                     "SET");
         DebugLog.writeLog(owner.logIndent+"Confirm Rotate Selection. Resized Image W/H: "+owner.resizedImage.getWidth()+"/"+owner.resizedImage.getHeight());
         // The resized copy drives the display and the recorded page size, while editedImages
         // keeps the full-size merged result.
         owner.displayImages.set(owner.currentIndex, owner.resizedImage);
         owner.pageWidths.set(owner.currentIndex, owner.resizedImage.getWidth());
         owner.pageHeights.set(owner.currentIndex, owner.resizedImage.getHeight());
         owner.updateThumbnail(owner.resizedImage, owner.currentIndex);
         owner.display2();
       }
       owner.clearStatusLabel2();
       owner.updateButtons("ON", "OFF");
       // The device button is re-enabled only when cropping is enabled ("Y"), because
       // updateButtons does not cover it.
       if (owner.cropEnabledFlag.equals("Y"))
       {
          owner.selectDeviceButton.setEnabled(true);
       }
       owner.rotateButtonState = "ENABLE";
       owner.editMode = "";
       // enableRotateButton is reset to the enable-rotate tooltip and icon.
       owner.enableRotateButton.setToolTipText("Enable Rotate Selection");
       URL rotateIconURL = BarcodeReaderPanel.class.getResource("/icons/enableRotateSelection.gif");
       owner.enableRotateButton.setIcon(new ImageIcon(rotateIconURL));
       owner.updatePageNavigation("ON");
       // The dialog is disposed last, after all panel state has been restored.
       controls.dialog.dispose();
    }

}
