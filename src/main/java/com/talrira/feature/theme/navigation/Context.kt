/*
 * Chooses how to open a screen. In landscape, the activity type and intent are wrapped in an
 * ActivityFragment and handed to the navigation host named "default". Otherwise the intent starts
 * the activity directly.
 */
package com.talrira.feature.theme.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

inline fun <reified TActivity : Activity> Context.startFragmentOrActivity(intent: Intent) {
    // The reified type lets the activity's class name serve as the fragment's activity id.
    val fragmentType = TActivity::class.java.name;
    val isTablet = checkLandscape();
    if (isTablet) {
        ActivityFragment().apply {
            setActivityId(fragmentType)
            setActivityClass(TActivity::class)
            setIntent(intent)
        }.let {
            // If no host is registered under "default", the safe call skips starting the fragment.
            NavigationHostManager.getNavigationHost("default")
                ?.startFragment(it, "more")
        }
    } else {
        startActivity(intent)
    }
}
