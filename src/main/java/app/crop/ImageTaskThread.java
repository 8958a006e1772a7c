package app.crop;

/**
 * Runs owner.doImageTask with the given task string on its own thread.
 */
final class ImageTaskThread extends Thread {

    private String task;
    private ScanPanel owner;

    ImageTaskThread(ScanPanel owner, String task){
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        owner.doImageTask(this.task);
    }
}
