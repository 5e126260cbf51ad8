/*
 * Provides the base for member search screens. Each new keyword is debounced for 300 ms, then user
 * and department lookups run through DaoUtils. The results are stored in two public lists, and the
 * subclass hook sendEmptyMessage tells the subclass to show them. Subclasses must implement that
 * hook and read the lists from it.
 */
package com.mivinia.call.activity

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.lifecycleScope
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.isActivityFragment
import com.talrira.contactkit.R
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField

/**
 * 搜素联系人
 */
@SuppressLint("Registered")
abstract class SearchMemberActivity2: BaseActivity() {
    /**
     * Holds the current search, so a newer keyword can cancel it before it publishes stale
     * results.
     */
    private var searchingJob:Job ?= null
    @JvmField
    var memberAdapters_user:List<DepartmentMemberBean> = emptyList() //联系人列表数据
    @JvmField
    var memberAdapters_department:List<DepartmentItem> = emptyList() //部门列表数据
    /**
     * Holds the last keyword passed to getData; because it starts empty, a first call with an
     * empty string returns without searching.
     */
    private var searchingKeyword:String = ""
    companion object {
        private const val TAG = "SearchMemberActivity"
    }
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.search_activity_exit);
    }
    override fun loadViewLayout() {
        setContentView(R.layout.activity_search)
    }
    abstract fun sendEmptyMessage()
    /**
     * When the screen is shown as a fragment, this pops the default host's back stack before
     * finishing.
     */
    open fun onBackClicking() {
        if (isActivityFragment()) {
            NavigationHostManager.getNavigationHost("default")?.popBackStack()
        }
        finish()
    }

    open fun onCancelClicking() {
        if (isActivityFragment()) {
            NavigationHostManager.getNavigationHost("default")?.popBackStack()
        }
        finish()
    }
    fun getData(data : String) {
        if (searchingKeyword == data) {
            return
        }
        searchingKeyword = data
        searchingJob?.cancel()
        // debounce: wait before searching so that quick typing only runs the latest query
        searchingJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(300)
            if (!isActive) {
                return@launch
            }
            val startTime = System.currentTimeMillis()
            val resultUser = async(Dispatchers.Main) {
                DaoUtils.getInstance().getUserListByWord(data, false)
            }
            val resultDepart = async(Dispatchers.Main) {
                DaoUtils.getInstance().getDepartmentListByWord(data, false)
            }
            val user = resultUser.await()
            val depart = resultDepart.await()
            // Skips publishing if the job was cancelled during the lookups, and replaces a null
            // user list with an empty one.
            if (isActive) {
                memberAdapters_user = user.orEmpty()
                memberAdapters_department = depart
                sendEmptyMessage()
            }
            Log.i(TAG, "getData time:${System.currentTimeMillis() - startTime}")
        }
    }

}
