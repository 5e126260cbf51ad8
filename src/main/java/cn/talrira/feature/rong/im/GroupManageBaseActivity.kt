/*
 * Base screen for managing a group: subclasses fill in the API helpers, the group model and its
 * ID, and the screen also owns a GroupManageViewModel. A transfer click shows a yes/no dialog.
 * Confirming calls doTransfer, which opens member selection with every member except the current
 * user. It then closes this screen and posts an EventBus group event.
 */
package cn.talrira.feature.rong.im

import android.view.View
import androidx.activity.viewModels
import com.talrira.api.ApiUtils
import com.talrira.talrira_rong.R
import com.talrira.im.api.RongAPIUtils
import com.talrira.im.event.EventManager
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.ui.rong.GroupFriendSelectActivity
import com.talrira.im.ui.rong.provider.UserProvider
import com.talrira.im.utils.DialogWithYesOrNoUtils
import org.greenrobot.eventbus.EventBus

abstract class GroupManageBaseActivity : BaseVariantActivity() {

    /**
     * 融云API请求封装类
     */
    @JvmField
    var rongAPIUtils: RongAPIUtils? = null
    /**
     * API请求封装类
     */
    @JvmField
    var apiUtils: ApiUtils? = null
    /**
     * 群信息类。可以获取群信息等
     */
    @JvmField
    var mGroup: Group? = null
    /**
     * 群ID，用于传送至其他页面时使用
     */
    @JvmField
    var mTargetId: String? = null
    /**
     * Scoped to this activity by viewModels(), so it is created lazily on first access and
     * survives configuration changes.
     */
    val viewModel: GroupManageViewModel by viewModels()

    open fun onClickTransfer(view: View?) {
        DialogWithYesOrNoUtils.getInstance().showDialog(
            this, getString(R.string.rc_group_transfer_tip_message),
            object : DialogWithYesOrNoUtils.DialogCallBack {
                // Only the confirm callback acts. The edit and password callbacks of the shared
                // dialog interface are left empty.
                override fun executeEvent() {
                    doTransfer()
                }

                override fun executeEditEvent(editText: String) {
                    // 无需处理
                }

                override fun updatePassword(oldPassword: String, newPassword: String) {
                    // 无需处理
                }
            }
        )
    }

    open fun doTransfer() {
        GroupFriendSelectActivity.start(this, mTargetId, usersWithoutCurrentUser(), 2, true)
        // The screen finishes right after launching the picker, then the event is posted with
        // mTargetId and an empty second argument.
        finish()
        EventBus.getDefault().post(EventManager.OnGroupOver(mTargetId, ""))
    }

    /**
     * 群成员中除去当前用户
     */
    private fun usersWithoutCurrentUser(): List<User> {
        val currentUserId = UserProvider.instance.currentUserId
        // A null mGroup or a null users list yields an empty list, but entries in the list must be
        // non-null. For example, members A, B and C with current user B give [A, C].
        return (mGroup?.users ?: emptyList<User>()).filter { currentUserId != it!!.userId }.toList()
    }

}
