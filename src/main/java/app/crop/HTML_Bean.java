package app.crop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

/**
 * Read-only HTML viewer for a form. SETURL loads a page, SETCONTENT shows given HTML, and SCROLLTO
 * jumps to an anchor.
 */
public class HTML_Bean extends VBean implements ActionListener, HyperlinkListener {
  public static final ID pSetURL = ID.registerProperty("SETURL");
  public static final ID pSetCONTENT = ID.registerProperty("SETCONTENT");
  public static final ID pScrollTo = ID.registerProperty("SCROLLTO");
  private JEditorPane editor;
  private String pageUrl = "";

  public HTML_Bean() {
    editor = new JEditorPane();
    editor.setEditable(false);
    editor.addHyperlinkListener(this);
    add(new JScrollPane(editor));
    setVisible(true);
  }

  /**
   * Reloads the last SETURL address. MalformedURLException is an IOException, so a bad address
   * also ends in the error dialog.
   */
  public void actionPerformed(ActionEvent ae) {
    String url = pageUrl;
    try {
      editor.setPage(new URL(url));
    } catch(IOException ioe) {
      showError("Unable to follow the link to " + url + ": " + ioe.getMessage());
    }
  }

  public void hyperlinkUpdate(HyperlinkEvent he) {
    // Only clicks are followed; hover enter and exit events are ignored.
    if(he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        editor.setPage(he.getURL());
      } catch(IOException ioe) {
        showError("Unable to follow the link to " + he.getURL().toExternalForm() + ": " + ioe.getMessage());
      }
    }
  }

  private void showError(String message) {
    JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  public boolean setProperty(ID id, Object obj) {
    if(id == pSetURL) {
        // obj is a string - the URL
        pageUrl = (String)obj;
        try {
          editor.setPage(new URL(pageUrl));
        } catch(IOException ioe) {
          showError("Unable to follow the link to " + pageUrl + ": " + ioe.getMessage());
        }
        return true;
    }
    if(id == pSetCONTENT) {
        // obj is a string - the HTML content
        String htmlContent = (String)obj;
        try {
            // Content type must be set before setText, or the markup would be shown as plain text.
            editor.setContentType("text/html");
            editor.setText(htmlContent);
            // Puts the view back at the top of the new content.
            editor.setCaretPosition(0);
            editor.revalidate();
            editor.repaint();
        } catch(Exception e) {
            showError("Unable to read the HTML content " + htmlContent + ": " + e.getMessage());        
        }
        return true;
    }
    if(id == pScrollTo) {
        // obj is a Anchor String
        String anchor = (String)obj;
        try {
            editor.scrollToReference(anchor);
        } catch(Exception e) {
             showError("Unable to Scroll To Anchor "+ anchor + ": " + e.getMessage());       
        }
        return true;
    }
      return super.setProperty(id, obj);
  }
}
