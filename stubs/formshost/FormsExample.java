// Example, not product code: it does the Oracle Forms host's part for the four beans, as a form
// would, since that host can't be had here. One frame holds the beans, each given this handler;
// the licence is validated first, the image manager is shown only when it holds its panel, and
// the beans' custom events are printed and answered as a form's triggers answer them.
// Run: mvn -q compile exec:java -Dexec.mainClass=formshost.FormsExample -Debr.htmlUrl=... (README)
package formshost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import app.crop.EBR_Bean;
import app.crop.EBR_CustomEventMsgBean;
import app.crop.HTML_Bean;
import app.crop.LicenseBean;
import oracle.ewt.swing.JBufferedFrame;
import oracle.forms.engine.Main;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;
import oracle.forms.ui.CustomEvent;

public final class FormsExample implements IHandler, AppletStub, Runnable {
    private final Main applet = new Main();
    private HTML_Bean html;
    private EBR_Bean imageManager;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new FormsExample());
    }

    @Override
    public void run() {
        applet.setStub(this);
        JBufferedFrame frame = new JBufferedFrame();
        frame.setTitle("Forms host example");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        LicenseBean license = new LicenseBean();
        license.init(this);
        EBR_CustomEventMsgBean events = new EBR_CustomEventMsgBean();
        events.init(this);
        html = new HTML_Bean();
        html.init(this);
        html.setPreferredSize(new Dimension(450, 0));
        frame.add(license, BorderLayout.NORTH);
        frame.add(events, BorderLayout.SOUTH);
        frame.add(html, BorderLayout.EAST);
        frame.setSize(1650, 850);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        String page = System.getProperty("ebr.htmlUrl");
        if (page != null) {
            html.setProperty(HTML_Bean.pSetURL, page);
        }
        license.ValidateLicense(System.getProperty("ebr.licensee", ""), System.getProperty("ebr.licenseKey", ""),
                System.getProperty("ebr.productKey", ""), System.getProperty("ebr.resourcesUrl", ""));
        imageManager = new EBR_Bean();
        imageManager.init(this);
        frame.add(imageManager, BorderLayout.CENTER);
        frame.validate();
        // The bean holds its panel only when the licence is valid.
        if (imageManager.getComponentCount() > 0) {
            imageManager.EIS_displayImageMgr();
            imageManager.EIS_configureImageManager();
        }
    }

    @Override
    public Applet getApplet() {
        return applet;
    }

    /** Prints the event and answers it after the bean's call returns, as the form's trigger does. */
    @Override
    public void customEvent(CustomEvent event) {
        ID name = event.getCustomEventName();
        System.out.println("Custom event: " + name);
        SwingUtilities.invokeLater(() -> {
            if (name == EBR_CustomEventMsgBean.DECODEDDOC) {
                html.setProperty(HTML_Bean.pSetCONTENT, imageManager.EIS_getHtmlResults());
            } else if (name == EBR_CustomEventMsgBean.SCROLLTO) {
                html.setProperty(HTML_Bean.pScrollTo, imageManager.EIS_getStrInfo("getPageAnchor"));
            } else if (name == EBR_CustomEventMsgBean.SEARCHBARCODES) {
                imageManager.EIS_searchBarcodes();
            } else if (name == EBR_CustomEventMsgBean.CAPTUREDOC) {
                imageManager.EIS_captureBarcodeDoc();
            } else if (name == EBR_CustomEventMsgBean.CLEARDATA) {
                html.setProperty(HTML_Bean.pSetCONTENT, "");
            }
        });
    }

    @Override
    public URL getDocumentBase() {
        return url("http://127.0.0.1/forms/frmservlet");
    }

    @Override
    public URL getCodeBase() {
        return url("http://127.0.0.1/forms/java/");
    }

    private static URL url(String address) {
        try {
            return new URL(address);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String getParameter(String name) {
        return null;
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
    }
}
