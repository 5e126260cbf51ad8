/*
 * Manages a Realm of AppstoreApplicationInfo records, with one database per environment and per
 * user, plus the app-store operations on it. init calls Realm.init and then reinit; reinit builds
 * a named config and replaces the cached companion Realm. deinit clears both, so getRealm returns
 * null until reinit runs again. Reads return detached copies made with copyFromRealm, and writes
 * run inside executeTransaction on the cached instance. Methods that use !! on getRealm need init
 * or reinit to have run.
 */
package com.talrira.realm

import android.content.Context

import com.talrira.business.BusinessContext
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.realm.AppsotreModule

import io.realm.Realm
import io.realm.RealmConfiguration

class AppstoreRealmUtils {

    companion object {
        @get:JvmName("instance")
        var instance: AppstoreRealmUtils = AppstoreRealmUtils()
        fun getInstance(): AppstoreRealmUtils = instance
        var realm: Realm? = null
    }

    var config: RealmConfiguration? = null

    fun init(context: Context) {
        //初始化 Realm
        Realm.init(context)
        //创建配置文件
        reinit(context)
    }

    /**
     * 创建配置文件。
     */
    fun reinit(context: Context) {
        val userInfo = BusinessContext.user?.userInfo
        val environment = BusinessContext.appConfigProvider?.appConfigInfo?.environment
        // For example, environment "prod" and user id 42 give "fgyd-appstore-prod-42.realm". A
        // null environment or id appears as the text "null" in the name.
        val realmName = "fgyd-appstore-${environment}-${userInfo?.id}.realm"
        //Realm 配置文件
        config = RealmConfiguration.Builder()
            .name(realmName) // 数据库名称
            .deleteRealmIfMigrationNeeded() //当数据库结构升级时，删除数据库避免崩溃
            .modules(AppsotreModule())
            .build() // 创建配置文件对象
        //创建 Realm 实例
        realm?.close()
        // The previous Realm is closed before the new one opens, so switching users does not leave
        // the old file's instance open.
        realm = Realm.getInstance(config!!)
    }

    /**
     * 清除缓存。
     */
    fun deinit() {
        // Closes the old Realm and drops references; getRealm returns null until
        // reinit.
        config = null
        realm?.close()
        realm = null
    }

    /**
     * getRealm()  //从内存中获取之前的Realm对象,如果有就获取,如果没有就创建一个
     */
    fun getRealm(): Realm? {
        if (realm == null) {
            // After deinit, config is null, so no Realm is opened and null is returned.
            config?.also {
                realm = Realm.getInstance(it)
            }
        }
        return realm
    }

    /**
     * The context is ignored; this overload only forwards to getRealm().
     */
    fun getRealm(context: Context?): Realm? {
        return getRealm()
    }

    /**
     * 如果处于事务中则提交事务
     */
    fun closeRealmWithException() {
        // This requires a Realm to exist, because a null result makes the !! throw.
        if (getRealm()?.isInTransaction!!) {
            getRealm()?.commitTransaction()
        }
    }

    fun getAppInfoByAppId(appId: String?): AppstoreApplicationInfo? {
        appId ?: return null
        // This looks up the record by its "id" field. The copy is detached from Realm, so it stays
        // usable after the instance closes. A null appId returns null before any query runs.
        return getRealm()!!.where(AppstoreApplicationInfo::class.java)
            .equalTo("id", appId)
            .findFirst()
            ?.let { getRealm()!!.copyFromRealm(it) }
    }

    /**
     * Copies the receiver's fields onto the managed record. id is left alone because it is the
     * primary key set when the record is created. A null target makes this a no-op.
     */
    private fun AppstoreApplicationInfo.toRealm(appRealm: AppstoreApplicationInfo?) {
        val app = appRealm ?: return
        app.name = name
        app.address = address
        app.accessUrl = accessUrl
        app.schema = schema
        app.type = type
        app.categoryName = categoryName
        app.parameter = parameter
        app.categoryId = categoryId
        app.icon = icon
        app.bundleId = bundleId
        app.setwType(getwType())
        app.isFullscreen = isFullscreen
        app.titleColor = titleColor
        app.isDefaultInstalled = isDefaultInstalled
        app.version = version
        app.installedVersion = installedVersion
        app.operationType = operationType
    }

    fun updateAllAppList(appList: ArrayList<AppstoreApplicationInfo>?) {
        getRealm()?.executeTransaction { transactionRealm ->
            appList?.forEach {
                // This is an upsert by id: an existing record is updated, and a missing one is
                // created with the id as its key. Records not in appList stay untouched, and a
                // null list commits an empty transaction.
                var info = transactionRealm.where(AppstoreApplicationInfo::class.java)
                    ?.equalTo("id", it.id)?.findFirst()
                if (info == null) {
                    info = transactionRealm.createObject(AppstoreApplicationInfo::class.java, it.id)
                }
                it.toRealm(info)
            }
        }
    }

    fun getAllAppList(): ArrayList<AppstoreApplicationInfo> {
        val query = getRealm()!!.where(AppstoreApplicationInfo::class.java)
        val results = query?.findAll()
        // Returns detached copies of every stored record.
        return getRealm()!!.copyFromRealm(results) as ArrayList<AppstoreApplicationInfo>
    }

    fun uninstallApp(appId: String) {
        // If no record has this appId, the transaction ends without changes.
        getRealm()?.executeTransaction { transactionRealm ->
            val info = transactionRealm.where(AppstoreApplicationInfo::class.java)
                ?.equalTo("id", appId)?.findFirst() ?: return@executeTransaction
            info.markUninstalled()
        }
    }


    fun installApp(appId: String) {
        // If no record has this appId, the transaction ends without changes.
        getRealm()?.executeTransaction { transactionRealm ->
            val info = transactionRealm.where(AppstoreApplicationInfo::class.java)
                ?.equalTo("id", appId)?.findFirst() ?: return@executeTransaction
            info.markInstalled()
        }
    }
}
