/*
 * Abstract base that keeps the current members in mOriginList and leaves keyword filtering to
 * subclasses. When shown as an activity fragment, finish pops the "default" navigation back stack
 * instead of closing the activity. Helpers convert between DepartmentMemberBean, UserBean and id
 * lists. renderSelectedUsersList loads users by id off the main thread, then refills the list and
 * filters it again.
 */
package com.mivinia.call.activity

import androidx.lifecycle.lifecycleScope
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.isActivityFragment
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.bridge.LoadDialog
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.dao.UserBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class CustomerGroupEditActivity2 : BaseActivity() {

    @JvmField
    val mOriginList = ArrayList<UserBean>()
    override fun finish() {
        if (isActivityFragment()) {
            NavigationHostManager.getNavigationHost("default")?.popBackStack()
        } else {
            super.finish()
        }
    }

    abstract fun filterByKeyword()
    abstract fun filterByKeyword(keyword: String, scrollTop: Boolean)
    fun transformToIds(members: List<UserBean>): Collection<String> {
        // mapNotNull drops users without an id, so the result can be shorter than members.
        return members.mapNotNull { it.id }
    }

    fun transformToUserBeans(users: List<DepartmentMemberBean>): Collection<UserBean> {
        return users.map { UserBean().convertFromDepartmentMemberBean(it) }
    }

    fun transformDepartmentMemberBeanListToIds(memberBeanList: List<DepartmentMemberBean>): Collection<String> {
        return memberBeanList.map { it.id }
    }


    private fun renderSelectedUsersList(uids: Array<String>?) {
        // With a null array nothing happens, not even the loading dialog.
        if (uids == null) {
            return
        }
        LoadDialog.show(mContext)
        // Lookups run on Dispatchers.IO. The list is cleared, refilled and filtered in one
        // UI-thread step, only after every id has been loaded.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = uids.map {
                UserBean().convertFromDepartmentMemberBean(DaoUtils.getInstance().getUserById(it))
            }
            runOnUiThread {
                LoadDialog.dismiss(mContext)
                mOriginList.clear()

                mOriginList.addAll(list)
                filterByKeyword()
            }
        }

    }

}
