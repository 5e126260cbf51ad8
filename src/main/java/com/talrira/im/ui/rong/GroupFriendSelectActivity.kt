/*
 * Opens the group member picker with a target id, a type, a group flag and a copy of the user list
 * whose selection flags are cleared first. In landscape the screen is hosted as a fragment through
 * the default navigation host; otherwise it starts as a normal activity. Both paths put the same
 * extras on the intent.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.im.model.User

/**
 * Fragment兼容处理
 *
 * @param context
 * @param targetId
 * @param users
 * @param type
 * @param isGroup
 */
fun startGroupFriendSelectActivity(
    context: Context,
    targetId: String,
    users: List<User>?,
    type: Int,
    isGroup: Boolean,
) {
    // 清除用户选择的状态
    val clone = if (users != null) {
        // The new list holds the same User objects, so clearing isSelected below also changes the
        // caller's instances.
        ArrayList(users)
    }  else {
        ArrayList<User>()
    }

    clone.forEach {
        it.isSelected = false
    }

    val bundle = Bundle()
    bundle.putSerializable("users", clone)
    if (context.checkLandscape()) {
        ActivityFragment().apply {
            setActivityId(GroupFriendSelectActivity::class.java.name)
            setActivityClass(GroupFriendSelectActivity::class)
            setIntent(null)
            this.setOnCreateIntent {
                it.putExtra("targetId", targetId)
                it.putExtra("type", type)
                it.putExtra("isGroup", isGroup)
                it.putExtras(bundle)
            }
            // If no host is registered under "default", the safe call skips navigation and nothing
            // opens.
            NavigationHostManager.getNavigationHost("default")?.startFragment(this)
        }

    } else {
        val intent = Intent(context, GroupFriendSelectActivity::class.java).apply {
            putExtra("targetId", targetId)
            putExtra("type", type)
            putExtra("isGroup", isGroup)
            putExtras(bundle)
        }
        context.startActivity(intent)
    }
}
