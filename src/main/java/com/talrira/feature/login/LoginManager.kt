/*
 * Shows or hides the app icon badge after login. It hides the badge only when hideBadge is exactly
 * true; false or null shows it.
 */
package com.talrira.feature.login

import android.content.Context
import com.talrira.badger.AppBadgerManager
import com.talrira.feature.login.api.LoginData

/**
 * 角标相关
 */
fun handleAppBadger(context: Context, data: LoginData) {
    if (data.hideBadge == true) {
        AppBadgerManager(context).hide()
    } else {
        AppBadgerManager(context).show()
    }
}
