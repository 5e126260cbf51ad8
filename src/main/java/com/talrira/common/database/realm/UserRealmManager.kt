/*
 * Works like RealmManager, but the file name puts the user id and the platform path separator
 * first. With user "u1" and database name "chat", the name is "u1/chat.realm" on Android. The
 * constructor opens and closes one instance, and each getInstance call returns another instance
 * that the caller must close.
 */
package com.talrira.common.database.realm

import android.content.Context
import android.util.Log

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

class UserRealmManager(private val context: Context,
                   private val userId:String,
                   private val databaseName:String
) {
    private lateinit var config: RealmConfiguration

    init {
        Realm.init(context)
        // one database file per user directory
        config = RealmConfiguration.Builder()
                .name("$userId${File.separator}$databaseName.realm")
                .build()
        // init instance
        getInstance().close()
        Log.v(TAG,"after migration")


    }
    fun getInstance():Realm{
        return Realm.getInstance(config)
    }

    companion object {
        var TAG:String = "UserRealmManager"
            private set
    }
}
