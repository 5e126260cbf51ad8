/*
 * Routes Realm's generic per-class operations for a schema module holding a single model class,
 * AppstoreApplicationInfo, to the static methods of its generated proxy. Each override first
 * resolves the concrete model class, compares it with that one class, and either delegates or
 * throws the exception from getMissingProxyClassException. Realm calls these methods for schema
 * info and table validation when opening a Realm with this module. It also calls them when
 * creating, copying, inserting and detaching objects. newInstance passes its arguments through a
 * per-thread object context that is set just before the proxy is constructed and cleared
 * afterwards.
 */
package io.realm;

import com.talrira.feature.appstore.bean.AppstoreApplicationInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation marks this class as a schema module; the classes it covers are exactly those in
 * MODEL_CLASSES.
 */
@RealmModule
public class AppsotreModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped unmodifiable, so getModelClasses returns the same
     * single-entry set every time and callers cannot add to it.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(AppstoreApplicationInfo.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Initial capacity 1 fits the single class. A new map is built on each call, so callers
        // can change it without affecting later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(1);
        infoMap.put(AppstoreApplicationInfo.class, AppstoreApplicationInfoRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(AppstoreApplicationInfo.class)) {
            return AppstoreApplicationInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(AppstoreApplicationInfo.class)) {
            return AppstoreApplicationInfoRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context is per thread. Because it is set right before the proxy is constructed and
        // cleared in finally, the row, column info and excluded fields apply only to this
        // construction. Even when checkClass or the missing-proxy branch throws, the context is
        // left empty for the next call.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(AppstoreApplicationInfo.class)) {
                return clazz.cast(new AppstoreApplicationInfoRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object is an instance of the generated proxy, which subclasses the model
        // class, so getSuperclass recovers the model class; an unmanaged object already is it. For
        // example, an AppstoreApplicationInfoRealmProxy resolves to AppstoreApplicationInfo, and a
        // plain AppstoreApplicationInfo resolves to itself.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(AppstoreApplicationInfo.class)) {
            return (E) clazz.cast(AppstoreApplicationInfoRealmProxy.copyOrUpdate(realm, (AppstoreApplicationInfo) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(AppstoreApplicationInfo.class)) {
            AppstoreApplicationInfoRealmProxy.insertOrUpdate(realm, (AppstoreApplicationInfo) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iter = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by both proxy calls below, so the first
        // object and the rest all see the same entries.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // For an empty collection, nothing is inserted and no exception is thrown.
        if (iter.hasNext()) {
            //  First iteration is manually done in order to properly declare the concrete type of the
            //  potential Realm object.
            object = iter.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(AppstoreApplicationInfo.class)) {
                AppstoreApplicationInfoRealmProxy.insertOrUpdate(realm, (AppstoreApplicationInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The live iterator is passed on with its first element already consumed, so that
            // element is not inserted twice. The first element's class chooses the proxy for all
            // remaining elements, with no per-element check here.
            if (iter.hasNext()) {
                //  Short circuit first item.
                Class QUICK_CLASS = clazz;
                if (clazz.equals(AppstoreApplicationInfo.class)) {
                    AppstoreApplicationInfoRealmProxy.insertOrUpdate(realm, iter, cache);
                } else {
                    throw getMissingProxyClassException(QUICK_CLASS);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Only getSuperclass is used here, so realmObject must be a managed proxy instance. An
        // unmanaged model object resolves to its own superclass, fails the comparison and throws.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(AppstoreApplicationInfo.class)) {
            // The 0 is the starting depth handed to the proxy, which counts it against maxDepth.
            return (E) clazz.cast(AppstoreApplicationInfoRealmProxy.createDetachedCopy((AppstoreApplicationInfo) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Reports to Realm that the transformer step has been applied to the model classes.
        return true;
    }
}
