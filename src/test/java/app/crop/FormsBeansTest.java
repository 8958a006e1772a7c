package app.crop;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import oracle.forms.handler.IHandler;
import oracle.forms.ui.CustomEvent;

class FormsBeansTest {
    @BeforeAll
    static void openLog() throws Exception {
        DebugLog.openLog();
    }

    @Test
    void htmlBeanShowsContentLoadsUrlAndScrolls() throws Exception {
        HTML_Bean bean = new HTML_Bean();
        JScrollPane scroll = (JScrollPane) bean.getComponent(0);
        JEditorPane editor = (JEditorPane) scroll.getViewport().getView();
        JFrame frame = new JFrame();
        frame.add(bean);
        frame.setSize(300, 150);
        frame.setVisible(true);

        StringBuilder html = new StringBuilder("<html><body>Barcode Results");
        for (int i = 0; i < 80; i++) {
            html.append("<p>line ").append(i).append("</p>");
        }
        html.append("<a name='Page2'>Page 2</a></body></html>");
        bean.setProperty(HTML_Bean.pSetCONTENT, html.toString());
        assertTrue(editor.getText().contains("Barcode Results"));

        SwingUtilities.invokeAndWait(() -> bean.setProperty(HTML_Bean.pScrollTo, "Page2"));
        Docs.waitFor(() -> scroll.getViewport().getViewPosition().y > 0);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", ex -> {
            byte[] body = "<html><body>Served page</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            bean.setProperty(HTML_Bean.pSetURL, "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html");
            Docs.waitFor(() -> editor.getText().contains("Served page"));
        } finally {
            server.stop(0);
            frame.dispose();
        }
    }

    @Test
    void customEventReachesTheFormHandler() {
        List<CustomEvent> received = new CopyOnWriteArrayList<>();
        IHandler handler = new IHandler() {
            public Applet getApplet() {
                return null;
            }

            public void customEvent(CustomEvent event) {
                received.add(event);
            }
        };
        EBR_CustomEventMsgBean bean = new EBR_CustomEventMsgBean();
        bean.init(handler);
        bean.SendMessage(handler, EBR_CustomEventMsgBean.CAPTUREDOC, "OK");
        assertSame(EBR_CustomEventMsgBean.CAPTUREDOC, received.get(0).getCustomEventName());
        assertSame(handler, received.get(0).getHandler());
    }
}
