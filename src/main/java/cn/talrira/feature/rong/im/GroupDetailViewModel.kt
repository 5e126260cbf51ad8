/*
 * Backs a group chat's settings screen with LiveData for the group id, pin state, do-not-disturb,
 * favorite flag, loaded group record and a loading flag. fetch stores the target id and then reads
 * pin and do-not-disturb from RongIM, so it must run before any change method, because most of
 * them read targetId.value and do nothing while it is null. Each change method first applies the
 * setting locally through OperationRong, then sends it to the server, and on success re-reads the
 * state instead of trusting the requested value. Network and RongIM callbacks publish results with
 * postValue, which can be called from any thread.
 */
package cn.talrira.feature.rong.im

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.api.ApiUtils
import com.talrira.api.ApiUtils2
import com.talrira.im.api.EmptyResponse2
import com.talrira.im.api.GroupEditResponse
import com.talrira.im.api.GroupFavoriteQueryResponse2
import com.talrira.im.api.RongAPIUtils
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.model.Group
import com.talrira.im.repository.GroupRepository
import com.talrira.im.ui.rong.helper.ConversationSettingHelper
import com.talrira.im.utils.OperationRong
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialog
import com.mivinia.call.api.JoinGroupResponse
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

/**
 * RongIM 群组聊天的设置界面的数据获取
 */
class GroupDetailViewModel : ViewModel() {

    companion object {
        /**
         * Log tag, used only by the catch block in join_group.
         */
        const val TAG = "GroupDetailViewModel"
    }

    // 群详情页顶部搜索聊天记录卡片是否可见
    var searchHistoryVisible = MutableLiveData(true)

    // 群详情页群升级卡片是否可见
    var tempGroupUpgradeVisible = MutableLiveData(true)

    // loading ui
    val loading = MutableLiveData<Boolean>()

    // Rong IM 聊天窗口对应的群 id
    val targetId = MutableLiveData<String>()
    /**
     * Set only from the server's favorite list, or reset to the previous state when a favorite or
     * unfavorite request fails.
     */
    val isGroupFavorite = MutableLiveData<Boolean>()
    /**
     * Comes from the RongIM conversation's isTop, or from the value cached in
     * ConversationSettingHelper when RongIM reports an error.
     */
    val isTop = MutableLiveData<Boolean>()
    /**
     * Same sources as isTop, but for do-not-disturb, read through the conversation notification
     * status.
     */
    val isDoNotDisturb = MutableLiveData<Boolean>()
    /**
     * Posted only by refresh, and only when the repository returns a non-null group.
     */
    val group = MutableLiveData<Group>()
    // 群详情页点击查看更多成员按钮是否可见
    val hasMoreMembers = MutableLiveData(false)

    /**
     * Sends the editable flag for the current group and reports the outcome with a toast. It posts
     * no LiveData, so the switch keeps whatever state the caller gave it. It does nothing when
     * targetId is null.
     */
    fun changeGroupEditable(
        isChecked: Boolean,
        rongAPIUtils: RongAPIUtils,
        apiUtils: ApiUtils) {
        targetId.value?.let { groupId ->
            rongAPIUtils.updateGroupEditable(
                groupId,
                isChecked,
                object :
                    BaseModelCallback2<GroupEditResponse>(
                        GroupEditResponse::class.java
                    ) {
                    @Throws(Exception::class)
                    override fun onSuccess(
                        emptyResponse: GroupEditResponse,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(emptyResponse, call, response)
                        // 显示结果
                        apiUtils.showApiSucceedErrorToast(emptyResponse)
                    }

                    @Throws(Exception::class)
                    override fun onError(
                        call: Call,
                        response: Response,
                        e: Exception) {
                        super.onError(call, response, e)
                        // 显示结果
                        apiUtils.showApiErrorToast()
                    }
                }
            )
        }
    }

