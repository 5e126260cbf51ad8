// Stand-in for Realm Java 4.x io.realm.RealmResults (the Realm SDK is not served).
// The objects a query matched, taken when the query ran (the stand-in's results are not live).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;
    /**
     * Listeners kept here are called only once, from addChangeListener, and no later write or
     * commit calls them again, whereas Realm calls a results listener after each commit that
     * changes those results.
     */
    private final CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>> listeners =
            new CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>>();

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        // Reads still work after the Realm is closed, since nothing here checks validity; Realm
        // checks the instance on each read and throws an IllegalStateException once it is closed.
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public E first(E defaultValue) {
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }

    public E last() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    public E last(E defaultValue) {
        return rows.isEmpty() ? defaultValue : rows.get(rows.size() - 1);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<E>(realm, clazz, new ArrayList<E>(rows));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        List<E> sorted = new ArrayList<E>(rows);
        RealmQuery.sort(sorted, clazz, fieldNames, sortOrders);
        return new RealmResults<E>(realm, clazz, sorted);
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (rows.isEmpty()) {
            return false;
        }
        realm.store.checkInTransaction();
        for (E row : rows) {
            realm.store.remove(row);
        }
        rows.clear();
        return true;
    }

    public void deleteFromRealm(int location) {
        realm.checkIfValid();
        realm.store.checkInTransaction();
        realm.store.remove(rows.remove(location));
    }

    public boolean deleteFirstFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        deleteFromRealm(rows.size() - 1);
        return true;
    }

    /** The results are complete when returned, so the listener is called once at once. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        listener.onChange(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}
