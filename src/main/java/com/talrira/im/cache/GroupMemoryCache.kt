/*
 * Keeps Groups in the local database through DBCacheUtils; each call runs on the default
 * dispatcher in the global scope and returns a Deferred that the caller awaits.
 */
package com.talrira.im.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.db.DBCacheUtils
import com.talrira.im.model.Group

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GroupMemoryCache(val context: Context) : Cache<String, Group> {

    override fun get(key: String): Deferred<Group?> = GlobalScope.async(Dispatchers.Default) {
        DBCacheUtils.getInstance().getModel(Group::class.java, key)
    }

    /**
     * The key is ignored, and the model is saved as given.
     */
    override fun set(key: String, value: Group): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        DBCacheUtils.getInstance().saveModel(value)
    }
}
