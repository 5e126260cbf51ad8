/*
 * Keeps one Realm configuration for a file named after the database name, for example "app"
 * becomes "app.realm". The constructor calls Realm.init, builds the configuration, then opens one
 * instance and closes it at once.
 */
package com.talrira.common.database.realm

import android.content.Context
import android.util.Log

import io.realm.Realm
import io.realm.RealmConfiguration

class RealmManager(private val context: Context,
                   private val databaseName:String
) {
    private lateinit var config: RealmConfiguration

    init {
        Realm.init(context)
        config = RealmConfiguration.Builder()
                .name("$databaseName.realm")
                .build()
        // init instance
        getInstance().close()
        Log.v(TAG,"after migration")


    }
    /**
     * Each call opens a Realm for this configuration, which the caller must close on the same
     * thread.
     */
    fun getInstance():Realm{
        return Realm.getInstance(config)
    }

    companion object {
        var TAG:String = "RealmManager"
            private set
    }
}
