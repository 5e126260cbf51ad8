/*
 * Base for frequent-contact screens. initData reloads frequent users from DaoUtils into
 * originUserList, then calls the subclass's filterByKeyword(Boolean) with scrollTop false. The two
 * helpers map a UserBean list to DepartmentMemberBeanIndexableProxy items: one keeps every item,
 * the other keeps only those that predicateByKeyword accepts.
 */
package com.mivinia.call.activity

import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.UserBean
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy

abstract class FrequentContactsActivity2 : BaseActivity() {

    @JvmField
    val originUserList: ArrayList<UserBean> = ArrayList()

    fun initData() {
        originUserList.clear()
        // take(30) keeps the first 30 in DaoUtils' order, or every user if there are fewer.
        originUserList.addAll(DaoUtils.getInstance().frequentUser.take(30))
        filterByKeyword(false)
    }

    abstract fun filterByKeyword(scrollTop: Boolean)

    fun transformToDepartmentMemberBeanIndexableProxyList(originUserList: ArrayList<UserBean>): List<DepartmentMemberBeanIndexableProxy> {
        return originUserList.map {
            DepartmentMemberBeanIndexableProxy.transformFromUserBean(
                it
            )
        }
    }

    fun filterByKeyword(keyword: String, originUserList: ArrayList<UserBean>): List<DepartmentMemberBeanIndexableProxy> {
        return originUserList.map {
            DepartmentMemberBeanIndexableProxy.transformFromUserBean(
                it
            )
        }.filter {
            DepartmentMemberBeanIndexableProxy.predicateByKeyword(
                keyword,
                it
            )
        }
    }
}
