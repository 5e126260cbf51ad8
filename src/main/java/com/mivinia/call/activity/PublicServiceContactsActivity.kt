/*
 * Shows the enabled public-service contacts grouped by type, with a search box that filters them.
 * A load fetches contacts asynchronously through SubscribeServiceApi. On the UI thread it sorts
 * them into three type groups, keeps the enabled ones, stores them in originUserList as the filter
 * source and re-applies any typed keyword. Keyword filtering rebuilds userIndexableList from
 * originUserList and rebinds the adapter to it, and item taps index into userIndexableList. A load
 * runs at start-up and again on each subscribe or unsubscribe event.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.talrira.feature.rong.im.BaseVariantActivity
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceSubscribeEvent
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceUnsubscribeEvent

import com.talrira.business.BusinessContext
import com.talrira.talrira_rong.R
import com.mivinia.call.widget.SearchView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView

open class PublicServiceContactsActivity : BaseVariantActivity() {
    private var contact_frequent_list_search: SearchView? = null
    /**
     * Last text typed in the search box, kept so that a reload can re-apply the same filter.
     */
    private var currentKeyword = ""
    var myAdapter: RecyclerAdapter? = null

    val originUserList = ArrayList<PublicServiceContactParam>()//全部的原始数据
    val userIndexableList = ArrayList<PublicServiceContactParam>()//筛选排序后展示的数据


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
    }

    open fun initView() {
        setTitle(getString(R.string.rc_button_back), false)

        // The adapter starts out bound to originUserList; the keyword filter later points it at
        // userIndexableList.
        myAdapter = RecyclerVariantAdapter(this, originUserList)


        contact_frequent_list_search = findViewById(R.id.contact_frequent_list_search)
        contact_frequent_list_search?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                currentKeyword = s.toString()
                filterByKeyword(s.toString(), true)
            }
        })

        setHeadTitle(getString(R.string.rc_public_service_title))

        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val mExpandlist: ExpandableStickyListHeadersListView =
            findViewById(R.id.recyclerview)
        mExpandlist.setAdapter(myAdapter)
        mExpandlist.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // A chat starts only when mCid is non-null, and a null type or name is sent as an
                // empty string.
                val uiInfo = userIndexableList[position]
                val pid = uiInfo.mCid
                if (pid != null) {
                    BusinessContext.getIm()?.startPublicServiceChat(this@PublicServiceContactsActivity, uiInfo.type ?: "", pid, uiInfo.name ?: "")
                }
            }
        })



        originUserList.clear()
        filterByKeyword(false)
    }

    open fun setLayout(): Int {
        return R.layout.activity_publicservice_contacts
    }



    /**
     * Any subscription change reloads the list from the server, and the current keyword is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceSubscribeEvent) {
        filterByKeyword(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeServiceUnsubscribeEvent) {
        filterByKeyword(false)
    }


    open fun filterByKeyword(scrollTop: Boolean) {
        // Both lists are emptied right away, so they stay empty until the fetch returns.
        originUserList.clear()
        userIndexableList.clear()
        GlobalScope.launch {
            try {
                val result = SubscribeServiceApi.getPublicServiceContactAsync()
                // A result that is not an ArrayList throws here, and the outer catch only logs it.
                val data = result as ArrayList
                runOnUiThread {
                    try {
                        // Clearing again keeps overlapping loads, such as back-to-back subscribe
                        // events, from appending the same contacts twice.
                        originUserList.clear()
                        userIndexableList.clear()
                        // sortedBy is stable, so [public A, subscribe B, public C] becomes [B, A,
                        // C]: groups 0, 1 and 2 in order, with source order kept inside each
                        // group.
                        val list = data.sortedBy { getHeaderId(it) }
                        for (it in list) { //只展示已启用的服务号

                            if (it.status == "ENABLED") {
                                userIndexableList.add(it)
                            }
                        }

                        myAdapter?.notifyDataSetChanged()

                        // The search box is made visible here but never hidden.
                        if (userIndexableList.size > 0) {
                            val emptyView = findViewById<LinearLayout>(R.id.contact_frequent_list_empty_layout)
                            emptyView.visibility = View.GONE
                            contact_frequent_list_search?.visibility = View.VISIBLE
                        } else {
                            val emptyView = findViewById<LinearLayout>(R.id.contact_frequent_list_empty_layout)
                            emptyView.visibility = View.VISIBLE
                        }
                        // originUserList now holds the enabled, sorted contacts that keyword
                        // filtering draws from.
                        originUserList.addAll(userIndexableList)
                        // A typed keyword is re-applied so that a reload does not drop the filter.
                        if (!TextUtils.isEmpty(currentKeyword)) {
                            filterByKeyword(currentKeyword, false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    open fun filterByKeyword(keyword: String, scrollTop: Boolean) {
        userIndexableList.clear()
        // An empty keyword shows every contact; otherwise predicateByKeyword decides each match.
        val result = if (TextUtils.isEmpty(keyword)) originUserList else originUserList.filter { it.predicateByKeyword(keyword) }
        val emptyView = findViewById<LinearLayout>(R.id.contact_frequent_list_empty_layout)
        emptyView.visibility = if (result.isNotEmpty()) View.GONE else View.VISIBLE

        // Sorting again keeps the matching rows grouped by header id.
        userIndexableList.addAll(result.sortedBy { getHeaderId(it) })

        myAdapter?.let {
            // This rebinds the adapter to the same list that click handling indexes.
            it.userIndexableList = userIndexableList
            it.notifyDataSetChanged()
        }
    }


    /**
     * Maps type to group: "subscribe" gives 0, "public" gives 1, and anything else, null included,
     * gives 2. RecyclerAdapter uses the same mapping.
     */
    fun getHeaderId(item: PublicServiceContactParam): Long {
        when (item.type) {
            "subscribe" -> return 0
            "public" -> return 1
            else -> return 2
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent()
            // Launches the base activity, not PublicServiceContactsVariantActivity.
            intent.setClass(activity, PublicServiceContactsActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
