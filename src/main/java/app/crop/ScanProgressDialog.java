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
import javax.swing.border.Border;

final class ScanProgressDialog {
	final BarcodeReaderPanel owner;

    /**
     * Runs on the calling thread, which is expected to be the event dispatch thread; the dialog is
     * closed by ScanStateListener when the worker reaches DONE.
     */
    public ScanProgressDialog(BarcodeReaderPanel readerPanel, String message) {
    	
    	this.owner = readerPanel;
		DebugLog.writeLog(owner.logIndent+"ShowScanningAction()");
		
		// Controls stay disabled until ScanStateListener re-enables them at DONE, and it only does
		// so in NON-AUTO mode.
		owner.disableControls();
		
		SwingWorker<Void, Void> worker = new ScanWorker(this, readerPanel);

		Window win = SwingUtilities.getWindowAncestor(owner.toolbarPanel);			
		JDialog dialog = new JDialog(win, "Dialog", Dialog.ModalityType.APPLICATION_MODAL);		
		
		
		worker.addPropertyChangeListener(new ScanStateListener(this, readerPanel, dialog));
		// The worker starts before the dialog is built. Its DONE state change is delivered on the
		// event dispatch thread, so the dispose call waits until the modal loop of setVisible
		// pumps events.
		worker.execute();
						
		// panel components
		JPanel overallPanel = new JPanel();			
		JPanel imageLabel = new JPanel();
		JPanel textLabel = new JPanel();
										
		Font f1 = new Font("Tahoma", Font.BOLD, 14);
		JLabel labelText = new JLabel();
		ImageIcon buttonIcon1 = new ImageIcon(getClass().getResource("/icons/EBR_scan.gif"));
		
		dialog.setSize(new Dimension(600, 81));
		Border border = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.DARK_GRAY);
		dialog.getRootPane().setBorder(border);
		dialog.setResizable(false);			
		
		overallPanel.setLayout(new BorderLayout());
		overallPanel.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
		overallPanel.setBackground(Color.LIGHT_GRAY);
		
		// setUndecorated must run before the dialog becomes displayable, or Swing throws
		// IllegalComponentStateException.
		dialog.setUndecorated(true);			
		
			// Setup Title Bar
		imageLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		imageLabel.setBackground(Color.WHITE);
		imageLabel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		
		labelText.setText("Document Capture using "+owner.deviceName);
		labelText.setBackground(Color.WHITE);			
		labelText.setIcon(buttonIcon1);				
		labelText.setFont(f1);
					
		imageLabel.add(labelText);			
		overallPanel.add(imageLabel, BorderLayout.NORTH);
		
			// Set Status text
		textLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		textLabel.setBackground(new Color(230, 230, 230));
		textLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			
		// A new label replaces owner.statusLabel2 on each scan, so status updates written through
		// the owner go to this dialog's label.
		owner.statusLabel2 = new JLabel();
	    owner.statusLabel2.setText(message);
	    owner.statusLabel2.setIcon(owner.workingIcon);
	    owner.statusLabel2.setForeground(owner.statusColor);

	    // display the status text for viewer/builder
	    owner.statusLabel2.setFont(new Font("Tahoma", Font.BOLD, 14));
		
		textLabel.add(owner.statusLabel2);		
		textLabel.setVisible(true);
		overallPanel.add(textLabel, BorderLayout.SOUTH);
						
		overallPanel.validate();
		overallPanel.repaint();		 	  
		dialog.add(overallPanel);
			  
		// getLocationOnScreen throws IllegalComponentStateException unless cropPanel is showing.
		// The dialog is placed 5 px right of and 100 px below the panel's top-left corner.
		dialog.setLocation(owner.cropPanel.getLocationOnScreen().x + 5, owner.cropPanel.getLocationOnScreen().y + 100);
		// The dialog is application-modal, so this call blocks until the listener disposes it.
		dialog.setVisible(true);
		dialog.validate();
		dialog.repaint();
	}		
}
