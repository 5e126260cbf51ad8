/*
 * Shows the store's apps grouped under sticky category headers. onViewCreated sets up the list and
 * the swipe refresh, starts the first load and registers for EventBus events. Each load requests
 * the app list from the server, puts apps without a category into a no-group bucket, numbers the
 * categories, sorts the apps and installs a new adapter. Install and uninstall events trigger a
 * full reload. Download progress events update only the matching row.
 */
package com.talrira.feature.appstore.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrira.feature.appstore.IAppstoreRequest
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.adapter.AppstoerHomeListAdapter
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.bean.SectionComparator
import com.talrira.feature.appstore.event.AppDownloadProgressEvents
import com.talrira.feature.appstore.events.AppInstalledEvent
import com.talrira.feature.appstore.events.AppUninstalledEvent
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView

import java.util.Collections


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

open class AppStoreHomeFragment : Fragment() {
    /**
     * Raw list from the last successful load.
     */
    var appstore_list: List<AppstoreApplicationInfo>? = null
    /**
     * Sorted list that backs the adapter; list positions index into it, so click handling reads
     * from here.
     */
    var appstore_sort_list: ArrayList<AppstoreApplicationInfo>? = null
    /**
     * Next number to hand out while building sectionMap; it is reset to 0 on each load.
     */
    var section: Int = 0
    /**
     * Maps a categoryId to its section number. nogroup is pinned at 9999999 so that it sorts after
     * every numbered category.
     */
    var sectionMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * Replaced on every successful load; progress events reach rows through it.
     */
    var appstoreApplicationAdapter: AppstoerHomeListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater?.inflate(R.layout.appstore_home_fragment, container, false)
        return inflate!!
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView().appstore_home_refresh.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )

        // Returning false leaves long presses unconsumed.
        getView().appstore_home_list.setOnItemLongClickListener { _, _, _, _ ->
            return@setOnItemLongClickListener false
        }

        getView().appstore_home_list.setOnItemClickListener(object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Passes both the id and the whole entry at the clicked position of the sorted
                // list.
                AppstoreAppDetail.startActivity(
                    view?.context,
                    appstore_sort_list?.get(position)?.id,
                    appstore_sort_list!![position]
                )
            }
        })

        getView().appstore_home_refresh.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                initData(view!!)
            }
        })

        // Shows the spinner before the first load; the success and failure callbacks turn it off.
        getView().appstore_home_refresh.isRefreshing = true
        initData(view!!)

        EventBus.getDefault().register(this)
    }


    /**
     * Appstore安装软件的事件更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppInstalledEvent) {
        // Reloads only while the fragment still has a view.
        view?.let {
            initData(it)
        }
    }


    /**
     * 更新卸载广播可以在主线程中接收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppUninstalledEvent) {
        view?.let {
            initData(it)
        }
    }

    /**
     * 下载进度刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppDownloadProgressEvents) {
        // If the adapter finds no view holder for the item id, the event is dropped and nothing is
        // reloaded.
        appstoreApplicationAdapter?.getViewHolderByItemId(event.itemId)?.onDownloadProgress(event.pregress)
    }

    override fun onDestroyView() {
        // Unregistering here matches the registration in onViewCreated, so events stop arriving
        // once the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    open fun initData(view: View) {

        val json = JSONObject()
        try {
            json.put("timestamp", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        AppstoreServerApi.getAppList(object : IAppstoreRequest {
            override fun onFail(path: String?) {
                // Stops the spinner on failure as long as the view still exists.
                getView()?.appstore_home_refresh?.isRefreshing = false
            }

            override fun onSuccess(res: JSONObject?) {
                // The response can arrive after the view is destroyed; in that case nothing is
                // updated.
                if (getView() == null) return
                getView().appstore_home_refresh.isRefreshing = false
                appstore_list = res?.get("appstore_list") as List<AppstoreApplicationInfo>
                appstore_sort_list = ArrayList()


                // Cleared so that categories from an earlier load do not keep their old numbers.
                sectionMap.clear()
                /**
                 * 没有分组的软件， 默认加入nogroup组,其中会将这一组add入
                 */
                appstore_list!!.forEach {
                    // Fills in only missing values and leaves existing categories unchanged.
                    it.categoryId ?: run {
                        it.categoryId = "nogroup"
                    }
                    it.categoryName ?: run {
                        it.categoryName = getString(R.string.appstore_no_group)
                    }
                }

                //强行将“nogroup"放到最后，所以直接赋予一个很大的数值
                sectionMap.put("nogroup", 9999999)


                // Numbers categories by order of first appearance. For example, categories A,
                // nogroup, B, A give A=0 and B=1, while nogroup keeps 9999999 because it is
                // already in the map.
                section = 0
                for (app in appstore_list!!) {
                    if (!sectionMap.containsKey(app.categoryId)) {
                        sectionMap.put(app.categoryId!!, section++)
                    }
                }

                for (app in appstore_list!!) {
                    // After the previous loop, every categoryId is a key in sectionMap, so this
                    // lookup finds a value.
                    app.section = sectionMap.get(app.categoryId)!!
                    app.sectionName = app.categoryName
                    appstore_sort_list?.add(app)
                }
                Collections.sort<AppstoreApplicationInfo>(
                    appstore_sort_list, SectionComparator()
                )

                // A new adapter is created on every load, so row view holders from earlier loads
                // are no longer reachable.
                appstoreApplicationAdapter =
                    AppstoerHomeListAdapter(
                        view.context,
                        appstore_sort_list!!
                    )

                getView().appstore_home_list.setAdapter(appstoreApplicationAdapter)

            }
        })
    }

}

// Views of the fragment's layout.
private val android.view.View?.appstore_home_list: com.tonicarto.widget.stickygridheaders.StickyListHeadersListView
    get() = this!!.findViewById(R.id.appstore_home_list)
/**
 * Each access calls findViewById again, and the !! throws when it is used on a null view.
 */
private val android.view.View?.appstore_home_refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = this!!.findViewById(R.id.appstore_home_refresh)
