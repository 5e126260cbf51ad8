/*
 * Declares the host-side operations the monitor feature calls: listing monitors by page or
 * keyword, loading a favorite's cameras, favoriting and unfavoriting cameras, and the upMonitor
 * and cancelupMonitor pair on a favorite id. Each request method returns nothing and reports its
 * outcome through the IHaikangmonitorRequest passed in, as a JSON object on success or a possibly
 * null message on failure, and may throw JSONException. The remaining methods expose a user
 * preference helper and theme settings.
 */
package com.talrira.feature.haikangmonitor.api

import android.content.Context

import com.talrira.common.preference.UserAppPreferenceHelper

import org.json.JSONException

interface IHaikangmonitorCallBack {

    fun getUserAppPreferenceHelper(): UserAppPreferenceHelper

    @Throws(JSONException::class)
    fun getMonitorList(
        context: Context,
        page: Int,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun searchMonitorList(
        context: Context,
        keyword: String,
        page: Int,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun getMonitorCameraList(
        context: Context,
        favoriteId: String,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun favorateCamera(
        context: Context,
        favorateCameraCodes: List<String>,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun cancelupMonitor(
        context: Context,
        favoriteId: String,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun unfavorateCamera(
        context: Context,
        cameraIds: List<String>,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    @Throws(JSONException::class)
    fun upMonitor(
        context: Context,
        favoriteId: String,
        iHaikangmonitorRequest: IHaikangmonitorRequest
    )

    fun useTheme(): Boolean

    fun getThemeColor(): Int

}
