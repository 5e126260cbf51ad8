/*
 * Base for the group list screen: the right header button passes GroupListActivity.groupArray to
 * the shared static listener, if one is set.
 */
package com.talrira.im.ui.rong

import android.view.View

abstract class GroupListActivity2 : BaseActivityVariant() {

    fun onClickConfirm(v: View?) {
        listener?.onConfirm(this, GroupListActivity.groupArray)
    }

    override fun onRightClick(v: View?) {
        onClickConfirm(v)
    }

    companion object {
        var listener: GroupListBehaviorListener? = null
    }
}
