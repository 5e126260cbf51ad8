/*
 * Keeps one cached Realm for RongRealmModule data, in a file named from the environment and user
 * id so each user gets a separate database. init calls Realm.init and then reinit, which closes
 * any cached Realm and opens one for the new config. deinit clears the config and the instance, so
 * getRealm returns null until reinit runs. While the cache is empty, getRealm reopens from the
 * current config.
 */
package com.talrira.realm

import android.content.Context

import cn.talrira.im.rong.realm.RongRealmModule

import com.talrira.business.BusinessContext

import io.realm.Realm
import io.realm.RealmConfiguration

class RongRealm {

    companion object {
        var instance: RongRealm = RongRealm()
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
        // For example, environment "test" and user id 7 give "fgyd-rong-test-7.realm".
        val realmName = "fgyd-rong-${environment}-${userInfo?.id}.realm"
        //Realm 配置文件
        config = RealmConfiguration.Builder()
            .name(realmName) // 数据库名称
            .deleteRealmIfMigrationNeeded() //当数据库结构升级时，删除数据库避免崩溃
            .modules(RongRealmModule())
            .build() // 创建配置文件对象
        //创建 Realm 实例
        realm?.close()
        // The old instance is closed first, so only the current user's file stays open.
        realm = Realm.getInstance(config!!)
    }

    /**
     * 清除缓存。
     */
    fun deinit() {
        // The open instance is closed and references cleared; reinit must follow before further access.
        config = null
        realm?.close()
        realm = null
    }

    /**
     * getRealm()  //从内存中获取之前的Realm对象,如果有就获取,如果没有就创建一个
     */
    fun getRealm(): Realm? {
        // With a null config this opens nothing and returns null.
        if (realm == null) {
            config?.also {
                realm = Realm.getInstance(it)
            }
        }
        return realm
    }

    fun getRealm(context: Context?): Realm? {
        return getRealm()
    }

    /**
     * 如果处于事务中则提交事务
     */
    fun closeRealmWithException() {
        // The !! throws when no Realm is available, so a config must exist.
        if (getRealm()?.isInTransaction!!) {
            getRealm()?.commitTransaction()
        }
    }
}
