package app.crop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Test helper: page images and documents made in the test, and waiting for the panel. */
final class Docs {
    /** A white page with a dark block whose place depends on n, so pages differ. */
    static BufferedImage page(int n, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(10 + 20 * n, 10 + 10 * n, width / 4, height / 5);
        for (int i = 1; i < 20; i++) {
            g.fillRect(i * width / 20, height - 40 - i, 1, 1);
        }
        g.dispose();
        return image;
    }

    static File tiff(File file, BufferedImage... pages) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (BufferedImage p : pages) {
                writer.writeToSequence(new IIOImage(p, null, null), null);
            }
            writer.endWriteSequence();
        }
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the file as the image manager does and waits until its pages are loaded. */
    static void open(BarcodeReaderPanel panel, String path, String type, int pages) throws Exception {
        panel.openFilename(path, type);
        waitFor(() -> panel.totalPages == pages && panel.originalImages.size() == pages
                && panel.originalImages.stream().allMatch(java.util.Objects::nonNull) && panel.displayImages.get(0) != null);
        Thread.sleep(300);
    }

    /** A document of n different pages in a new temp folder. */
    static File document(int n) throws Exception {
        BufferedImage[] pages = new BufferedImage[n];
        for (int i = 0; i < n; i++) {
            pages[i] = page(i, 600, 800);
        }
        return tiff(new File(java.nio.file.Files.createTempDirectory("doc").toFile(), "doc.tif"), pages);
    }
}
