// Stand-in for the commercial JDeli TIFF decoder (not served): hands on to the JDK's ImageIO TIFF
// reader. Pages are numbered from 1.
package com.idrsolutions.image.tiff;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class TiffDecoder {
    private final ImageReader reader;

    public TiffDecoder(byte[] data) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        reader = ImageIO.getImageReadersByFormatName("tiff").next();
        reader.setInput(in);
    }

    public int getPageCount() throws IOException {
        return reader.getNumImages(true);
    }

    public synchronized BufferedImage read(int page) throws IOException {
        return reader.read(page - 1);
    }
}
