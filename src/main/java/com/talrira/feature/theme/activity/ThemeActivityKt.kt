/*
 * Opens the theme screen from any Context. In landscape the activity is wrapped in an
 * ActivityFragment and pushed onto the "default" navigation host under "more", and nothing opens
 * if that host is absent. Otherwise the activity is started normally.
 */
@file:JvmName("ThemeActivityKt")
package com.talrira.feature.theme.activity

import android.content.Context
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun Context.startThemeActivity() {
    val intent = Intent(this, ThemeActivity::class.java)
    if (checkLandscape()) {
        val fragment = ActivityFragment().apply {
            setActivityClass(ThemeActivity::class)
            setActivityId(ThemeActivity::class.java.name)
            setIntent(intent)
        }
        val navigationHost = NavigationHostManager.getNavigationHost("default")
        navigationHost?.startFragment(fragment, "more")
    } else {
        startActivity(intent)
    }
}
