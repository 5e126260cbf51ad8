// Stand-in for Realm Java 4.x io.realm.RealmObject (the Realm SDK is not served).
// An object is managed while it sits in an in-memory RealmStore; deleting it makes it invalid.
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {

    transient RealmStore store;
    transient boolean deleted;
    private transient CopyOnWriteArrayList<RealmChangeListener<Object>> listeners;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean load() {
        return true;
    }

    /** Queries in the stand-in run synchronously, so the listener is told at once that the object is loaded. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<RealmChangeListener<Object>>();
        }
        listeners.add((RealmChangeListener<Object>) (RealmChangeListener<?>) listener);
        listener.onChange((E) this);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public final void removeAllChangeListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmStore store = ((RealmObject) object).store;
        store.checkInTransaction();
        store.remove(object);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).deleted;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).store != null;
    }
}
