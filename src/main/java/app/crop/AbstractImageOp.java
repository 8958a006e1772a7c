/*
 * Base for BufferedImageOp filters that leave geometry unchanged. Destination images take the
 * source's width and height, bounds are the source size at the origin, and points map to
 * themselves. Subclasses supply the filtering, and no rendering hints are offered.
 */
package app.crop;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/** A partial implementation of BufferedImageOp. */
public abstract class AbstractImageOp implements BufferedImageOp, Cloneable
{
   public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM)
   {
      // A null color model falls back to the source's, so the destination matches the source's
      // pixel layout as well as its size.
      if (destCM == null)
      {
         destCM= src.getColorModel();
      }
      return new BufferedImage(destCM, destCM.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), destCM.isAlphaPremultiplied(), null);
   }
   public Rectangle2D getBounds2D(BufferedImage src)
   {
      return new Rectangle(0, 0, src.getWidth(), src.getHeight());
   }
   public Point2D getPoint2D(Point2D srcPt, Point2D dstPt)
   {
      // Callers may pass a null dstPt and use the returned point instead.
      if (dstPt == null)
      {
         dstPt= new Point2D.Double();
      }
      dstPt.setLocation(srcPt.getX(), srcPt.getY());
      return dstPt;
   }
   public RenderingHints getRenderingHints()
   {
      return null;
   }
   public Object clone()
   {
      try
      {
         // Object.clone cannot throw here because the class implements Cloneable, and the copy it
         // makes is shallow.
         return super.clone();
      }
      catch(CloneNotSupportedException e)
      {
        return null;
      }
   }
}
