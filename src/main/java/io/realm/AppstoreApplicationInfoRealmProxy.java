/*
 * Routes the Realm entry points for AppstoreApplicationInfo to RealmStore: schema, column info,
 * writes and detached copies all go through it. Bulk inserts pass through the single-object
 * insert, which calls copyOrUpdate with update set to true. That insert records each object's
 * store index in the caller's map, so an object seen twice in one batch is stored only once.
 * Detached copies are memoised by depth in the caller's cache.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.Map;

/**
 * Proxy for AppstoreApplicationInfo in the shape the Realm annotation processor generates for the module mediators.
 * The objects are kept by the Realm store, so each static entry point hands the object to it.
 */
public class AppstoreApplicationInfoRealmProxy extends com.talrira.feature.appstore.bean.AppstoreApplicationInfo implements RealmObjectProxy {

    private BaseRealm proxyRealm;

    AppstoreApplicationInfoRealmProxy() {
        super();
    }

    @Override
    public void realm$injectObjectContext() {
        // The realm is taken only once; later calls keep the first one.
        if (this.proxyRealm != null) {
            return;
        }
        this.proxyRealm = BaseRealm.objectContext.get().getRealm();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // The schema comes from the store, keyed by the model class.
        return RealmStore.schemaInfo(com.talrira.feature.appstore.bean.AppstoreApplicationInfo.class);
    }

    public static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return RealmStore.columnInfo(com.talrira.feature.appstore.bean.AppstoreApplicationInfo.class);
    }

    public static String getTableName() {
        // The table name is "class_" followed by the model's simple name.
        return "class_AppstoreApplicationInfo";
    }

    public static com.talrira.feature.appstore.bean.AppstoreApplicationInfo copyOrUpdate(Realm realm, com.talrira.feature.appstore.bean.AppstoreApplicationInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Both checks run before put, so the object reaches the store only after they return.
        realm.checkIfValid();
        realm.store.checkInTransaction();
        return realm.store.put(object, update, RealmStore.identityMap());
    }

    public static long insertOrUpdate(Realm realm, com.talrira.feature.appstore.bean.AppstoreApplicationInfo object, Map<RealmModel, Long> cache) {
        // An object already handled in this batch returns its recorded index without a second
        // write.
        Long index = cache.get(object);
        if (index != null) {
            return index;
        }
        // Update is true, so an existing stored object is updated instead of being rejected.
        com.talrira.feature.appstore.bean.AppstoreApplicationInfo stored = copyOrUpdate(realm, object, true, null);
        index = realm.store.indexOf(stored);
        cache.put(object, index);
        return index;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            // Each element is cast to this model, so an element of another type throws
            // ClassCastException.
            insertOrUpdate(realm, (com.talrira.feature.appstore.bean.AppstoreApplicationInfo) objects.next(), cache);
        }
    }

    public static com.talrira.feature.appstore.bean.AppstoreApplicationInfo createDetachedCopy(com.talrira.feature.appstore.bean.AppstoreApplicationInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth or on null, no copy is made and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A cached copy made at depth 1 is reused for a request at depth 2, because it already
        // reaches as deep. A request at depth 0 makes a new copy.
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (com.talrira.feature.appstore.bean.AppstoreApplicationInfo) cachedObject.object;
        }
        com.talrira.feature.appstore.bean.AppstoreApplicationInfo unmanagedObject = RealmStore.detach(realmObject, currentDepth, maxDepth, RealmStore.identityMap());
        // The entry records the depth this copy was made at, replacing any older entry for the
        // object.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }
}
