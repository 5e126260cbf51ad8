/*
 * Shows the user's installed apps in two sections: apps with a pending update and the rest.
 * initData loads the installed and update lists in a coroutine on the main dispatcher, flags each
 * installed app that has an update, keeps only H5 offline and native apps, tags each with a
 * section and sorts them. The result goes to appstore_sort_list and to the sticky-header adapter,
 * and the refresh spinner is stopped whatever the outcome. Item clicks index appstore_sort_list by
 * position, so they rely on it matching the adapter's order.
 */
package com.talrira.feature.appstore.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.talrira.feature.appstore.AppType
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.adapter.AppstoreUpdateListAdapter
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.bean.SectionInstalledTimestampComparator
import com.talrira.feature.appstore.repository.ApplicationRepository
import com.talrira.im.common.app.runOnUiThread
import com.google.common.base.Function
import com.google.common.base.Predicate
import com.google.common.collect.FluentIterable
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppStoreUpdateFragment : AppStoreHomeFragment() {
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list).apply {
            setOnItemClickListener(object: AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, clickedView: View?, position: Int, id: Long) {
                    // Position indexes appstore_sort_list, which holds the same sorted entries as
                    // the adapter; a click before initData has filled it throws on the !!.
                    val info = appstore_sort_list?.get(position)!!
                    // Section 0 marks an app with a pending update; those open the detail screen
                    // with two extra true flags.
                    if(info.section == 0) {
                        AppstoreAppDetail.startActivity(clickedView?.context, info.id, info, true, true)
                    }else {
                        AppstoreAppDetail.startActivity(clickedView?.context, info.id, info)
                    }
                }
            })
        }
    }

    override fun initData(view: View) {
        // Requires the fragment to be attached, otherwise activity!! throws.
        val repository = ApplicationRepository(activity!!)
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val installed_list = repository.getInstalled()
                val upgrade_list = repository.getUpdate()
                for (item in installed_list) {
                    // Matching is by id; if several update entries share an id, only the first is
                    // used, and its timestamp replaces the installed one.
                    val filter = upgrade_list.filter { it.id == item.id }
                    filter.firstOrNull()?.also { it ->
                        item.hasUpdate = true
                        item.timestamp = it.timestamp
                    }
                }

                // 对列表分类
                val sort_list = FluentIterable.from(installed_list).filter(object: Predicate<AppstoreApplicationInfo> {
                    override fun apply(input: AppstoreApplicationInfo?): Boolean {
                        // Other app types are dropped from this screen.
                        return input?.type == AppType.H5OFFLINE || input?.type == AppType.NATIVEAPP
                    }
                }).transform(object: Function<AppstoreApplicationInfo, AppstoreApplicationInfo> {
                    override fun apply(input: AppstoreApplicationInfo?): AppstoreApplicationInfo? {
                        if(input == null) return null
                        // Apps with an update get section 0 and the need-upgrade header, the
                        // others section 1, so the comparator can group them.
                        if(input!!.hasUpdate) {
                            input!!.section = 0
                            input!!.sectionName = getString(R.string.appstore_section_need_upgrade)
                        }else {
                            input!!.section = 1
                            input!!.sectionName = getString(R.string.appstore_section_recent_upgrade)
                        }
                        return input
                    }
                }).toSortedList(SectionInstalledTimestampComparator())
                // A fresh list replaces the previous one, so a repeated refresh does not append to
                // old entries.
                appstore_sort_list = ArrayList()
                appstore_sort_list!!.addAll(sort_list)
                activity?.runOnUiThread(object: Runnable {
                    override fun run() {
                        this@AppStoreUpdateFragment.view?.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)?.apply {
                            adapter = AppstoreUpdateListAdapter(view.context, sort_list)
                        }
                    }
                })
            }catch(e: Exception) {
            }finally {
                // Runs after success or a caught exception, so the pull-to-refresh indicator is
                // cleared after every load attempt.
                runOnUiThread {   this@AppStoreUpdateFragment.view?.findViewById<SwipeRefreshLayout>(R.id.appstore_home_refresh)?.apply {
                    isRefreshing = false
                } }
            }
        }
    }
}
