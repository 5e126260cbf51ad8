/*
 * Opens the member-selection search, either as a fragment on the default host in landscape or as
 * an activity otherwise.
 */
@file:JvmName("SearchMemberSelectActivityKt")

package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.contactkit.R

fun startSearchMemberSelectActivity(activity: Activity) {
    // The intent is built up front but used only on the portrait path.
    val intent = Intent(activity, SearchMemberSelectActivity::class.java)
    if(checkLandscape(activity)) {
        val className = SearchMemberSelectActivity::class.java.name
        val fragment = ActivityFragment.newInstance(SearchMemberSelectActivity::class, className, null)
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "")
    } else {
        activity.startActivity(intent)
    }
    // Runs on both paths.
    activity.overridePendingTransition(R.anim.search_activity_enter, 0)
}
