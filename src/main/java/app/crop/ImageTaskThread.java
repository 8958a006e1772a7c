package app.crop;

/**
 * Runs owner.openDBBLOBInternal with the given task string on its own thread.
 */
final class ImageTaskThread extends Thread {

    private String task;
    private BarcodeReaderPanel owner;

    ImageTaskThread(BarcodeReaderPanel owner, String task){
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        owner.openDBBLOBInternal(this.task);
    }
}
