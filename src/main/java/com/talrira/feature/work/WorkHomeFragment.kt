/*
 * Builds the work bench tab on a view binding and fills it from three view model lists: apps go to
 * the grid, banner entries to the carousel and news to the news list. Search and manager taps open
 * their screens. A grid tap opens the tapped app through the callback WorkContext holds, so
 * WorkContext.init must have run first. Each resume refreshes the view model and then asks the
 * server for the app list and the reminders.
 */
package com.talrira.feature.work

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cn.talrira.business.work.com.youth.banner.useGlideImageLoader
import cn.talrira.feature.work.WorkHomeViewModel
import com.talrira.feature.work.activity.WorkAppManagerVariantsActivity
import com.talrira.feature.work.activity.WorkAppSearchActivity
import com.talrira.feature.work.adapter.WorkApplicationAdapter
import com.talrira.feature.work.adapter.WorkNewsAdapter
import com.talrira.feature.work.databinding.WorkHomeMainBinding
import com.talrira.feature.work.serverApi.WorkServerApi
import com.talrira.tab.ITabFragment
import org.json.JSONObject

/**
 * The work bench tab: the app grid by section, the top news, search and the app manager entry.
 */
class WorkHomeFragment : Fragment(), ITabFragment {

    private val viewModel: WorkHomeViewModel by viewModels()

    /**
     * Kept only between onCreateView and onDestroyView; the observers use the local binding they
     * were created with.
     */
    private var binding: WorkHomeMainBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WorkHomeMainBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.workHomeSearchEt.setOnClickListener {
            startActivity(Intent(it.context, WorkAppSearchActivity::class.java))
        }
        binding.workHomeAppManager.setOnClickListener {
            startActivity(Intent(it.context, WorkAppManagerVariantsActivity::class.java))
        }
        // Tied to the view lifecycle, so these observers end with the view and are added again
        // when it is recreated; each new list brings a new adapter.
        viewModel.workAppList.observe(viewLifecycleOwner) { list ->
            binding.assetGrid.adapter = WorkApplicationAdapter(binding.root.context, list)
            // Set together with the adapter, so a position always indexes the same list the grid
            // shows.
            binding.assetGrid.setOnItemClickListener { _, view, position, _ ->
                WorkContext.instance.openWorkApp(view.context, list[position])
            }
        }
        binding.workHomeBanner.useGlideImageLoader(R.drawable.ic_default_image)
        viewModel.bannerList.observe(viewLifecycleOwner) { list ->
            binding.workHomeBanner.setImages(list.map { it.uri }).start()
        }
        viewModel.mNewsList.observe(viewLifecycleOwner) { list ->
            binding.workHomeNewsUp.adapter = WorkNewsAdapter(binding.root.context, list)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh(true)
        viewModel.initNewsList()
        // The server's list (stored as it comes) replaces the local one once it is in; the reminder
        // counts are fetched after it, since storing the list resets them.
        val refresh = object : IWorkRequest {
            override fun onSuccess(res: JSONObject?) = viewModel.refresh(true)
            // A failed request leaves the tab as the last refresh showed it.
            override fun onFail(msg: String?) {}
        }
        WorkServerApi.getAppList(object : IWorkRequest {
            override fun onSuccess(res: JSONObject?) {
                viewModel.refresh(true)
                // Only reached when the app list request succeeds, so a failure there also skips
                // the reminder fetch.
                WorkServerApi.getAppListWithReminder(refresh)
            }
            override fun onFail(msg: String?) {}
        }, context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
