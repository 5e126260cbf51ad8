/*
 * Base screen for picking group members: it inflates the layout, sets its title from the view
 * model's type, and enables the right button only while at least one user is selected. Subclasses
 * fill userIndexableList and the adapter. After changing a selection they call
 * notifyDataSetChanged, which updates the view model's selected list and, through its observer,
 * the button.
 */
package com.talrira.im.ui.rong

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import cn.talrira.feature.rong.GroupFriendSelectViewModel
import cn.talrira.feature.rong.im.BaseVariantActivity
import com.talrira.talrira_rong.R
import com.talrira.talrira_rong.databinding.ActivityGroupFriendSelectBinding
import com.talrira.im.model.User

abstract class GroupFriendSelectActivity2 : BaseVariantActivity() {
    val viewModel: GroupFriendSelectViewModel by viewModels()
    lateinit var binding: ActivityGroupFriendSelectBinding
    @JvmField
    var mIndexableAdapter: GroupFriendSelectIndexableAdapter? = null
    @JvmField
    val userIndexableList: MutableList<UserIndexableProxy> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_friend_select)
        binding = ActivityGroupFriendSelectBinding.bind(findViewById(R.id.activity_group_friend_select))

        // Type 0 shows the remove-member title; any other value shows the transfer title.
        viewModel.type.observe(this) {
            if (it == 0) {
                setHeadTitle(getString(R.string.rc_group_remove_member_title))
            } else {
                setHeadTitle(getString(R.string.rc_group_transfer_title))
            }
        }

        viewModel.selectedUsers.observe(this) {
            mBtnRight?.isEnabled = it.isNotEmpty()
            if (it.isNotEmpty()) {
                btn_right?.setTextColor(Color.WHITE)
            } else {
                btn_right?.setTextColor(Color.parseColor("#66ffffff"))
            }
        }
    }

    fun notifyDataSetChanged() {
        mIndexableAdapter?.notifyDataSetChanged()

        // Selection is read from userIndexableList, not from the adapter, so the button reflects
        // whatever proxies this list holds.
        val checkedArray = userIndexableList.map {
            it.proxy
        }.filter {
            it.isSelected
        }.toList()
        // postValue delivers the value on the main thread later, so the button updates after this
        // call returns, not during it.
        viewModel.selectedUsers.postValue(checkedArray)
    }
}
