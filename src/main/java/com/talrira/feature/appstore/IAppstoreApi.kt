/*
 * Declares the callback-based app store request contract plus suspend wrappers that each issue one
 * server request and return its JSONObject reply.
 */
package com.talrira.feature.appstore

import android.content.Context

import org.json.JSONException
import android.app.Activity
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Each operation reports through the IAppstoreRequest callback rather than a return value; three
 * are declared as throwing JSONException for Java callers.
 */
interface IAppstoreApi {

    fun getAppList(context: Context, callback: IAppstoreRequest)

    @Throws(JSONException::class)
    fun getInstalledList(context: Context, keyword: String?, callback: IAppstoreRequest)

    fun getAppUpdateList(context: Context, callback: IAppstoreRequest)

    fun getAppDetails(context: Context, id: String?, callback: IAppstoreRequest)

    @Throws(JSONException::class)
    fun addAppEntry(context: Context, id: String, callback: IAppstoreRequest)

    @Throws(JSONException::class)
    fun delAppEntry(context: Context, id: String, callback: IAppstoreRequest)
}

/**
 * Suspends the caller and starts the server call on the main dispatcher; the continuation goes to
 * IAppstoreRequestCoroutine, so the caller stays suspended until that object resumes it, and if it
 * never does, the coroutine never continues.
 */
internal suspend fun IAppstoreApi.getAppListAsync(context: Context) = suspendCoroutine<JSONObject> {
    GlobalScope.launch(Dispatchers.Main) {
        AppstoreServerApi.getAppList(IAppstoreRequestCoroutine(it, context))
    }
}

internal suspend fun IAppstoreApi.getAppDetailsAsync(context: Activity, id: String) =
    suspendCoroutine<JSONObject> {
        // The Activity variants post to the UI thread with runOnUiThread, which runs at once when
        // already on it; the Context variants use GlobalScope on Dispatchers.Main instead.
        context.runOnUiThread {
            AppstoreServerApi.getAppDetails(id, IAppstoreRequestCoroutine(it, context))
        }
    }

internal suspend fun IAppstoreApi.addAppEntryAsync(context: Activity, id: String) =
    suspendCoroutine<JSONObject> {
        context.runOnUiThread {
            AppstoreServerApi.addAppEntry(id, IAppstoreRequestCoroutine(it, context))
        }
    }

internal suspend fun IAppstoreApi.delAppEntryAsync(context: Activity, id: String) =
    suspendCoroutine<JSONObject> {
        context.runOnUiThread {
            AppstoreServerApi.delAppEntry(id, IAppstoreRequestCoroutine(it, context))
        }
    }

/**
 * keyword defaults to null and is passed on unchanged to the server request.
 */
internal suspend fun IAppstoreApi.getInstalledListAsync(context: Context, keyword: String? = null) =
    suspendCoroutine<JSONObject> {
        GlobalScope.launch(Dispatchers.Main) {
            AppstoreServerApi.getInstalledList(keyword, IAppstoreRequestCoroutine(it, context))
        }
    }

internal suspend fun IAppstoreApi.getAppUpdateListAsync(context: Context) =
    suspendCoroutine<JSONObject> {
        GlobalScope.launch(Dispatchers.Main) {
            AppstoreServerApi.getAppUpdateList(IAppstoreRequestCoroutine(it, context))
        }
    }
