/*
 * Keeps the app's ICordovaContext and, as a user behavior listener, closes all web views on
 * logout; login needs no action.
 */
package com.talrira.cordova

import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.feature.webview.WebViewManager

class CordovaContext {
    companion object : IUserBehaviorListener {
        lateinit var instance: ICordovaContext

        override fun onLogout(context: Context, user: UserInfo): Boolean {
            WebViewManager.closeAllWebView()
            return true
        }

        /**
         * Must run before instance is read, because the lateinit property throws until set; it
         * also registers this companion with BusinessContext.
         */
        fun init(config: ICordovaContext) {
            instance = config
            BusinessContext.userBehaviorListeners.add(this)
        }

        override fun onLogin(context: Context, user: UserInfo): Boolean {
            return true
        }

    }
}
