/*
 * Shows a group's members as a grid of avatars followed by add and remove slots, and passes each
 * tap to a shared behavior listener. The group arrives serialized under the "mGroup" extra.
 * onCreate and update both set the title with the member count and call initView, which builds a
 * fresh adapter and chooses a click handler by role: owner, manager or plain member. Join and quit
 * events refresh the group from GroupRepository in the background, then run update on the UI
 * thread. start opens the screen as a fragment in the "default" navigation host in landscape, or
 * as a plain activity otherwise.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.rong.im.BaseVariantActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.talrira_rong.R
import com.talrira.im.event.EventManager
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.repository.GroupRepository
import com.talrira.im.ui.rong.provider.UserProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 群成员列表
 */
class GroupFriendListActivity : BaseVariantActivity() {
    var mGroup: Group? = null
    private val behaviorListener: GroupFriendListBehaviorListener = GroupFriendListBehaviorListener.instance
    private lateinit var mAdapter: GroupDetailGridAdapter
    /**
     * A new adapter is built on every call rather than notifying the old one, so the click
     * listener is attached again for the new data.
     */
    fun update() {
        setHeadTitle(getString(R.string.group_member_size) + "(" + mGroup!!.users.size + ")")
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_friend_list)
        // The cast is non-null, so a missing or mistyped extra throws here.
        mGroup = intent.getSerializableExtra("mGroup") as Group
        setHeadTitle(getString(R.string.group_member_size) + "(" + mGroup!!.users.size + ")")
        btn_left?.setText(R.string.rc_action_bar_back)
        initView()
    }

    private fun initView() {
        val list = mGroup!!.users
        val owner = mGroup!!.isOwner
        val manage = mGroup!!.isManage
        mAdapter = GroupDetailGridAdapter(this, list, owner, manage)
        val gridView: GridView = findViewById(R.id.gridview)
        gridView.setAdapter(mAdapter)
        // The owner check comes first, so a group flagged as both owner and manager gets the owner
        // handler.
        if (mGroup!!.isOwner) {
            initOwnerListener()
        } else {
            if (mGroup!!.isManage) {
                initManageMemberListener()
            } else {
                initMemberListener()
            }
        }
    }

    private fun initMemberListener() {
        mAdapter.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val data = mAdapter.list
                val infos = data.filterNotNull()
                // Positions index the non-null users: with 3 users, positions 0–2 open avatars, 3
                // is the add slot and 4 is the remove slot.
                if (position < infos.size) {
                    onClickAvatar(position, infos)
                } else if (position == infos.size) {
                    onClickAdd()
                } else if (position == infos.size + 1) {
                    onClickRemove()
                }
            }
    }

    /**
     * This handler has no remove branch, so any position past the add slot does nothing.
     */
    private fun initManageMemberListener() {
        mAdapter.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val data = mAdapter.list
                val infos = data.filterNotNull()
                if (position < infos.size) {
                    onClickAvatar(position, infos)
                } else if (position == infos.size) {
                    onClickAdd()
                }
            }
    }

    private fun initOwnerListener() {
        mAdapter.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val data = mAdapter.list
                val infos = data.filterNotNull()
                if (position < infos.size) {
                    onClickAvatar(position, infos)
                } else if (position == infos.size) {
                    onClickAdd()
                } else if (position == infos.size + 1) {
                    onClickRemove()
                }
            }
    }

    private fun onClickAdd() {
        // If couldManage is false, or mGroup is null, the tap has no effect.
        mGroup?.takeIf { it.couldManage() }?.let {
            behaviorListener.onClickAdd(mContext, it.users, it.groupId)
        }
    }

    private fun onClickAvatar(position: Int, list: List<User>) {
        behaviorListener.onClickAvator(mContext, list[position].imid)
    }

    private fun onClickRemove() {
        // Only an owner reaches the listener. The list passed excludes the current user, followed
        // by the fixed arguments 0 and true.
        if (mGroup!!.isOwner) {
            behaviorListener.onClickRemove(mContext, mGroup!!.groupId, usersWithoutCurrentUser(), 0, true)
        }
    }

    private fun usersWithoutCurrentUser(): List<User> {
        val userId = UserProvider.instance.currentUserId
        val users = mGroup!!.users ?: emptyList<User>()
        // The `!!` throws if the user list holds a null entry.
        return users.filter { r -> userId != r!!.userId }.toList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(data: Any) {
        super.onEvent(data)
        // This matches on the runtime class name string, not on a type check. A match closes the
        // screen.
        if (data.javaClass.name == "com.mivinia.call.bridge.EventManager\$OnFriendSelect") {
            finish()
        } else if (data is EventManager.OnGroupJoin) {
            // The smart cast sends this call to the typed overload below, not back into this
            // method.
            onEvent(data)
        } else if (data is EventManager.OnGroupQuit) {
            onEvent(data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnGroupJoin) {
        updateWhenMemberChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnGroupQuit) {
        updateWhenMemberChanged()
    }

    fun updateWhenMemberChanged() {
        val groupRepo = GroupRepository(this)
        // The coroutine is not tied to the activity's lifecycle. runCatching swallows a failed
        // refresh, and the old group stays in place.
        GlobalScope.launch {
            val data = runCatching {
                groupRepo.refresh(mGroup!!.groupId)
            }
            data.onSuccess {
                mGroup = it
                // update touches views, so it has to run on the main thread.
                runOnUiThread {
                    update()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, mGroup: Group) {
            if (checkLandscape(context)) {
                ActivityFragment().also {
                    it.setActivityClass(GroupFriendListActivity::class)
                    it.setActivityId(GroupFriendListActivity::class.java.name)
                    // No intent is supplied here. The group extra is added through the
                    // setOnCreateIntent callback instead. If no "default" host exists, nothing is
                    // started.
                    it.setIntent(null)
                    it.setOnCreateIntent { intent ->
                        intent.putExtra("mGroup", mGroup)
                    }
                    NavigationHostManager.getNavigationHost("default")?.startFragment(it)
                }
            } else {
                val intent = Intent(context, GroupFriendListActivity::class.java)
                intent.putExtra("mGroup", mGroup)
                context.startActivity(intent)
            }
        }
    }
}
