@file:JvmName("FileManagerActivityKt")

package com.talrira.feature.filemanager.ui

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

/**
 * Opens "my files". In landscape the screen is hosted as a fragment in the "default" navigation
 * host (nothing happens if that host is absent), like the cloud disk.
 */
fun startFileManagerActivity(context: Context) {
    val intent = Intent(context, FileManagerActivity::class.java)
    if (context.checkLandscape()) {
        val ft = ActivityFragment.newInstance2(FileManagerActivity::class, FileManagerActivity::class.java.name, intent)
        NavigationHostManager.getNavigationHost("default")?.startFragment(ft, "more")
    } else {
        context.startActivity(intent)
    }
}
