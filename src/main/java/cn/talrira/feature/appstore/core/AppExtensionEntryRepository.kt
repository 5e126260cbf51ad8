/*
 * Finds an extension entry by loading an app's details from the store API and mapping the first
 * chat extension entry whose extendId equals id. It returns null when the details are null or no
 * entry matches.
 */
package cn.talrira.feature.appstore.core

import android.app.Application

import cn.talrira.feature.appstore.api.IAppStoreApi

class AppExtensionEntryRepository(private val application: Application, private val api: IAppStoreApi) :
    IAppExtensionEntryRepository {
    override suspend fun getAppExtensionEntry(id: String?, appId: String): AppExtensionEntry? {
        val app = api.getAppDetailsAsync(application, appId)

        return app?.chatExtendEntries?.firstOrNull {
            it.extendId == id
        }?.toEntity()
    }
}
