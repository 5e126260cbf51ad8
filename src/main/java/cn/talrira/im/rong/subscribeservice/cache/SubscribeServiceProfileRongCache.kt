/*
 * Pushes PublicSignInfoData into RongIM's public service profile through set. Get always completes
 * with null, so reads never find data in this layer.
 */
package cn.talrira.im.rong.subscribeservice.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.api.PublicSignInfoData
import com.talrira.im.ui.rong.utils.create

import io.rong.imkit.RongIM

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SubscribeServiceProfileRongCache(val context: Context) :
    Cache<String, PublicSignInfoData> {
    override fun get(key: String): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            null
        }
    }

    override fun set(key: String, value: PublicSignInfoData): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            // The key argument is ignored here; create converts the value into the argument that
            // refreshPublicServiceProfile takes.
            RongIM.getInstance().refreshPublicServiceProfile(create(value))
            Unit
        }
    }
}
