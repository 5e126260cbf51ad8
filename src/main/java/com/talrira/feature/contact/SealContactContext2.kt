/*
 * Bridges the IContactContext and IContactProvider interfaces onto the local contact database,
 * reached through DaoUtils, and onto the contact-choosing screens. Contact selection and group
 * creation refuse to open while AddressBookSyncManager reports a sync in progress. When an
 * Activity is available, they show its syncing dialog instead. Each picker returns
 * DepartmentMemberBean lists through an IChooseContactBehaviorListener. These are turned into
 * parallel imid and IContactProvider.UserInfo lists before reaching the caller's callback.
 * Conversation choosing reuses the forward-message picker and maps each chosen user to a private
 * conversation.
 */
package com.talrira.feature.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils

import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.im.utils.LogUtils
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.IContactContext
import com.mivinia.call.activity.AddressListActivity
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.mivinia.call.choosecontact.IChooseContactBehaviorListener
import com.mivinia.call.choosecontact.startChooseContactActivity
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean

abstract class SealContactContext2 : IContactContext, IContactProvider {

    /**
     * Delegates to IContactProvider's implementation; the qualified super selects it over
     * IContactContext. The next two overrides do the same.
     */
    override fun startSelectForResult(
        activity: Activity,
        disableUids: Array<String>?,
        mode: Int,
        max: Int,
        startWithDepartmentId: Int,
        multiple: Boolean,
        isNeedSearch: Boolean,
        selectedUids: Array<String>?,
        limitTips: String?,
        requestCode: Int
    ) {
        super<IContactProvider>.startSelectForResult(
            activity,
            disableUids,
            mode,
            max,
            startWithDepartmentId,
            multiple,
            isNeedSearch,
            selectedUids,
            limitTips,
            requestCode
        )
    }

    override fun startUserDetailById(context: Context, id: String) {
        super<IContactProvider>.startUserDetailById(context, id)
    }

    override fun updateContactBadgeNumber(tagId: String) {
        super<IContactProvider>.updateContactBadgeNumber(tagId)
    }

    /**
     * The app assistant account is never written to history. Any other imid is looked up, and the
     * returned record is passed to saveHistoryUser as it is.
     */
    override fun saveHistoryUser(imid: String) {
        if (imid == getAppAssistImId()) {
            return
        }
        val daoUtils = DaoUtils.getInstance()
        val user = daoUtils.getUserByImid(imid)
        daoUtils.saveHistoryUser(user)
    }

    /**
     * Resolves the assistant's imid from its job number. It returns an empty string when no user
     * matches, when that user's imid is null, or when the lookup throws. A thrown exception is
     * logged first.
     */
    private fun getAppAssistImId(): String {
        try {
            val daoUtils = DaoUtils.getInstance()
            val user = daoUtils.getUserByJobNumber(AppUtils.getAppAssistJobNumber())
            return user?.imid ?: ""
        } catch (e: Exception) {
            LogUtils.e("SealContactContext", e.message, e)
        }
        return ""
    }

    override fun startSelect(
        context: Context,
        disableuids: Array<String?>?,
        mode: Int,
        max: Int,
        startWithDepartmentId: Int,
        multiple: Boolean,
        isNeedSearch: Boolean,
        selecteduids: Array<String?>?,
        limitTips: String?,
        contactChooseCallback: IContactChooseCallback?
    ) {
        // While the address book syncs, the picker is not opened and the callback is never called.
        // Only an Activity can show the dialog, so other contexts simply return.
        if (AddressBookSyncManager.instance().isSyncing) {
            if (context is Activity) {
                //弹出一个不能选择的对话框
                AddressBookSyncManager.instance().showSyncingDialog(context)
            }
            return
        }
        // Null entries are dropped from both uid arrays before launch; a null array stays null.
        val disableuidsStrArray = disableuids?.filterNotNull()?.toTypedArray()
        val selecteduidsStrArray = selecteduids?.filterNotNull()?.toTypedArray<String?>()
        startChooseContactActivity(
            context,
            disableuidsStrArray,
            mode,
            max,
            startWithDepartmentId,
            multiple,
            isNeedSearch,
            selecteduidsStrArray,
            limitTips,
            object : IChooseContactBehaviorListener {
                // Only the chosen users are forwarded; the other two arguments are not read.
                override fun onChooseContactSubmit(
                    chooseContactActivity: Activity,
                    imid: String?,
                    users: MutableList<DepartmentMemberBean>,
                    idsList: MutableList<String>?
                ) {
                    // Both lists come from the same users in the same order, so index i refers to
                    // the same person in each.
                    contactChooseCallback?.onSuccess(
                        chooseContactActivity,
                        transformToImid(users),
                        transformToUserInfo(users)
                    )
                }
            })
    }

    override fun checkAndShowSyncingDialog(activity: Activity): Boolean {
        return AddressBookSyncManager.instance().checkAndShowSyncingDialog(activity)
    }

    /**
     * Only reads the sync flag and shows no dialog, unlike checkAndShowSyncingDialog above.
     */
    override fun checkSyncing(activity: Activity): Boolean {
        return AddressBookSyncManager.instance().isSyncing
    }

