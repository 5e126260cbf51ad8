package com.talrira.realm

import android.content.Context

import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Holds one shared Realm for the app configuration database; init must run before getRealm is
 * used.
 */
class AppRealmUtils {

    companion object {
        private val instance: AppRealmUtils = AppRealmUtils()
        fun getInstance(): AppRealmUtils = instance
        var realm: Realm? = null
    }

    var config: RealmConfiguration? = null

    fun init(context: Context) {
        //初始化 Realm
        Realm.init(context)
        //Realm 配置文件
        this.config = RealmConfiguration.Builder()
            .name("fgyd-config.realm") // 数据库名称
            .deleteRealmIfMigrationNeeded() //当数据库结构升级时，删除数据库避免崩溃
            .build() // 创建配置文件对象
        //创建 Realm 实例
        realm = Realm.getInstance(config)
    }

    /**
     * getRealm()  //从内存中获取之前的Realm对象,如果有就获取,如果没有就创建一个
     */
    fun getRealm(context: Context?): Realm? {
        // The cached instance is reused across threads only if callers stay on the creating
        // thread.
        if (realm == null) {
            realm = Realm.getInstance(config)
        }
        return realm
    }


    /**
     * 每次调用都获取新的 Realm 实例，不使用缓存的实例
     */
    fun getRealmNoCache(context: Context?): Realm {
        return Realm.getInstance(config)
    }

    /**
     * 如果处于事务中则提交事务
     */
    fun closeRealmWithException() {
        // Throws if getRealm returns null, for example when init was never called.
        if (getRealm(null)?.isInTransaction!!) {
            getRealm(null)?.commitTransaction()
        }
    }

}
