/*
 * Opens a file on its own thread in a given capture mode, and logs the message of any exception.
 */
package app.crop;

final class OpenTypedFileThread extends Thread
{
  private String mode;
  private String fileName;
  private BarcodeReaderPanel owner;

  OpenTypedFileThread(BarcodeReaderPanel paramView, String mode, String paramString)
  {
    this.owner = paramView;
    this.mode = mode;
    this.fileName = paramString;
    
  }

  public final void run()
  {
    try
    {
      // Set before the open call; TiffPageLoader reads captureState to pick where page bytes come
      // from.
      this.owner.captureState = this.mode;       
      this.owner.openFilenameInternal(this.fileName);
       
     }
    catch (Exception localException)
    {
        DebugLog.writeLog(this.owner.logIndent + localException.getMessage());
    }
  }
}
