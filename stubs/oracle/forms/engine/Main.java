// Stand-in for the Oracle Forms client applet (frmall.jar, not served).
package oracle.forms.engine;

import java.applet.Applet;

public class Main extends Applet {
    /** The applet's description, in the form LicenseBean logs: the text from "Forms " up to "Copyright". */
    @Override
    public String getAppletInfo() {
        return "Forms client stand-in\nCopyright: none, not the Oracle Forms client";
    }
}
