/*
 * Adds a start entry point to LanguageSettingActivityVariant. In landscape the intent is wrapped
 * in an ActivityFragment and opened on the "default" navigation host under "more", and nothing
 * happens if that host is absent; otherwise the activity is started directly. @JvmStatic lets Java
 * callers call it as a static method.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import kotlin.jvm.JvmStatic

class LanguageSettingActivity : LanguageSettingActivityVariant() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LanguageSettingActivity::class.java)
            if (context.checkLandscape()) {
                val name = LanguageSettingActivity::class.java.name
                val share = ActivityFragment.newInstance(
                    LanguageSettingActivity::class, name, intent
                )
                val moreHost = NavigationHostManager.getNavigationHost("default")
                moreHost?.startFragment(share, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}
