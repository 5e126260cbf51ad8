/*
 * Hooks into the activity lifecycle to request the startup image list at each onCreate and store
 * it as JSON under the "startup_image_list" preference, where the welcome pages read it later. The
 * other lifecycle and event hooks do nothing.
 */
package com.talrira.feature.welcome

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.cycle.IActivityCycle
import com.talrira.feature.loading.APIUtils
import com.talrira.im.api.StartupImageListResponse
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.utils.JSONUtils

import okhttp3.Call
import okhttp3.Response

/**
 * On the main screen, refreshes the startup images the welcome pages show next time (kept in the
 * "startup_image_list" preference).
 */
class WelcomeActivityCycle : IActivityCycle {

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // The request is asynchronous. onCreate only starts it and does not wait for the result.
        APIUtils.getInstance().getStartupImageList(object :
            BaseModelCallback2<StartupImageListResponse>(StartupImageListResponse::class.java) {
            override fun onSuccess(modelResponse: StartupImageListResponse?, call: Call, response: Response) {
                // The base callback runs first. The list is stored only when the response carries
                // data, so a response without data leaves the last saved list in place.
                super.onSuccess(modelResponse, call, response)
                val data = modelResponse?.data ?: return
                AppPreferenceHelper().putString("startup_image_list", JSONUtils.toJsonString(data))
            }
        })
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onEvent(activity: Activity, event: Any) {
    }

    override fun onTouchEvent(activity: ImmersiveBaseActivity, event: MotionEvent) {
    }
}
