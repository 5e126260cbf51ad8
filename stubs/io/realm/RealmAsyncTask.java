// Stand-in for Realm Java 4.x io.realm.RealmAsyncTask (the Realm SDK is not served).
// Wraps the Future of a transaction run on the background executor.
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {
    private final Future<?> pendingTask;
    private volatile boolean isCancelled = false;

    RealmAsyncTask(Future<?> pendingTask) {
        this.pendingTask = pendingTask;
    }

    public void cancel() {
        pendingTask.cancel(true);
        isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }
}
