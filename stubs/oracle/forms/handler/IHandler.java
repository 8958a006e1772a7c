// Stand-in for the Oracle Forms client's handler (frmall.jar, not served): the host side of a
// bean, which gives the applet and receives the bean's custom events for the form.
package oracle.forms.handler;

import java.applet.Applet;

import oracle.forms.ui.CustomEvent;

public interface IHandler {
    Applet getApplet();

    void customEvent(CustomEvent event);
}
