/*
 * Opens CallOpeningActivity with the chosen users under the extras addMembersInfo and addMembers.
 * In landscape it does so as an ActivityFragment on the default navigation host, otherwise as a
 * plain activity start.
 */
@file:JvmName("CallOpeningActivityKt")

package cn.rongcloud.rce.ui.call

import android.content.Context
import android.content.Intent

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.business.contact.IContactProvider

import java.util.ArrayList

fun startCallOpeningActivity(
    context: Context,
    users: ArrayList<IContactProvider.UserInfo>,
    imids: ArrayList<String>
){
    if (checkLandscape(context)){
        ActivityFragment().apply {
            setActivityClass(CallOpeningActivity::class)
            setActivityId(CallOpeningActivity::class.java.name)
            // No prebuilt intent is given; the same extras are supplied through the
            // setOnCreateIntent callback below.
            setIntent(null)
        }.let {
            it.setOnCreateIntent { i: Intent ->
                i.putParcelableArrayListExtra("addMembersInfo", users)
                i.putStringArrayListExtra("addMembers",imids)
            }
            // If no host named default exists, the safe call skips the start and nothing opens.
            NavigationHostManager.getNavigationHost("default")?.startFragment(it)
        }
    }else{
        // No FLAG_ACTIVITY_NEW_TASK is added, so this branch relies on context being an Activity,
        // as CallActivity passes.
        Intent(context, CallOpeningActivity::class.java).apply {
            putParcelableArrayListExtra("addMembersInfo", users)
            putStringArrayListExtra("addMembers",imids)
        }.also { context.startActivity(it) }
    }
}
