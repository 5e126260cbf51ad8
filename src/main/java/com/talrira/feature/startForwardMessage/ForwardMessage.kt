/*
 * Forwards an IM message to contacts and groups that the user picks. send chooses one of two
 * picker flows by the useUi3 build flag. Each flow turns the picks into RongIM UserInfo lists
 * split into direct and group targets, then shows ForwardPreviewDialogFragment over the picker
 * activity. When the dialog's onConfirm runs, the flow passes both lists and the typed comment to
 * doForward, sets result 1002 on the picker and finishes it. doForward sends through
 * transferMessage and, when exactly one conversation was targeted, opens that chat.
 */
package com.talrira.feature.startForwardMessage

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import cn.talrira.im.rong.ui.ForwardPreviewDialogCallback
import cn.talrira.im.rong.ui.ForwardPreviewDialogFragment
import cn.talrira.util.BuildConfigUtil
import com.talrira.api.ApiUtils2
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.business.im.api.JoinGroupData
import com.talrira.common.ICallback
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.api.creator.UserInfoCreator
import com.talrira.im.ui.rong.GroupListActivity
import io.rong.imkit.RongIM
import io.rong.imkit.transferMessage
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

object ForwardMessage {

    /**
     * The flag defaults to false when absent, so the older contact picker flow below runs unless
     * useUi3 is set true.
     */
    fun send(context: Context, message: Message) {
        //根据buildConfig中的useUi3字段的值判断使用哪个UI界面
        if (BuildConfigUtil.getBoolean("useUi3", false)) {
            sendUi3(context,message)
            return
        }

        // In the older flow the picker returns the chosen users, which become direct targets,
        // while group targets come from GroupListActivity.groupArray rather than from the callback
        // arguments.
        BusinessContext.getContact().startForwardMessage(context, message, object : IContactChooseCallback {
            override fun onSuccess(
                chooseContactActivity: Activity,
                imids: java.util.ArrayList<String>,
                users: java.util.ArrayList<IContactProvider.UserInfo>,
            ) {
                val toContact: MutableList<UserInfo> = mutableListOf()
                users.forEach {
                    val rongUser = UserInfoCreator.create(it)
                    // Users for which UserInfoCreator.create returns null are skipped, so
                    // toContact can be shorter than users.
                    rongUser?.let { it1 -> toContact.add(it1) }
                }
                val arrayList: java.util.ArrayList<UserGroupsDataItem> = GroupListActivity.groupArray
                val toGroup: MutableList<UserInfo> = mutableListOf()
                arrayList.forEach {
                    val userGroup = UserInfoCreator.create(it)
                    userGroup?.let { it1 -> toGroup.add(it1) }
                }
                // The preview shows contacts first, then groups, while the two lists are kept
                // apart so doForward can pass them separately.
                val list = arrayListOf<UserInfo>().apply {
                    addAll(toContact)
                    addAll(toGroup)
                }
                val fDialog = ForwardPreviewDialogFragment.newInstance(list, message)
                // The cast throws ClassCastException if the picker activity is not a
                // FragmentActivity.
                fDialog.show((chooseContactActivity as FragmentActivity).supportFragmentManager,
                    object : ForwardPreviewDialogCallback {
                        override fun onConfirm(comment: String) {
                            doForward(chooseContactActivity, message, toContact, toGroup, comment)
                            chooseContactActivity.setResult(1002)
                            chooseContactActivity.finish()
                        }
                    })
            }
        })
    }

