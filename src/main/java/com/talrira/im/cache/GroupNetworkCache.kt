/*
 * Reads a Group by id from the remote API and converts it with GroupCreator; set does nothing, so
 * this cache is read-only.
 */
package com.talrira.im.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.api.RongAPIUtils
import com.talrira.im.api.getGroupByIdAsync
import com.talrira.im.model.Group
import com.talrira.im.ui.rong.utils.GroupCreator

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GroupNetworkCache(val context: Context) : Cache<String, Group> {

    override fun get(key: String): Deferred<Group?> = GlobalScope.async(Dispatchers.Default) {
        try {
            GroupCreator.create(RongAPIUtils(context).getGroupByIdAsync(key))
        } catch (t: Throwable) {
            null
        }
    }

    override fun set(key: String, value: Group): Deferred<Unit> = GlobalScope.async(Dispatchers.Default) {
        // No-op
    }
}
