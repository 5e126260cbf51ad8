/*
 * Contract for looking up one extension entry of an app by entry id.
 */
package cn.talrira.feature.appstore.core

interface IAppExtensionEntryRepository {
    suspend fun getAppExtensionEntry(id: String?, appId: String): AppExtensionEntry?
}
