/*
 * Client-side RecognizerFactory that binds to a recognition service in another package and returns
 * recognizers, index builders and searchers backed by remote objects. Each returned wrapper holds
 * a FutureRemoteObject. Its creation task runs on one background thread, waits on this factory's
 * monitor until onServiceConnected supplies remoteFactory, then asks the service for the object
 * and runs an optional initializer. The monitor also guards the list of live futures.
 * installEngine must run before any create method, because it sets the context and the executor,
 * and install and uninstall calls are counted so that only the last uninstall unbinds. After a
 * disconnect, every future is reset and a thread retries binding once per POLL_INTERVAL_MS.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;
import com.elnovex.recognizer.latest.impl.remote.search.IndexBuilderImpl;
import com.elnovex.recognizer.latest.impl.remote.search.SearcherImpl;
import com.elnovex.recognizer.latest.search.IndexBuilder;
import com.elnovex.recognizer.latest.search.Searcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognizerFactoryImpl implements RecognizerFactory {

    /**
     * Default instance for the process; the string is the intent action used to find the service.
     */
    private static RecognizerFactory instance = new RecognizerFactoryImpl("elnovex.intent.action.GET_RECOGNIZER");

    public static final long POLL_INTERVAL_MS = 1000;

    private static boolean isMainThread() {
        // Compares thread ids to tell whether the caller is on the main looper's thread, where
        // waitForReady will not block for a missing connection.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static RecognizerFactory getInstance() {
        return instance;
    }

    /**
     * Proxy to the service's factory; set in onServiceConnected and cleared on disconnect or
     * uninstall.
     */
    private IRecognizerFactory remoteFactory;
    private static final String TAG = "RemoteRecognizerFactory";

    private static final boolean DEBUG = false;

    /**
     * Result of the last bindService call; cleared on disconnect and on uninstall.
     */
    private boolean bound;
    private final String action;
    private Context context;

    private ExecutorService executor;

    /**
     * Number of installEngine calls not yet matched by an uninstallEngine call.
     */
    private final AtomicInteger installCount = new AtomicInteger();

    public RecognizerFactoryImpl(String action) {
        this.action = action;
    }

    public class FutureRecognizer extends FutureRemoteObject {

        public FutureRecognizer() throws RemoteException {
        }

        @Override
        public void disposeRemoteObject(Object remoteObject) throws RemoteException {
            IRecognizer r = (IRecognizer) remoteObject;
            r.dispose();
        }

        @Override
        public Object createRemoteObject() throws RemoteException {
            // Called from fetchRemoteObject on the executor thread after the task has seen
            // remoteFactory as non-null.
            return RecognizerFactoryImpl.this.remoteFactory.createRecognizer();
        }
        public IRecognizer getRemoteObject() throws Exception {
            return (IRecognizer) super.getRemoteObject();
        }
    }

    public class FutureIndexBuilder extends FutureRemoteObject {

        public FutureIndexBuilder() throws RemoteException {
        }
        @Override
        public void disposeRemoteObject(Object remoteObject) throws RemoteException {
            IIndexBuilder ib = (IIndexBuilder) remoteObject;
            ib.dispose();
        }

        @Override
        public Object createRemoteObject() throws RemoteException {
            return RecognizerFactoryImpl.this.remoteFactory.createIndexBuilder();
        }
        public IIndexBuilder getRemoteObject() throws Exception {
            return (IIndexBuilder) super.getRemoteObject();
        }
    }

    public class FutureSearcher extends FutureRemoteObject {

        public FutureSearcher() throws RemoteException {
        }

        @Override
        public void disposeRemoteObject(Object remoteObject) throws RemoteException {
            ISearcher r = (ISearcher) remoteObject;
            r.dispose();
        }

        @Override
        public Object createRemoteObject() throws RemoteException {
            return RecognizerFactoryImpl.this.remoteFactory.createSearcher();
        }

        public ISearcher getRemoteObject() throws Exception {
            return (ISearcher) super.getRemoteObject();
        }
    }


    /**
     * Follows one remote object through creation, readiness, reset and disposal; its methods
     * change that state while holding the factory's monitor.
     */
    public abstract class FutureRemoteObject {
        /**
         * Non-null only between a successful fetch and the next dispose or reset; isReady and
         * getRemoteObject depend on it.
         */
        public Object remoteObject;
        private Runnable initializer;

        private FutureTask<Object> task;

        public FutureRemoteObject() {
            // Registering in remoteObjects under the monitor lets resetAndReconnect find and reset
            // this future after a disconnect.
            synchronized (RecognizerFactoryImpl.this) {
                this.submitTask();
                remoteObjects.add(this);
            }
        }

        private void submitTask() {
            // The Runnable is wrapped with a null result, so task.get only signals completion or
            // reports the RuntimeException thrown below.
            this.task = new FutureTask<Object>(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Wait until the service connection delivers the remote factory.
                        synchronized (RecognizerFactoryImpl.this) {
                            // Woken by notifyAll in onServiceConnected or uninstallEngine; the
                            // loop waits again if remoteFactory is still null after a wakeup, unless
                            // the engine was uninstalled.
                            while (remoteFactory == null && !uninstalled) {
                                RecognizerFactoryImpl.this.wait();
                            }
                        }
                        // dispose or reset may cancel the task while it waited for the connection,
                        // and uninstallEngine may end the wait before any connection arrived.
                        if (task.isCancelled() || remoteFactory == null) {
                            return;
                        }
                        fetchRemoteObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }

            }, null);
            // The executor has a single thread, so a task waiting for the connection holds back
            // every task queued after it.
            executor.submit(this.task);
        }

        public void setInitializer(Runnable initializer) {
            boolean ready;
            synchronized (RecognizerFactoryImpl.this) {
                this.initializer = initializer;
                // The check is made under the monitor, but when the object already exists the
                // initializer runs outside it; otherwise runInitializer calls it after the fetch.
                ready = this.remoteObject != null;
            }
            if (ready) {
                initializer.run();
            }
        }

        public abstract Object createRemoteObject() throws RemoteException;

        private void fetchRemoteObject() throws RemoteException {
            Object remoteObject = this.createRemoteObject();

            // A null from the service becomes a RemoteException, which the task wraps in a
            // RuntimeException; task.get then reports it as an ExecutionException.
            if (remoteObject == null) {
                Log.e(TAG, "RecognizerService create null");
                throw new RemoteException("RecognizerService create null");
            }

            synchronized (RecognizerFactoryImpl.this) {
                // If dispose or reset cancelled the task during the remote call, the new object is
                // released at once instead of being published.
                if (this.task.isCancelled()) {
                    this.disposeRemoteObject(remoteObject);
                    return;
                }
                this.remoteObject = remoteObject;
                // The initializer runs while the monitor is held, so it should not wait on another
                // thread that needs this factory's lock.
                this.runInitializer();
            }
        }

        private void runInitializer() {
            if (this.initializer != null) {
                this.initializer.run();
            }
        }

        public abstract void disposeRemoteObject(Object remoteObject) throws RemoteException;

        public Object getRemoteObject() throws Exception {
            this.waitForReady();
            return this.remoteObject;
        }

        public boolean isReady() {
            synchronized (RecognizerFactoryImpl.this) {
                return this.remoteObject != null;
            }
        }

        public void waitForReady() throws Exception {
            if (this.isReady()) {
                return;
            }
            synchronized (RecognizerFactoryImpl.this) {
                // Fails fast when the service is not bound, or when the caller is on the main
                // thread and no connection exists; other callers block in task.get. For example, a
                // main-thread call made after installEngine but before onServiceConnected throws
                // ServiceNotReadyException.
                if (!bound || (isMainThread() && remoteFactory == null)) {
                    throw new ServiceNotReadyException("Recognition");
                }
            }
            // Blocks until creation finishes; a cancelled task throws CancellationException and a
            // failed one throws ExecutionException.
            this.task.get();
        }

        public void dispose() {
            synchronized (RecognizerFactoryImpl.this) {
                // Removed first so that a later reconnect does not reset this future.
                remoteObjects.remove(this);
                if (this.remoteObject != null) {
                    try {
                        this.disposeRemoteObject(this.remoteObject);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Cancelling after the release also stops a pending creation: a waiting task
                // returns, and a task in the middle of a fetch disposes what it gets.
                this.cancelTask();
            }
        }

        private void cancelTask() {
            // cancel(true) interrupts the executor thread if the task is running, which ends a
            // wait with InterruptedException.
            this.task.cancel(true);
            synchronized (RecognizerFactoryImpl.this) {
                if (this.remoteObject != null) {
                    this.remoteObject = null;
                }
            }
        }

        /**
         * Clears the object reference without disposing it and queues a new creation task that
         * waits for the next connection.
         */
        public void reset() {
            synchronized (RecognizerFactoryImpl.this) {
                this.cancelTask();
                this.submitTask();
            }
        }
    }

    private final ArrayList<FutureRemoteObject> remoteObjects = new ArrayList<RecognizerFactoryImpl.FutureRemoteObject>();
    /**
     * Set by uninstallEngine to end both the waiting tasks and the rebind loop; cleared again by
     * installEngine.
     */
    private boolean uninstalled;

    private void resetAndReconnect() {
        // Returns at once if a connection has already arrived again.
        if (remoteFactory != null) {
            return;
        }
        synchronized (this) {
            for (FutureRemoteObject fro : remoteObjects) {
                fro.reset();
            }
        }
        // Keep trying to rebind until connected or the engine is uninstalled.
        new Thread() {
            public void run() {
                // Binds once per POLL_INTERVAL_MS (1000 ms) until onServiceConnected sets
                // remoteFactory or uninstallEngine sets uninstalled.
                while (!uninstalled && remoteFactory == null) {
                    bindToService();
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (RecognizerFactoryImpl.this) {
                // Wraps the service binder as a proxy and wakes every creation task waiting for
                // it.
                remoteFactory = IRecognizerFactory.Stub.asInterface(service);
                RecognizerFactoryImpl.this.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With bound false, waitForReady throws on any future that is not ready until a rebind
            // succeeds; unless the engine was uninstalled, the futures are reset and rebinding
            // starts.
            remoteFactory = null;
            bound = false;
            if (!uninstalled) {
                resetAndReconnect();
            }
        }
    };

    private final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Recognition Client");
            // Priority 4 is one step below Thread.NORM_PRIORITY.
            t.setPriority(4);
            return t;
        }
    };


    @Override
    public void installEngine(Context context) throws IOException {
        // Counted even when already bound, so each install needs a matching uninstall; two
        // installs followed by one uninstall leave the count at 1 and keep the binding.
        installCount.incrementAndGet();
        if (bound) {
            return;
        }
        uninstalled = false;
        // The application context is what bindToService and uninstallEngine use later.
        this.context = context.getApplicationContext();
        // Creates a new executor when an earlier uninstall shut the previous one down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(threadFactory);
        }
        bindToService();
        // bound only records whether bindService accepted the request; remoteFactory arrives
        // later, in onServiceConnected.
        if(!bound) {
            Log.e(TAG, "Failed to connect to recognition service.");
        }
    }

    private void bindToService() {
        try {
            Intent i = new Intent(action);
            // Restricts the intent to this service package, so only that package can answer the
            // action.
            i.setPackage("com.elnovex.recognizer.vo.service");
            // BIND_AUTO_CREATE starts the service if it is not running; a false result leaves
            // bound false, and an exception is printed and leaves bound unchanged.
            bound = context.bindService(i, connection, Context.BIND_AUTO_CREATE
                    | Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the create methods still return wrappers whose futures wait for a later
     * connection.
     */
    private void warnIfNotBound() {
        if (!bound) {
            Log.e(TAG, "Please make sure the engine's been properly installed.");
        }
    }

    @Override
    public SimpleRecognizer createSimpleRecognizer() throws RemoteException {
        warnIfNotBound();
        return new SimpleRecognizerImpl(new FutureRecognizer());
    }
    @Override
    public BackgroundRecognizer createBackgroundRecognizer() throws RemoteException {
        warnIfNotBound();
        return new BackgroundRecognizerImpl(new FutureRecognizer());
    }

    @Override
    public IndexBuilder createIndexBuilder() throws RemoteException {
        warnIfNotBound();
        return new IndexBuilderImpl(new FutureIndexBuilder());
    }

    @Override
    public Searcher createSearcher() throws RemoteException {
        warnIfNotBound();
        return new SearcherImpl(new FutureSearcher());
    }

    @Override
    public void uninstallEngine(Context context) {
        // Only the call that brings the count to zero or below tears down the connection.
        if (installCount.decrementAndGet() > 0) {
            return;
        }
        // Cleared first so that waitForReady throws instead of blocking.
        bound = false;
        synchronized (this) {
            uninstalled = true;
            // Releases creation tasks still waiting for a connection, so the executor can finish.
            notifyAll();
        }

        // Waits for queued tasks to finish; the tasks woken above return without creating
        // anything.
        shutdownExecutor(executor);
        remoteFactory = null;
        // Uses the context stored by installEngine, not the argument.
        this.context.unbindService(connection);
    }

    /**
     * Shuts down in order: after 60 seconds, any tasks still running are interrupted and given
     * another 60 seconds. An interrupt during the wait forces shutdownNow and restores the
     * thread's interrupt flag.
     */
    private static void shutdownExecutor(ExecutorService pool) {
        pool.shutdown();
        try {
            if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
                pool.shutdownNow();
                if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
                    System.err.println("Pool did not terminate");
                }
            }
        } catch (InterruptedException ie) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
