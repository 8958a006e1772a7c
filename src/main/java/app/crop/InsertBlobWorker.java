package app.crop;

import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/******************
Inserts BLOBs on the D/B server in the background while updating a progress bar.
********************/
public final class InsertBlobWorker extends SwingWorker
{
    JProgressBar progressBar;
    private BarcodeReaderPanel mainFrame;
    
    public InsertBlobWorker(BarcodeReaderPanel frame,JProgressBar pBar)
    {
       mainFrame = frame;
       DebugLog.writeLog(mainFrame.logIndent + "InsertBLOBSwingWorker instance created...");      
       progressBar = pBar;
    }
      
    @Override
    protected final void process(List chunks) 
    { 
      // Published values can arrive batched, so only the last one in each chunk list is shown.
      int latest = (Integer) chunks.get(chunks.size() - 1);
      progressBar.setValue(latest);
      progressBar.validate();
      progressBar.repaint();
    }
    
    @Override
    protected final void done()
    {
       DebugLog.writeLog(mainFrame.logIndent + "D/B Server loaded");
    }
    
    /**
     * Runs on a worker thread. There is no result, so it returns null.
     */
    @Override
    protected final Object doInBackground()
    {
      BarcodeReaderPanel.insertTempBlob(mainFrame);              
      return null;
    } 
}
