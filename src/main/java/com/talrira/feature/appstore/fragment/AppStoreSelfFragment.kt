/*
 * Lists the user's installed apps, together with catalogue entries whose type is missing or
 * "H5OL", in a sticky-header list grouped by category, and opens a detail screen when an item is
 * tapped. onViewCreated wires the refresh and click listeners, starts a first load and then
 * registers with EventBus. Pull-to-refresh and install or uninstall events all rerun initData.
 * initData rebuilds appstore_list, sectionMap and section together, sorts the list and installs a
 * new adapter, so click positions index into the list as last sorted.
 */
package com.talrira.feature.appstore.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.adapter.AppstoerSelfListAdapter
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.bean.SectionComparator
import com.talrira.feature.appstore.events.AppInstalledEvent
import com.talrira.feature.appstore.events.AppUninstalledEvent
import com.talrira.feature.appstore.repository.ApplicationRepository
import com.talrira.im.common.app.runOnUiThread
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class AppStoreSelfFragment : Fragment() {

    /**
     * Shared by the click listener and initData; the adapter is built over this same list, so list
     * positions match item positions.
     */
    val appstore_list = ArrayList<AppstoreApplicationInfo>()
    var section: Int = 0
    /**
     * Maps each categoryId to a section number, given in order of first appearance, and is rebuilt
     * on every load.
     */
    var sectionMap = mutableMapOf<String, Int>()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.appstore_home_fragment, container, false)!!
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.appstore_home_refresh).setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )
        this.view!!.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            .setOnItemLongClickListener { parent, view, position, id ->
                false
            }
        // The position indexes appstore_list directly, which holds only while the adapter shows
        // that list in its sorted order.
        this.view!!.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            .setOnItemClickListener { parent, view, position, id ->
                AppstoreAppDetail.startActivity(
                    view?.context,
                    appstore_list[position].id, appstore_list[position]
                )
            }
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.appstore_home_refresh).setOnRefreshListener {
            initData(view!!)
        }

        this.initData(view!!)
        // Paired with unregister in onDestroyView, so the event handlers below only run between
        // those two calls.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppInstalledEvent) {
        // The view is null once it is destroyed, and then no reload is started.
        view?.let { initData(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppUninstalledEvent) {
        view?.let { initData(it) }
    }

    private fun initData(view: View) {
        // A new repository is created from the current activity on each load.
        var repository: ApplicationRepository = ApplicationRepository(this.activity)
        GlobalScope.launch(Dispatchers.Main) {
            try {

                var list: ArrayList<AppstoreApplicationInfo> = ArrayList<AppstoreApplicationInfo>()
                list.addAll(repository.getInstalled())
                // Installed apps come first, followed by catalogue entries whose type is null or
                // "H5OL". No duplicates are removed.
                list.addAll(repository.getAll().filter { (it.type == null || it.type.equals("H5OL")) })
                // Defaults fill in missing fields, so every item has a categoryId to key
                // sectionMap and a header name.
                list.forEach { item ->
                    if (item.type == null)
                        item.type = "H5OL"
                    if (item.categoryId == null)
                        item.categoryId = "nogroup"
                    if (item.categoryName == null)
                        item.categoryName = getString(R.string.appstore_no_group)
                }
                appstore_list.clear()
                appstore_list.addAll(list)
                sectionMap.clear()
                // "nogroup" is put in first, so it never receives a running number. For example,
                // ids A, nogroup, B become 0, 9999999, 1.
                sectionMap.put("nogroup", 9999999)
                section = 0
                appstore_list.forEach {
                    if (!sectionMap.containsKey(it.categoryId)) {
                        sectionMap.put(it.categoryId, section)
                        section++
                    }
                }
                for (item in appstore_list) {
                    // Every categoryId was put into sectionMap by the loop above, so this lookup
                    // always finds a value.
                    item.section = sectionMap.get(item.categoryId)!!
                    item.sectionName = item.categoryName
                }
                // The list is sorted in place before the adapter is built, and clicks then use
                // this sorted order.
                Collections.sort(appstore_list, SectionComparator())
                runOnUiThread {
                    val adapter = AppstoerSelfListAdapter(view.context, appstore_list)
                    this@AppStoreSelfFragment.view?.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
                        ?.adapter = adapter
                }

            } catch (error: Exception) {
            } finally {
                // In finally, the spinner is cleared on both paths. A swallowed exception leaves
                // the adapter from the previous successful load in place.
                runOnUiThread {
                    this@AppStoreSelfFragment.view?.findViewById<SwipeRefreshLayout>(R.id.appstore_home_refresh)?.isRefreshing =
                        false
                }
            }

        }
    }
}
