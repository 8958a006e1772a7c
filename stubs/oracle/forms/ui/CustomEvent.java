// Stand-in for the Oracle Forms client's custom event (frmall.jar, not served): the handler that
// sends it and the registered name of the event.
package oracle.forms.ui;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public class CustomEvent {
    private final IHandler handler;
    private final ID name;

    public CustomEvent(IHandler handler, ID name) {
        this.handler = handler;
        this.name = name;
    }

    public IHandler getHandler() {
        return handler;
    }

    public ID getCustomEventName() {
        return name;
    }
}
