// Stand-in for the Oracle EWT frame that hosts a Forms client (ewt.jar, not served): a JFrame.
package oracle.ewt.swing;

import javax.swing.JFrame;

public class JBufferedFrame extends JFrame {
}
