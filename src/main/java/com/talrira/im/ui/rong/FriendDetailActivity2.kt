/*
 * Abstract friend-detail screen for actions on the private chat with mTargetId. It can clear that
 * chat's history, create a group with the friend, open a user's details, and search history (left
 * to subclasses). onClickClean shows a yes/no dialog, and only its confirm callback runs doClean.
 * onClickAdd chains the contact picker into a group_join request and opens the new group chat from
 * the response. mTargetId must be set by the subclass before these actions run.
 */
package com.talrira.im.ui.rong

import android.app.Activity
import android.content.Context
import androidx.activity.viewModels
import cn.talrira.feature.rong.im.BaseVariantActivity
import cn.talrira.feature.rong.im.FriendDetailViewModel
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.common.ICallback
import com.talrira.talrira_rong.R
import com.talrira.im.RongContext
import com.talrira.im.api.RongAPIUtils
import com.talrira.im.utils.DialogWithYesOrNoUtils
import com.talrira.im.utils.NToast
import com.mivinia.call.api.JoinGroupResponse
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.util.ArrayList
import java.util.Collections

abstract class FriendDetailActivity2 : BaseVariantActivity() {
    @JvmField
    var mTargetId: String? = null

    open fun onClickClean() {
        DialogWithYesOrNoUtils.getInstance()
                .showDialog(this, getString(R.string.clean_history), object : DialogWithYesOrNoUtils.DialogCallBack {
                    override fun executeEvent() {
                        doClean()
                    }

                    // Only executeEvent matters for this dialog; the edit and password callbacks
                    // are left empty.
                    override fun executeEditEvent(editText: String?) {}
                    override fun updatePassword(oldPassword: String?, newPassword: String?) {}
                })
    }

    open fun doClean() {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, mTargetId,
                object : RongIMClient.ResultCallback<Boolean?>() {
                    override fun onSuccess(aBoolean: Boolean?) {
                        NToast.shortToast(mContext, getString(R.string.clear_success))
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        NToast.shortToast(mContext, getString(R.string.clear_failure))
                    }
                })
    }

    fun onClickAdd() {
        // The non-null local shadows the field, and the method does nothing while no target is
        // set.
        val mTargetId = this.mTargetId ?: return
        val userIds = arrayOf<String?>(mTargetId)
        BusinessContext.contact
                .startCreateGroup(this, userIds, null, object : IContactChooseCallback {
                    override fun onSuccess(chooseContactActivity: Activity, imids: ArrayList<String>,
                                           users: ArrayList<IContactProvider.UserInfo>) {
                        // Members are the picked IDs, then the current user, then the target:
                        // picks [a, b] for target t give [a, b, me, t]. Duplicates are not
                        // removed.
                        imids.add(RongContext.instance.userImid)
                        Collections.addAll(imids, *userIds.requireNoNulls())
                        // The request is tied to the chooser activity, which stays open until a
                        // usable response arrives.
                        RongAPIUtils(chooseContactActivity).group_join(
                                null,
                                "",
                                imids,
                                object : ICallback<JoinGroupResponse?>() {
                                    override fun onSuccess(data: JoinGroupResponse?) {
                                        super.onSuccess(data)
                                        // Only a response that carries group data opens the chat
                                        // and closes both the chooser and this screen. Otherwise
                                        // both stay open.
                                        if (data != null && data.data != null) {
                                            RongIM.getInstance().startGroupChat(this@FriendDetailActivity2,
                                                    data.data!!.id, data.data!!.name)
                                            chooseContactActivity.finish()
                                            finish()
                                        }
                                    }
                                })
                    }
                })
    }

    fun onClickAvatar(mContext: Context, userId: String) {
        BusinessContext.contact.startUserDetialByImid(mContext, userId)
    }

    // 查找聊天记录
    abstract fun onClickSearchMessageHistory()

    /**
     * Created lazily and scoped to this activity by viewModels().
     */
    val viewModel: FriendDetailViewModel by viewModels()
}
