/*
 * Defines the contact service contract: pickers for contacts, groups and conversations, user
 * lookups by id or imid, search, and updating a user's name and icon. Many methods have empty or
 * false-returning default bodies, so implementers override only what they support. UserInfo is the
 * shared user record passed to callbacks and returned by lookups. It is Parcelable, writing and
 * reading its seven strings in one fixed order that both sides of a parcel round trip rely on.
 */
package com.talrira.business.contact

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

interface IContactProvider: IContactProviderDeprecated {

    
    fun chooseCreateGroup(activity: Activity, userIds: Array<out String>)

    
    fun choose(activity: Activity, callback: IContactChooseCallback)

    
    fun chooseCreateGroup(
            context: Context,
            userIds: Array<out String>?,
            mTargetId: String,
            callback: IContactChooseCallback
    )

    
    /**
     * Overrides inherit the null default, so callers can omit behaviorListener.
     */
    fun chooseConversations(context: Context, behaviorListener: IContactChooseConversationCallback? = null)

    
    /**
     * With this empty default, implementers that don't override it do nothing when asked to open
     * contacts.
     */
    fun openContactActivity(activity: Activity) {
    }

    
    fun getUserInfoById(id: String): UserInfo?

    
    fun getUserInfoByImid(imid: String): UserInfo?

    
    fun startUserDetialByImid(context: Context, imid: String)

    
    @Deprecated(
        message = "refactor temp",
        replaceWith = ReplaceWith("chooseConversations(context,behaviorListener)")
    )
    /**
     * Forwards unchanged to the inherited implementation, while the deprecation points callers to
     * chooseConversations.
     */
    override fun startForwardMessage(context: Context, message: Parcelable, callback: IContactChooseCallback?) {
        super.startForwardMessage(context, message, callback)
    }

    
    @Deprecated(
        message = "refactor temp"
    )
    fun startCreateGroup(
        context: Context,
        uids: Array<String?>,
        groupId: String?,
        behaviorListener: IContactChooseCallback? = null
    ) {
    }

    
    /**
     * This is a no-op by default, and the callback defaults to null, so a selection can be started
     * without a result listener.
     */
    fun startSelect(
            context: Context,
            disableuids: Array<String?>?,
            mode: Int,
            max: Int,
            startWithDepartmentId: Int,
            multiple: Boolean,
            isNeedSearch: Boolean,
            selecteduids: Array<String?>?,
            limitTips: String?,
            contactChooseCallback: IContactChooseCallback? = null
    ) {
    }

    
    fun startSelectForResult(
            activity: Activity,
            disableuids: Array<String>?,
            mode: Int,
            max: Int,
            startWithDepartmentId: Int,
            multiple: Boolean,
            isNeedSearch: Boolean,
            selecteduids: Array<String>?,
            limitTips: String?,
            reqcode: Int
    ) {
    }

    
    fun startUserDetailById(context: Context, id: String) {
    }

    
    fun updateContactBadgeNumber(tagId: String) {
    }

    
    fun saveHistoryUser(imid: String) {

    }

    
    /**
     * Both syncing checks return false unless an implementer overrides them.
     */
    fun checkAndShowSyncingDialog(activity: Activity): Boolean = false

    
    fun checkSyncing(activity: Activity): Boolean = false

    
    /**
     * Declared as a read-only List. ContactProvider narrows the return type to MutableList, which
     * Kotlin allows in an override.
     */
    fun searchUsers(params: String?): List<UserInfo>

    
    fun refreshContact(userId: String, name: String?, icon: String?)

    data class UserInfo @JvmOverloads constructor(
            var id: String? = null,
            var imid: String? = null,
            var name: String? = null, // 姓名
            var avatar: String? = null, // 头像
            var gender: String? = null,
            val dutyName: String? = null, // 职位名称
            val departmentName: String? = null // 部门名称
    ) : Parcelable {
        // Reads strings in exactly the order writeToParcel writes them: id, imid, name, avatar,
        // gender, dutyName, departmentName. Reordering either side would shift values into the
        // wrong fields.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(imid)
            parcel.writeString(name)
            parcel.writeString(avatar)
            parcel.writeString(gender)
            parcel.writeString(dutyName)
            parcel.writeString(departmentName)
        }

        // Returns zero because the parcel carries only strings and no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The companion is named CREATOR, which compiles to the static CREATOR field that Android
        // looks up to rebuild UserInfo from a Parcel.
        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                return UserInfo(parcel)
            }

            /**
             * Elements start as null, which is why the array type is UserInfo?.
             */
            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
