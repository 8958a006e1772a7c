/*
 * Loads the named file through the owner's loadDocumentInternal2 on its own thread. Any exception
 * ends the load, and only its message goes to the debug log.
 */
package app.crop;

final class LoadFileThread extends Thread
{
  private String fileName;
  private BarcodeReaderPanel owner;

  LoadFileThread(BarcodeReaderPanel paramView, String paramString)
  {
    this.owner = paramView;
    this.fileName = paramString;
    
  }

  public final void run()
  {
    try
    {
      this.owner.loadDocumentInternal2(this.fileName);
    }
    catch (Exception localException)
    {
        DebugLog.writeLog(this.owner.logIndent + localException.getMessage());

    }
  }
}
