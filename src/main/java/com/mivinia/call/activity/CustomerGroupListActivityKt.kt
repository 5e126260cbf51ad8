/*
 * Starts CustomerGroupListVaraintsActivity with an "mIsSelectMode" extra. The same Intent either
 * starts the activity directly or, in landscape, is handed to an ActivityFragment on the "default"
 * navigation host.
 */
@file:JvmName("CustomerGroupListActivityKt")
package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

fun Activity.startCustomerGroupListActivity(mIsSelectMode:Boolean) {
    val intent = Intent(this, CustomerGroupListVaraintsActivity::class.java)
    intent.putExtra("mIsSelectMode", mIsSelectMode)
    if (checkLandscape()) {
        val clazz = CustomerGroupListVaraintsActivity::class.java
        val fragment = ActivityFragment.newInstance(CustomerGroupListVaraintsActivity::class, clazz.name, intent)
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment,"")
    } else {
        startActivity(intent)
    }
}
