/*
 * Base screen for one group's details that loads the group named by the targetId intent extra and
 * runs the group's clean, dismiss, quit and transfer actions. onCreate reads the id and loads the
 * Group from the local database. It passes both to GroupDetailViewModel, whose loading LiveData
 * toggles a LoadDialog. Each action first shows a confirmation dialog whose executeEvent calls the
 * matching worker method. Dismiss and quit call the server through rongAPIUtils; on success they
 * remove the local conversation, post an EventBus event and finish, so subclasses must assign
 * rongAPIUtils and apiUtils beforehand. The add and temporary-group upgrade actions are left to
 * subclasses.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.talrira.api.ApiUtils
import com.talrira.api.showApiErrorToast
import com.talrira.talrira_rong.R
import com.talrira.im.api.EmptyResponse2
import com.talrira.im.api.RongAPIUtils
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.db.DBUtils
import com.talrira.im.event.EventManager
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.ui.rong.GroupFriendSelectActivity
import com.talrira.im.ui.rong.provider.UserProvider
import com.talrira.im.utils.DialogWithYesOrNoUtils
import com.talrira.im.utils.NToast
import com.talrira.im.view.LoadDialog

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlin.jvm.JvmField

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

abstract class GroupDetailBaseActivity: BaseVariantActivity() {
    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so it outlives
     * configuration changes.
     */
    val viewModel by viewModels<GroupDetailViewModel>()

    /**
     * Null until a subclass assigns it; the success paths of dismissGroup and quitGroup
     * dereference it with !!.
     */
    @JvmField
    var apiUtils: ApiUtils? = null
    /**
     * Must be assigned before dismissGroup or quitGroup runs, since both call it through !! and
     * use it again in their callbacks.
     */
    @JvmField
    var rongAPIUtils: RongAPIUtils? = null
    @JvmField
    val userProvider = UserProvider.instance

    /**
     * Group id taken from the targetId intent extra; onCreate requires the extra to be present.
     */
    @JvmField
    var mTargetId: String? = null

    /**
     * Group loaded from the local database in onCreate; when it is null, doGroupClean does nothing
     * and usersWithoutCurrentUser returns an empty list.
     */
    @JvmField
    var mGroup: Group? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTargetId = intent.getStringExtra("targetId")

        // Mirrors the view model's loading flag: true shows the LoadDialog, false dismisses it.
        viewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b) {
                    LoadDialog.show(this@GroupDetailBaseActivity)
                } else {
                    LoadDialog.dismiss(this@GroupDetailBaseActivity)
                }
            }
        })

        // postValue delivers the id later on the main thread, while mGroup below is read
        // synchronously; a missing extra makes mTargetId!! throw.
        viewModel.targetId.postValue(mTargetId)
        mGroup = DBUtils.getInstance().getModel(Group::class.java, mTargetId!!)
        viewModel.group.postValue(mGroup)
    }

    /**
     * Left to subclasses, as is onClickTemporaryGroupUpgrade below.
     */
    abstract fun onClickAdd()

    abstract fun onClickTemporaryGroupUpgrade(view: View)

    /**
     * Asks for confirmation first; only executeEvent acts, and the edit and password callbacks are
     * empty. Dismiss, quit and transfer use the same pattern.
     */
    open fun onClickGroupClean() {
        DialogWithYesOrNoUtils.getInstance()
            .showDialog(mContext, getString(R.string.clean_history), object: DialogWithYesOrNoUtils.DialogCallBack {
                override fun executeEvent() {
                    doGroupClean()
                }

                override fun executeEditEvent(editText: String) {
                }

                override fun updatePassword(oldPassword: String, newPassword: String) {
                }

            })
    }

    fun doGroupClean() {
        // Without a RongIM instance or a loaded group, nothing is cleared and no toast is shown.
        if (RongIM.getInstance() != null && mGroup != null) {
            RongIM.getInstance().clearMessages(
                Conversation.ConversationType.GROUP,
                mTargetId,
                object : RongIMClient.ResultCallback<Boolean?>() {
                    override fun onSuccess(aBoolean: Boolean?) {
                        NToast.shortToast(
                            mContext,
                            getString(R.string.clear_success)
                        )
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        NToast.shortToast(
                            mContext,
                            getString(R.string.clear_failure)
                        )
                    }
                })
        }
    }

    open fun onClickGroupDismiss() {
        DialogWithYesOrNoUtils.getInstance()
            .showDialog(
                mContext,
                getString(R.string.confirm_dismiss_group),
                getString(R.string.confirm_dismiss_group_message), object : DialogWithYesOrNoUtils.DialogCallBack {
                    override fun executeEvent() {
                        dismissGroup()
                    }

                    override fun executeEditEvent(editText: String) {
                    }

                    override fun updatePassword(oldPassword: String, newPassword: String) {
                    }
                })
    }

    /**
     * Shows the LoadDialog before the request; onAfter dismisses it when the call completes.
     */
    fun dismissGroup() {
        LoadDialog.show(mContext)
        rongAPIUtils!!.dismissGroup(mTargetId!!, object : BaseModelCallback2<EmptyResponse2?>(
            EmptyResponse2::class.java
        ) {
            override fun onSuccess(baseResponse: EmptyResponse2?, call: Call, response: Response) {
                super.onSuccess(baseResponse, call, response)
                // A non-null response for which showApiSucceedErrorToast returns true stops here;
                // a null response falls through and is handled as a success.
                if (apiUtils?.showApiSucceedErrorToast(baseResponse) == true && baseResponse != null) {
                    return
                }
                // On this success path apiUtils must be non-null, even though the check above
                // accepts null.
                viewModel.changeGroupFavorite(false, rongAPIUtils!!, apiUtils!!)

                NToast.shortToast(
                    mContext,
                    getString(R.string.dismiss_success)
                )

                // Local cleanup runs in this order: drop the conversation without a callback,
                // notify EventBus subscribers with OnGroupDismiss, then close this screen.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, null)
                EventBus.getDefault()
                    .post(EventManager.OnGroupDismiss(mTargetId))
                finish()
            }

            // Shows an error toast only if apiUtils has been set.
            override fun onError(call: Call, response: Response?, e: Exception) {
                super.onError(call, response, e)
                if (apiUtils != null) {
                    apiUtils!!.showApiErrorToast()
                }
            }

            override fun onAfter(baseResponse: EmptyResponse2?, e: Exception?) {
                super.onAfter(baseResponse, e)
                LoadDialog.dismiss(mContext)
            }
        })
    }

    open fun onClickGroupQuit() {
        DialogWithYesOrNoUtils.getInstance()
            .showDialog(mContext, getString(R.string.confirm_quit_group), object : DialogWithYesOrNoUtils.DialogCallBack {
                override fun executeEvent() {
                    quitGroup()
                }

                override fun executeEditEvent(editText: String) {
                }

                override fun updatePassword(oldPassword: String, newPassword: String) {
                }
            })
    }

    fun quitGroup() {
        // A local copy gives the callbacks a non-null id; with no id, quitGroup shows no dialog
        // and sends nothing.
        val targetId = mTargetId
        if (targetId != null) {
            LoadDialog.show(mContext)
            rongAPIUtils!!.quitGroup(
                targetId, null, null,
                object : BaseModelCallback2<EmptyResponse2?>(
                    EmptyResponse2::class.java
                ) {
                    override fun onSuccess(
                        baseResponse: EmptyResponse2?,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(baseResponse, call, response)
                        // apiUtils!! is evaluated first, so apiUtils must be set; as in
                        // dismissGroup, a null response is treated as a success.
                        if (apiUtils!!.showApiSucceedErrorToast(baseResponse) && baseResponse != null
                        ) {
                            return
                        }
                        viewModel.changeGroupFavorite(false, rongAPIUtils!!, apiUtils!!)

                        NToast.shortToast(
                            mContext,
                            getString(R.string.quit_success)
                        )
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null)

                        // OnGroupQuit carries the group id and the current user's IM id.
                        EventBus.getDefault()
                            .post(EventManager.OnGroupQuit(targetId, userProvider.getCurrentUserImId()))

                        finish()
                    }

                    override fun onError(call: Call, response: Response?, e: Exception) {
                        super.onError(call, response, e)
                        apiUtils!!.showApiErrorToast()
                    }

                    override fun onAfter(baseResponse: EmptyResponse2?, e: Exception?) {
                        super.onAfter(baseResponse, e)
                        LoadDialog.dismiss(mContext)
                    }
                })
        }
    }

    /**
     * Uses this activity as the dialog context, where the other confirmations use mContext.
     */
    open fun onClickTransfer(view: View?) {
        DialogWithYesOrNoUtils.getInstance()
            .showDialog(this, getString(R.string.rc_group_transfer_tip_message),
                object : DialogWithYesOrNoUtils.DialogCallBack {
                    override fun executeEvent() {
                        doTransfer()
                    }

                    override fun executeEditEvent(editText: String) {
                    }

                    override fun updatePassword(oldPassword: String, newPassword: String) {
                    }
                })
    }

    /**
     * Opens member selection with every group member except the current user, passing selection
     * type 2 and true, then finishes without waiting for a result.
     */
    fun doTransfer() {
        GroupFriendSelectActivity.start(
            this,
            mTargetId,
            usersWithoutCurrentUser(UserProvider.instance.getCurrentUserId()),
            // selection type used for transferring the group
            2,
            true
        )
        finish()
    }

    fun usersWithoutCurrentUser(currentUserId: String?): List<User?> {
        // Example: users [A, null, B] with current id B gives [A]; no group or no user list gives
        // an empty list. A null currentUserId removes users whose userId is null.
        if (mGroup == null) return emptyList()

        val users = mGroup?.users ?: return emptyList()
        return users.filterNotNull()
            .filter { it.userId != currentUserId }
    }

    /**
     * 排除当前用户
     */
    fun usersWithoutCurrentUser(): List<User?> {
        // Same filtering, using the current user id from UserProvider.instance.
        return usersWithoutCurrentUser(UserProvider.instance.getCurrentUserId())
    }
}
