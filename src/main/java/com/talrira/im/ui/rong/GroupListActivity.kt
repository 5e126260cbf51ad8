/*
 * Opens the group list screen in a given mode. It first stores the listener in
 * GroupListActivity2's companion so the screen can report the confirmed groups. In landscape the
 * screen is hosted as a fragment through the default navigation host; otherwise an Intent starts
 * it.
 */
package com.talrira.im.ui.rong

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

@JvmOverloads
fun startGroupListActivity(
    context: Context,
    mode: Int,
    listener: GroupListBehaviorListener? = null,
) {
    GroupListActivity2.listener = listener
    if (context.checkLandscape()) {
        ActivityFragment().apply {
            setActivityId(GroupListActivity::class.java.name)
            setActivityClass(GroupListActivity::class)
            setIntent(null)
            this.setOnCreateIntent {
                it.putExtra("mode", mode)
            }
            NavigationHostManager.getNavigationHost("default")?.startFragment(this)
        }
    } else {
        val intent = Intent(context, GroupListActivity::class.java).apply {
            putExtra("mode", mode)
            // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
