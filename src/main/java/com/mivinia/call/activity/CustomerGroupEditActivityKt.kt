/*
 * Launches CustomerGroupEditVariantsActivity with the group as a Parcelable "group" extra plus the
 * "mIsSelectMode" and "submit" flags. In landscape it is pushed as an ActivityFragment on the
 * "default" navigation host; otherwise it starts as a plain activity.
 */
@file:JvmName("CustomerGroupEditActivityKt")
package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.mivinia.call.model.CustomGroupInfo
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads gives Java callers versions without the flags, with select mode defaulting to false
 * and submit to true.
 */
@JvmOverloads
fun Activity.startCustomerGroupEditActivity(mGroupInfo: CustomGroupInfo?,
                                                                     mIsSelectMode: Boolean = false, submit: Boolean = true
) {
    if (checkLandscape()) {
        val fragment = ActivityFragment.newInstance2(CustomerGroupEditVariantsActivity::class, (CustomerGroupEditVariantsActivity::class.java.name), null).apply {
            setOnCreateIntent {
                // The cast selects the Parcelable overload of putExtra, and a null group is stored
                // as a null extra.
                it.putExtra("group", mGroupInfo as android.os.Parcelable?)
                it.putExtra("mIsSelectMode", mIsSelectMode)
                it.putExtra("submit", submit)
            }
        }
        NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)

    } else {
        val intent = Intent(this@startCustomerGroupEditActivity, CustomerGroupEditVariantsActivity::class.java)
        intent.putExtra("group", mGroupInfo as android.os.Parcelable?)
        intent.putExtra("mIsSelectMode", mIsSelectMode)
        intent.putExtra("submit", submit)
        startActivity(intent)
    }
}
