/*
 * Holds one private contact's profile, pinned state and do-not-disturb state as LiveData for a
 * friend detail screen. fetch stores the target id and loads the user synchronously from the
 * business contact store. It then starts two RongIM queries, which read targetId and do nothing
 * until fetch has set it. Each query that succeeds caches its result through
 * ConversationSettingHelper and posts it. Each query that fails posts the cached value instead.
 */
package cn.talrira.feature.rong.im

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.business.BusinessContext
import com.talrira.im.model.User
import com.talrira.im.model.UserCreator
import com.talrira.im.ui.rong.helper.ConversationSettingHelper

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class FriendDetailViewModel: ViewModel() {
    val targetId = MutableLiveData<String?>()
    val user = MutableLiveData<User?>()

    val isDoNotDisturb = MutableLiveData<Boolean?>()
    val isTop = MutableLiveData<Boolean>()

    fun fetch(mTargetId: String) {
        // This setValue must run on the main thread; the id is visible to fetchIsTop and
        // fetchDoNotDisturb immediately afterward.
        targetId.value = mTargetId
        user.value = UserCreator.create(BusinessContext.getContact().getUserInfoByImid(mTargetId))

        fetchIsTop()
        fetchDoNotDisturb()
    }

    fun fetchDoNotDisturb() {
        targetId.value?.let { mTargetId ->
            RongIM.getInstance().getConversationNotificationStatus(
                Conversation.ConversationType.PRIVATE,
                mTargetId,
                object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    override fun onSuccess(tag: Conversation.ConversationNotificationStatus) {
                        // Only the DO_NOT_DISTURB status counts as true; any other status yields
                        // false.
                        val isDoNotDisturb = tag == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                        ConversationSettingHelper.setUserNotiOpen(mTargetId, isDoNotDisturb)
                        // postValue may be called from any thread, unlike the setValue calls in
                        // fetch.
                        this@FriendDetailViewModel.isDoNotDisturb.postValue(isDoNotDisturb)
                    }

                    // On failure, the value stored in ConversationSettingHelper for this id is
                    // posted in place of a fresh one.
                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        this@FriendDetailViewModel.isDoNotDisturb.postValue(
                            ConversationSettingHelper.getUserNotiOpen(
                                mTargetId
                            )
                        )
                    }

                })
        }
    }

    fun fetchIsTop() {
        targetId.value?.let { mTargetId ->
            RongIM.getInstance().getConversation(
                Conversation.ConversationType.PRIVATE,
                mTargetId,
                object : RongIMClient.ResultCallback<Conversation?>() {
                    override fun onSuccess(conversation: Conversation?) {
                        // A null conversation leaves both isTop and the cached value untouched.
                        if (conversation == null) return
                        ConversationSettingHelper.setUserTop(mTargetId, conversation.isTop)
                        isTop.postValue(conversation.isTop)
                    }

                    override fun onError(e: RongIMClient.ErrorCode) {
                        this@FriendDetailViewModel.isTop.postValue(ConversationSettingHelper.getUserTop(mTargetId))
                    }

                })
        }
    }
}
