/*
 * Opens the named file through the static BarcodeReaderPanel.loadDocument on its own thread. Any
 * exception is caught, and only its message is written to the debug log after the owner's indent.
 */
package app.crop;

final class OpenFileThread extends Thread
{
  private String fileName;
  private BarcodeReaderPanel owner;

  OpenFileThread(BarcodeReaderPanel paramView, String paramString)
  {
    this.owner = paramView;
    this.fileName = paramString;
    
  }

  public final void run()
  {
    try
    {
       BarcodeReaderPanel.loadDocument(this.owner, this.fileName);
       
    }
    catch (Exception localException)
    {
        DebugLog.writeLog(this.owner.logIndent + localException.getMessage());

    }
  }
}
