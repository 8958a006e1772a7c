/*
 * Runs the owner's processScannedImage2 on the given image in a thread of its own, so starting it
 * does not block the caller.
 */
package app.crop;

import java.awt.image.BufferedImage;

final class ImageCacheThread extends Thread
{
  private BufferedImage image;
  private BarcodeReaderPanel owner;

  ImageCacheThread(BarcodeReaderPanel paramView, BufferedImage paramBufferedImage)
  {
    this.owner = paramView;
    this.image = paramBufferedImage;
  }

  public final void run()
  {
    this.owner.processScannedImage2(this.image);
  }
}
