/*
 * Implements the app store provider by handing work to AppstoreUtils, AppstoreContext,
 * ApplicationRepository and the app store activities. getAppDetail turns the callback-based detail
 * request into a suspending call: suspendCoroutine wraps it, and a private callback resumes the
 * continuation. openAppExtensionEntryAsync first looks up the entry through the injected
 * repository using the app id and entry id. It then opens the app with that entry's address, name,
 * address-parameter flag and token alias. startAppDetailActivity loads the details on the main
 * dispatcher before it starts the detail screen.
 */
package cn.talrira.feature.appstore.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

import cn.talrira.feature.appstore.core.IAppExtensionEntryRepository

import com.talrira.business.appstore.AppDetailInfo
import com.talrira.business.appstore.IAppStoreProvider
import com.talrira.feature.appstore.AppstoreContext
import com.talrira.feature.appstore.AppstoreTabActivity
import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.repository.ApplicationRepository

import com.google.gson.JsonObject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

@Keep
class AppStoreService(
    private val application: Application,
    private val appExtensionEntryRepository: IAppExtensionEntryRepository
) : IAppStoreProvider {


    override suspend fun getAppDetail(id: String?): AppDetailInfo? {
        // Suspends until DetailCallback resumes the continuation. If getAppDetails throws right
        // away, the catch resumes the continuation with that exception instead.
        return suspendCoroutine { continuation ->
            try {
                AppstoreContext.getInstance()
                    .getAppDetails(application, id, DetailCallback(continuation))
            } catch (throwable: Throwable) {
                continuation.resumeWithException(throwable)
            }
        }
    }

    override fun openApp(
        context: Context,
        appId: String,
        accessUrl: String?,
        address: String?,
        name: String?
    ) {
        AppstoreUtils.openApp(context, appId, accessUrl, address, name)
    }

    override fun openApp(
        context: Context,
        appId: String,
        accessUrl: String?,
        address: String?,
        name: String?,
        useAddressParam: Boolean,
        userTokenAlias: String?,
        extra: Bundle?
    ) {
        AppstoreUtils.openApp(
            context,
            appId,
            accessUrl,
            address,
            name,
            useAddressParam,
            userTokenAlias,
            extra
        )
    }

    override suspend fun openAppExtensionEntryAsync(
        context: Context,
        appId: String,
        entryId: String?,
        extra: Bundle
    ) {
        // The repository gives null when the app details are absent or no entry matches entryId.
        // That null becomes an exception naming the app id.
        val entry = appExtensionEntryRepository.getAppExtensionEntry(entryId, appId)
            ?: throw Exception("app $appId not exist")
        // The entry's appAddress is passed as both the access URL and the address argument.
        AppstoreUtils.openApp(
            context,
            appId,
            entry.appAddress,
            entry.appAddress,
            entry.name,
            entry.addressParam,
            entry.userTokenAlias,
            extra
        )
    }

    // Reloads the application list; the loaded result is discarded.
    override suspend fun refresh(activity: Activity): Unit? {
        val repo = ApplicationRepository(activity)
        repo.getAll()
        return null
    }

    override fun startAppDetailActivity(context: Context, appId: String?) {
        // The coroutine is launched in GlobalScope, so this method returns at once and the work is
        // not tied to any caller's scope.
        GlobalScope.launch(Dispatchers.Main) {
            // The context is cast to Activity, so callers must pass an Activity.
            val repo = ApplicationRepository(context as Activity)
            // A null appId is looked up as the empty string, but the activity still receives the
            // original appId, which may be null.
            val detail = repo.getDetail(appId ?: "")
            AppstoreAppDetail.startActivity(context, appId, detail)
        }

    }

    override fun startAppStore(context: Context) {
        AppstoreTabActivity.start(context)
    }

    /**
     * Links the request callbacks to the continuation from getAppDetail: success resumes it with a
     * value, and failure resumes it with an exception.
     */
    private class DetailCallback(private val continuation: Continuation<AppDetailInfo?>) :
        IAppstoreRequest {
        override fun onSuccess(obj: JSONObject?) {
            // A null response object resumes the caller with null. Otherwise the value under
            // appDetail supplies the result.
            val result = obj?.get("appDetail") as JsonObject?
            continuation.resume(result?.let {
                // A missing name becomes the empty string, while a missing icon stays null. For
                // example, {"name":"Mail"} gives AppDetailInfo("Mail", null).
                AppDetailInfo(it["name"]?.asString ?: "", it["icon"]?.asString)
            })
        }

        override fun onFail(message: String?) {
            // The suspended caller receives an Exception carrying the callback's message, which
            // may be null.
            continuation.resumeWithException(Exception(message))
        }
    }
}
