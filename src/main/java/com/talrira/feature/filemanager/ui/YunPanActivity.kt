/*
 * Opens YunPanActivity for the given folder id, either as a fragment in the "default" navigation
 * host in landscape or as an ordinary activity otherwise.
 */
package com.talrira.feature.filemanager.ui

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun Context.startYunPanActivity(folderId: String?) {
    val intent = Intent(this, YunPanActivity::class.java)
    intent.putExtra("folderId", folderId)
    if (checkLandscape()) {
        val ft = ActivityFragment.newInstance2(YunPanActivity::class, YunPanActivity::class.java.name, intent)
        // If no host is registered under "default", nothing is started.
        NavigationHostManager.getNavigationHost("default")?.startFragment(ft, "more")
    } else {
        startActivity(intent)
    }
}
