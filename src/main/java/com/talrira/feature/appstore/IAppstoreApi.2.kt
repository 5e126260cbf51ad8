package com.talrira.feature.appstore

import android.app.Activity
import android.content.Context
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Bridges the callback API to a suspend call; the request is started on the main thread, and the
 * caller resumes when onSuccess or onFail fires.
 */
internal suspend fun IAppstoreApi.getAppListAsync(context: Context) = suspendCoroutine<JSONObject> {
    GlobalScope.launch(Dispatchers.Main) {
        // The continuation must be resumed exactly once; a second callback would throw
        // IllegalStateException.
        AppstoreServerApi.getAppList(IAppstoreRequestCoroutine(it, context))
    }
}

internal suspend fun IAppstoreApi.getAppDetailsAsync(context: Activity, id: String) =
    suspendCoroutine<JSONObject> {
        // Activity variants post to the UI thread; the caller stays suspended until the server
        // callback arrives.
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
 * A null keyword is passed through as is.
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
