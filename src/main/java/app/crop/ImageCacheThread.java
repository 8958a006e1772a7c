package app.crop;

import java.awt.image.BufferedImage;

/**
 * Runs one owner call for an image fixed at construction, on this thread.
 */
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
    BarcodeReaderPanel.access$7800(this.owner, this.image);
  }
}
