/*
 * Opens a screen as an ActivityFragment in the "default" navigation host when checkLandscape() is
 * true, and as a normal activity otherwise. The reified type parameter supplies both the class and
 * its name to the fragment.
 */
@file:JvmName("ContextKt")

package com.talrira.feature.appstore.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

inline fun <reified TActivity : Activity> Context.startFragmentOrActivity(intent: Intent) {
    // The flag is added before branching, so the intent carries it on both paths.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    if (checkLandscape()) {
        val fragment = ActivityFragment().apply {
            setActivityClass(TActivity::class)
            setActivityId(TActivity::class.java.name)
            setIntent(intent)
        }
        // If no host is registered under "default", the safe call skips navigation and nothing is
        // opened.
        val navigationHost = NavigationHostManager.getNavigationHost("default")
        navigationHost?.startFragment(
            fragment,
            "more"
        )
    } else {
        startActivity(intent)
    }
}
