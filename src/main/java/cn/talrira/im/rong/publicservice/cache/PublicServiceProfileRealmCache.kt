/*
 * Stores public service profiles in the app's Realm database behind the Cache interface, keyed by
 * the id in key.second. Reads and writes hop from a Default-dispatcher coroutine onto the UI
 * thread, where the shared RongRealm instance is used. Records convert between the Realm model
 * PublicSignInfoData2 and the plain PublicSignInfoData through the extension functions below.
 */
package cn.talrira.im.rong.publicservice.cache

import android.content.Context
import cn.talrira.cache.Cache
import cn.talrira.facebook.react.bridge.runOnUiThread
import com.talrira.im.api.PublicSignInfoData
import com.talrira.realm.RongRealm
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PublicServiceProfileRealmCache(val context: Context) :
    Cache<Pair<Conversation.PublicServiceType, String>, PublicSignInfoData> {

    override fun get(key: Pair<Conversation.PublicServiceType, String>): Deferred<PublicSignInfoData?> {
        return GlobalScope.async(Dispatchers.Default) {
            // Suspends until the UI-thread block resumes with the row, with null when no row has
            // that id, or with the thrown exception, which then surfaces from await.
            suspendCoroutine<PublicSignInfoData?> { continuation ->
                context.runOnUiThread {
                    try {
                        // A null realm throws here and is passed on as an exception.
                        val realm = RongRealm.realm!!
                        // copyFromRealm detaches the row so the result can be used off the UI
                        // thread.
                        val data = realm
                            .where(PublicSignInfoData2::class.java)
                            .equalTo("id", key.second)
                            .findFirst()?.let { appRealm -> realm.copyFromRealm(appRealm) }?.toPublicSignInfoData()
                        continuation.resume(data)
                    } catch (e:Exception) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        }
    }

    override fun set(
        key: Pair<Conversation.PublicServiceType, String>,
        value: PublicSignInfoData
    ): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
            context.runOnUiThread {
                // Without an open realm the write is skipped silently.
                if (RongRealm.realm == null)
                    return@runOnUiThread
                // Upsert: reuse the row with this id or create one with key.second as its primary
                // key, then overwrite its fields from value.
                RongRealm.realm!!.executeTransaction { realm ->
                    val find = realm.where(PublicSignInfoData2::class.java)
                        .equalTo("id", key.second)
                        .findFirst() ?: realm.createObject(PublicSignInfoData2::class.java, key.second)
                    find.update(value)
                }
            }
        }
    }
}

/**
 * Copies the seven profile fields into a Realm row and leaves its id untouched.
 */
fun PublicSignInfoData2.update(value: PublicSignInfoData) {
    this.mCid = value.mCid
    this.name = value.name
    this.icon = value.icon
    this.description = value.description
    this.status = value.status
    this.type = value.type
    this.subscribe = value.subscribe
}

fun PublicSignInfoData2.toPublicSignInfoData(): PublicSignInfoData {
    val data = PublicSignInfoData()
    data.mCid = this.mCid
    data.name = this.name
    data.icon = this.icon
    data.description = this.description
    data.status = this.status
    data.type = this.type
    data.subscribe = this.subscribe
    return data
}

/**
 * Builds an unmanaged row whose id is not set here.
 */
fun PublicSignInfoData.toPublicSignInfoData2(): PublicSignInfoData2 {
    val data = PublicSignInfoData2()
    data.mCid = this.mCid
    data.name = this.name
    data.icon = this.icon
    data.description = this.description
    data.status = this.status
    data.type = this.type
    data.subscribe = this.subscribe
    return data
}
