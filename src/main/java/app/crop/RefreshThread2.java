package app.crop;

/**
 * Runs owner.doRefreshList on its own thread; each instance starts once.
 */
final class RefreshThread2 extends Thread {

    private ScanPanel owner;

    RefreshThread2(ScanPanel owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.doRefreshList();
    }
}
