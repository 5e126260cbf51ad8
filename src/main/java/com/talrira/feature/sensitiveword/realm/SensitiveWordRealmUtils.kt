/*
 * Builds and holds the Realm for sensitive words, with one file per environment and user id, and
 * shares the open Realm through the companion. init must run first because it initialises Realm
 * itself. reinit rebuilds the config and swaps the Realm. deinit clears both, so getRealm returns
 * null until reinit runs again.
 */
package com.talrira.feature.sensitiveword.realm

import android.content.Context

import com.talrira.business.BusinessContext
import com.talrira.business.user.UserInfo

import io.realm.Realm
import io.realm.RealmConfiguration

class SensitiveWordRealmUtils {
    var config: RealmConfiguration? = null

    companion object {
        var realm: Realm? = null

        var instance: SensitiveWordRealmUtils = SensitiveWordRealmUtils()
    }

    fun init(context: Context) {
        Realm.init(context)
        reinit(context)
    }

    fun reinit(context: Context){
        var message: UserInfo? = BusinessContext.getUser()?.userInfo
        var env: String? = BusinessContext.getAppConfigProvider()?.getAppConfigInfo()?.environment
        // Environment "test" and user id 42 give "fgyd-sensitive-test-42.realm"; a null part
        // appears as "null" in the name.
        var fileName: String =  "fgyd-sensitive-$env-${message?.id}.realm"
        config = RealmConfiguration.Builder()
            .name(fileName)
            .deleteRealmIfMigrationNeeded()
            .modules(SensitiveWordModule())
            .build()
        // Closes the previous Realm before opening the new file, so a user switch doesn't leave
        // the old one open.
        realm?.close()
        realm = Realm.getInstance(config)
    }

    fun deinit() {
        config = null
        realm?.close()
        realm = null
    }

    fun getRealm(): Realm? {
        // Reopens from the saved config only while no Realm is held.
        if (realm == null && config != null) {
            realm = Realm.getInstance(config)
        }
        return realm
    }

    // Commits a transaction that was left open
    fun closeRealmWithException(){
        // Throws NullPointerException when no Realm can be obtained.
        if (getRealm()?.isInTransaction ?: throw NullPointerException()){
            getRealm()?.commitTransaction()
        }
    }
}
