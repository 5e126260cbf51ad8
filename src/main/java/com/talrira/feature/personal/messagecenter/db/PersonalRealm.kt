/*
 * Keeps a Realm configuration for personal data and opens one Realm that is shared through the
 * companion object. init calls Realm.init, then reinit builds a file name from the environment and
 * user id and opens that file. getRealm reopens lazily from the saved config. After deinit clears
 * both, it returns null until reinit runs again.
 */
package com.talrira.feature.personal.messagecenter.db

import android.content.Context
import com.talrira.business.BusinessContext
import io.realm.Realm
import io.realm.RealmConfiguration

class PersonalRealm {
    var config: RealmConfiguration? = null

    /**
     * 初始化Realm
     *
     * @param context 上下文
     */
    fun init(context: Context) {
        Realm.init(context)
        reinit(context)
    }

    /**
     * 重新配置realm
     *
     * @param context 上下文
     */
    fun reinit(context: Context) {
        val userId = BusinessContext.user?.userInfo?.id
        val environment = BusinessContext.appConfigProvider?.appConfigInfo?.environment
        // A null user id or environment is written into the file name as the text null.
        var realmFileName = "fgyd-personal-${environment}-${userId}.realm"

        config = RealmConfiguration.Builder()
            .name(realmFileName)
            .schemaVersion(101)
            .modules(PersonalRaelmModule())
            .build()
        realm = Realm.getInstance(config)
    }

    /**
     * 清除realm配置
     *
     */
    fun deinit() {
        config = null
        realm?.close()
        realm = null
    }

    fun getRealm(): Realm? {
            if (realm == null){
                if (config != null) {
                    realm = Realm.getInstance(config!!)
                }
            }

        return realm
    }

    fun getRealm(context: Context): Realm? {
        return getRealm()
    }

    companion object {
        var realm: Realm? = null
        var instance: PersonalRealm = PersonalRealm()
    }

    fun closeRealmWithException() {
        // Commits any open transaction. The !! throws when no Realm is open and no config is
        // saved.
        if (getRealm()!!.isInTransaction) {
            getRealm()?.commitTransaction()
        }
    }


}

/** Kotlin form of a static getter, for callers that write PersonalRealm.getInstance(). */
fun PersonalRealm.Companion.getInstance(): PersonalRealm = PersonalRealm.instance
