// Stand-in for the Oracle Forms client applet (frmall.jar, not served).
package oracle.forms.engine;

import java.applet.Applet;

public class Main extends Applet {
}
