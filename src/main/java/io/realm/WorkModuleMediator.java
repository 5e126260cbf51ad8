/*
 * Routes Realm's generic model operations to per-class static methods for exactly three models:
 * WorkUser, ViewPagerInfo and WorkApplicationInfo. Each dispatching method resolves a Class and
 * compares it by equality against those three in turn. It then calls the matching proxy's static
 * method or builds a new proxy instance. A class matching none of them ends in the exception
 * returned by getMissingProxyClassException. The model set, the schema map and every dispatch
 * chain list the same three classes, so adding or removing a model means changing all of them
 * together.
 */
package io.realm;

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

@RealmModule
public class WorkModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static initializer and wrapped unmodifiable, so getModelClasses hands
     * every caller the same read-only three-class set, and an add on it throws
     * UnsupportedOperationException.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(com.talrira.feature.work.bean.WorkUser.class);
        modelClasses.add(com.talrira.feature.work.bean.ViewPagerInfo.class);
        modelClasses.add(com.talrira.feature.work.bean.WorkApplicationInfo.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh HashMap on every call, pairing each model class with the schema info its
     * proxy expects, so a caller may modify the returned map without affecting later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        infoMap.put(com.talrira.feature.work.bean.WorkUser.class, io.realm.WorkUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.talrira.feature.work.bean.ViewPagerInfo.class, io.realm.ViewPagerInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.talrira.feature.work.bean.WorkApplicationInfo.class, io.realm.WorkApplicationInfoRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * checkClass runs first. The matching proxy's validateTable then gets sharedRealm and
     * allowExtraColumns unchanged, and the ColumnInfo it produces is returned as is.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
            return io.realm.WorkUserRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
            return io.realm.ViewPagerInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
            return io.realm.WorkApplicationInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Follows the same checkClass-then-match order as validateTable. The name comes wholly from
     * the proxy's static getTableName and is never derived from the class name here.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
            return io.realm.WorkUserRealmProxy.getTableName();
        }
        if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
            return io.realm.ViewPagerInfoRealmProxy.getTableName();
        }
        if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
            return io.realm.WorkApplicationInfoRealmProxy.getTableName();
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Unlike the other dispatchers, checkClass sits inside the try after the context is set, so a
     * rejected class still passes through the clearing finally block.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The proxies are built with no-argument constructors, so the realm, row, column info,
            // default-value flag and excluded fields reach them only through this context, which
            // must be filled before construction.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
                return clazz.cast(new io.realm.WorkUserRealmProxy());
            } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
                return clazz.cast(new io.realm.ViewPagerInfoRealmProxy());
            } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
                return clazz.cast(new io.realm.WorkApplicationInfoRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
           // Clearing in finally empties the context whether a proxy was created, checkClass
           // rejected the class or no branch matched, so a later newInstance never sees this
           // call's row or column info.
           objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Resolves the model class from obj: a proxy instance yields its superclass, and any other
     * object yields its own class. So a ViewPagerInfoRealmProxy and a plain ViewPagerInfo both
     * route to ViewPagerInfoRealmProxy.copyOrUpdate. There is no checkClass call here, so an
     * unknown class reaches the final throw. update and cache are forwarded unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
            return (E) clazz.cast(io.realm.WorkUserRealmProxy.copyOrUpdate(realm, (com.talrira.feature.work.bean.WorkUser) obj, update, cache));
        } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
            return (E) clazz.cast(io.realm.ViewPagerInfoRealmProxy.copyOrUpdate(realm, (com.talrira.feature.work.bean.ViewPagerInfo) obj, update, cache));
        } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
            return (E) clazz.cast(io.realm.WorkApplicationInfoRealmProxy.copyOrUpdate(realm, (com.talrira.feature.work.bean.WorkApplicationInfo) obj, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Single-object counterpart of copyOrUpdate with the same class resolution. The object goes to
     * the proxy's insertOrUpdate with the caller's cache and nothing is returned. An unknown class
     * throws from the else branch.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
            io.realm.WorkUserRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.WorkUser) obj, cache);
        } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
            io.realm.ViewPagerInfoRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.ViewPagerInfo) obj, cache);
        } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
            io.realm.WorkApplicationInfoRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.WorkApplicationInfo) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the first insert and the batch call
        // below, so entries recorded for the first object stay visible while the rest are written.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is resolved, nothing is inserted and
        // nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
                io.realm.WorkUserRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.WorkUser) object, cache);
            } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
                io.realm.ViewPagerInfoRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.ViewPagerInfo) object, cache);
            } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
                io.realm.WorkApplicationInfoRealmProxy.insertOrUpdate(realm, (com.talrira.feature.work.bean.WorkApplicationInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // continue with the remaining objects, inserting in one clazz
            if (iterator.hasNext()) {
                if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
                    io.realm.WorkUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
                    io.realm.ViewPagerInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
                    io.realm.WorkApplicationInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * The class is always taken from the superclass, so realmObject is treated as a proxy
     * instance, and there is no checkClass call. Each branch starts the copy at depth 0 and passes
     * the caller's maxDepth and cache through, which leaves the depth handling to the proxy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.talrira.feature.work.bean.WorkUser.class)) {
            return (E) clazz.cast(io.realm.WorkUserRealmProxy.createDetachedCopy((com.talrira.feature.work.bean.WorkUser) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.talrira.feature.work.bean.ViewPagerInfo.class)) {
            return (E) clazz.cast(io.realm.ViewPagerInfoRealmProxy.createDetachedCopy((com.talrira.feature.work.bean.ViewPagerInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(com.talrira.feature.work.bean.WorkApplicationInfo.class)) {
            return (E) clazz.cast(io.realm.WorkApplicationInfoRealmProxy.createDetachedCopy((com.talrira.feature.work.bean.WorkApplicationInfo) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }

}
