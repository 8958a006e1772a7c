package app.crop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class UploadStateListener implements PropertyChangeListener {	
	final UploadProgressDialog parent;
    final JDialog dialog;    
    
    //Constructor
    UploadStateListener(UploadProgressDialog parent, BarcodeReaderPanel owner, JDialog dialog) {
    	this.parent = parent;
    	this.dialog = dialog;
    }  
    
    // overriding for method PropertyChangeListener to propertyChange() method
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {        				
        // This fires once, at DONE, after genAppSvrTmpFile has set uploadFile,
        // uploadDestFolder and progressPercent. The int cast drops any fractional percent.
        if (evt.getPropertyName().equals("state") && evt.getNewValue() == SwingWorker.StateValue.DONE) {                                                                                                                                                            
                                                        
        	// execute the actual file upload after the image creation has completed  
        	UploadTask uploadTask = new UploadTask((int)parent.owner.progressPercent, parent.owner.progressBar, parent.owner.serverAddress, parent.owner.uploadFile, parent.owner.uploadDestFolder);
        	// This listener updates the progress bar and closes the dialog when the upload task
        	// ends.
        	uploadTask.addPropertyChangeListener(new UploadProgressListener2(this));
        	uploadTask.execute();
        }                
    }
}
