/*
 * Shows a list of version-log entries fetched through ApiUtils.getVersionList. onCreate sets the
 * layout, empties the shared list, attaches an adapter bound to that same list, and only then
 * starts the load. The success callback appends to the list and refreshes the adapter, so rows
 * appear only by mutating the one list instance both sides hold. Tapping a row opens
 * VersionIntroduceActivity with that entry. The companion launcher picks fragment hosting in
 * landscape and a plain activity start otherwise.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.VersionLogBean
import com.talrira.feature.personal.ui.adapter.BaseRecyclerAdapter
import com.talrira.feature.personal.ui.adapter.ItemClickListener
import com.talrira.feature.personal.ui.widget.RecycleViewDivider

/**
 * 版本历史
 */
class VersionLogActivity : VariantBaseActivity() {
    /**
     * Shared by reference with the adapter built in initView; assigning a new list here would
     * leave the adapter still reading the old one.
     */
    var data: ArrayList<VersionLogBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_versionlog)
        initData()
        initView()
        // Runs last so the callback's notifyDataSetChanged finds the adapter already attached; the
        // safe call there would otherwise skip the refresh.
        loadData()
    }

    private fun initData() {
        data.clear()
    }

    private fun loadData() {
        ApiUtils.getVersionList(this, object : ICallback<List<VersionLogBean>>() {
            override fun onSuccess(data: List<VersionLogBean>) {
                // The qualifier is needed because the callback parameter `data` shadows this
                // field. Results are appended, so a second load would add duplicate rows after the
                // existing ones.
                this@VersionLogActivity.data.addAll(data)
                findViewById<RecyclerView>(R.id.version_list).adapter?.notifyDataSetChanged()
            }

            override fun onError() {
            }

        })
    }

    private fun initView() {
        setHeadTitle(getString(R.string.more_versionlog_title))
        btn_left?.text = getString(R.string.personal_back)
        // The click handler indexes `data` with the position the adapter passes, so it reads the
        // same list the row was bound from.
        findViewById<RecyclerView>(R.id.version_list).adapter = BaseRecyclerAdapter(baseContext, data, object : ItemClickListener {
            override fun onClick(view: View, position: Int) {
                VersionIntroduceActivity.startVersionIntroduceActivity(this@VersionLogActivity, data[position])
            }
        })
        findViewById<RecyclerView>(R.id.version_list).layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.version_list).addItemDecoration(RecycleViewDivider(baseContext, 0, 2, resources.getColor(R.color.s_split)))
    }

    companion object {
        /**
         * When checkLandscape reports landscape, the intent is wrapped in an ActivityFragment and
         * started on the host registered as "default"; if that lookup returns null, nothing is
         * launched.
         */
        fun startVersionLogActivity(context: Context) {
            val intent = Intent(context, VersionLogActivity::class.java)
            if (context.checkLandscape()) {
                val activityFragment = ActivityFragment.newInstance(
                    VersionLogActivity::class,
                    VersionLogActivity::class.java.name, intent
                )
                NavigationHostManager.getNavigationHost("default")?.startFragment(
                    activityFragment,
                    "more"
                )
            } else {
                context.startActivity(intent)
            }

        }
    }
}
