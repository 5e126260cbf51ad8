/*
 * Keeps a per-user Realm database that records each downloaded file's URL, name and local path,
 * and reports whether a URL's file is still on disk. Call initRealm first; until then mRealm is
 * null, so addNewFile does nothing and isFileExits returns null.
 */
package com.veldetra.plugin

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

class WebFileDownloadCache private constructor() {

    private var mRealm: Realm? = null


    /**
     * 初始化
     */
    fun initRealm(context: Context, uid: String) {
        // Only the first call opens a Realm, so a later call with a different uid keeps using the
        // first user's database file.
        if (null == mRealm) {
            Realm.init(context)
            val config = RealmConfiguration.Builder()
                .name("webfile$uid.realm")
                .modules(WebFileDownloadModule())
                .deleteRealmIfMigrationNeeded()
                .build()
            mRealm = Realm.getInstance(config)
        }
    }

    /**
     * 将下载完成的文件保存在缓存
     */
    fun addNewFile(url: String, name: String, localPath: String) {
        val message = FileCacheEntity()
        message.url = url
        message.name = name
        message.localPath = localPath
        // insertOrUpdate overwrites an existing record with the same primary key instead of
        // failing on a duplicate.
        mRealm?.executeTransaction { it.insertOrUpdate(message) }
    }

    /**
     * 是否已经下载过这个文件
     */
    fun isFileExits(url: String): FileCacheEntity? {
        val queryFirst = mRealm?.where(FileCacheEntity::class.java)?.equalTo("url", url)?.findFirst()
        if (queryFirst != null) {
            // A record whose file has since been deleted counts as not downloaded, but it stays in
            // the database.
            if (File(queryFirst.localPath).exists()) {
                return queryFirst
            }
        }
        return null
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so every caller gets the same single instance.
         */
        val instance by lazy {
            WebFileDownloadCache()
        }
    }
}