    override fun searchUsers(params: String?): List<IContactProvider.UserInfo> {
        val daoUtils = DaoUtils.getInstance()
        // A null params throws NullPointerException here. A null result from the DAO becomes an
        // empty list. Each match becomes a UserInfo that also carries gender, duty name and
        // department name.
        val results = daoUtils.getUserListByWord(params!!)
        return results.orEmpty().map {
            IContactProvider.UserInfo(
                it.id, it.imid, it.name, it.icon,
                it.gender, it.dutyName, it.getDepartmentName()
            )
        }
    }

    override fun startForwardMessage(
        context: Context,
        message: Parcelable,
        behaviorListener: IContactChooseCallback?
    ) {
        ChooseContactActivity2.startForwardMessage(
            context, message,
            object : IChooseContactBehaviorListener {
                override fun onChooseContactSubmit(
                    chooseContactActivity: Activity,
                    alias: String?,
                    choosedUsers: MutableList<DepartmentMemberBean>,
                    choosedDepartments: MutableList<String>?
                ) {
                    // Here the icon string is passed unchanged. transformToUserInfo, by contrast,
                    // turns an empty icon into null.
                    val idsList = choosedUsers.map { it.imid }
                    val userList = choosedUsers.map {
                        IContactProvider.UserInfo(it.id, it.imid, it.name, it.icon)
                    }
                    behaviorListener?.onSuccess(
                        chooseContactActivity,
                        ArrayList(idsList),
                        ArrayList(userList)
                    )
                }
            }
        )
    }

    override fun startCreateGroup(
        context: Context,
        uids: Array<String?>,
        groupId: String?,
        behaviorListener: IContactChooseCallback?
    ) {
        // Same sync gate as startSelect: no picker and no callback while syncing.
        if (AddressBookSyncManager.instance().isSyncing) {
            if (context is Activity) {
                //弹出一个不能选择的对话框
                AddressBookSyncManager.instance().showSyncingDialog(context)
            }
            return
        }
        // The uids array is passed as given, including any null entries.
        ChooseContactActivity2.startCreateGroup(context, uids, groupId,
            object : IChooseContactBehaviorListener {
                override fun onChooseContactSubmit(
                    chooseContactActivity: Activity,
                    alias: String?,
                    choosedUsers: MutableList<DepartmentMemberBean>,
                    choosedDepartments: MutableList<String>?
                ) {
                    // Missing imids are filled from stored records before the lists are built.
                    // This lets the callback receive stored imids where the picker's beans had
                    // none.
                    checkForImid(choosedUsers)
                    behaviorListener?.let { listener ->
                        val idsList = choosedUsers.map { it.imid }
                        val userList = choosedUsers.map {
                            IContactProvider.UserInfo(it.id, it.imid, it.name, it.icon)
                        }
                        listener.onSuccess(
                            chooseContactActivity,
                            ArrayList(idsList),
                            ArrayList(userList)
                        )
                    }
                }
            }
        )
    }

    // Replaces members without an imid by their stored record, if one exists
    private fun checkForImid(users: MutableList<DepartmentMemberBean>) {
        users.forEach {
            if (TextUtils.isEmpty(it.imid)) {
                val user = DaoUtils.getInstance().getUserById(it.id)
                if (user != null) {
                    // indexOf matches by equality, so among duplicate beans the first equal one is
                    // replaced. Setting by index leaves the list size unchanged.
                    users[users.indexOf(it)] = user
                }
            }
        }
    }

    override fun openContactActivity(activity: Activity) {
        // Plain explicit intent: no extras, no flags, no result expected.
        val intent = Intent(activity, AddressListActivity::class.java)
        activity.startActivity(intent)
    }

    override fun chooseConversations(
        context: Context,
        behaviorListener: IContactChooseConversationCallback?
    ) {
        // Uri.EMPTY stands in for the message, so the forward picker acts as a conversation
        // chooser. The chosen imid list is discarded and an empty list is passed in its place.
        // Each user becomes a "private" conversation, with a null imid, name or avatar replaced by
        // an empty string.
        startForwardMessage(context, Uri.EMPTY, object : IContactChooseCallback {
            override fun onSuccess(
                activity: Activity,
                imid: ArrayList<String>,
                users: ArrayList<IContactProvider.UserInfo>
            ) {
                behaviorListener?.let { listener ->
                    listener.onSuccess(
                        activity, emptyList(),
                        users.map {
                            IContactChooseConversationCallback.ConversationInfo(
                                it.imid ?: "",
                                "private",
                                it.name ?: "",
                                it.avatar ?: ""
                            )
                        })
                }
            }
        })
    }

    /**
     * Keeps the order of users, so it lines up index by index with transformToUserInfo's output.
     */
    fun transformToImid(users: List<DepartmentMemberBean>): ArrayList<String> {
        val idsList = users.map { it.imid }
        return ArrayList(idsList)
    }

    fun transformToUserInfo(users: List<DepartmentMemberBean>): ArrayList<IContactProvider.UserInfo> {
        val userList = users.map {
            val icon = it.icon
            IContactProvider.UserInfo(
                it.id, it.imid, it.name,
                (if (!TextUtils.isEmpty(icon)) Uri.parse(icon) else null)?.toString()
            )
        }
        return ArrayList(userList)
    }
}
