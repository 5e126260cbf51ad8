/*
 * Connects Realm's entry points for FileCacheEntity to RealmStore, which supplies the schema and
 * column info, stores objects and makes detached copies. Single and bulk inserts both end in
 * copyOrUpdate with update true. The caller's map from object to store index lets a repeated
 * object in a batch skip the write. Detached copies are reused by depth through the caller's
 * cache.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.Map;

/**
 * Proxy for FileCacheEntity in the shape the Realm annotation processor generates for the module mediators.
 * The objects are kept by the Realm store, so each static entry point hands the object to it.
 */
public class FileCacheEntityRealmProxy extends com.veldetra.plugin.FileCacheEntity implements RealmObjectProxy {

    private BaseRealm proxyRealm;

    FileCacheEntityRealmProxy() {
        super();
    }

    @Override
    public void realm$injectObjectContext() {
        // Once set, the realm is kept; later calls return at once.
        if (this.proxyRealm != null) {
            return;
        }
        this.proxyRealm = BaseRealm.objectContext.get().getRealm();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // The store derives the schema from the entity class.
        return RealmStore.schemaInfo(com.veldetra.plugin.FileCacheEntity.class);
    }

    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.columnInfo(com.veldetra.plugin.FileCacheEntity.class);
    }

    public static String getTableName() {
        // The table name prefixes "class_" to the class's simple name.
        return "class_FileCacheEntity";
    }

    public static com.veldetra.plugin.FileCacheEntity copyOrUpdate(Realm realm, com.veldetra.plugin.FileCacheEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The validity and transaction checks precede put, so the store receives the object only
        // after both return.
        realm.checkIfValid();
        realm.store.checkInTransaction();
        return realm.store.put(object, update, RealmStore.identityMap());
    }

    public static long insertOrUpdate(Realm realm, com.veldetra.plugin.FileCacheEntity object, Map<RealmModel, Long> cache) {
        // A hit means this object was already stored in the same batch; its earlier index is
        // returned.
        Long index = cache.get(object);
        if (index != null) {
            return index;
        }
        com.veldetra.plugin.FileCacheEntity stored = copyOrUpdate(realm, object, true, null);
        // The returned index is looked up on the stored object, not on the argument.
        index = realm.store.indexOf(stored);
        cache.put(object, index);
        return index;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            // A non-FileCacheEntity element fails the cast with ClassCastException.
            insertOrUpdate(realm, (com.veldetra.plugin.FileCacheEntity) objects.next(), cache);
        }
    }

    public static com.veldetra.plugin.FileCacheEntity createDetachedCopy(com.veldetra.plugin.FileCacheEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Null input, or a depth beyond maxDepth, yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // Reuse needs the cached copy's depth to be at most the current one. Cached at 2 and asked
        // at 3 reuses it; asked at 1 makes a fresh copy.
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (com.veldetra.plugin.FileCacheEntity) cachedObject.object;
        }
        com.veldetra.plugin.FileCacheEntity unmanagedObject = RealmStore.detach(realmObject, currentDepth, maxDepth, RealmStore.identityMap());
        // The cache keeps the current depth with the copy, overwriting any earlier entry.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }
}
