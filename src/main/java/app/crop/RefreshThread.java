/*
 * Calls the static BarcodeReaderPanel.getTotalPages for the owner on its own thread and discards
 * any result.
 */
package app.crop;

final class RefreshThread extends Thread
{
  private BarcodeReaderPanel owner;

  RefreshThread(BarcodeReaderPanel paramView)
  {
    this.owner = paramView;

  }

  public final void run()
  {
        BarcodeReaderPanel.getTotalPages(this.owner);

  }
}
