// Stand-in for JAI's codec stream (javax.media jai_codec, not served): a file the JDK's ImageIO
// reads.
package com.sun.media.jai.codec;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public abstract class SeekableStream {
    ImageInputStream in;

    public void close() throws IOException {
        in.close();
    }
}
