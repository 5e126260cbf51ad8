package cn.talrira.feature.rong.card.repository

import android.content.Context
import cn.talrira.cache.Cache
import cn.talrira.feature.rong.card.cache.CardMemoryCache
import cn.talrira.feature.rong.card.cache.CardRealmCache
import cn.talrira.feature.rong.card.model.Card

class CardRepository(context: Context) {

    private val memoryCache = CardMemoryCache(context)

    private var cache: Cache<String, Card> = memoryCache.compose(CardRealmCache(context))

    /***
     * get card object from memory cache or database
     */
    suspend fun get(id: String): Card? {
        return cache.get(id).await()
    }

    /***
     * insert or update a card object in the memory cache and database.
     */
    suspend fun save(card: Card) {

        cache.set(card.id, card).await()
    }
}
