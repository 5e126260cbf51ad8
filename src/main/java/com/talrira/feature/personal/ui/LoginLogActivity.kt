/*
 * Shows a paged list of login log entries and opens a detail screen when an entry is tapped.
 * onCreate builds the view and adapter, then loadData fetches the current page, and the adapter's
 * load-more callback calls loadData again. The data list is the same instance handed to the
 * adapter. A device-data event restarts the list from page zero.
 */
package com.talrira.feature.personal.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.util.BuildConfigUtil

import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.LoginLogBean
import com.talrira.feature.personal.ui.adapter.ItemClickListener
import com.talrira.feature.personal.ui.adapter.LoginLogRecyclerAdapter
import com.talrira.feature.personal.ui.adapter.LoginLogVaraintsRecyclerAdapter
import com.talrira.feature.personal.ui.adapter.OnLoadListener
import com.talrira.feature.personal.ui.widget.RecycleViewDivider
import com.talrira.im.event.EventManager
import com.talrira.im.view.LoadDialog


import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginLogActivity : VariantBaseActivity() {
    /**
     * Cleared on a device-data event and appended to on each accepted page; item clicks index into
     * it by adapter position.
     */
    lateinit var data: ArrayList<LoginLogBean>
    /**
     * The next page to request; it advances only on success, so a failed page is requested again
     * on the next load-more.
     */
    var page = 0
    /**
     * Bumped on each refresh; a reply whose captured value no longer matches is dropped, so a
     * request sent before data.clear() cannot append old rows to the new list.
     */
    private var loadGeneration = 0
    lateinit var adapter: LoginLogRecyclerAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_log)
        // initView must run first, because loadData's callbacks use the lateinit adapter and data.
        initView()
        loadData()
    }

    private fun loadData() {
        LoadDialog.show(this)
        val generation = loadGeneration
        ApiUtils.getLoginLog(this, page, object : ICallback<List<LoginLogBean>>() {
            override fun onSuccess(data: List<LoginLogBean>) {
                if (generation != loadGeneration) return
                adapter.loadMoreFinish()
                page++
                this@LoginLogActivity.data.addAll(data)
                LoadDialog.dismiss(this@LoginLogActivity)
            }

            override fun onError() {
                // Ends the load-more state but leaves page and data unchanged.
                adapter.loadMoreFinish()
                LoadDialog.dismiss(this@LoginLogActivity)
            }
        })
    }

    private fun initView() {
        setHeadTitle(getString(R.string.more_logindetail_title))
        btn_left?.text = getString(R.string.personal_back)
        data = ArrayList()
        login_log_list.layoutManager = LinearLayoutManager(this)
        // The divider is drawn only when the useUi3 config flag is false or absent, since it
        // defaults to false.
        if (!BuildConfigUtil.getBoolean("useUi3", false)) {
            login_log_list.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, resources.getColor(R.color.s_split)))
        }
        adapter = LoginLogVaraintsRecyclerAdapter(this, data, login_log_list)
        login_log_list.adapter = adapter
        adapter.onItemClickListener = (object : ItemClickListener {
            override fun onClick(view: View, position: Int) {

                val loginLogBean = data[position] as LoginLogBean
                LoginDetailActivity.startLoginDetailActivity(this@LoginLogActivity,loginLogBean)

            }
        })
        adapter.onSwipListener = (object : OnLoadListener {
            override fun OnLoadMore() {
                loadData()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnDeviceDataChanged?) {
        page = 0
        loadGeneration++
        data.clear()
        loadData()
    }


}

// Views of the layout set in onCreate.
private val LoginLogActivity.login_log_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.login_log_list)
/**
 * Each read runs a new findViewById lookup, so these views are usable only after setContentView.
 */
private val LoginLogActivity.btn_left: android.widget.Button get() = findViewById(R.id.btn_left)
