package app.crop;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingWorker;

final class TiffPageAdder extends SwingWorker<Void, Void> {
	
	private int pageIndex, numPages;
	private String fileName;
	private String direction;
	private BarcodeReaderPanel owner;
	
	public TiffPageAdder(BarcodeReaderPanel reader, int numPages, String fileName, String direction) {
		this.owner = reader;
		this.numPages = numPages;
		this.fileName = fileName;
		this.direction = direction;
		// Per-page messages stay suppressed until done() clears the flag.
		owner.pageMessagesSuppressed = true;
		owner.disableControls();
		DebugLog.writeLog(owner.logIndent+"addTIFFImagePages() instance created..., numPages: "+this.numPages+", filename: "+this.fileName+", direction: "+direction+", addMultiplePages: "+owner.pageMessagesSuppressed);
	}
	
	private Void processPages() throws IOException {
		BufferedImage scaledImage = null;
		int scanPage = 0;
		
		FileInputStream stream = new FileInputStream(fileName);
		ImageInputStream istream = ImageIO.createImageInputStream(stream);	
		Iterator<ImageReader> it = ImageIO.getImageReaders(istream);
		// Takes the first reader for the stream's format; it throws NoSuchElementException if none
		// exists.
		ImageReader imgReader = it.next();
		imgReader.setInput(istream);
		// numPages must not exceed the pages in the file. A failed page is logged and skipped, and
		// the loop goes on.
		for(int imgIndex=0; imgIndex<numPages; imgIndex++) {							
			try{						
				// pages are added in reverse order when inserting before the current page
				if(direction.equals("before")) {
					// With "before", pages are read last to first while the insert index stays
					// put, so file order is kept. For example, numPages 3 reads 2, 1, 0.
					pageIndex = numPages - 1 - imgIndex;				
				} else {
					pageIndex = imgIndex;
				} 
				DebugLog.writeLog(owner.logIndent+"addTIFFImagePages(), doInBackground - Processing Page: "+(pageIndex+1));
				scaledImage = imgReader.read(pageIndex);
				
				scaledImage = BarcodeReaderPanel.removeTransparency(scaledImage);
				                                		
            	// Get the desired page index to use when adding an element based on the scan mode
				scanPage = 0;
				// Any other scanType inserts at index 0.
				if(owner.scanType.equals("addO+")) {
					if (owner.totalPages == 0) {
						scanPage = 0;
					}
					else {
						scanPage = owner.currentExternalPage;
					}
				} else if (owner.scanType.equals("+addO")){
					scanPage = owner.currentIndex;
				}
                                                              
				// Add the page to the destination at the determined page index
				owner.populateThumbnailsList2(scaledImage, scanPage);		      
				owner.addImage2(scaledImage, owner.imagePanel.getWidth()-20, owner.imagePanel.getHeight()-20, "File");
        		                                		
				// Only "after" advances currentExternalPage, so the next page lands after the one
				// just added.
				if(direction.equals("after")) {
					owner.currentExternalPage = owner.currentExternalPage + 1;	// advance page number
				}		  
				DebugLog.writeLog(owner.logIndent+"doInBackground(), after addImage, currExternalPage: "+owner.currentExternalPage+", totPages: "+owner.totalPages+", indx: "+owner.currentIndex);																				
				// Progress counts pages done rather than a percentage; SwingWorker rejects values
				// above 100.
				setProgress(imgIndex + 1);
			}
			catch (Exception ex) {
				DebugLog.writeLog(owner.logIndent+"doInBackground(), EXCEPTION: "+ex.getMessage());
			}			
		}
		// Only the last decoded image is flushed.
		if (scaledImage != null) {
			scaledImage.flush();
		}
		istream.close();
		stream.close();
		return null;
	}

	@Override
	protected final void done() {
		DebugLog.writeLog(owner.logIndent+"END of Add TIFF Image Page(s)");
		// done() runs on the event dispatch thread even after a failure, so the flag and the
		// controls are always restored.
		owner.pageMessagesSuppressed = false;
		owner.getBrowseImage(true);
		owner.updateButtons("ON", "OFF");
		if (owner.cropEnabledFlag.equals("Y")) {			
			owner.selectDeviceButton.setEnabled(true);
		}					
	}

	@Override
	protected final Void doInBackground() throws IOException { 		  
		return processPages();
	}
}
