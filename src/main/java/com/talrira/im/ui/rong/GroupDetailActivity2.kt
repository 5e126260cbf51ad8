/*
 * Shows a group's detail screen on top of a shared base activity, adding a favorite toggle, an
 * owner-transfer entry and a temporary-group upgrade row. onCreate binds these views, then runs
 * initViews, renderUI, loadData and viewModel.fetch in that order. loadData asks the view model
 * for the group on the lifecycle scope, stores it in mGroup and re-renders. A GroupRefreshedEvent
 * for the shown group reloads it with refresh set to false. Adding members opens contact selection
 * seeded with the current member ids and passes the chosen ids to the view model's join call.
 */
package com.talrira.im.ui.rong

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import cn.talrira.feature.rong.im.GroupDetailVariantActivity
import com.talrira.api.ApiUtils
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.talrira_rong.R
import com.talrira.im.model.User
import com.talrira.im.repository.GroupRefreshedEvent
import com.talrira.im.utils.DialogWithYesOrNoUtils
import com.talrira.im.view.LoadDialog
import com.google.common.collect.FluentIterable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupDetailActivity2 : GroupDetailVariantActivity() {

    override fun renderUI() {
        // Until a group is loaded nothing renders, and the base renderUI is skipped too.
        mGroup ?: return
        if (useGroupFavorite()) {
            // Temporary groups hide the favorite row; any other type shows it and syncs the
            // checkbox.
            if ("TEMPORARY" == mGroup!!.gType) {
                mGroupFavoriteLayout?.visibility = View.GONE
            } else {
                mGroupFavoriteLayout?.visibility = View.VISIBLE
                updateGroupFavoriteSwitch()
            }
        }
        // Base rendering runs only after the favorite row's visibility is settled.
        super.renderUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fields must be bound before initViews and renderUI below, which read them.
        layoutMasterChange = findViewById<LinearLayout>(R.id.layoutMasterChange)
        layoutMasterChange?.setOnClickListener {
            onClickTransfer(it)
        }

        mGroupFavoriteLayout = findViewById<LinearLayout>(R.id.ll_group_favorite)
        mGroupFavoriteSwitch = findViewById<CheckBox>(R.id.sw_group_favorite)
        mGroupFavoriteSwitch?.apply {
            setOnCheckedChangeListener(this@GroupDetailActivity2)
            // The view model's favorite state drives the checkbox for as long as this activity's
            // lifecycle allows.
            viewModel.isGroupFavorite.observe(this@GroupDetailActivity2) {
                setGroupFavoriteSwitchChecked(it)
            }
        }

        mGroupLordManageOnlyLayout = findViewById<LinearLayout>(R.id.ll_group_lord_manage_only)
        mGroupLordManageLayout = findViewById<LinearLayout>(R.id.ll_group_lord_manage)
        mGroupLordManageOnlySwitch = findViewById<CheckBox>(R.id.sw_group_lord_manage_only)
        setHeadTitle(getString(R.string.group_info))
        // btn_left is asserted non-null, so a layout without it throws here.
        btn_left!!.setText(R.string.rc_action_bar_back)
        initViews()
        renderUI()
        loadData()
        viewModel.fetch(mTargetId)
    }

    /**
     * Events reaching the generic handler are routed to the typed overload below, so a
     * GroupRefreshedEvent is handled the same way whether it comes through here or through
     * EventBus.
     */
    override fun onEvent(data: Any) {
        super.onEvent(data)
        when (data) {
            is GroupRefreshedEvent -> {
                onEvent(data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupRefreshedEvent) {
        // Events for other groups are ignored.
        if (event.groupId == mGroup?.groupId) {
            loadData(false)
        }
    }

    /**
     * 初始化群主操作
     */
    override fun initOwnerViews() {
        super.initOwnerViews()
        // A null mGroup counts as non-temporary, so the row stays hidden.
        val isTemporaryGroup = "TEMPORARY" == mGroup?.gType
        findViewById<LinearLayout>(R.id.ll_temp_group_upgrade).visibility = if (isTemporaryGroup) View.VISIBLE else View.GONE
        // postValue hands the value to observers asynchronously on the main thread.
        viewModel.tempGroupUpgradeVisible.postValue(isTemporaryGroup)
    }

    override fun initMemberViews() {
        super.initMemberViews()
        findViewById<LinearLayout>(R.id.ll_temp_group_upgrade).visibility = View.GONE
        // Plain members never see the upgrade row.
        viewModel.tempGroupUpgradeVisible.postValue(false)
    }

    override fun onClickTemporaryGroupUpgrade(view: View) {
        DialogWithYesOrNoUtils.getInstance().showDialog(
            this,
            getString(R.string.rc_temp_group_upgrade_tip_title),
            getString(R.string.rc_temp_group_upgrade_tip_message),
            object : DialogWithYesOrNoUtils.DialogCallBack {
                override fun executeEvent() {
                    // The upgrade runs only after the user confirms; mGroup must be non-null by
                    // then.
                    viewModel.doTemporaryGroupUpgrade(
                        this@GroupDetailActivity2,
                        mGroup!!.groupId
                    )
                }

                override fun executeEditEvent(editText: String) {}
                override fun updatePassword(oldPassword: String, newPassword: String) {}
            })
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    // The loading dialog appears only on a first load, when there is no group or
                    // its member list is empty.
                    if (mGroup == null || mGroup?.users.isNullOrEmpty()) {
                        LoadDialog.show(mContext)
                    }
                }
                // mTargetId must be set, or this throws; the refresh flag is passed straight to
                // the view model.
                val group = viewModel.refresh(this@GroupDetailActivity2, mTargetId!!, refresh)
                // A null result leaves the current group and UI unchanged.
                group?.let {
                    withContext(Dispatchers.Main) {
                        mGroup = it
                        mMemotime = it.strMemoTime
                        renderUI()
                        updateManageUI(mGroup!!.isManage)
                    }
                }
            } finally {
                // The dialog is dismissed even if the refresh throws or the dialog was never
                // shown.
                LoadDialog.dismiss(mContext)
            }
        }

        // This runs right after the launch, before the coroutine finishes, so the switch reflects
        // the group held before the reload.
        if (useGroupFavorite()) {
            updateGroupFavoriteSwitch()
        }
    }

    override fun onClickAdd() {
        // Only users allowed to manage the group can add members.
        if (couldManage()) {
            onClickAdd(mGroup!!.users, mTargetId)
        }
    }

    fun onClickAdd(selectedUsers: List<User?>?, mTargetId: String?) {
        val activity = this
        try {
            // Created once here, so the selection callback reuses the same instance when joining.
            val apiUtils = ApiUtils(this)
            // Each current member is mapped to its id and passed as the preselected list.
            BusinessContext.contact.startCreateGroup(
                activity,
                FluentIterable.from(
                    selectedUsers
                ).transform(User.transformToId()).toArray(String::class.java),
                mTargetId, object : IContactChooseCallback {
                    override fun onSuccess(
                        chooseContactActivity: Activity,
                        imids: ArrayList<String>,
                        users: ArrayList<IContactProvider.UserInfo>
                    ) {
                        viewModel.join_group(activity, mTargetId, imids, apiUtils, chooseContactActivity)
                    }

                })
        } catch (e: Exception) {
            // Failures while opening the selection are logged, not rethrown; errors raised later
            // inside the callback are not caught here.
            Log.e("GroupDetailActivity", "onClickAdd error:" + e.message, e)
        }
    }
}
