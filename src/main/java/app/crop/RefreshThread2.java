package app.crop;

/**
 * Runs BarcodeReaderPanel.getTotalPages on its own thread; each instance starts once.
 */
final class RefreshThread2 extends Thread {

    private BarcodeReaderPanel owner;

    RefreshThread2(BarcodeReaderPanel owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        BarcodeReaderPanel.getTotalPages(owner);
    }
}
