/*
 * Shows the subscription services found for one keyword, keeping only those whose subscribe flag
 * matches the one passed to start, in a sticky-header list. start packs the title, keyword and
 * flag into the intent. onCreate reads them back and queries the API in a coroutine. It then
 * filters the results, wraps them as list items and switches to the UI thread to swap the adapter
 * list and choose between the result and empty views.
 */
package cn.talrira.im.rong.subscribeservice.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import cn.talrira.feature.publicservice.api.PublicServiceQuerySubscribeData
import cn.talrira.im.rong.subscribeservice.SubscribeServiceDetailActivity
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi

import com.talrira.talrira_rong.R
import com.talrira.im.base.BaseActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class SubscribeServiceSearchMoreActivity : BaseActivity() {

    /**
     * Set at the start of onCreate, before the click listener or the coroutine can read it.
     */
    private lateinit var adapter: SearchResultAdapter
    private var keyword: String? = null
    private var subscribe: Boolean? = null

    companion object {
        fun start(
            context: Context,
            title: String,
            keyword: String,
            subscribe: Boolean
        ) {
            val intent = Intent(context, SubscribeServiceSearchMoreActivity::class.java)
            // Starting an activity from a non-activity context such as an application context
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("title", title)
            intent.putExtra("keyword", keyword)
            intent.putExtra("subscribe", subscribe)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_activity_subscribe_service_search_more)
        adapter = SearchResultAdapter(
            this, layoutInflater
        )
        val listView =
            findViewById<StickyListHeadersListView>(R.id.rc_recyclerview_search_result)
        listView.adapter = adapter
        // The position indexes adapter.list directly, so each element must be a SearchResultItem;
        // a null mCid just ignores the tap.
        listView.setOnItemClickListener(
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val publicServiceQuerySubscribeData =
                    (adapter.list[position] as SearchResultItem).data
                publicServiceQuerySubscribeData.mCid?.let {
                    SubscribeServiceDetailActivity.start(
                        this, mCid = it
                    )
                }
            })
        setHeadTitle(intent.getStringExtra("title"))
        setTitle(getString(R.string.rc_button_back))
        keyword = intent.getStringExtra("keyword")
        // A missing extra reads as false, so without it only unsubscribed results are kept.
        subscribe = intent.getBooleanExtra("subscribe", false)
        // GlobalScope.launch runs on Dispatchers.Default, so every view change below must go
        // through runOnUiThread.
        GlobalScope.launch {
            try {
                val arrayList =
                    SubscribeServiceApi.publicServiceQuerySubscribe(
                        keyword ?: "0"
                    )
                // A null response becomes an empty list, so the empty view is shown rather than an
                // error.
                val list = arrayList ?: arrayListOf()
                val filtered: ArrayList<PublicServiceQuerySubscribeData> =
                    ArrayList()
                for (data in list) {
                    // For example, with subscribe true and results flagged true, false, true, two
                    // items remain.
                    if (data.subscribe == subscribe) {
                        filtered.add(data)
                    }
                }
                val items = ArrayList<SearchResultItem>()
                for (data in filtered) {
                    items.add(SearchResultItem(data, false))
                }
                runOnUiThread {
                    adapter.list = items
                    adapter.notifyDataSetChanged()
                    // The container is only made visible here, so after a failed query this code
                    // never shows it.
                    findViewById<LinearLayout>(R.id.rc_subscribe_service_search_result_container).visibility =
                        View.VISIBLE
                    // This checks the items left after the subscribe filter, not the response
                    // list.
                    if (items.isNotEmpty()) {
                        findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.rc_recyclerview_search_result_empty).visibility =
                            View.GONE
                    } else {
                        findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.rc_recyclerview_search_result_empty).visibility =
                            View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged; the screen is left as the layout first drew it.
                Log.e("SubscribeService", e.message ?: "unknown error", e)
            }
        }
    }
}
