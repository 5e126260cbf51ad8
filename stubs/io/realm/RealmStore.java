// Stand-in for the Realm Java 4.x native storage (librealm-jni), which is not served: the objects of one
// Realm file are kept in memory, one table (list) per model class, while the file (an empty marker) exists.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<String, RealmStore>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    final String path;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<Class<?>, List<RealmModel>>();
    private Map<Class<?>, List<RealmModel>> snapshot;
    // Realm hands a thread its one cached instance and counts the thread's getInstance calls; a close
    // ends it, and a write transaction still open on it, only when that count comes back to zero.
    private final ThreadLocal<int[]> openOnThread = ThreadLocal.withInitial(() -> new int[1]);

    private RealmStore(String path) {
        this.path = path;
    }

    /** The store of the Realm file at this path; its data lasts as long as the file (a new install has none). */
    static synchronized RealmStore get(String path) {
        RealmStore store = STORES.get(path);
        File file = new File(path);
        if (store == null || !file.exists()) {
            store = new RealmStore(path);
            STORES.put(path, store);
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                throw new RealmException("Could not create the Realm file " + path, e);
            }
        }
        return store;
    }

    static synchronized boolean delete(String path) {
        new File(path).delete();
        return STORES.remove(path) != null;
    }

    void opened() {
        openOnThread.get()[0]++;
    }

    /** Whether the calling thread closed its last open instance. */
    boolean closedLast() {
        int[] open = openOnThread.get();
        if (open[0] > 0) {
            open[0]--;
        }
        return open[0] == 0;
    }

    // ---- transactions ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            // The snapshot copies only the table lists, not the objects in them, so cancel puts
            // the rows back but keeps field values changed during the transaction, and rows
            // removed during it come back with their store cleared and marked deleted; Realm's
            // cancelTransaction undoes every change made in the transaction.
            snapshot = new LinkedHashMap<Class<?>, List<RealmModel>>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<RealmModel>(e.getValue()));
            }
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            // Commit only ends the transaction and notifies no change listener, unlike Realm,
            // which notifies the listeners of changed objects and results after a commit.
            snapshot = null;
        }
        writeLock.unlock();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            if (snapshot != null) {
                tables.clear();
                tables.putAll(snapshot);
                snapshot = null;
            }
        }
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- tables ----

    static Class<?> modelClass(Class<?> clazz) {
        Class<?> c = clazz;
        while (RealmObjectProxy.class.isAssignableFrom(c) && c.getSuperclass() != null) {
            c = c.getSuperclass();
        }
        return c;
    }

    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> rows = tables.get(modelClass(clazz));
        return rows == null ? new ArrayList<RealmModel>() : new ArrayList<RealmModel>(rows);
    }

    private List<RealmModel> table(Class<?> clazz) {
        Class<?> c = modelClass(clazz);
        List<RealmModel> rows = tables.get(c);
        if (rows == null) {
            rows = new ArrayList<RealmModel>();
            tables.put(c, rows);
        }
        return rows;
    }

    synchronized boolean remove(RealmModel object) {
        List<RealmModel> rows = tables.get(modelClass(object.getClass()));
        if (rows == null) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                if (object instanceof RealmObject) {
                    ((RealmObject) object).store = null;
                    ((RealmObject) object).deleted = true;
                }
                return true;
            }
        }
        return false;
    }

    synchronized void clear(Class<?> clazz) {
        for (RealmModel row : rows(clazz)) {
            remove(row);
        }
    }

    synchronized void clearAll() {
        for (Class<?> c : new ArrayList<Class<?>>(tables.keySet())) {
            clear(c);
        }
    }

    synchronized boolean isEmpty() {
        for (List<RealmModel> rows : tables.values()) {
            if (!rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<Class<?>>(tables.keySet());
    }

    /**
     * A class has a table here only after one of its objects has been stored, so classNamed,
     * classes and the schema built on them miss model classes that were never written, unlike
     * Realm, whose schema holds every model class of the configuration, empty or not.
     */
    synchronized Class<?> classNamed(String simpleName) {
        for (Class<?> c : tables.keySet()) {
            if (c.getSimpleName().equals(simpleName)) {
                return c;
            }
        }
        return null;
    }

    boolean owns(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).store == this;
    }

    // ---- writes ----

    synchronized <E> E createObject(Class<E> clazz, Object primaryKeyValue, boolean withKey) {
        Field pk = primaryKey(clazz);
        if (withKey) {
            if (pk == null) {
                throw new IllegalStateException("'" + clazz.getSimpleName() + "' has no primary key defined");
            }
            if (find(clazz, pk, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue);
            }
        } else if (pk != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        if (withKey) {
            set(pk, object, primaryKeyValue);
        }
        attach((RealmModel) object);
        return object;
    }

    /** Copies an unmanaged object (and the objects it links to) into the store and returns the stored copy. */
    @SuppressWarnings("unchecked")
    synchronized <E> E put(E object, boolean update, Map<Object, Object> done) {
        if (owns(object)) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<?> clazz = modelClass(object.getClass());
        Field pk = primaryKey(clazz);
        RealmModel existing = pk == null ? null : find(clazz, pk, get(pk, object));
        if (existing != null && !update) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(pk, object));
        }
        E target = existing != null ? (E) existing : (E) newInstance(clazz);
        done.put(object, target);
        for (Field f : fields(clazz)) {
            Object value = get(f, object);
            if (value instanceof RealmModel) {
                value = put(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<Object>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? put(item, update, done) : item);
                }
                value = list;
            }
            set(f, target, value);
        }
        if (existing == null) {
            attach((RealmModel) target);
        }
        return target;
    }

    private void attach(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
        }
        table(object.getClass()).add(object);
    }

    private RealmModel find(Class<?> clazz, Field pk, Object key) {
        List<RealmModel> rows = tables.get(modelClass(clazz));
        if (rows == null) {
            return null;
        }
        for (RealmModel row : rows) {
            Object value = get(pk, row);
            if (value == null ? key == null : value.equals(key)) {
                return row;
            }
        }
        return null;
    }

    // ---- detached copies ----

    @SuppressWarnings("unchecked")
    static <E> E detach(E object, int depth, int maxDepth, Map<Object, Object> done) {
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<?> clazz = modelClass(object.getClass());
        E copy = (E) newInstance(clazz);
        done.put(object, copy);
        for (Field f : fields(clazz)) {
            Object value = get(f, object);
            if (value instanceof RealmModel) {
                value = depth < maxDepth ? detach(value, depth + 1, maxDepth, done) : null;
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<Object>();
                for (Object item : (RealmList<?>) value) {
                    if (!(item instanceof RealmModel)) {
                        list.add(item);
                    } else if (depth < maxDepth) {
                        list.add(detach(item, depth + 1, maxDepth, done));
                    }
                }
                value = list;
            }
            set(f, copy, value);
        }
        return copy;
    }

    static Map<Object, Object> identityMap() {
        return new IdentityHashMap<Object, Object>();
    }

    // ---- reflection ----

    static List<Field> fields(Class<?> clazz) {
        Class<?> model = modelClass(clazz);
        List<Field> fields = FIELDS.get(model);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = model; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(model, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + modelClass(clazz).getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + f.getName(), e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            // A null for a primitive field is skipped without error, so createObject with a null
            // key for a primitive primary key leaves it at its default value; Realm throws an
            // IllegalArgumentException when null is set on a field that is not nullable.
            if (value == null && f.getType().isPrimitive()) {
                return;
            }
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + f.getName(), e);
        }
    }

    static io.realm.internal.OsObjectSchemaInfo schemaInfo(Class<?> clazz) {
        Map<String, Class<?>> properties = new LinkedHashMap<String, Class<?>>();
        for (Field f : fields(clazz)) {
            properties.put(f.getName(), f.getType());
        }
        return new io.realm.internal.OsObjectSchemaInfo(modelClass(clazz).getSimpleName(), properties);
    }

    static io.realm.internal.ColumnInfo columnInfo(Class<?> clazz) {
        List<String> names = new ArrayList<String>();
        for (Field f : fields(clazz)) {
            names.add(f.getName());
        }
        return new io.realm.internal.ColumnInfo("class_" + modelClass(clazz).getSimpleName(), names);
    }

    synchronized long indexOf(Object object) {
        List<RealmModel> rows = tables.get(modelClass(object.getClass()));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    return i;
                }
            }
        }
        return -1;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }
}
