package sync;

/** Counts the signal requests still pending and runs a task once every one of them has left. */
public class SignalBarrier {
    private int pending;
    private Runnable task;

    public synchronized void enter() {
        pending++;
    }

    public void leave() {
        Runnable done;
        synchronized (this) {
            pending--;
            done = pending == 0 ? task : null;
            if (done != null) {
                task = null;
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public void notifyWhenDone(Runnable task) {
        synchronized (this) {
            if (pending > 0) {
                this.task = task;
                return;
            }
        }
        task.run();
    }
}
