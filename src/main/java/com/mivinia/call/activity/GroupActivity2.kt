/*
 * Entry point for the organization screen. start forwards departId, defaulting to "0" and turning
 * null into an empty string, to startGroupActivity. In landscape, startGroupActivity opens
 * GroupActivity2 as a fragment on the "default" navigation host and adds the "departId" extra
 * through setOnCreateIntent; otherwise it starts the activity with that extra.
 */
package com.mivinia.call.activity

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

class GroupActivity2 : GroupVariantActivity() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, departId: String? = "0") {
            departId?.also {
                startGroupActivity(context, it)
            } ?: run {
                // GroupActivity treats an empty id like "0", so both open the root department.
                startGroupActivity(context, "")
            }
        }
    }
}

fun startGroupActivity(context: Context, departId: String) {
    if (context.checkLandscape()) {
        NavigationHostManager.getNavigationHost("default")
            ?.startFragment(
                ActivityFragment.newInstance2(GroupActivity2::class, GroupActivity2::class.java.name, null)
                    .apply { setOnCreateIntent { intent -> intent.putExtra("departId", departId) } }
            )
    } else {
        Intent(context, GroupActivity2::class.java).also {
            it.putExtra("departId", departId)
            context.startActivity(it)
        }
    }
}
