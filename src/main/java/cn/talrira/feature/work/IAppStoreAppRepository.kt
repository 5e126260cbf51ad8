/*
 * Declares suspend calls that return the app store's app list, one named get and one named fetch.
 */
package cn.talrira.feature.work

import cn.talrira.feature.work.api.FlexableAppStoreEntity

interface IAppStoreAppRepository {

    suspend fun getAppListAsync(): List<FlexableAppStoreEntity.AppsBean>

    suspend fun fetchAppListAsync(): List<FlexableAppStoreEntity.AppsBean>
}
