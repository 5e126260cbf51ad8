/*
 * Gathers static entry points that open web pages by delegating to CordovaWebViewActivity
 * launchers or to WebAppManager, plus one call that broadcasts a clear event over EventBus. The
 * overloads differ only in which extra data they forward; none keeps state, so they can be called
 * in any order.
 */
package com.talrira.feature.webview

import android.content.Context
import com.talrira.feature.webview.manager.WebViewEvents
import com.talrira.feature.webview.webapp.WebAppManager
import org.greenrobot.eventbus.EventBus

class WebViewManager {
    companion object {
        fun openTestWebView(context: Context, pUrl: String, pTitle: String?) {
            CordovaWebViewActivity.startTestActivity(context, pUrl, pTitle)
        }

        /**
         * The only overload accepting a null url; the value is passed through unchecked.
         */
        fun openWebView(context: Context, pUrl: String?, pTitle: String?) {
            CordovaWebViewActivity.startActivity(context, pUrl, pTitle)
        }

        /**
         * Passes yunfileid to startActivityFromYun; the counterpart below uses
         * startActivityFromMyFile instead.
         */
        fun openWebView(
            context: Context,
            pUrl: String,
            pTitle: String,
            yunfileid: String
        ) {
            CordovaWebViewActivity.startActivityFromYun(context, pUrl, pTitle, yunfileid)
        }

        fun openMyFileByWebView(
            context: Context,
            pUrl: String,
            pTitle: String,
            myfileid: String
        ) {
            CordovaWebViewActivity.startActivityFromMyFile(context, pUrl, pTitle, myfileid)
        }

        /**
         * Both deprecated overloads only delegate, so IDE replacement via ReplaceWith keeps
         * behavior identical.
         */
        @Deprecated("use WebAppManager", ReplaceWith("WebAppManager.start(context, pUrl, pTitle, type, appid)"))
        fun openAppWebView(
            context: Context,
            pUrl: String,
            pTitle: String?,
            type: String?,
            appid: String
        ) {
            WebAppManager.start(context, pUrl, pTitle, type, appid)
        }

        @Deprecated("use WebAppManager", ReplaceWith("WebAppManager.start(context, pUrl, pTitle, type, appid, appVersion)"))
        fun openAppWebView(
            context: Context,
            pUrl: String,
            pTitle: String?,
            type: String?,
            appid: String,
            appVersion: String?
        ) {
            WebAppManager.start(context, pUrl, pTitle, type, appid, appVersion)
        }

        fun openWebView(
            context: Context,
            pUrl: String,
            pTitle: String?,
            isOA: Boolean
        ) {
            CordovaWebViewActivity.startActivity(context, pUrl, pTitle, isOA)
        }

        /**
         * Extends the isOA overload with userName and userId, all forwarded unchanged.
         */
        fun openWebView(
            context: Context,
            pUrl: String,
            pTitle: String?,
            isOA: Boolean,
            userName: String,
            userId: String
        ) {
            CordovaWebViewActivity.startActivity(context, pUrl, pTitle, isOA, userName, userId)
        }

        /**
         * pId and dataType go to a launcher with the same name, chosen by the argument types.
         */
        fun openWebView(
            context: Context,
            pUrl: String,
            pTitle: String?,
            pId: String,
            dataType: Int
        ) {
            CordovaWebViewActivity.startActivity(context, pUrl, pTitle, pId, dataType)
        }

        /**
         * EventBus.post is not sticky: only subscribers registered at this moment receive Clear,
         * and activities opened afterwards are unaffected.
         */
        fun closeAllWebView() {
            EventBus.getDefault().post(WebViewEvents.Clear())
        }
    }

}
