package com.talrira.feature.appstore

import android.content.Context

import org.json.JSONException

/**
 * Server calls for the app store; each result arrives through the given IAppstoreRequest callback.
 */
interface IAppstoreApi {

    fun getAppList(context: Context, callback: IAppstoreRequest)

    /**
     * May throw JSONException while building the request body, before any callback runs.
     */
    @Throws(JSONException::class)
    fun getInstalledList(context: Context, keyword: String?, callback: IAppstoreRequest)

    fun getAppUpdateList(context: Context, callback: IAppstoreRequest)

    fun getAppDetails(context: Context, id: String?, callback: IAppstoreRequest)

    /**
     * id identifies the app whose entry is added; failures building the JSON request surface as
     * JSONException.
     */
    @Throws(JSONException::class)
    fun addAppEntry(context: Context, id: String, callback: IAppstoreRequest)

    @Throws(JSONException::class)
    fun delAppEntry(context: Context, id: String, callback: IAppstoreRequest)
}
