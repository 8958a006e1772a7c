// Stand-in for JAI's file stream (javax.media jai_codec, not served).
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class FileSeekableStream extends SeekableStream {
    public FileSeekableStream(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException(path + " (No such file)");
        }
        in = ImageIO.createImageInputStream(file);
    }
}
