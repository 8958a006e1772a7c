// Stand-in for the Morena TWAIN API's device manager (commercial TWAIN library, not served). It
// offers one plain device when the system property "ebr.scanner.dir" names a folder of page
// images, and no device otherwise.
package SK.gnome.twain;

import java.io.File;

public final class TwainManager {
    private static TwainSource source;

    private TwainManager() {
    }

    public static TwainSource[] listSources() throws TwainException {
        String dir = System.getProperty("ebr.scanner.dir", "");
        if (dir.isEmpty() || !new File(dir).isDirectory()) {
            source = null;
            return new TwainSource[0];
        }
        if (source == null || !source.folder.equals(new File(dir))) {
            source = new TwainSource(new File(dir));
        }
        return new TwainSource[] {source};
    }

    public static TwainSource getDefaultSource() throws TwainException {
        TwainSource[] sources = listSources();
        if (sources.length == 0) {
            throw new TwainException("No TWAIN Data Source(s) installed");
        }
        return sources[0];
    }

    /** The real manager shows the device selection dialog; the only device is chosen here. */
    public static TwainSource selectSource(TwainSource current) throws TwainException {
        return getDefaultSource();
    }

    public static void close() throws TwainException {
    }
}
