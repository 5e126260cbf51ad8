/*
 * Shows a search results screen for one range (apps, contacts or groups), picked by the
 * "searchRange" extra, and reruns the search each time the query text is edited. datachang starts
 * a fresh result list for every query. It fills that list either at once from WorkRealmUtils for
 * apps or through asynchronous WorkContext requests for contacts and groups. Then it calls
 * onSearchResViewChange, which switches between the sticky-header result list and the no-results
 * panel. Taps on a result are routed by its section, and the companion's startActivity builds the
 * intent carrying both extras.
 */
package com.talrira.feature.work.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.talrira.business.BusinessContext
import com.talrira.feature.work.IWorkRequest
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.im.base.BaseActivity
import com.talrira.image.EmojiUtils
import com.talrira.realm.WorkRealmUtils
import com.calmelor.widget.stickygridheaders.StickyListHeadersListView
import com.calmelor.widget.stickygridheaders.WorkSearchListAdapter

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class WorkAppSearchListActivity : BaseActivity() {

    var searchRange: String? = null
    var searchKey: String? = null
    var resList: ArrayList<WorkSearchResultInfo>? = null
    var searchResAdapter: WorkSearchListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_app_search_list_activity)
        // The header bar starts hidden here; setBgColor later only colours it and does not make it
        // visible.
        findViewById<LinearLayout>(R.id.search_header).visibility = View.GONE
        defaultSelect()
        searchKey = intent.getStringExtra("searchKey")
        searchRange = intent.getStringExtra("searchRange")
        findViewById<EditText>(R.id.work_ctl_search_res_text)?.setText(searchKey)
        // Puts the cursor after the prefilled query so further typing appends to it.
        findViewById<EditText>(R.id.work_ctl_search_res_text)?.setSelection(findViewById<EditText>(R.id.work_ctl_search_res_text)?.text!!.length)
        // Both the result list and the no-results panel stay hidden until the first search result
        // decides which one appears.
        findViewById<LinearLayout>(R.id.work_search_no_res).visibility=View.INVISIBLE
        findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility=View.INVISIBLE
        findViewById<EditText>(R.id.work_ctl_search_res_text)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.println(Log.ASSERT,"work","beforecahnge")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.println(Log.ASSERT,"work","cahnged")

            }

            override fun afterTextChanged(s: Editable?) {
                Log.println(Log.ASSERT,"work","aftercahnged")
                // Every edit starts a full new search with the whole current text, so clearing the
                // field hides both views.
                datachang(s?.toString())
            }
        })
        findViewById<StickyListHeadersListView>(R.id.work_app_search_result).onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The list position indexes resList directly; getOrNull turns a position past the
                // end into no action.
                resList?.getOrNull(position)?.let {
                    when(it.section){
                        0-> WorkContext.instance.openWorkApp(this@WorkAppSearchListActivity, it)
                        // Section 1 opens a group chat and uses the id as the title when the
                        // result has no name.
                        1-> BusinessContext.im?.startGroupChat(this@WorkAppSearchListActivity, it.id!!, it.name?:it.id!!)
                        2-> WorkContext.instance.openContactPerson(this@WorkAppSearchListActivity, it.id)
                        else -> Unit
                    }
                }
            }
        }
        findViewById<TextView>(R.id.work_app_search_cancel).setOnClickListener {
            finish()
        }
        // Runs the first search with the key passed in; a null or empty key leaves both views
        // hidden.
        datachang(searchKey)
    }

    /**
     * Rebuilds the result state for query s and is called on the UI thread from onCreate and
     * afterTextChanged.
     */
    fun datachang(s: String?){
        // Setting resList to null here also makes any pending contact or group reply fail its
        // identity check, so a late reply cannot refill the list after the field is cleared.
        if(s=="" || s==null){
            findViewById<LinearLayout>(R.id.work_search_no_res).visibility=View.INVISIBLE
            findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility=View.INVISIBLE
            resList = null
        }else{
            // A fresh list per query; an older request that completes late appends into the
            // list it captured only if that list is still the one held here.
            resList = arrayListOf()
            // Captured so each asynchronous callback can tell whether its query is still the
            // latest one.
            val list = resList
            // A searchRange other than the three literals loads nothing and leaves the views as
            // they were.
            searchRange?.let {
                when(searchRange){
                    "searchAppList"->{
                        // App search finishes before this method returns, so the list is updated
                        // straight away with no identity check.
                        resList?.addAll(WorkRealmUtils.dealSearchResult(s)["searchAppList"] as MutableList<WorkSearchResultInfo>)
                        onSearchResViewChange()
                    }
                    "contactList"->{
                        // Text containing an emoji sends no contact request; the fresh list stays
                        // empty and no view update is made.
                        if(!EmojiUtils().containsEmoji(s)){
                            val context = WorkContext.instance
                            context.getContactList(this, s,object : IWorkRequest {
                                override fun onSuccess(res: JSONObject?) {
                                    // A reply for an earlier query is dropped once a later query
                                    // has replaced the list it captured.
                                    val items = res?.get("contactList") as MutableList<WorkSearchResultInfo>
                                    // The identity check and the append both run on the UI thread,
                                    // the same thread that replaces resList in datachang, so the
                                    // two cannot interleave. For example, replies to "a" that
                                    // arrive after "ab" was typed are discarded.
                                    runOnUiThread {
                                        if (resList === list) {
                                            list?.addAll(items)
                                            onSearchResViewChange()
                                        }
                                    }
                                }

                                // A failure still refreshes the views, so a current query whose
                                // list is still empty shows the no-results panel.
                                override fun onFail(msg: String?) {
                                    runOnUiThread {
                                        if (resList === list) {
                                            onSearchResViewChange()
                                        }
                                    }
                                }

                            })
                        }
                    }
                    "groupList"->{
                        val context= WorkContext.instance
                        // Unlike contacts, group search is sent for any non-empty text, including
                        // text with emoji.
                        context.getGroupList(this, s,object : IWorkRequest {
                            override fun onSuccess(res: JSONObject?) {
                                val items = res?.get("groupList") as MutableList<WorkSearchResultInfo>
                                runOnUiThread {
                                    if (resList === list) {
                                        list?.addAll(items)
                                        onSearchResViewChange()
                                    }
                                }
                            }

                            override fun onFail(msg: String?) {
                                runOnUiThread {
                                    if (resList === list) {
                                        onSearchResViewChange()
                                    }
                                }
                            }

                        })
                    }
                }
            }
        }
    }

    /**
     * Chooses the visible view from resList alone. For example, three results for "ab" show the
     * list; if "abc" then yields zero, the no-results panel appears and the adapter is kept for
     * later.
     */
    fun onSearchResViewChange(){
        runOnUiThread(Runnable {
            if(resList!=null && resList!!.size!=0){
                findViewById<LinearLayout>(R.id.work_search_no_res).visibility=View.INVISIBLE
                findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility=View.VISIBLE
                // The adapter is built once, from the list current at that time; later calls pass
                // the latest list through setList and then notify, because resList is a new object
                // for each query.
                if(searchResAdapter==null){
                    searchResAdapter = WorkSearchListAdapter(this, resList)
                    findViewById<StickyListHeadersListView>(R.id.work_app_search_result).adapter = searchResAdapter
                }else{
                    searchResAdapter?.setList(resList!!)
                    searchResAdapter?.notifyDataSetChanged()
                }
            }else{
                findViewById<StickyListHeadersListView>(R.id.work_app_search_result).visibility=View.INVISIBLE
                findViewById<LinearLayout>(R.id.work_search_no_res).visibility=View.VISIBLE
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Picks the header title from the range; an unrecognised range keeps the default title.
        searchRange?.let {
            when (searchRange) {
                "searchAppList" -> {
                    setHeadTitle(getString(R.string.work_search_title_app))
                }
                "contactList" -> {
                    setHeadTitle(getString(R.string.work_search_title_contact))
                }
                "groupList" -> {
                    setHeadTitle(getString(R.string.work_search_title_group))
                }
            }
        }
        mBtnLeft?.let {
            it.text = getString(R.string.work_button_back)
        }
        setStatusBarColor()
        // The theme colour is applied after the default status bar colour, so it replaces it.
        if(WorkContext.instance.useTheme()){
            setBgColor(WorkContext.instance.themeColor)
        }
    }
    /**
     * Applies one colour to both the status bar and the header bar.
     */
    private fun setBgColor(color: Int) {
        setStatusBarColor(color)
        findViewById<LinearLayout>(R.id.search_header).setBackgroundColor(color)

    }

    fun defaultSelect() {

    }

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity, searchKey: String, searchRange: String) {
            val intent = Intent()
            intent.setClass(activity, WorkAppSearchListActivity::class.java)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("searchRange", searchRange)
            activity.startActivity(intent)
        }
    }
}
