package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

//This class listens to the state of progress of the scanning worker
final class ScanStateListener implements PropertyChangeListener {
	private ScanProgressDialog parent; 
    private JDialog dialog;
    
    //Constructor
    ScanStateListener(ScanProgressDialog parent, BarcodeReaderPanel owner, JDialog dialog) {
    	this.parent = parent;
    	this.dialog = dialog;
    } 
    
    // overriding for method PropertyChangeListener to propertyChange() method
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
        // Only state changes are handled; Swing delivers them on the event dispatch thread.
        if (evt.getPropertyName().equals("state")) {                        
        	DebugLog.writeLogWithBreak(parent.owner.logIndent+"STATE: " + evt.getNewValue().toString()+", multiPgScanFinished: "+parent.owner.autoAdvance,"CR" );                    
            // Disposing at DONE ends the modal setVisible call in ScanProgressDialog.
            if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
                // In other modes the controls disabled by ScanProgressDialog stay disabled.
                if (parent.owner.autoMode.equals("NON-AUTO")) {
                	if(parent.owner.cropEnabledFlag.equals("Y")) {
                		// Enable controls when not in AUTO mode
	    				parent.owner.selectDeviceButton.setEnabled(true);
	    			}
	    			parent.owner.updateButtons("ON", "OFF");
	    		}
                
                	// An autoAdvance that is still false at DONE is logged as an interrupted
                	// capture.
                	if (parent.owner.autoAdvance == false) {
                	    DebugLog.writeLog(parent.owner.logIndent+"Document Capture Process INTERRUPTED due to Unexpected Termination.");
                	}
					else {
	                    DebugLog.writeLog(parent.owner.logIndent+"Document Capture Process COMPLETED correctly.");                                            
					}
				
				// Close the scanning popup.
                dialog.dispose();                    	
            }                                                                
        } 
    }
}
