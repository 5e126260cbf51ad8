/*
 * Opens the group detail screen in the form that suits the device orientation, and reads the build
 * flag that enables the group favorite feature.
 */
@file:JvmName("GroupDetailActivityKt")
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.util.BuildConfigUtil

fun startGroupDetailActivity(context: Context, targetId: String) {
    // In landscape the screen is hosted as a fragment in the "default" navigation host, and
    // nothing opens if that host is absent; otherwise a normal activity starts. Both paths pass
    // targetId as an extra.
    if (context.checkLandscape()) {
        val fragment = ActivityFragment.create(
            GroupDetailActivity2::class,
            GroupDetailActivity2::class.java.name,
            null
        ) { intent ->
            intent.putExtra("targetId", targetId)
        }
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
    } else {
        context.startActivity(
            Intent(context, GroupDetailActivity2::class.java).apply {
                putExtra("targetId", targetId)
            }
        )
    }
}

fun useGroupFavorite(): Boolean {
    // true is passed as the default value for this key.
    return BuildConfigUtil.getBoolean("useGroupFavorite", true)
}
