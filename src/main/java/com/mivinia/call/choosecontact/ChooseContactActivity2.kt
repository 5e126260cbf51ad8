/*
 * Contact picker screen that fills its list with root departments, their shortcut entries and up
 * to 30 recent contacts, plus companion launchers that pack selection settings into Intent extras.
 * Most launchers clear the shared SelectContactManager state before starting the screen. onCreate
 * then reads "mode" and "max" back out of the Intent to set SelectContactManager2.max. Where a
 * launcher stores a behavior listener, it goes into the static
 * ChooseContactActivity.behaviorListener rather than the Intent. When the screen is embedded as a
 * fragment, finish pops the navigation stack instead of closing an activity.
 */
package com.mivinia.call.choosecontact

import com.mivinia.call.choosecontact.SelectContactManager.INSTANCE as SelectContactManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.isActivityFragment
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.talrira.im.utils.ToastUtils
import com.mivinia.call.activity.ChooseContactVariantActivity
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.UserMultiItemBean
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.getList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

class ChooseContactActivity2 : ChooseContactVariantActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent "mode" defaults to 1; startForwardMessage sends 4, which falls to the else
        // branch below.
        mode = intent.getIntExtra("mode", 1)
        val groupMaxUsers = BusinessContext.appConfigInfo.getGroup_max_users()
        // Modes 0, 1 and 3 take the caller's "max" and fall back to the app's group member limit
        // when it is absent. Any other mode, such as 4 from startForwardMessage, is capped at 500.
        SelectContactManager2.max = (
            when (mode) {
                0 -> intent.getIntExtra(
                    "max", groupMaxUsers
                )

                1 -> intent.getIntExtra(
                    "max", groupMaxUsers
                )

                3 -> intent.getIntExtra(
                    "max", groupMaxUsers
                )

                else -> 500
            }
        )
        // The group button is nullable; when it is null no listener is attached.
        bottom_choose_group_tv?.setOnClickListener { v: View ->
            onClickGroup(v)
        }
    }

    override fun finish() {
        // 横屏嵌入为 fragment 时，从导航栈中返回
        if (isActivityFragment()) {
            // Returning here skips super.finish, so the hosting activity stays alive. If no
            // "default" host is registered, the call does nothing and the screen stays open.
            NavigationHostManager.getNavigationHost("default")?.popBackStack()
            return
        }
        super.finish()
    }

    /**
     * Holds the root departments interleaved with their shortcut entries; it is rebuilt from
     * scratch on every loadData.
     */
    private val departData = mutableListOf<DepartmentItem>()

    override fun loadData() {
        lifecycleScope.launch(Dispatchers.Main) {
            // All list mutation and the adapter update run inside this block on the main thread,
            // so the three lists and the adapter change together.
            runOnUiThread {
                //最近联系人
                val recentContactList = DaoUtils.getInstance().getHistoryDepartmentMember()
                if (userList != null) {
                    //顶部快捷标签
                    departData.clear();userList.clear();data.clear()
                    if (AppUtils.useMultipleRoot()){
                        // Each root is followed directly by its own shortcut list: roots A and B
                        // give A, A's shortcuts, B, B's shortcuts. root.id must be non-null or
                        // this throws.
                        DaoUtils.getInstance().getRootDepartmentList().forEach {root->
                            departData.addAll(listOf(root))
                            departData.addAll(ContactShortcutManager.getInstance().getList(root.id!!))
                        }
                        data.addAll(departData)
                        // Unless the useUi3 flag is set, a plain "1" string is appended after the
                        // departments as an extra list entry.
                        if(!BuildConfigUtil.getBoolean("useUi3", false)) data.addAll(listOf("1"))
                    }
                    //最近联系
                    userList.addAll(recentContactList.subList(0,min(recentContactList.size,30)).mapNotNull { it.user })
                    // The header's flag comes from the full history list, not from the filtered
                    // userList.
                    data.addAll(arrayListOf(UserMultiItemBean(this@ChooseContactActivity2.getString(R.string.contact_recent_contact), recentContactList.isNotEmpty())))
                    data.addAll(userList)
                    userAdapter?.run {
                        // The adapter receives departments, the optional "1" entry, the header and
                        // the users, in that order.
                        setList(this@ChooseContactActivity2.data)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun renderShortcut() {
    }

    companion object {
        /**
         * 多选下，创建群聊
         */
        @JvmStatic
        fun startCreateGroup(
            context: Context, uids: Array<String?>?, groupId:String?,
            behaviorListener: IChooseContactBehaviorListener?
        ) {
            SelectContactManager.release()
            // Starts in mode 1, which onCreate caps with the caller's max or the group member
            // limit.
            startSelect(context, uids, 1, groupId,
                behaviorListener
            )
        }

        @JvmStatic
        fun startSelect(
            context: Context,
            uids: Array<String?>?,
            mode: Int,
            groupId: String?,
            behaviorListener: IChooseContactBehaviorListener?
        ) {
            SelectContactManager.release()
            // Delegates with isUsersUnDisable set to false.
            startSelect(context, uids, mode, groupId, false, behaviorListener)
        }

        @JvmStatic
        fun startForwardMessage(
            context: Context,
            message: Parcelable?,
            behaviorListener: IChooseContactBehaviorListener?
        ) {
            val intent = Intent(context, ChooseContactActivity2::class.java)
            // Mode 4 makes onCreate cap the selection at 500.
            intent.putExtra("mode", 4)
            intent.putExtra("type", 3)
            intent.putExtra("message", message)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // This launcher does not call SelectContactManager.release, so earlier selection state
            // is left as it is.
            ChooseContactActivity.behaviorListener = behaviorListener
            context.startActivity(intent)

            // Transition animations apply only when an Activity started the screen.
            if (context is Activity) {
                context.overridePendingTransition(
                    com.talrira.contactkit.R.anim.show_from_bottom,
                    com.talrira.contactkit.R.anim.alpha_activity)
            }
        }


        /**
         * 会议通话专用
         */
        @JvmStatic
        fun startSelectForResult(
            activity: Activity,
            disableuids: Array<String?>?,
            mode: Int,
            max: Int,
            startWithDepartmentId: Int,
            multiple: Boolean,
            isNeedSearch: Boolean,
            selecteduids: Array<String?>?,
            limitTips: String?,
            reqCode: Int
        ) {
            // This check runs before anything is cleared or launched. With max 9, nine or more
            // uids only show limitTips and return; a null array never blocks.
            if (disableuids != null && disableuids.size >= max) {//用户数量已超过最大数量
                ToastUtils.showWithoutDelay(limitTips)
                return
            }
            SelectContactManager.release()
            val intent = Intent(activity, ChooseContactActivity2::class.java)
            var departmentIds: String? = null
            // A nonzero startWithDepartmentId sends the current user's department ids; zero sends
            // "0".
            if (startWithDepartmentId != 0) {
                departmentIds = AppUtils.getCurrentUserDepartmentIds()
            }
            if (startWithDepartmentId == 0) {
                departmentIds = "0"
            }
            intent.putExtra("mode", mode)
            val disableuidList: MutableList<String?> = ArrayList()
            if (disableuids != null) {
                // Copying through a list means a null input still yields an empty array extra.
                disableuidList.addAll(listOf(*disableuids))
            }
            intent.putExtra("uids", disableuidList.toTypedArray())
            intent.putExtra("startWithDepartmentId", departmentIds)
            intent.putExtra("max", max)
            intent.putExtra("limitTips", limitTips)
            intent.putExtra("selectedUids", selecteduids)
            intent.putExtra("isNeedSearch", isNeedSearch)
            intent.putExtra("isFromConferenceCall", true)
            // The result arrives in the caller's onActivityResult under reqCode.
            activity.startActivityForResult(intent, reqCode)
            activity.overridePendingTransition(
                com.talrira.contactkit.R.anim.show_from_bottom,
                com.talrira.contactkit.R.anim.alpha_activity)
        }

        /**
         * 选择联系人
         */
        @JvmStatic
        fun startSelect(
            context: Context,
            uids: Array<String?>?,
            mode: Int,
            groupId: String?,
            isUsersUnDisable: Boolean,
            behaviorListener: IChooseContactBehaviorListener?
        ) {
            SelectContactManager.release()
            // The listener must be stored before startActivity, because it is handed over
            // statically and not through the Intent.
            ChooseContactActivity.behaviorListener = behaviorListener
            val intent = Intent(context, ChooseContactActivity2::class.java)
            intent.putExtra("mode", mode)
            val disableuidList: MutableList<String?> = ArrayList()

            // Null uids leave the list empty, so the "uids" extra is always an array, possibly
            // empty.
            uids?.let(disableuidList::addAll)

            intent.putExtra(
                "uids",
                disableuidList.toTypedArray<String?>()
            )
            intent.putExtra("groupId", groupId)
            intent.putExtra("isUsersUnDisable", isUsersUnDisable)


            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)

            (context as? Activity)?.overridePendingTransition(
                com.talrira.contactkit.R.anim.show_from_bottom,
                com.talrira.contactkit.R.anim.alpha_activity)
        }

        @JvmStatic
        fun startSelectUsers(
            context: Context,
            uids: Array<String?>?,
            newuids: Array<String?>?,
            fullDepartSelectionList: Array<String?>?,
            isUsersUnDisable: Boolean,
            behaviorListener: IChooseContactBehaviorListener
        ) {
            SelectContactManager.release()
            // Null entries are stripped from all three arrays, while null arrays stay null. Mode 3
            // and a null groupId are passed on.
            startChooseContactActivitySelect(
                context, uids?.filterNotNull()?.toTypedArray(), newuids?.filterNotNull()?.toTypedArray(),
                3, null, fullDepartSelectionList?.filterNotNull()?.toTypedArray(),
                isUsersUnDisable, behaviorListener
            )
        }
    }
}
