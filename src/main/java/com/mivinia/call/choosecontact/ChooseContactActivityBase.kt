/*
 * Shared base for the contact pickers. onCreate reads the "multiple" extra, defaulting to true,
 * into SelectContactManager2.multiple, and subclasses must supply renderBottomSelectGroup and
 * submit. It also offers list helpers that remove the current user or duplicates. Finally, it
 * opens AddContactsActivity either as an embedded fragment in landscape or as a normal activity.
 */
package com.mivinia.call.choosecontact

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.mivinia.call.activity.AddContactsActivity
import com.mivinia.call.activity.base.BaseActivity

abstract class ChooseContactActivityBase : BaseActivity() {
    @JvmField
    var headerHolder : ChooseContactActivity.HeaderHolder? = null
    var mBehaviorListener: IChooseContactBehaviorListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SelectContactManager2.multiple = intent.getBooleanExtra("multiple", true)
    }
    open fun renderShortcut() {
    }

    abstract fun renderBottomSelectGroup()
    abstract fun submit()
    /**
     * Removes every occurrence of currentUserId while keeping order: ["a","me","b","me"] without
     * "me" gives ["a","b"]. Empty input gives an empty list.
     */
    fun without(currentUserId: String, inputUids: List<String>): Collection<String> {
        val uids: MutableList<String> = ArrayList()
        for (other_add_uid in inputUids) {
            if (other_add_uid != currentUserId) {
                uids.add(other_add_uid)
            }
        }
        return uids
    }

    /**
     * Keeps the first occurrence of each id in original order, so ["a","b","a"] gives ["a","b"].
     */
    fun distinct(userIdList: List<String>): List<String> {
        return userIdList.distinct().toList()
    }

    fun onClickGroup(v: View?) {
        val intent = Intent(this, AddContactsActivity::class.java)
        // In landscape the screen is pushed onto the "default" navigation host, and nothing opens
        // if that host is missing. The intent is used only in portrait.
        if (checkLandscape(this)) {
            val tag = AddContactsActivity::class.java.name
            val fragment = ActivityFragment.newInstance2(AddContactsActivity::class, tag, null)
            NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
        } else {
            startActivity(intent)
        }
    }
}
