package app.crop;

import java.awt.image.BufferedImage;

/** A filter that works on the whole image's pixels at once, row-major ARGB. */
public abstract class PixelFilter extends AbstractImageOp
{
   /**
    * A null dst is created compatible with src. The result pixels are written into dst, which is
    * returned.
    */
   public BufferedImage filter(BufferedImage src, BufferedImage dst)
   {
      int width = src.getWidth();
      int height = src.getHeight();
      if (dst == null)
      {
         dst = createCompatibleDestImage(src, null);
      }
      int[] inPixels = src.getRGB(0, 0, width, height, null, 0, width);
      dst.setRGB(0, 0, width, height, filterPixels(width, height, inPixels), 0, width);
      return dst;
   }

   protected abstract int[] filterPixels(int width, int height, int[] pixels);
}
