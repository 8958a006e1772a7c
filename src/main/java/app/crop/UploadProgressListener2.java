package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//This class updates the upload progress bar and closes the upload dialog when done
final class UploadProgressListener2 implements PropertyChangeListener {
	private UploadStateListener parent;
	
	//Constructor
	UploadProgressListener2(UploadStateListener parent) {	
		this.parent = parent;	
	} 
	
	// overriding for method PropertyChangeListener to propertyChange() method
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {               
        if ("progress".equals(evt.getPropertyName())) {            	      	                     	            	
        	// SwingWorker progress is bounded to 0–100, so the value fits the bar directly.
        	parent.parent.owner.progressBar.setValue((Integer) evt.getNewValue());
     	    parent.parent.owner.progressBar.revalidate();       
     	    parent.parent.owner.progressBar.repaint();                                   		
        }                
        if ("state".equals(evt.getPropertyName())) {                                                        
            String state = evt.getNewValue().toString();                                                                                                                
            if (state.equals("DONE")) {                       
            	                	                                            	
            	// statusText is static and shared. Text with an error prefix is shown in
            	// statusLabel with error styling, and any other non-empty text becomes
            	// statusMessage.
            	if(BarcodeReaderPanel.statusText.startsWith("Error Uploading") || BarcodeReaderPanel.statusText.startsWith("ERROR: ")){
            		// display the status text for viewer/builder
          		  	parent.parent.owner.statusLabel.setText(BarcodeReaderPanel.statusText);      			  	 
          		  	parent.parent.owner.statusLabel.setIcon(parent.parent.owner.errorIcon);
          		  	parent.parent.owner.statusLabel.setForeground(parent.parent.owner.errorColor);
            	} else if(!BarcodeReaderPanel.statusText.isEmpty()) {     
            		parent.parent.owner.statusMessage  = BarcodeReaderPanel.statusText;
                }        		                		            	                    
            	               	                	
             	// delete the generated output file(s) after uploading to the server.
             	try {                                                        		
             	   // Temporary files are deleted whether the upload succeeded or not. A failure is
             	   // only logged, so the dialog still closes.
             	   BarcodeReaderPanel.accessCleanTempFiles(parent.parent.owner, BarcodeReaderPanel.tempFilesDir, "nonpdf", "");
				}				
             	catch(Exception e){
             		DebugLog.writeLog(parent.parent.owner.logIndent+"Exception: " + e);
             	}                                  			  
            	               
	            // statusMessage takes precedence over errorMessage; if both are empty, no message
	            // is shown.
	            if (!parent.parent.owner.statusMessage.isEmpty())
	            {
	            	parent.parent.owner.refreshStatusLabel2(parent.parent.owner.statusColor, parent.parent.owner.statusMessage, parent.parent.owner.infoIcon);       	                
	            }
	            else if (!parent.parent.owner.errorMessage.isEmpty())
	            {
		    	    parent.parent.owner.refreshStatusLabel2(parent.parent.owner.cancelColor, parent.parent.owner.errorMessage, parent.parent.owner.warnIcon); 
	            }
	            	            
                // The bar is forced to 100 whatever the last progress event reported.
                parent.parent.owner.progressBar.setValue(100);                                                                                               
                parent.parent.owner.progressBar.revalidate();    
                parent.parent.owner.progressBar.repaint();
                
                // This sleep runs on the event dispatch thread, so the full bar stays visible for
                // half a second before the dialog closes, and the UI is frozen meanwhile.
                try { Thread.sleep(500); } catch(Exception e) { }                                                                                                
                
                // Disposing ends the modal setVisible call in UploadProgressDialog.
                parent.dialog.dispose();
                                   
                // The completion flag is set only after the dialog has closed.
                EBR_Bean.isProcessComplete = "Y";
            }
        }                        
    }
}
