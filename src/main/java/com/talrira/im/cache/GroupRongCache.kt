/*
 * Pushes Groups into RongIM's group info cache but never reads from it: get always yields null,
 * and set converts the Group with GroupCreator before refreshing RongIM.
 */
package com.talrira.im.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.model.Group
import com.talrira.im.ui.rong.utils.GroupCreator

import io.rong.imkit.RongIM

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GroupRongCache(val context: Context) : Cache<String, Group> {
    override fun get(key: String): Deferred<Group?> = GlobalScope.async(Dispatchers.Default){
        null
    }

    override fun set(key: String, value: Group): Deferred<Unit> = GlobalScope.async(Dispatchers.Default){
        // The key is unused.
        RongIM.getInstance().refreshGroupInfoCache(GroupCreator.create(value))
    }
}
