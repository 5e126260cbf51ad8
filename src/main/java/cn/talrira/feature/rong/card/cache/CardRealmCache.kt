/*
 * Caches cards in Realm behind the generic Cache interface, keyed by card id. Both get and set
 * start a coroutine in GlobalScope on the main dispatcher and return a Deferred for callers to
 * await. Failures are logged, never thrown.
 */
package cn.talrira.feature.rong.card.cache

import android.content.Context
import android.util.Log

import cn.talrira.cache.Cache
import cn.talrira.feature.rong.card.model.Card

import com.talrira.realm.RongRealm

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * 卡片 Realm 缓存
 */
class CardRealmCache(val context: Context) : Cache<String, Card> {

    companion object {
        private const val TAG = "CardRealmCache"
    }

    /**
     * Returns a detached copy of the matching card. It returns null when no row has that id or
     * when the lookup throws, which includes RongRealm.realm being null.
     */
    override fun get(key: String): Deferred<Card?> = GlobalScope.async(Dispatchers.Main) {
        var card: Card? = null
        try {
            val realm = RongRealm.realm!!
            val realmResult = realm.where(Card::class.java).equalTo("id", key).findFirst()
            card = realmResult?.let { realm.copyFromRealm(realmResult) }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
        card
    }

    override fun set(key: String, value: Card): Deferred<Unit> = GlobalScope.async(Dispatchers.Main) {
        try {
            if (RongRealm.realm == null) {
                return@async
            }
            val realm = RongRealm.realm!!
            // A missing row is first created empty under the key in its own transaction, so the
            // update below always has an object to write value into.
            var realmResult = realm.where(Card::class.java)?.equalTo("id", key)?.findFirst()
            if (realmResult == null) {
                realm.beginTransaction()
                realmResult = realm.createObject(Card::class.java, key)
                realm.commitTransaction()
            }
            realm.executeTransaction {
                realmResult?.value = value.value
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
    }
}
