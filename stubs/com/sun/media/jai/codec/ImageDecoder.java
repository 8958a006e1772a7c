// Stand-in for JAI's image decoder (javax.media jai_codec, not served).
package com.sun.media.jai.codec;

import java.io.IOException;

public interface ImageDecoder {
    int getNumPages() throws IOException;
}