    /**
     * In this flow the picker returns individually chosen users plus existing conversations, and
     * every conversation whose type is neither "private" nor "group" is dropped by the filters
     * below.
     */
    private fun sendUi3(context: Context, message: Message){
        BusinessContext.getContact().chooseConversations(context, object : IContactChooseConversationCallback {
            override fun onSuccess(
                chooseContactActivity: Activity?,
                users: List<IContactProvider.UserInfo>?,
                conversations: List<IContactChooseConversationCallback.ConversationInfo>?
            ) {
                // Each assertion throws NullPointerException if the picker reports that value as
                // null, and afterwards the three names are smart-cast to non-null types.
                chooseContactActivity!!; users!!; conversations!!
                // 选中的是多个人，则需要建群。
                if (users.isNotEmpty() && users.size > 1) {
                    // When getIm returns null, no group is created and no preview appears.
                    BusinessContext.getIm()?.let {
                        // Users with a null imid are dropped by mapNotNull, so the group may hold
                        // fewer members than were picked.
                        it.joinGroup(null,null,users.mapNotNull { user ->  user.imid },object : ICallback<JoinGroupData>(JoinGroupData::class.java){
                            override fun onSuccess(data: JoinGroupData) {
                                super.onSuccess()
                                val userGroup = UserInfo(data.id,data.name,data.icon?.toUri())
                                val toContact = conversations.filter { it.type == "private" }.map { UserInfo(it.targetId, it.name, Uri.parse(it.portraitUrl)) }
                                // The newly created group is placed ahead of any chosen group
                                // conversations.
                                val toGroup = listOf(userGroup) + conversations.filter { it.type == "group" }.map { UserInfo(it.targetId, it.name, Uri.parse(it.portraitUrl)) }
                                val list = arrayListOf<UserInfo>().apply {
                                    addAll(toContact)
                                    addAll(toGroup)
                                }
                                val fDialog = ForwardPreviewDialogFragment.newInstance(list, message)
                                fDialog.show((chooseContactActivity as FragmentActivity).supportFragmentManager,
                                    object : ForwardPreviewDialogCallback {
                                        override fun onConfirm(comment: String) {
                                            doForward(chooseContactActivity, message, toContact, toGroup, comment)
                                            chooseContactActivity.setResult(1002)
                                            chooseContactActivity.finish()
                                        }
                                    })
                            }

                            override fun onError() {
                                super.onError()
                                // On failure only an error toast is shown, and the picker activity
                                // is neither given a result nor finished.
                                ApiUtils2(chooseContactActivity).showApiErrorToast()
                            }
                        })
                    }
                } else {
                    // With zero or one user no group is needed, and a single user is appended as a
                    // direct contact after the private conversations.
                    val chooseContacts = conversations.filter { it.type == "private" }.map { UserInfo(it.targetId, it.name, Uri.parse(it.portraitUrl)) }.toMutableList()
                    if(users.isNotEmpty()){
                        chooseContacts.add(UserInfo(users[0].imid, users[0].name, users[0].avatar?.toUri()))
                    }
                    val chooseGroups = conversations.filter { it.type == "group" }.map { UserInfo(it.targetId, it.name, Uri.parse(it.portraitUrl)) }
                    val list = arrayListOf<UserInfo>().apply {
                        addAll(chooseContacts)
                        addAll(chooseGroups)
                    }
                    val fDialog = ForwardPreviewDialogFragment.newInstance(list, message)
                    fDialog.show((chooseContactActivity as FragmentActivity).supportFragmentManager,
                        object : ForwardPreviewDialogCallback {
                            override fun onConfirm(comment: String) {
                                doForward(chooseContactActivity, message, chooseContacts, chooseGroups, comment)
                                chooseContactActivity.setResult(1002)
                                chooseContactActivity.finish()
                            }
                        })
                }
            }
        })
    }

    private fun doForward(
        chooseContactActivity: Activity,
        message: Message,
        toContact: List<UserInfo>,
        toGroup: List<UserInfo>,
        comment: String,
    ) {
        // Navigation below runs as soon as this call returns, and it runs only when the forward
        // had a single target.
        RongIM.getInstance().transferMessage(chooseContactActivity, message, toContact, toGroup, comment)
        // 只转发给一个会话时，直接进入该会话
        if (toContact.size == 1 && toGroup.isEmpty()) {
            toContact[0].let { userInfo->
                BusinessContext.getIm()?.let { it.startPrivateChatByImid(chooseContactActivity, userInfo.userId, userInfo.name) }
            }
        }
        // A single group target with no contacts opens that group's chat, using the userId field
        // as the group id.
        if (toContact.isEmpty() && toGroup.size == 1) {
            toGroup[0].let { userInfo->
                BusinessContext.getIm()?.let { it.startGroupChat(chooseContactActivity, userInfo.userId, userInfo.name) }
            }
        }
    }
}
