// Stand-in for Realm Java 4.x io.realm.BaseRealm (the Realm SDK is not served).
// One instance is bound to the in-memory store of its configuration's path; write transactions take
// the store's lock for the calling thread, as Realm's write lock does.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

/**
 * Only checks that this instance is open; Realm also throws IllegalStateException when an instance
 * is used from a thread other than the one that opened it, and this stub makes no such thread
 * check.
 */
abstract class BaseRealm implements Closeable {

    static volatile Context applicationContext;

    final RealmConfiguration configuration;
    final RealmStore store;
    final SharedRealm sharedRealm;
    private volatile boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration.getPath());
        store.opened();
        this.sharedRealm = new SharedRealm(configuration.getPath());
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return configuration.getSchemaVersion();
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(store);
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isInTransaction();
    }

    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    public void deleteAll() {
        checkIfValid();
        store.checkInTransaction();
        store.clearAll();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (store.closedLast() && store.isInTransaction()) {
            store.cancel();
        }
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Per-thread context the generated mediators hand to a new proxy. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields == null ? Collections.<String>emptyList() : excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }

    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };
}
