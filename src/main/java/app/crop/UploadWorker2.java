package app.crop;

import javax.swing.SwingWorker;

//This class is invoked to upload a file on a separate thread
final class UploadWorker2 extends SwingWorker<Void, Void> { 

	private UploadProgressDialog parent;
    private String namePrefix, nameSuffix;
    
    //Constructor  
	UploadWorker2(UploadProgressDialog parent, BarcodeReaderPanel owner, String namePrefix, String nameSuffix) {
	    // The owner argument is not stored; the work goes through parent.owner.
	    this.parent = parent;
		this.namePrefix = namePrefix;
	    this.nameSuffix = nameSuffix;
	}
					
	@Override
	protected final Void doInBackground() {                                    						    	
		// Runs off the event dispatch thread and produces the file that the upload task sends once
		// this worker reports DONE.
		BarcodeReaderPanel.genAppSvrTmpFile(parent.owner, namePrefix, nameSuffix);
		return null;
	}	
}