    fun updateDoNotDisturb() {
        val currentTargetId = targetId.value ?: return
        // currentTargetId is captured up front, so the result is cached under the id that was
        // queried even if targetId changes before the callback runs.
        RongIM.getInstance().getConversationNotificationStatus(Conversation
            .ConversationType.GROUP, currentTargetId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                // Only the exact DO_NOT_DISTURB status counts as muted; every other status maps to
                // false.
                val doNotDisturb = (conversationNotificationStatus ==
                        Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                // Caching the fresh value here is what gives onError a last-known value to fall
                // back on.
                ConversationSettingHelper.setGroupNotiOpen(currentTargetId, doNotDisturb)
                isDoNotDisturb.postValue(doNotDisturb)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                // Falls back to the value cached by the last successful read.
                isDoNotDisturb.postValue(ConversationSettingHelper.getGroupNotiOpen(currentTargetId))
            }
        })
    }


    /**
     * 设置并同步免打扰状态到服务器
     */
    fun changeDoNotDisturb(checked: Boolean, mContext: Context, rongAPIUtils: RongAPIUtils) {
        targetId.value?.let {
            // The local RongIM setting is changed before the server call. Only a server success
            // triggers a re-read; this callback has no onError override.
            OperationRong.setConversationDoNotDisturb(mContext, Conversation
                .ConversationType.GROUP, it, checked)
            rongAPIUtils.group_mute_notify_set(it, checked, object :
                BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                @Throws(Exception::class)
                override fun onSuccess(
                    baseResponse2: BaseResponse2<*>,
                    call: Call,
                    response: Response
                ) {
                    super.onSuccess(baseResponse2, call, response)
                    // Re-reads the status from RongIM, so the switch reflects the real state
                    // rather than the requested one.
                    updateDoNotDisturb()
                }
            })
        }
    }

    fun updateIsTop() {
        // Unlike updateDoNotDisturb, there is no early return here, so a null id is passed
        // straight to getConversation.
        val currentTargetId = targetId.value
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP,
            currentTargetId, object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    // A missing conversation posts nothing and leaves the cached pin state
                    // untouched.
                    if (conversation == null) {
                        return
                    }
                    ConversationSettingHelper.setGroupTop(currentTargetId, conversation.isTop)
                    isTop.postValue(conversation.isTop)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    // 原来本地存的置顶
                    isTop.postValue(ConversationSettingHelper.getGroupTop(currentTargetId))
                }
            })
    }

    /**
     * 设置并同步置顶状态到服务器
     */
    fun changeConversationTop(checked: Boolean, mContext: Context, rongAPIUtils: RongAPIUtils) {
        targetId.value?.let {
            // Same local-then-server order as changeDoNotDisturb, re-reading through updateIsTop
            // after the server succeeds.
            OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, it, checked)
            rongAPIUtils.group_top_set(it, checked, object : BaseModelCallback2<BaseResponse2<*>>(
                BaseResponse2::class.java) {
                @Throws(Exception::class)
                override fun onSuccess(
                    baseResponse2: BaseResponse2<*>,
                    call: Call,
                    response: Response
                ) {
                    super.onSuccess(baseResponse2, call, response)
                    updateIsTop()
                }
            })
        }
    }

    fun updateGroupFavoriteSwitch(rongAPIUtils: RongAPIUtils, apiUtils: ApiUtils) {
        // The query takes no group id. It fetches the user's whole favorite list and checks
        // whether the current group is in it.
        rongAPIUtils.group_favorite_query2(
            object :
                BaseModelCallback2<GroupFavoriteQueryResponse2>
                    (GroupFavoriteQueryResponse2::class.java) {
                @Throws(Exception::class)
                override fun onSuccess(
                    groupFavoriteQueryResponse: GroupFavoriteQueryResponse2,
                    call: Call,
                    response: Response
                ) {
                    super.onSuccess(groupFavoriteQueryResponse, call, response)
                    // A true return is treated as a failed response, so the method returns early
                    // and leaves isGroupFavorite unchanged.
                    if (apiUtils.showApiSucceedErrorToast(
                            groupFavoriteQueryResponse
                        )
                    ) return
                    // A null list yields false. Example: the list is ["g1","g2"] and targetId is
                    // "g2", so true is posted; if targetId is "g3", false is posted.
                    val groupFavoriteList =
                        groupFavoriteQueryResponse.getData() as java.util.ArrayList<String?>?
                    val groupFavorite =
                        groupFavoriteList != null && groupFavoriteList.contains(
                            targetId.value
                        )
                    isGroupFavorite.postValue(groupFavorite)
                }

                @Throws(Exception::class)
                override fun onError(
                    call: Call,
                    response: Response,
                    e: Exception
                ) {
                    super.onError(call, response, e)

                    // 显示结果
                    apiUtils.showApiErrorToast()
                }
            })
    }

    /**
     * Chooses favorite or unfavorite by isChecked. On success it re-queries the list; on failure
     * it posts the opposite of isChecked, restoring the switch's prior state. A null targetId is
     * passed through unchecked.
     */
    fun changeGroupFavorite(
        isChecked: Boolean,
        rongAPIUtils: RongAPIUtils,
        apiUtils: ApiUtils) {
        val groupId = targetId.value
        if (isChecked) {
            rongAPIUtils.group_favorite(
                groupId,
                object :
                    BaseModelCallback2<EmptyResponse2>(
                        EmptyResponse2::class.java
                    ) {
                    @Throws(Exception::class)
                    override fun onSuccess(
                        emptyResponse: EmptyResponse2,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(emptyResponse, call, response)
                        // 显示结果
                        apiUtils.showApiSucceedErrorToast(emptyResponse)
                        // The list is re-queried even when the toast reported a failed response,
                        // so the switch always ends up matching the server.
                        updateGroupFavoriteSwitch(
                            rongAPIUtils,
                            apiUtils
                        )
                    }

                    @Throws(Exception::class)
                    override fun onError(
                        call: Call,
                        response: Response,
                        e: Exception
                    ) {
                        super.onError(call, response, e)
                        // The favorite request failed, so the switch returns to off.
                        isGroupFavorite.postValue(false)

                        // 显示结果
                        apiUtils.showApiErrorToast()
                    }
                }
            )
        } else {
            rongAPIUtils.group_unfavorite(
                groupId, object :
                    BaseModelCallback2<EmptyResponse2>(
                        EmptyResponse2::class.java
                    ) {
                    @Throws(Exception::class)
                    override fun onSuccess(
                        emptyResponse: EmptyResponse2,
                        call: Call,
                        response: Response
                    ) {
                        super.onSuccess(emptyResponse, call, response)
                        // 显示结果
                        apiUtils.showApiSucceedErrorToast(emptyResponse)
                        updateGroupFavoriteSwitch(rongAPIUtils, apiUtils)
                    }

                    @Throws(Exception::class)
                    override fun onError(
                        call: Call,
                        response: Response,
                        e: Exception
                    ) {
                        super.onError(call, response, e)
                        // An unfavorite failure posts true, since the group is still a favorite.
                        isGroupFavorite.postValue(true)
                        // 显示结果
                        apiUtils.showApiErrorToast()
                    }
                }
            )
        }
    }

    fun fetch(mTargetId: String?) {
        // LiveData.setValue must run on the main thread. The id is set synchronously, so the two
        // reads below see the new value.
        targetId.value = mTargetId
        updateIsTop()
        updateDoNotDisturb()
    }

    /**
     * Both context and mTargetId are forced non-null with !!, so null inputs throw
     * NullPointerException. forceRefresh picks repository.refresh over repository.get.
     */
    suspend fun refresh(context: Context?, mTargetId: String?, forceRefresh: Boolean): Group? {
        val repository = GroupRepository(context!!)
        val result = if (!forceRefresh) {
            repository.get(mTargetId!!)
        } else {
            repository.refresh(mTargetId!!)
        }
        // A null result is still returned to the caller, but it is not posted, so group keeps its
        // earlier value.
        if (result != null) {
            group.postValue(result)
        }
        return result
    }

    /**
     * 加入群聊
     */
    fun join_group(
        mContext: Context,
        mTargetId: String?,
        imids: ArrayList<String>,
        apiUtils: ApiUtils,
        chooseContactActivity: Activity) {
        // With no members to add, nothing is sent and neither loading nor the dialog is shown.
        if (imids.isEmpty()) {
            return
        }
        loading.postValue(true)
        LoadDialog.show(mContext)

        try {
            // A new RongAPIUtils is built from mContext here rather than being passed in, unlike
            // the other methods.
            RongAPIUtils(mContext)
                .joinGroup(
                    mTargetId,
                    "",
                    imids,
                    object :
                        BaseModelCallback2<JoinGroupResponse>(
                            JoinGroupResponse::class.java
                        ) {
                        @Throws(Exception::class)
                        override fun onSuccess(
                            joinGroupResponse: JoinGroupResponse,
                            call: Call,
                            response: Response
                        ) {
                            // Loading is cleared first. The contact picker is closed only when the
                            // toast helper returns false, meaning the join succeeded.
                            loading.postValue(false)
                            // 显示结果
                            if (!apiUtils.showApiSucceedErrorToast(joinGroupResponse)) {
                                chooseContactActivity.finish()
                            }
                        }

                        @Throws(Exception::class)
                        override fun onError(
                            call: Call,
                            response: Response,
                            e: Exception
                        ) {
                            super.onError(call, response, e)
                            loading.postValue(false)

                            // 显示结果
                            apiUtils.showApiErrorToast()
                        }
                    })
        } catch (e: Exception) {
            // This catches only exceptions thrown while the request is being built or dispatched.
            // Failures reported later go to onError above.
            Log.e(TAG, "onClickAdd error:" + e.message, e)
            loading.postValue(false)
        }
    }

    /**
     * The coroutine runs in GlobalScope, so it is not cancelled when this ViewModel is cleared and
     * can outlive the screen.
     */
    fun doTemporaryGroupUpgrade(context: Context, groupId: String) {
        val rongApiUtils2 = RongApiUtils2(context)
        GlobalScope.launch {
            try {
                // The result is discarded; no LiveData, including tempGroupUpgradeVisible, is
                // updated here.
                rongApiUtils2.group_transformType(groupId)
            } catch (e: Exception) {
                // Exceptions and Errors are both caught, and only their messages are shown to the
                // user.
                ToastUtils.show(e.message)
            } catch (e: Error) {
                ToastUtils.show(e.message)
            }
        }
    }
}
