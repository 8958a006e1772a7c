// Stand-in for JAI's codec registry (javax.media jai_codec, not served): hands on to the JDK's
// ImageIO reader of the named format.
package com.sun.media.jai.codec;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public final class ImageCodec {
    private ImageCodec() {
    }

    public static ImageDecoder createImageDecoder(String format, SeekableStream stream, Object param) {
        ImageReader reader = ImageIO.getImageReadersByFormatName(format).next();
        reader.setInput(stream.in);
        return () -> reader.getNumImages(true);
    }
}
