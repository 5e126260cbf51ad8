/*
 * Contract an app implements to supply Cordova web pages with plugin registration, debug and
 * rotation flags, collection parameters and H5 state saving.
 */
package com.talrira.cordova

import android.app.Activity
import com.talrira.business.BusinessContext
import com.talrira.business.jsapi.JsapiManager
import com.talrira.im.utils.AllCollectParam

interface ICordovaContext {

    @Deprecated("need refactor")
    fun getApiUrl(s: String): String {
        TODO("not implemented")
    }

    fun registerPlugins(activity: Activity, jsapiManager: JsapiManager): JsapiManager

    @Deprecated("need refactor")
    fun get_collect(): List<AllCollectParam>

    val isCordovaDebuggable: Boolean

    fun webviewRotateEnable(): Boolean

    /**
     * True exactly when BusinessContext.im is non-null.
     */
    @Deprecated("need refactor")
    fun useRong(): Boolean = BusinessContext.im != null

    /**
     * The default getters of uid and deviceId throw NotImplementedError, so an implementation that
     * is read for them needs its own getter.
     */
    val uid: String
        get() = TODO("not implemented")

    val deviceId: String
        get() = TODO("not implemented")

    fun saveh5state(stype:Int, apptype:String, appid:String, appVersion:String)
}
