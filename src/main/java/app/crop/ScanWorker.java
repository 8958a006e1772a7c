package app.crop;

import javax.swing.SwingWorker;

final class ScanWorker extends SwingWorker<Void, Void> {
	
	private ScanProgressDialog parent;
		            	
	/**
	 * The owner argument is not stored; the scan is reached through parent.owner.
	 */
	ScanWorker(ScanProgressDialog parent, BarcodeReaderPanel owner) {
		this.parent = parent;
	}
		
	@Override
	protected final Void doInBackground() {												                
	        
		// Runs off the event dispatch thread.
		BarcodeReaderPanel.doAcquireImageProcess(parent.owner);
							
		return null;
	}	
}
