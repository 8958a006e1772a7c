/*
 * Each instance decodes one page of a TIFF document, runs on the executor it is given, and hands
 * the page to the owner's page cache. captureState picks the byte source: "SNF", "LF" and "FTP"
 * decode documentBytes, "URL" reads documentUrl again, and any other state reads blobLength bytes
 * of documentBlob. The image goes to cacheImagePageInternal with the view size that is current
 * when the task runs. The task whose pageIndex equals expectedImageCount shuts the executor down.
 */
package app.crop;

import com.idrsolutions.image.tiff.TiffDecoder;

import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;

final class TiffPageLoader
  implements Runnable
{
  private int pageIndex;
  private ExecutorService executor;
  private BarcodeReaderPanel owner;

  TiffPageLoader(BarcodeReaderPanel paramView, int paramInt, ExecutorService paramExecutorService)
  {
    this.owner = paramView;
    this.pageIndex = paramInt;
    this.executor = paramExecutorService;
  }

  public final void run()
  {
   
    BufferedImage localBufferedImage = null;
    // Any decoding exception is dropped, so localBufferedImage stays null and null is what reaches
    // cacheImagePageInternal.
    try {
    	   if (this.owner.captureState.equals("SNF") || this.owner.captureState.equals("LF") || this.owner.captureState.equals("FTP")) {
    			   TiffDecoder localTiffDecoder = new TiffDecoder(this.owner.documentBytes);  
    			   // The decoder is asked for pageIndex + 1, so index 0 reads page 1.
    			   localBufferedImage = localTiffDecoder.read(this.pageIndex + 1);
           } else if (owner.captureState.equals("URL")) {
   			   TiffDecoder localTiffDecoder = new TiffDecoder(BarcodeReaderPanel.readUrlBytes(this.owner.documentUrl));  
   			   localBufferedImage = localTiffDecoder.read(this.pageIndex + 1);               	   
           } else {
    			   TiffDecoder localTiffDecoder = new TiffDecoder(this.owner.documentBlob.getBytes(1L, this.owner.blobLength));  
    			   localBufferedImage = localTiffDecoder.read(this.pageIndex + 1);
           }       	  
    	   
    } catch (Exception e) { }
    
    
    try {

    	int wViewer = this.owner.viewWidth; 
    	int hViewer = this.owner.viewHeight;
    	
    	BarcodeReaderPanel.cacheImagePageInternal(this.owner, localBufferedImage, this.pageIndex, wViewer, hViewer, this.owner.fileExtension2);
    } catch (Exception e) {
      DebugLog.writeLog(this.owner.logIndent + "cacheImagePageInternal, Page: " + this.pageIndex + " EXCEPTION: " + e.getMessage());
    }
    // the last page stops the loader pool
    if (this.pageIndex == this.owner.expectedImageCount) {
      // shutdownNow also keeps tasks that are still queued from starting, and it interrupts tasks
      // that are running.
      this.executor.shutdownNow();
      DebugLog.writeLog(this.owner.logIndent + "Completed Loading...");
    }
  }
}
