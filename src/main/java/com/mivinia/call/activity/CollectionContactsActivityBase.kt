/*
 * Abstract base that reads the select mode, submit flag and mode from the launching intent before
 * the base onCreate runs. It also offers helpers that wrap DepartmentMemberBean lists in indexable
 * proxies, optionally after keeping only the beans that pass
 * DepartmentMemberBean.predicateByKeyword.
 */
package com.mivinia.call.activity

import android.os.Bundle
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy

abstract class CollectionContactsActivityBase : BaseActivity() {

    @JvmField
    var mIsSelectMode: Boolean = false
    @JvmField
    var submit = true
    var mode: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so they are already set while the base setup
        // runs. Missing extras fall back to submit true, select mode false and mode 0.
        submit = intent.getBooleanExtra("submit", true)
        mIsSelectMode = intent.getBooleanExtra("isSelectMode", false)
        mode = intent.getIntExtra("mode", 0)
        super.onCreate(savedInstanceState)
    }

    fun transformToDepartmentMemberBeanIndexableProxyList(mOriginList: List<DepartmentMemberBean>): List<DepartmentMemberBeanIndexableProxy> =
            mOriginList.map {
                DepartmentMemberBeanIndexableProxy(it)
            }

    fun filterDepartmentMemberBeanIndexableProxyListByKeyword(keyword: String, mOriginList: List<DepartmentMemberBean>): List<DepartmentMemberBeanIndexableProxy> =
            mOriginList.filter {
                DepartmentMemberBean.predicateByKeyword(keyword, it)
            }.map { DepartmentMemberBeanIndexableProxy(it) }

    companion object {
        @JvmStatic
        fun filterByKeyword(keyword: String, mOriginList: List<DepartmentMemberBean>): Collection<DepartmentMemberBean> =
                mOriginList.filter {
                    DepartmentMemberBean.predicateByKeyword(keyword, it)
                }
    }
}
