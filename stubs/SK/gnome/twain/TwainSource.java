// Stand-in for the Morena TWAIN API's data source (commercial TWAIN library, not served): a plain
// device that "scans" the image files of a folder in name order, one page per image taken, and
// keeps the capabilities it is given.
package SK.gnome.twain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TwainSource {
    final File folder;
    private int next;
    private final Map<String, Object> caps = new HashMap<>();
    private int pixelType = 2;

    TwainSource(File folder) {
        this.folder = folder;
    }

    private File[] pages() {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Takes the next page image of the folder as the set pixel type (0 B/W, 1 grey, 2 colour). */
    public BufferedImage scanNextPage() throws IOException {
        File[] files = pages();
        if (files.length == 0) {
            throw new IOException("Can't open source: no page in " + folder);
        }
        BufferedImage page = ImageIO.read(files[next % files.length]);
        next = (next + 1) % files.length;
        if (page == null) {
            throw new IOException("Unreadable page image");
        }
        int type = pixelType == 0 ? BufferedImage.TYPE_BYTE_BINARY
                : pixelType == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB;
        BufferedImage scanned = new BufferedImage(page.getWidth(), page.getHeight(), type);
        scanned.createGraphics().drawImage(page, 0, 0, null);
        return scanned;
    }

    /** With the feeder on, pages remain until the last image of the folder is taken. */
    public boolean hasMoreImages() throws TwainException {
        return getFeederEnabled() && next != 0;
    }

    public boolean getDeviceOnLine() throws TwainException {
        return folder.isDirectory();
    }

    private boolean flag(String name) {
        return Boolean.TRUE.equals(caps.get(name));
    }

    public void setIntCapability(String name, int cap, int type, int value) throws TwainException {
        caps.put(name, value);
    }

    public int getIntCapability(String name, int cap, int type) throws TwainException {
        return (Integer) caps.getOrDefault(name, 0);
    }

    public void setFeederEnabled(boolean on) throws TwainException {
        caps.put("FeederEnabled", on);
    }

    public boolean getFeederEnabled() throws TwainException {
        return flag("FeederEnabled");
    }

    public void setAutoFeed(boolean on) throws TwainException {
        caps.put("AutoFeed", on);
    }

    public void setDuplexEnabled(boolean on) throws TwainException {
        caps.put("DuplexEnabled", on);
    }

    public boolean getDuplexEnabled() throws TwainException {
        return flag("DuplexEnabled");
    }

    public void setAutoBright(boolean on) throws TwainException {
        caps.put("AutoBright", on);
    }

    public boolean getAutoBright() throws TwainException {
        return flag("AutoBright");
    }

    public void setAutomaticRotate(boolean on) throws TwainException {
        caps.put("AutomaticRotate", on);
    }

    public boolean getAutomaticRotate() throws TwainException {
        return flag("AutomaticRotate");
    }

    public void setAutomaticDeskew(boolean on) throws TwainException {
        caps.put("AutomaticDeskew", on);
    }

    public boolean getAutomaticDeskew() throws TwainException {
        return flag("AutomaticDeskew");
    }

    public void setAutoScan(boolean on) throws TwainException {
        caps.put("AutoScan", on);
    }

    public boolean getAutoScan() throws TwainException {
        return flag("AutoScan");
    }

    public void setAutomaticBorderDetection(boolean on) throws TwainException {
        caps.put("AutomaticBorderDetection", on);
    }

    public boolean getAutomaticBorderDetection() throws TwainException {
        return flag("AutomaticBorderDetection");
    }

    public void setXResolution(double dpi) throws TwainException {
        caps.put("XResolution", dpi);
    }

    public void setYResolution(double dpi) throws TwainException {
        caps.put("YResolution", dpi);
    }

    public void setPixelType(int type) throws TwainException {
        pixelType = type;
    }

    public void setVisible(boolean visible) throws TwainException {
        caps.put("Visible", visible);
    }

    public void setUnits(int units) throws TwainException {
        caps.put("Units", units);
    }

    public void setTransferCount(int count) throws TwainException {
        caps.put("TransferCount", count);
    }

    /** Letter size, in inches. */
    public double getPhysicalHeight() throws TwainException {
        return 11.0;
    }

    public double getPhysicalWidth() throws TwainException {
        return 8.5;
    }

    @Override
    public String toString() {
        return "Folder Scanner " + folder.getName();
    }
}
