/*
 * Backs the Cache interface with the local database for Group records. Each read and write runs in
 * a GlobalScope coroutine on the Default dispatcher. set saves through DBUtils and completes with
 * Unit.
 */
package com.talrira.im.cache

import android.content.Context
import cn.talrira.cache.Cache
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GroupDatabaseCache(val context: Context) : Cache<String, Group> {
    override fun get(key: String): Deferred<Group?> {
        @Suppress("DeferredResultUnused", "DeferredIsResult")
        return GlobalScope.async(Dispatchers.Default) {
            val model = DBUtils.getInstance().getModel(Group::class.java, key)
            if (model != null){
                val users = model.users
                // A stored group whose users collection has size 0 yields null, exactly like a
                // missing row.
                if (users.isNotEmpty()){
                    model
                }else{
                    null
                }
            }else{
                null
            }
        }
    }

    override fun set(key: String, value: Group): Deferred<Unit> {
        @Suppress("DeferredResultUnused", "DeferredIsResult")
        return GlobalScope.async(Dispatchers.Default) {
            DBUtils.getInstance().saveModel(value)
            Unit
        }
    }
}
