/*
 * Opens ChooseFileActivity for a conversation after storing targetId and conversationType on the
 * ChooseFileActivity class itself rather than in an intent. In landscape it wraps the activity in
 * an ActivityFragment started on the "default" navigation host; otherwise it launches it with
 * startActivityForResult and request code 100.
 */
@file:JvmName("ChooseFileActivityKt")

package com.talrira.im.ui

import android.app.Activity
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.INavigationHost
import cn.talrira.im.common.navigation.NavigationHostManager

fun startChooseFileActivityForResult(context: Activity, targetId: String?, conversationType: Any?) {
    // In landscape the chooser is shown as a fragment inside the navigation host
    if (context.checkLandscape()) {
        ChooseFileActivity.mconversationType = conversationType
        ChooseFileActivity.mtargetId =  targetId
        val name = ChooseFileActivity::class.java.name
        val fragment = ActivityFragment.newInstance2(ChooseFileActivity::class, name, null)
        // If no "default" host is registered, the fields are still set but nothing opens.
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
    } else {
        val intent = Intent(context, ChooseFileActivity::class.java)
        ChooseFileActivity.mconversationType = conversationType
        ChooseFileActivity.mtargetId =  targetId
        context.startActivityForResult(intent, 100)
    }
}
