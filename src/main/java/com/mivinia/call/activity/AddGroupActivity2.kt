/*
 * Keeps one shared list, datalist, filled either with the departments and users under a parent id
 * or with the users matching a keyword. When addGroupAdapter is set, it is refreshed after each
 * load. A LoadDialog is shown while data loads. Keyword searches wait 300 ms, and each new search
 * cancels the previous job, so only the latest keyword fills the list. onStop cancels a pending
 * search and onStart runs it again, while loading by id clears the search state.
 */
package com.mivinia.call.activity

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.talrira.im.view.LoadDialog
import com.mivinia.call.activity.base.BaseActivity
import com.mivinia.call.adapter.AddGroupAdapter
import com.mivinia.call.dao.DaoUtils
import io.realm.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField

abstract class AddGroupActivity2 : BaseActivity() {

    @JvmField
    var addGroupAdapter: AddGroupAdapter<RealmObject>? = null

    @JvmField
    var nowid: String? = null

    /**
     * Job of the current keyword search, or null after a load by id.
     */
    private var searchingJob: Job? = null

    @JvmField
    val datalist = ArrayList<RealmObject>()

    /**
     * Last keyword requested. It lets a repeated keyword be skipped and lets onStart run it again.
     */
    private var searchingKeyword: String = ""


    /**
     * Remembers id in nowid and replaces the list with the departments under id followed by that
     * id's users, in this order.
     */
    fun getDataByIdFromDB(id: String) {
        LoadDialog.show(this)
        nowid = id
        // The department listing replaces any search, so the next keyword searches again.
        searchingJob?.cancel()
        searchingJob = null
        searchingKeyword = ""
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                datalist.clear()
                val list = DaoUtils.instance.getDepartmentListByParentId(id)
                datalist.addAll(list)
                val userList = DaoUtils.instance.getUserList(id)
                datalist.addAll(userList)
                runOnUiThread {
                    addGroupAdapter?.notifyDataSetChanged()
                    LoadDialog.dismiss(mContext)
                }
            } catch (e: Exception) {
                // On failure the loading dialog is dismissed and the possibly half filled list is shown.
                Log.e("AddGroupActivity", e.message.toString(), e)
                addGroupAdapter?.notifyDataSetChanged()
                LoadDialog.dismiss(mContext)
            }
        }
    }

    // 关键字搜索
    fun getDataByKeWord(data: String) {
        // For example, a second call with "ab" while "ab" is already the keyword starts no new
        // search.
        if (searchingKeyword == data) return
        searchingKeyword = data
        searchingJob?.cancel() // 取消上一次搜索
        searchingJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(300L) // 防抖
            // Checked so that a search cancelled during the wait returns without showing the
            // dialog.
            if (!isActive) {
                LoadDialog.dismiss(this@AddGroupActivity2)
                return@launch
            }
            LoadDialog.show(this@AddGroupActivity2)
            try {
                val users = DaoUtils.instance.getUserListByWord(data, false)
                // If a newer keyword cancelled this job while the query ran, the list is left as
                // it is, so older results never overwrite newer ones.
                if (!isActive) {
                    LoadDialog.dismiss(this@AddGroupActivity2)
                    return@launch
                }
                datalist.clear()
                // A null or empty result leaves the list cleared, so the adapter shows nothing.
                if (!users.isNullOrEmpty()) {
                    datalist.addAll(users)
                }
                LoadDialog.dismiss(this@AddGroupActivity2)
                addGroupAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.e("AddGroupActivity", e.message.toString(), e)
                LoadDialog.dismiss(this@AddGroupActivity2)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A search cancelled on stop is run again for its keyword.
        if (searchingJob?.isCancelled == true) {
            // The keyword is cleared first, because otherwise the same-keyword check in
            // getDataByKeWord would return at once.
            val keyword = searchingKeyword
            searchingKeyword = ""
            getDataByKeWord(keyword)
        }
    }

    override fun onStop() {
        // Cancelling on stop drops a pending search; onStart runs it again.
        searchingJob?.cancel()
        super.onStop()
    }

    /**
     * Keeps the first occurrence of each id. For example, [a, b, a] gives [a, b].
     */
    fun distinct(userIdList: List<String>): List<String> {
        // 保持原有顺序
        return userIdList.distinct().toList()
    }
}
