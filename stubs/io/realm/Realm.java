// Stand-in for Realm Java 4.x io.realm.Realm (the Realm SDK and its native core are not served).
// Objects live in memory, one store per configuration path, for the life of the process: writes copy
// objects in (by primary key when the class has one), queries filter the stored objects, and
// copyFromRealm hands out detached copies.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Each getInstance or getDefaultInstance call builds a fresh Realm over the shared store for its
 * path, while Realm caches one reference-counted instance per thread and configuration and hands
 * that same instance back.
 */
public class Realm extends BaseRealm {

    private static final Object LOCK = new Object();
    private static RealmConfiguration defaultConfiguration;
    private static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor();

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            if (applicationContext == null) {
                Context app = context.getApplicationContext();
                applicationContext = app != null ? app : context;
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            return defaultConfiguration;
        }
    }

    public static void removeDefaultConfiguration() {
        synchronized (LOCK) {
            defaultConfiguration = null;
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.getPath());
    }

    // ---- queries ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, null);
    }

    // ---- writes ----

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        store.checkInTransaction();
        return store.createObject(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        store.checkInTransaction();
        return store.createObject(clazz, primaryKeyValue, true);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite(object);
        return store.put(object, false, RealmStore.identityMap());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<E>();
        if (objects == null) {
            return managed;
        }
        Map<Object, Object> done = RealmStore.identityMap();
        for (E object : objects) {
            checkWrite(object);
            managed.add(store.put(object, false, done));
        }
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        checkHasPrimaryKey(object.getClass());
        return store.put(object, true, RealmStore.identityMap());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<E>();
        if (objects == null) {
            return managed;
        }
        Map<Object, Object> done = RealmStore.identityMap();
        for (E object : objects) {
            checkWrite(object);
            checkHasPrimaryKey(object.getClass());
            managed.add(store.put(object, true, done));
        }
        return managed;
    }

    public void insert(RealmModel object) {
        checkWrite(object);
        store.put(object, false, RealmStore.identityMap());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        Map<Object, Object> done = RealmStore.identityMap();
        for (RealmModel object : objects) {
            checkWrite(object);
            store.put(object, false, done);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkWrite(object);
        store.put(object, true, RealmStore.identityMap());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        Map<Object, Object> done = RealmStore.identityMap();
        for (RealmModel object : objects) {
            checkWrite(object);
            store.put(object, true, done);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.checkInTransaction();
        store.clear(clazz);
    }

    // ---- detached copies ----

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkIfValid();
        checkMaxDepth(maxDepth);
        checkManagedValid(realmObject);
        return RealmStore.detach(realmObject, 0, maxDepth, RealmStore.identityMap());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkIfValid();
        checkMaxDepth(maxDepth);
        ArrayList<E> copies = new ArrayList<E>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> done = RealmStore.identityMap();
        for (E object : realmObjects) {
            checkManagedValid(object);
            copies.add(RealmStore.detach(object, 0, maxDepth, done));
        }
        return copies;
    }

    // ---- transactions ----

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RealmException("Error during transaction.", e);
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        if (onSuccess == null) {
            throw new IllegalArgumentException("onSuccess callback can't be null");
        }
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        if (onError == null) {
            throw new IllegalArgumentException("onError callback can't be null");
        }
        return executeTransactionAsync(transaction, null, onError);
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // On a thread without a Looper, the callbacks here run on the executor's thread. Realm
        // instead throws IllegalStateException when a success or error callback is given on a
        // thread that cannot deliver notifications.
        Looper looper = Looper.myLooper();
        final Handler handler = looper != null ? new Handler(looper) : null;
        final RealmConfiguration config = getConfiguration();
        Future<?> future = ASYNC_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                Realm bgRealm = Realm.getInstance(config);
                Throwable error = null;
                try {
                    bgRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    bgRealm.close();
                }
                final Throwable failure = error;
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(failure);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(callback);
                } else {
                    callback.run();
                }
            }
        });
        return new RealmAsyncTask(future);
    }

    // ---- checks ----

    private void checkWrite(RealmModel object) {
        checkIfValid();
        store.checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + RealmStore.modelClass(clazz));
        }
    }

    private static void checkMaxDepth(int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
    }

    private static void checkManagedValid(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
