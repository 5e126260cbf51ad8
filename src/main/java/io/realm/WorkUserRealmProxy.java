/*
 * Adapts WorkUser to the Realm proxy entry points, with the storage work done by RealmStore and
 * realm.store. Schema and column info are looked up in RealmStore, keyed by the WorkUser class.
 * copyOrUpdate checks the Realm and the transaction and then puts the object into realm.store.
 * insertOrUpdate builds on copyOrUpdate and returns the stored object's index. createDetachedCopy
 * goes the other way and asks RealmStore for an unmanaged copy. In each batch, the caller's cache
 * maps let an object that appears again resolve to its first result.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.Map;

/**
 * Proxy for WorkUser in the shape the Realm annotation processor generates for the module mediators.
 * The objects are kept by the Realm store, so each static entry point hands the object to it.
 */
public class WorkUserRealmProxy extends com.talrira.feature.work.bean.WorkUser implements RealmObjectProxy {

    /**
     * The Realm this object belongs to, taken from the thread's current object context on first
     * injection.
     */
    private BaseRealm proxyRealm;

    WorkUserRealmProxy() {
        super();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return keeps the first Realm bound, even if injection runs again.
        if (this.proxyRealm != null) {
            return;
        }
        this.proxyRealm = BaseRealm.objectContext.get().getRealm();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return RealmStore.schemaInfo(com.talrira.feature.work.bean.WorkUser.class);
    }

    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.columnInfo(com.talrira.feature.work.bean.WorkUser.class);
    }

    public static String getTableName() {
        return "class_WorkUser";
    }

    public static com.talrira.feature.work.bean.WorkUser copyOrUpdate(Realm realm, com.talrira.feature.work.bean.WorkUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        realm.checkIfValid();
        // Both checks come before the put, so an object reaches the store only after both have
        // returned.
        realm.store.checkInTransaction();
        return realm.store.put(object, update, RealmStore.identityMap());
    }

    public static long insertOrUpdate(Realm realm, com.talrira.feature.work.bean.WorkUser object, Map<RealmModel, Long> cache) {
        // The cache is keyed by the incoming object, so an object met twice in one batch is stored
        // once and both calls return the same index.
        Long index = cache.get(object);
        if (index != null) {
            return index;
        }
        // update is true, so an existing entry is updated; copyOrUpdate does not read its cache
        // argument, so null is passed.
        com.talrira.feature.work.bean.WorkUser stored = copyOrUpdate(realm, object, true, null);
        // The index is taken from the object the store returned, not from the argument.
        index = realm.store.indexOf(stored);
        cache.put(object, index);
        return index;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            // Each element is cast to WorkUser, so a non-WorkUser element throws
            // ClassCastException after the earlier ones have already been stored.
            insertOrUpdate(realm, (com.talrira.feature.work.bean.WorkUser) objects.next(), cache);
        }
    }

    public static com.talrira.feature.work.bean.WorkUser createDetachedCopy(com.talrira.feature.work.bean.WorkUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth is checked first: currentDepth 3 with maxDepth 2 returns null without touching the
        // cache.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A cached copy is reused only if it was made at the same or a shallower depth. For
        // example, cached at depth 1 and asked at depth 2, it is reused; cached at 3 and asked at
        // 1, a new copy is made.
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (com.talrira.feature.work.bean.WorkUser) cachedObject.object;
        }
        com.talrira.feature.work.bean.WorkUser unmanagedObject = RealmStore.detach(realmObject, currentDepth, maxDepth, RealmStore.identityMap());
        // The new entry records the current depth and replaces any entry made deeper.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }
}
