// Stand-in for the Oracle Forms client's bean base class (frmall.jar, not served): a plain Swing
// container that keeps its handler and hands custom events to it.
package oracle.forms.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public class VBean extends Container {
    private IHandler handler;

    public VBean() {
        setLayout(new BorderLayout());
    }

    public void init(IHandler handler) {
        this.handler = handler;
    }

    public IHandler getHandler() {
        return handler;
    }

    /** No property is known to the host itself: false tells the caller it was not taken. */
    public boolean setProperty(ID id, Object value) {
        return false;
    }

    public void dispatchCustomEvent(CustomEvent event) {
        event.getHandler().customEvent(event);
    }
}
