/*
 * Opens the public service detail screen in one of two ways. When the context reports landscape,
 * it is started as an activity-backed fragment in the default navigation host. Otherwise it is
 * started as an ordinary activity. Both ways pass the same two extras, which
 * PublicServiceDetailActivity2 reads in onCreate.
 */
@file:JvmName("PublicServiceDetailActivityKt")

package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun startPublicServiceDetailActivity(context: Context, targetId: String, publicServiceTypeValue: Int){
    if(context.checkLandscape()) {
        val activityFragment = ActivityFragment().apply {
            this.setActivityClass(PublicServiceDetailActivity2::class)
            this.setActivityId(PublicServiceDetailActivity2::class.java.name)
            // No intent is set, so the extras are added through the on-create callback below.
            this.setIntent(null)
            this.setOnCreateIntent {
                it.putExtra("targetId", targetId)
                it.putExtra("publicServiceTypeValue", publicServiceTypeValue)
            }
        }
        // If no host named "default" exists, the safe call does nothing and no screen opens.
        NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)

    }else {
        val intent = Intent(context, PublicServiceDetailActivity2::class.java)
        intent.putExtra("targetId", targetId)
        intent.putExtra("publicServiceTypeValue", publicServiceTypeValue)
        context.startActivity(intent)
    }
}
