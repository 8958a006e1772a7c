package app.crop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Shows an undecorated, application-modal progress dialog while a SearchWorker scans barcodes.
 * SearchStateListener closes it when the worker finishes.
 */
final class SearchDialogLauncher {
    final BarcodeReaderPanel owner;

    public SearchDialogLauncher(final BarcodeReaderPanel panel) {
        owner = panel;
        // Fit-width selected means a current-page search ("P"). Anything else searches the whole
        // document ("D").
        if(panel.pageScopeRadio.isSelected()) {
            panel.barcodeSearchBy = "P";
        } else {
            panel.barcodeSearchBy = "D";
        }

        DebugLog.writeLog(panel.logIndent + "BarcodeSearchAction(), Search Type: " + panel.barcodeSearchBy);
        
        String msgText = (panel.barcodeSearchBy.equals("P")) ? "Current Page" : "entire Document";

        final SwingWorker worker = new SearchWorker(this, panel);

        final Window parentFrame = SwingUtilities.getWindowAncestor(panel.imagePanel);
        final JDialog dialog = new JDialog(parentFrame, "Dialog", Dialog.ModalityType.APPLICATION_MODAL);
        // The listener is attached before execute so the DONE change cannot be missed. The worker
        // starts before the dialog is shown because setVisible below blocks.
        worker.addPropertyChangeListener(new SearchStateListener(this, panel, dialog));
        worker.execute();
        
        final JPanel middlePanel = new JPanel();   
        final JPanel panel1 = new JPanel();
        final JPanel panel2 = new JPanel();
        final Font labelFont = new Font("Tahoma", Font.BOLD, 14);
        final JLabel messageLabel = new JLabel();
        final ImageIcon icon = new ImageIcon(getClass().getResource("/icons/searchBarcodes.gif"));
        
        // Set dialog box size
        dialog.setSize(new Dimension(600, 81));
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.DARK_GRAY));
        dialog.setResizable(false);  // disable resizing of dialog
        
          // Set border on middle panel
        middlePanel.setLayout(new BorderLayout());
        middlePanel.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        middlePanel.setBackground(Color.LIGHT_GRAY);

        // Turn off border/title bar for dialog
        dialog.setUndecorated(true);

        // Panel 1 Background is White    
        panel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel1.setBackground(Color.WHITE);  
        panel1.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        messageLabel.setText("Search Barcodes within " + msgText);
        messageLabel.setBackground(Color.WHITE);
        messageLabel.setIcon(icon);
        messageLabel.setFont(labelFont);
        panel1.add(messageLabel);
        middlePanel.add(panel1, "North");

        // Panel 2 Background is Light Gray
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel2.setBackground(new Color(230, 230, 230));  
        panel2.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        panel.workingLabel = new JLabel();
        // currentIndex is zero-based, so index 0 shows "Searching Page: 1".
        panel.workingLabel.setText("Searching Page: " + (panel.currentIndex + 1) + " ..... Please Wait.");
        panel.workingLabel.setIcon(panel.workingWarnIcon);
        panel.workingLabel.setForeground(panel.errorColor);
        panel.workingLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
        panel2.add(panel.workingLabel);
        panel2.setVisible(true);
        middlePanel.add(panel2, "South");

        // Add the middle Panel to the Dialog
        middlePanel.validate();
        middlePanel.repaint();
        dialog.add(middlePanel);

        // Display Dialog
        dialog.setLocationRelativeTo(panel.imagePanel);
        // Blocks this constructor until the listener disposes the dialog, so the lines after it
        // run only once the search is done.
        dialog.setVisible(true);
        dialog.validate();
        dialog.repaint();  
    }
}
