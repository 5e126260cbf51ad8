/*
 * Loads chat groups through a cache composed of memory, database, Rong and network layers, and
 * refetches from the network layer when the result is missing or has no members. Each refresh
 * stores the fetched group back into the composed cache and posts a GroupRefreshedEvent on
 * EventBus. Favorite and unfavorite post the same event after their API call. Search lists the
 * user's groups, keeps those matching the keyword, and loads each match.
 */
package com.talrira.im.repository

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.im.api.RongApiUtilsFactory
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.api.predicateByKeyword
import com.talrira.im.cache.GroupDatabaseCache
import com.talrira.im.cache.GroupMemoryCache
import com.talrira.im.cache.GroupNetworkCache
import com.talrira.im.cache.GroupRongCache
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.greendao.DaoException

open class GroupRepository(val context: Context) : IGroupRepository {
    private val api = RongApiUtilsFactory.instance.provideRongApiUtils(context)
    /**
     * Used alone by refresh, so refresh reads only this layer and skips the memory, database and
     * Rong layers.
     */
    private val networkCache = GroupNetworkCache(context)
    private var cache: Cache<String, Group> =
        GroupMemoryCache(context).compose(GroupDatabaseCache(context)).compose(
            GroupRongCache(context)
        ).compose(GroupNetworkCache(context))

    override suspend fun get(groupId: String): Group? {
        var group: Group? = cache[groupId].await()
        if (group == null) {
            group = refresh(groupId)
        }
        // A missing group, or one with a null or empty member list, counts as incomplete and
        // triggers another refresh.
        if ((group == null || group.users == null || group.users!!.size == 0)) {
            group = refresh(groupId)
        }
        return group
    }

    suspend fun refresh(groupId: String): Group? {
        val group: Group? = networkCache[groupId].await()
        if (group == null) return null
        try {
            // A DaoException here is swallowed, so the fetched group is still cached and
            // announced.
            group.refresh()
        } catch (ignore: DaoException) {

        }
        cache.set(groupId, group).await()
        EventBus.getDefault().post(GroupRefreshedEvent(groupId))
        return group
    }

    /**
     * Reads the database directly, bypassing the composed cache and any refresh.
     */
    fun getFromCache(id: String): Group? {
        return DBUtils.getInstance().getModel(Group::class.java, id)
    }

    fun save(group: Group) {
        DBUtils.getInstance().saveModel(group)
    }

    suspend fun unfavorite(id: String) {
        api.groupUnfavoriteAsync(id)
        EventBus.getDefault().post(GroupRefreshedEvent(id))
    }

    suspend fun favorite(groupId: String) {
        api.groupFavoriteAsync(groupId)
        EventBus.getDefault().post(GroupRefreshedEvent(groupId))
    }


    override suspend fun listAsync(): ArrayList<UserGroupsDataItem> =
        api.group_query_async()
            ?: arrayListOf()

    suspend fun getFavoriteIdsAsync(): ArrayList<String> {
        return api.group_favorite_query2_async()
            ?: arrayListOf<String>()

    }

    /**
     * filter is eager, so every group that does not match the keyword itself is loaded with get
     * before take(count) trims the list. Example: with 10 groups, 3 direct matches and count 2, up
     * to 7 gets run inside filter and 2 more in mapNotNull, which drops nulls.
     */
    override fun search(keyword: String, count: Int): Flow<List<Group>> = flow {
        listAsync().filter {
            when {
                it.predicateByKeyword(keyword) -> true
                else -> get(it.id!!)?.users?.any { it.predicateByKeyword(keyword) } ?: false
            }
        }.take(count).mapNotNull {
            get(it.id!!)
        }.let {
            emit(it.toList())
        }
    }

}
