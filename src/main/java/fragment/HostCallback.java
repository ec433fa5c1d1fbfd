package fragment;

/**
 * Work that a fragment host runs when asked.
 */
public final class HostCallback {
    public final Runnable work;

    public HostCallback(Runnable work) {
        this.work = work;
    }

    public void run() {
        work.run();
    }
}
