/*
 * Drives a combined search screen that looks up work apps, groups and contacts for a typed keyword
 * and shows them in one sectioned list. The watcher built by textWatcher stores the keyword and
 * calls doSearch. doSearch clears the four lists, fills workList from the local query at once, and
 * starts group and contact requests whose callbacks append to their own lists. Every fill step
 * calls onSearchResViewChange, which rebuilds resList from the three category lists and switches
 * between the before-search, no-result and result views. The filter icons toggled in onClick
 * decide which categories the next search covers.
 */
package com.talrira.feature.work.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import cn.talrira.common.theme.CommonTheme
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.android.text.DebounceTextWatcher
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.im.base.BaseActivity
import com.talrira.image.EmojiUtils
import com.talrira.realm.WorkRealmUtils
import com.calmelor.widget.stickygridheaders.StickyListHeadersListView
import com.calmelor.widget.stickygridheaders.WorkSearchListAdapter

import org.json.JSONObject

open class WorkAppSearchBase : BaseActivity(), View.OnClickListener {
    /**
     * Last keyword passed to doSearch. Placeholder rows use it to open the full category list, and
     * they open nothing while it is still null.
     */
    var mKeyWord: String? = null
    private lateinit var searchResAdapter: WorkSearchListAdapter
    /**
     * True when no filter icon is selected; doSearch then queries all three categories.
     */
    var isShowAll = true
    /**
     * Rows shown by the adapter. onSearchResViewChange rebuilds it from workList, groupList and
     * contactList, and the item click listener indexes it directly.
     */
    val resList = ArrayList<WorkSearchResultInfo>()
    val workList = ArrayList<WorkSearchResultInfo>()
    val groupList = ArrayList<WorkSearchResultInfo>()
    val contactList = ArrayList<WorkSearchResultInfo>()
    /**
     * Incremented on each doSearch call. Each request callback keeps the value from its own call
     * and drops its result once a newer search has started.
     */
    private var searchSeq = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_app_search_activity)
        findViewById<ImageView>(R.id.work_app_search_application).setOnClickListener(this)
        findViewById<ImageView>(R.id.work_app_search_contact).setOnClickListener(this)
        findViewById<ImageView>(R.id.work_app_search_group).setOnClickListener(this)
        // Starts with all filters off, so the first search covers every category.
        defaultSelect()
        searchResAdapter = WorkSearchListAdapter(this, resList)
        findViewById<StickyListHeadersListView>(R.id.work_app_search_result).adapter =
            searchResAdapter
        // In the initial state only the before-search panel is visible. INVISIBLE keeps the layout
        // space of the hidden views.
        findViewById<LinearLayout>(R.id.work_search_no_res).visibility = View.INVISIBLE
        findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility =
            View.INVISIBLE
        findViewById<LinearLayout>(R.id.work_search_res_before).visibility = View.VISIBLE
        // The group filter is shown only when the IM feature is on. INVISIBLE still reserves its
        // space.
        if (WorkContext.instance.useIM()) {
            findViewById<LinearLayout>(R.id.work_app_search_group_container).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.work_app_search_group_container).visibility = View.INVISIBLE
        }

        // Unlike the group filter, the app filter row is removed from the layout with GONE when
        // workShowAppSearch is false.
        if (BuildConfigUtil.getBoolean("workShowAppSearch", true)) {
            findViewById<LinearLayout>(R.id.work_app_search_app).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.work_app_search_app).visibility = View.GONE
        }

        findViewById<StickyListHeadersListView>(R.id.work_app_search_result).onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                val info = resList[i]
                info?.let {
                    // Sections 0, 1 and 2 are apps, groups and contacts. A row with a null id is
                    // treated as the "more" placeholder. Tapping it opens the full list under the
                    // same key used in the search map or response.
                    when (it.section) {
                        0 -> {
                            if (info.id != null) {
                                WorkContext.instance.openWorkApp(this, info)
                            } else {
                                mKeyWord?.let { it1 ->
                                    WorkAppSearchListActivity.startActivity(
                                        this,
                                        it1,
                                        "searchAppList"
                                    )
                                }
                            }
                        }
                        1 -> {
                            if (info.id != null) {
                                BusinessContext.im?.let {
                                    // Uses the group name as the chat title and falls back to the
                                    // id when the name is null.
                                    it.startGroupChat(this,
                                        info?.id!!, info.name ?: info?.id!!)
                                }
                            } else {
                                mKeyWord?.let { it1 ->
                                    WorkAppSearchListActivity.startActivity(
                                        this,
                                        it1,
                                        "groupList"
                                    )
                                }
                            }
                        }
                        2 -> {
                            if (info.id != null) {
                                WorkContext.instance.openContactPerson(this, info?.id!!)
                            } else {
                                mKeyWord?.let { it1 ->
                                    WorkAppSearchListActivity.startActivity(
                                        this,
                                        it1,
                                        "contactList"
                                    )
                                }
                            }
                        }
                    }
                }
            }
    }
    /**
     * The callback stores the keyword before searching, so placeholder rows navigate with the text
     * that produced the current results.
     */
    fun textWatcher(): DebounceTextWatcher{
        return DebounceTextWatcher(lifecycle) {
            mKeyWord = it
            doSearch(it)
        }
    }

    private fun doSearch(keyword: String?) {
        // The sequence is taken before the empty check, so even clearing the field invalidates
        // pending callbacks. For example, typing "ab" gives seq 1 and clearing the field gives seq
        // 2, so a late reply for seq 1 is ignored and does not replace the before-search panel.
        val seq = ++searchSeq
        resList.clear()
        workList.clear()
        groupList.clear()
        contactList.clear()
        if (keyword == null || keyword.isEmpty()) {
            findViewById<LinearLayout>(R.id.work_search_no_res).visibility = View.INVISIBLE
            findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.work_search_res_before).visibility = View.VISIBLE
            return
        }
        // The local app query returns its map directly, so it needs no searchSeq check. Its
        // results are rendered before the group and contact requests are started.
        if (findViewById<ImageView>(R.id.work_app_search_application).isSelected || isShowAll) {
            // 数据库查询
            val workMap = WorkRealmUtils.dealSearchResult(keyword)
            workList.addAll(workMap["searchAppList"] as MutableList<WorkSearchResultInfo>)
            onSearchResViewChange()
        }
        if (findViewById<ImageView>(R.id.work_app_search_group).isSelected || isShowAll ){
            // 群组查询
            WorkContext.instance.getGroupList(this, keyword, object : IWorkRequest {
                override fun onSuccess(res: JSONObject?) {
                    // A reply from an older search returns here without touching the lists.
                    if (seq != searchSeq) return
                    groupList.addAll(res?.get("groupList") as MutableList<WorkSearchResultInfo>)
                    onSearchResViewChange()
                }

                override fun onFail(msg: String?) {
                    // 加载群组异常
                    if (seq != searchSeq) return
                    // A failure still refreshes the view, so the other categories or the no-result
                    // panel are shown.
                    onSearchResViewChange()
                }
            })
        }
        if (findViewById<ImageView>(R.id.work_app_search_contact).isSelected || isShowAll ){
            // Contacts are not requested when the keyword contains emoji, which leaves contactList
            // empty for this search.
            if (!EmojiUtils().containsEmoji(keyword)){
                // 联系人查询
                WorkContext.instance.getContactList(this, keyword, object : IWorkRequest {
                    override fun onSuccess(res: JSONObject?) {
                        if (seq != searchSeq) return
                        contactList.addAll(res?.get("contactList") as MutableList<WorkSearchResultInfo>)
                        onSearchResViewChange()
                    }

                    override fun onFail(msg: String?) {
                        if (seq != searchSeq) return
                        onSearchResViewChange()
                        // 加载联系人异常
                    }
                })
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.work_app_search_application -> {
                findViewById<ImageView>(R.id.work_app_search_application).isSelected = !findViewById<ImageView>(R.id.work_app_search_application).isSelected
            }
            R.id.work_app_search_contact -> {
                findViewById<ImageView>(R.id.work_app_search_contact).isSelected = !findViewById<ImageView>(R.id.work_app_search_contact).isSelected
            }
            R.id.work_app_search_group -> {
                findViewById<ImageView>(R.id.work_app_search_group).isSelected = !findViewById<ImageView>(R.id.work_app_search_group).isSelected
            }
            else -> {
            }
        }
        // Recomputed after every click. Selecting only the contact icon makes it false, so the
        // next search asks only for contacts; deselecting it makes it true again. The current
        // results are not searched again here.
        isShowAll = !findViewById<ImageView>(R.id.work_app_search_group).isSelected && !findViewById<ImageView>(R.id.work_app_search_contact).isSelected && !findViewById<ImageView>(R.id.work_app_search_application).isSelected
    }

    /**
     * 搜索结果显示搜索结果
     */
    fun onSearchResViewChange() {
        // Each call rebuilds resList from scratch, so the local query and the callbacks can arrive
        // in any order and still produce the same final list.
        resList.clear()
        // When exactly one category has results, all of them are listed. Otherwise each category
        // is cut to three rows plus a placeholder. For example, 5 apps, 2 groups and 0 contacts
        // give 3 apps, the more-apps row and 2 groups, which is 6 rows. 10 apps alone give all 10.
        if (workList.isNotEmpty() && groupList.isEmpty() && contactList.isEmpty()) {
            resList.addAll(workList)
        } else if (workList.isEmpty() && groupList.isNotEmpty() && contactList.isEmpty()) {
            resList.addAll(groupList)
        } else if (workList.isEmpty() && groupList.isEmpty() && contactList.isNotEmpty()) {
            resList.addAll(contactList)
        } else {
            // 如果应用搜索结果大于3个
            if (workList.size > 3) {
                resList.add(workList[0])
                resList.add(workList[1])
                resList.add(workList[2])
                // No id is set on this placeholder. The click listener opens the full list for a
                // row whose id is null.
                val workInfo = WorkSearchResultInfo()
                workInfo.section = 0
                workInfo.sectionName = getString(R.string.work_search_section_app)
                workInfo.name = getString(R.string.work_search_more_app)
                resList.add(workInfo)
            } else {
                resList.addAll(workList)
            }

            // 如果群组结果大于3个
            if (groupList.size > 3) {
                resList.add(groupList[0])
                resList.add(groupList[1])
                resList.add(groupList[2])
                val groupInfo = WorkSearchResultInfo()
                groupInfo.section = 1
                groupInfo.sectionName = getString(R.string.work_search_section_group)
                groupInfo.name = getString(R.string.work_search_more_group)
                resList.add(groupInfo)
            } else {
                resList.addAll(groupList)
            }

            // 如果联系人结果大于3个
            if (contactList.size > 3) {
                resList.add(contactList[0])
                resList.add(contactList[1])
                resList.add(contactList[2])
                val conInfo = WorkSearchResultInfo()
                conInfo.section = 2
                conInfo.sectionName = getString(R.string.work_search_section_contact)
                conInfo.name = getString(R.string.work_search_more_contact)
                resList.add(conInfo)
            } else {
                resList.addAll(contactList)
            }
        }
        // An empty resList, including when all three lists are empty, shows the no-result panel,
        // and the adapter is not updated.
        if (resList.size == 0) {
            runOnUiThread {
                findViewById<LinearLayout>(R.id.work_search_res_before).visibility =
                    View.INVISIBLE
                findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility =
                    View.INVISIBLE
                findViewById<LinearLayout>(R.id.work_search_no_res).visibility = View.VISIBLE
            }
            return
        }
        if (resList.size > 0) {
            // View changes and the adapter update are posted through runOnUiThread, since the
            // callers include the request callbacks.
            runOnUiThread {
                findViewById<LinearLayout>(R.id.work_search_res_before).visibility =
                    View.INVISIBLE
                findViewById<LinearLayout>(R.id.work_search_no_res).visibility = View.INVISIBLE
                val listView = findViewById<StickyListHeadersListView>(R.id.work_app_search_result)
                listView.visibility = View.VISIBLE
                searchResAdapter.setList(resList)
                searchResAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Clears all three filter icons and sets isShowAll to match, which keeps the screen consistent
     * with the rule in onClick.
     */
    fun defaultSelect() {
        isShowAll = true
        findViewById<ImageView>(R.id.work_app_search_application).isSelected = false
        findViewById<ImageView>(R.id.work_app_search_contact).isSelected = false
        findViewById<ImageView>(R.id.work_app_search_group).isSelected = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header stays hidden and the theme color is reapplied after
        // returning from an opened app, chat or list.
        this.setHeadVisibility(View.GONE)
        if (WorkContext.instance.useTheme()) {
            this.setBgColor(WorkContext.instance.themeColor)
        }
    }

    /**
     * Does nothing when useUi3 is set. Otherwise, a configured status bar start color gives the
     * header a gradient from CommonTheme. When the lookup returns its supplied default, the header
     * takes the color passed in.
     */
    private fun setBgColor(color: Int) {

        if (!BuildConfigUtil.getBoolean("useUi3", false)) {
            if ("" != BuildConfigUtil.getString("common_status_bar_start_color", "")) {
                findViewById<LinearLayout>(R.id.search_header)?.background = CommonTheme.drawableLinearGradient()
            } else {
                findViewById<LinearLayout>(R.id.search_header).setBackgroundColor(color)
            }
        }
    }
}
