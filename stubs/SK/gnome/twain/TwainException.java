// Stand-in for the Morena TWAIN API's exception (commercial TWAIN library, not served).
package SK.gnome.twain;

public class TwainException extends Exception {
    public TwainException(String message) {
        super(message);
    }
}
