/*
 * Opens a screen as a regular activity. When checkLandscape reports true, it instead wraps the
 * intent and activity class in an ActivityFragment and hands that to the "default" navigation
 * host.
 */
package cn.talrira.feature.collect.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

inline fun <reified TActivity : Activity> Context.startFragmentOrActivity(intent: Intent) {
    if (this.checkLandscape()) {
        val name = TActivity::class.java.name
        val fragment = ActivityFragment()
        fragment.setActivityClass(TActivity::class)
        fragment.setActivityId(name)
        fragment.setIntent(intent)
        // If no host is registered as "default", the ?. call means nothing opens and no error is
        // raised.
        NavigationHostManager.getNavigationHost("default")?.startFragment(
            fragment, "more"
        )
    } else {
        startActivity(intent)
    }
}
