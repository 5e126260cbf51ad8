/*
 * Supplies the app-store app list, preferring cached data and otherwise querying the work API. A
 * fetch copies each app's wType onto its entries, then fills badge counts through the server API
 * for entries flagged with a badge. It writes the resulting list to WorkDataCache as JSON so later
 * reads can skip the network.
 */
package cn.talrira.feature.work.repositories

import android.util.Log

import cn.talrira.feature.work.IAppStoreAppRepository
import cn.talrira.feature.work.api.FlexableAppStoreEntity
import cn.talrira.feature.work.api.IWorkApi
import cn.talrira.feature.work.data.WorkDataCache

import com.talrira.feature.work.serverApi.IWorkServerApi
import com.google.gson.Gson

internal class AppStoreAppRepository(
    private val api: IWorkApi,
    private val workServerApi: IWorkServerApi,
) : IAppStoreAppRepository {
    /**
     * A null or empty cached list falls through to a fresh fetch, so an empty list is never served
     * from the cache.
     */
    override suspend fun getAppListAsync(): List<FlexableAppStoreEntity.AppsBean> {
        return WorkDataCache.getCachedAppStoreList()?.apps?.takeIf {
            it.isNotEmpty()
        } ?: fetchAppListAsync().also {
            saveCache(it)
        }
    }

    private fun saveCache(it: List<FlexableAppStoreEntity.AppsBean>) {
        WorkDataCache.setCachedData(
            "key_workdata_appstore",
            FlexableAppStoreEntity().also { entity ->
                entity.apps = ArrayList(it)
            }.let {
                Gson().toJson(it)
            },
        )
    }

    override suspend fun fetchAppListAsync(): List<FlexableAppStoreEntity.AppsBean> {
        val result = api.api_queryAsync()
        result.apps?.forEach { bean ->
            bean.entries?.forEach {
                it.wType = bean.wType
            }
        }
        result.apps?.forEach { bean ->
            bean.entries?.forEach {
                if (it.badge == true) {
                    // a failed badge lookup is logged and the remaining entries are still processed
                    try {
                        // A null entryId or a null lookup result makes a !! throw inside the try,
                        // so that entry keeps its current badgeNum and the failure is only logged.
                        val itemBadge = workServerApi.getBadgeByEntryIdAsync(it.entryId!!)!!
                        // The count is applied only when the returned pair is keyed to this same
                        // entry; a mismatched id leaves badgeNum unchanged.
                        if (it.entryId == itemBadge.first) {
                            it.badgeNum = itemBadge.second.toInt()
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "应用角标数量",
                            "getAppBadgeNumAsync Error:id=${bean.id},${e.message}",
                            e,
                        )
                    }
                }
            }
        }
        // A response with no apps yields an empty list, which is still cached and returned.
        val apps = result.apps ?: emptyList()
        saveCache(apps)
        return apps
    }
}
