package app.crop;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

final class UploadProgressDialog {
	final BarcodeReaderPanel owner;

	public UploadProgressDialog(BarcodeReaderPanel readerPanel, String namePrefix, String nameSuffix, String pageFrom, String pageTo) {
		
		this.owner = readerPanel;
		DebugLog.writeLogWithBreak("ShowURLAutoUploadAction()", "CR");
		
		// parseInt throws NumberFormatException on a non-numeric page, before any worker
		// or dialog exists. setSaveDocValues2 runs on the calling thread.
		owner.setSaveDocValues2(Integer.parseInt(pageFrom), Integer.parseInt(pageTo));
		
		// This worker only builds the image. The upload itself is started by UploadStateListener
		// once the worker is done.
		SwingWorker<Void, Void> worker = new UploadWorker2(this, readerPanel, namePrefix, nameSuffix);

		Window win = SwingUtilities.getWindowAncestor(owner.cropPanel);			
		JDialog dialog = new JDialog(win, "Dialog", Dialog.ModalityType.APPLICATION_MODAL);		
		
		// Nothing here closes the dialog; UploadProgressListener2 disposes it when the upload task
		// finishes.
		worker.addPropertyChangeListener(new UploadStateListener(this, readerPanel, dialog));
        worker.execute();				
		
		// panel components
		JPanel overallPanel = new JPanel();			
		JPanel imageLabel = new JPanel();
		JPanel urlPanel = new JPanel(new FlowLayout());
		JPanel destPanel = new JPanel(new FlowLayout());
		JPanel progressBarPanel = new JPanel(new FlowLayout());
	    JPanel textLabel = new JPanel();
										
		Font f1 = new Font("Tahoma", Font.BOLD, 14);
		JLabel labelText = new JLabel();
		ImageIcon buttonIcon1 = new ImageIcon(getClass().getResource("/icons/saveAppSvr.gif"));
						
		JTextField urlTextField = new JTextField(55);
		JTextField destFileTextField = new JTextField(55);
		
		dialog.setSize(new Dimension(800, 205));
		Border border = BorderFactory.createMatteBorder(5, 5, 5, 5, Color.DARK_GRAY);
		dialog.getRootPane().setBorder(border);
		dialog.setResizable(false);			
		
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		overallPanel.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
		overallPanel.setBackground(Color.LIGHT_GRAY);
		
		// setUndecorated must run before the dialog becomes displayable, or Swing throws
		// IllegalComponentStateException.
		dialog.setUndecorated(true);			
		
			// Setup Title Bar
		imageLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		imageLabel.setBackground(Color.WHITE);
		imageLabel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		
		labelText.setText("Document Upload to Documents Server");
		labelText.setBackground(Color.WHITE);			
		labelText.setIcon(buttonIcon1);				
		labelText.setFont(f1);
					
		imageLabel.add(labelText);			
		overallPanel.add(imageLabel);
		
		urlPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);        
        // The leading spaces pad this label so it lines up with the longer "Destination Filename:"
        // label.
        JLabel labelSource = new JLabel("                  Upload URL:",SwingConstants.CENTER);
        urlPanel.add(labelSource);

        urlTextField.setHorizontalAlignment(SwingConstants.LEFT);				        
        urlTextField.setFont(owner.labelFont);
        urlTextField.setText(owner.serverAddress);
        urlTextField.setEditable(false);        
		urlPanel.add(urlTextField);				        			
		overallPanel.add(urlPanel);
			
		destPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        JLabel labelDest = new JLabel("   Destination Filename:",SwingConstants.CENTER);
        destPanel.add(labelDest);
        
        destFileTextField.setEditable(false);
        destFileTextField.setHorizontalAlignment(SwingConstants.LEFT);				                				
        destFileTextField.setFont(owner.labelFont);							        	        				     
        // Prefix, suffix and lower-cased extension form the name. For example, "INV", "_01" and
        // "TIF" give "INV_01.tif".
        destFileTextField.setText(namePrefix + nameSuffix + "." + owner.fileExtension.toLowerCase());
        
        destPanel.add(destFileTextField);	       
        overallPanel.add(destPanel);  

        progressBarPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        JLabel labelProgress = new JLabel("Progress:",SwingConstants.CENTER);
        progressBarPanel.add(labelProgress);        

        // The owner's shared progress bar is reset to 0 each time the dialog opens;
        // UploadProgressListener2 moves it from then on.
        owner.progressBar.setPreferredSize(new Dimension(200, 30));
        owner.progressBar.setStringPainted(true);
        owner.progressBar.setValue(0);
        owner.progressBar.validate();
        owner.progressBar.repaint();
        
        progressBarPanel.add(owner.progressBar);
        overallPanel.add(progressBarPanel);
        
			// Set Status text
		textLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		textLabel.setBackground(new Color(230, 230, 230));
		textLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			
		// A new label replaces owner.saveStatusLabel on each upload, so later status writes
		// through the owner go to this dialog.
		owner.saveStatusLabel = new JLabel();
	    owner.saveStatusLabel.setText("Saving Document. Please Wait...");
	    owner.saveStatusLabel.setIcon(owner.workingIcon);
	    owner.saveStatusLabel.setForeground(owner.statusColor);

	    // display the status text for viewer/builder
	    owner.saveStatusLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		
		textLabel.add(owner.saveStatusLabel);		
		textLabel.setVisible(true);
		overallPanel.add(textLabel);
						
		overallPanel.validate();
		overallPanel.repaint();		 	  
		dialog.add(overallPanel);
          			  
		dialog.setLocationRelativeTo(owner.toolbarPanel);
		// The dialog is application-modal, so this call blocks until UploadProgressListener2
		// disposes it.
		dialog.setVisible(true);
		dialog.validate();
		dialog.repaint();
	}				
}
