/*
 * Decides where the app goes at startup: to a startup-image screen, to the main screen or to
 * login. toLoading is the entry point. When the loading view is enabled and a user is logged in,
 * it fetches startup images, sorts them with LoadingComparator and opens LoadingActivity with the
 * first one; otherwise it falls through to doEnter. Both doEnter overloads use the same gate, the
 * login_auto_login app preference (true by default) together with AppUtils.isLogged. Every path
 * finishes the calling activity once the next screen is started.
 */
package com.talrira.feature.loading

import android.app.Activity
import android.util.Log

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.business.BusinessContext
import com.talrira.feature.login.LoginActivity
import com.talrira.feature.splash.LoadingComparator
import com.talrira.im.api.StartupImageListResponse
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.ui.LoadingActivity
import com.talrira.im.ui.home.startMainActivity
import com.talrira.im.utils.AppUtils

import java.util.Collections

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Response

class SealLoadingContext : ILoadingContext {

    val TAG = "SealLoadingContext"

    override fun getDid(): String {
        return AppUtils.getTokenInfo().did
    }

    /**
     * The path is always combined with AppUtils.J_ECODE when the full URL is built.
     */
    override fun getApiUrl(path: String): String {
        return AppUtils.getApiUrl(path, AppUtils.J_ECODE)
    }

    /**
     * A new helper is built on every call and keyed by the current user's id, or by an empty
     * string when that id is null; doEnter reads its isJustLogout flag.
     */
    fun getUserAppPreferenceHelper(): UserAppPreferenceHelper {
        return UserAppPreferenceHelper(object : UserIdProvider() {
            override val userId: String get() {
                return AppUtils.getUser().userId ?: ""
            }

        })
    }

    override fun showApiSucceedErrorToast(response: StartupImageListResponse): Boolean {
        return AppUtils.showApiSucceedErrorToast(response)
    }

    /**
     * Without a usable login, doPreConfig picks the login screen with pre-configuration turned on,
     * otherwise the plain one is opened. The caller is finished here only on this branch, because
     * the logged-in branch leaves that to doEnter(activity).
     */
    override fun doEnter(activity: Activity, doPreConfig: Boolean) {
        Log.i(TAG, "doEnter()doPreConfig is $doPreConfig")
        if (AppPreferenceHelper().getBoolean(
                "login_auto_login",
                true
            ) && AppUtils.isLogged()
        ) {
            doEnter(activity)
        } else {
            Log.i(TAG, "doEnter() no login")
            if (doPreConfig) {
                LoginActivity.startWithPreConfig(activity, true)
            } else {
                LoginActivity.start(activity)
            }
            activity.finish()
        }
    }

    override fun doEnter(activity: Activity) {
        // Logout runs before the check below, so that check reads whatever state AppUtils.logout
        // leaves behind.
        if (getUserAppPreferenceHelper().getBoolean(
                "isJustLogout",
                false
            )
        ) {
            AppUtils.logout(activity)
        }
        if (AppPreferenceHelper().getBoolean(
                "login_auto_login",
                true
            ) && AppUtils.isLogged()
        ) {
            // The coroutine runs in GlobalScope, outside the activity's lifecycle. When
            // validateUser returns true, the main screen opens with argument 1; a null user or any
            // other result sends the user to login. The activity is finished inside the coroutine,
            // after the next screen has been started.
            GlobalScope.launch {
                if (BusinessContext.user?.validateUser() == true) {
                    startMainActivity(activity, 1)
                } else {
                    LoginActivity.start(activity)
                }
                activity.finish()
            }
        } else {
            LoginActivity.start(activity)
            activity.finish()
        }
    }

    override fun toLoading(activity: Activity) {
        // Without the loading view, startup goes straight to doEnter and no image request is made.
        if (!AppUtils.useLoadingView()) {
            doEnter(activity)
            return
        }
        if (AppUtils.isLogged()) {
            APIUtils.getInstance().getStartupImageList(object :
                BaseModelCallback2<StartupImageListResponse>(
                    StartupImageListResponse::class.java
                ) {
                override fun onSuccess(
                    modelResponse: StartupImageListResponse?,
                    call: Call,
                    response: Response
                ) {
                    // A null body skips super.onSuccess and goes to doEnter, so the user is not
                    // left on this screen.
                    if (modelResponse == null) {
                        doEnter(activity)
                        return
                    }
                    super.onSuccess(modelResponse, call, response)
                    val imageDataList = modelResponse.data
                    // A null or empty list also goes to doEnter; otherwise the list is sorted by
                    // LoadingComparator and its first entry is shown.
                    if (imageDataList != null && imageDataList.size > 0) {
                        Collections.sort(imageDataList,
                            LoadingComparator()
                        )
                        val imageData = imageDataList[0]
                        LoadingActivity.start(activity, imageData.url)
                        // Passing 0 for both animations switches to LoadingActivity without a
                        // transition.
                        activity.overridePendingTransition(0, 0)
                        // The activity is finished before the list is rotated. For [A, B, C], size
                        // minus one is read first as 2, A is then removed, and it is reinserted at
                        // index 2, giving [B, C, A].
                        activity.finish()
                        // move the shown image towards the end of the list
                        imageDataList.add(
                            imageDataList.size - 1,
                            imageDataList.removeAt(0)
                        )
                    } else {
                        doEnter(activity)
                    }
                }

                // A failed request still continues to doEnter after its message is logged, so
                // startup does not stop on an image error.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    Log.e("error", e?.message ?: "unknown error")
                    doEnter(activity)
                }
            })
        } else {
            doEnter(activity)
        }
    }
}
