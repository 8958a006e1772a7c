// Stand-in for the commercial JDeli TIFF decoder (not served): hands on to the JDK's ImageIO TIFF
// reader. Pages are numbered from 1. Data that is not TIFF, and a page past the last, fail with the
// messages its callers test for.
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
        boolean tiff = data.length > 4 && ((data[0] == 'I' && data[1] == 'I' && data[2] == 42 && data[3] == 0)
                || (data[0] == 'M' && data[1] == 'M' && data[2] == 0 && data[3] == 42));
        if (!tiff) {
            throw new IOException("This is not a valid Tiff File");
        }
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        reader = ImageIO.getImageReadersByFormatName("tiff").next();
        reader.setInput(in);
    }

    public int getPageCount() throws IOException {
        return reader.getNumImages(true);
    }

    public synchronized BufferedImage read(int page) throws IOException {
        if (page > getPageCount()) {
            throw new IOException("PageNumber should not be greater than Total page count");
        }
        return reader.read(page - 1);
    }
}
