// Stand-in for the Morena image producer (commercial TWAIN library, not served): one page taken
// from the stand-in TwainSource, produced as an AWT image. Status 3 is done, 1 is an error.
package SK.gnome.morena;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

import SK.gnome.twain.TwainSource;

public class MorenaImage implements ImageProducer {
    private ImageProducer producer;
    private int status;

    public MorenaImage(TwainSource source) {
        try {
            BufferedImage page = source.scanNextPage();
            int w = page.getWidth(), h = page.getHeight();
            producer = new MemoryImageSource(w, h, page.getRGB(0, 0, w, h, null, 0, w), 0, w);
            status = 3;
        } catch (Exception e) {
            producer = new MemoryImageSource(1, 1, new int[1], 0, 1);
            status = 1;
        }
    }

    public int getStatus() {
        return status;
    }

    public void addConsumer(ImageConsumer ic) {
        producer.addConsumer(ic);
    }

    public boolean isConsumer(ImageConsumer ic) {
        return producer.isConsumer(ic);
    }

    public void removeConsumer(ImageConsumer ic) {
        producer.removeConsumer(ic);
    }

    public void startProduction(ImageConsumer ic) {
        producer.startProduction(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic) {
        producer.requestTopDownLeftRightResend(ic);
    }
}
