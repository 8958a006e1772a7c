package app.crop;

import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;
import oracle.forms.ui.VBean;

public class EBR_CustomEventMsgBean extends VBean {
    /**
     * The form identifies each event by these registered names, so they must match on the form
     * side.
     */
    public static final ID PROCESSCOMPLETE = ID.registerProperty("PROCESS_COMPLETE"); 
    public static final ID BEANREADY = ID.registerProperty("BEAN_READY");
    public static final ID CLEARDATA = ID.registerProperty("CLEAR_DATA");
    public static final ID CAPTUREDOC = ID.registerProperty("CAPTURE_DOC");
    public static final ID SEARCHBARCODES = ID.registerProperty("SEARCH_BARCODES");
    public static final ID DECODEDDOC = ID.registerProperty("DECODED_DOC");
    public static final ID SCROLLTO = ID.registerProperty("SCROLL_TO");

    public EBR_CustomEventMsgBean() {
        DebugLog.writeLog(indent + "Instantiated EBR_CustomEventMsgBean object...");
        // The most recently constructed bean becomes the static CEMB, replacing any earlier one.
        CEMB = this;
    }

     public static IHandler m_handler;
     public static EBR_CustomEventMsgBean CEMB;
     private static String indent = "     ";

     public void init(final IHandler iHandler) {
          DebugLog.writeLog(indent + "init EBR_CustomEventMsgBean...");
          m_handler = iHandler;
          super.init(iHandler);
     }

     /**
      * iHandler and sMessage are only logged or ignored. The event uses the static m_handler, so
      * init must have run. Exceptions without a message are dropped silently.
      */
     public void SendMessage(final IHandler iHandler, final ID id, final String sMessage) {
          try {
               DebugLog.writeLog(indent + "SendMessage ID: " + id + ", sMessage: " + sMessage);
               super.dispatchCustomEvent(new CustomEvent(m_handler, id));
          } catch(Exception e) {
               if(e.getMessage() == null) {
                   return;
               }
               DebugLog.writeLog(indent + "SendMessage, EXCEPTION: " + e.getMessage());
               e.printStackTrace();
          }        
     }
}
