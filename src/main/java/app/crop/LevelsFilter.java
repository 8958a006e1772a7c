/*
 * Remaps the red, green and blue channels of ARGB pixels through a table built from the input
 * black and white points and the output levels. All four settings are fractions of 255, and every
 * channel shares the same curve. The table is rebuilt from the current settings on each
 * filterPixels call and dropped afterward, so setters may change between runs. Alpha passes
 * through unchanged.
 */
package app.crop;

import com.jhlabs.image.PixelUtils;

/** Levels filter that remaps each color channel through a lookup table. */
public final class LevelsFilter extends PixelFilter
{
   private float inputBlack = 0.0f, inputWhite = 1.0f, outputBlack = 0.0f, outputWhite = 1.0f;
   private int[][] lookup;
   
   public LevelsFilter()
   {
   }
   public final void setInputBlack(float i)
   {
      inputBlack = i;
   }
    
   public final void setInputWhite(float i)
   {
      inputWhite = i;
   }
    
   public final void setOutputWhite(float w)
   {
      outputWhite = w;
   }
    
   public final void setOutputBlack(float b)
   {
      outputBlack = b;
   }
    
   @Override
   protected final int[] filterPixels(int width, int height, int[] inPixels)
   {
      int index = 0;
      ImageHistogram histogram = new ImageHistogram(inPixels, width, height, 0, width);
      // The histogram serves only as a pixel-count check; with a count of zero, lookup is null and
      // the loop below leaves every pixel as it was.
      if (histogram.getPixelCount()>0)
      {
         histogram.getPixelCount();
         lookup = new int[3][256];
         float lv = 255f * inputBlack;
         float hv = 255f * inputWhite;
         // Equal input points would make the mapping divide by zero, so hv is raised by one; for
         // example, both at 0.5 give lv 127.5 and hv 128.5.
         if (lv == hv)
         {
            hv += 1;
         }
         for (int c=0; c<3; c++)
         {
            for (int i=0; i<256; i++)
            {
               // With inputBlack 0.2 and inputWhite 0.8, lv=51 and hv=204, so 51 maps to 0, 204 to
               // 255 and 128 to 128. Values outside that range go below 0 or above 255 and are
               // bounded by PixelUtils.clamp before shifting.
               float f = 255f * (outputBlack + (outputWhite - outputBlack) * (i - lv) / (hv - lv));
               lookup[c][i] = PixelUtils.clamp((int)f);
            }
         }
      }
      else
      {
         lookup = null;
      }
      for (int y = 0; y < height; y++)
      {
         for (int x = 0; x < width; x++)
         {
            int rgb1 = inPixels[index];
            // Pixels are rewritten in place in inPixels, which is also returned, and the top byte
            // (alpha) is kept as is.
            inPixels[index] = (lookup==null) ? rgb1 : (rgb1 & 0xff000000) |
            (lookup[0][(rgb1 >> 16) & 0xff] << 16) |
            (lookup[1][(rgb1 >> 8) & 0xff] << 8) |
            (lookup[2][rgb1 & 0xff]);
            index += 1;
         }
      }
      // Clearing the table here means no lookup survives between calls.
      lookup = null;
      return inPixels;
   }
   @Override
   public final String toString()
   {
      return "Colors/Levels...";
   }
}
