/*
 * Opens the friend detail screen for targetId. In landscape, it wraps FriendDetailActivity in an
 * ActivityFragment and shows it on the "default" navigation host. Otherwise it starts the activity
 * normally. Both paths pass the ID under the extra key "targetId".
 */
@file:JvmName("FriendDetailActivityKt")

package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun startFriendDetailActivity(context: Context, targetId: String) {
    if (checkLandscape(context)) {
        val activityName = FriendDetailActivity::class.java.name
        val activityFragment = ActivityFragment().apply {
            setActivityClass(FriendDetailActivity::class)
            setActivityId(activityName)
            setIntent(null)
            setOnCreateIntent { intent: Intent ->
                intent.putExtra("targetId", targetId)
            }
        }
        // If no host is registered as "default", nothing is opened.
        NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)
    } else {
        val intent = Intent(context, FriendDetailActivity::class.java)
        intent.putExtra("targetId", targetId)
        context.startActivity(intent)
    }
}
