/*
 * Callback that receives the host activity and the groups passed on confirm.
 */
package com.talrira.im.ui.rong

import android.app.Activity
import com.talrira.im.api.UserGroupsDataItem

interface GroupListBehaviorListener {
    fun onConfirm(activity: Activity, groups: List<UserGroupsDataItem>)
}
