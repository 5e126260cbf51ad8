/*
 * Shows the user's groups in a ListView with a search field, and handles taps according to a mode
 * read from the hosting activity's intent. Data comes from GroupListViewModel: loadData runs on
 * every resume and on a matching GroupRefreshedEvent. The observed groups LiveData refills the
 * local list behind the adapter. Text typed in the search field goes to the view model's search,
 * which posts a filtered list back through the same observer. In the select modes, taps update the
 * shared GroupListActivity.groupArray and post OnGroupListSelectChanged on EventBus.
 */
package com.talrira.im.ui.rong

import android.database.DataSetObserver
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.talrira.feature.rong.ui.components.useLoadDialog
import com.talrira.talrira_rong.R
import com.talrira.talrira_rong.databinding.CallGroupConversationlistBinding
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.event.EventManager
import com.talrira.im.repository.GroupRefreshedEvent
import io.rong.imkit.startConversationGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupListFragment : Fragment() {

    private var _binding: CallGroupConversationlistBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; using it after
     * the view is destroyed throws.
     */
    private val binding get() = _binding!!

    private val viewModel: GroupListViewModel by viewModels()
    private var mode: Int = GroupListModes.MODE_VIEW
    /**
     * The same list instance is handed to the adapter and refilled in place by the groups
     * observer, so click positions index the currently displayed, possibly filtered, groups.
     */
    private val groups = mutableListOf<UserGroupsDataItem>()
    private var adapter: UserGroupsDataItemAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing "mode" extra falls back to 0, which is GroupListModes.MODE_VIEW.
        mode = requireActivity().intent.getIntExtra("mode", 0)
        _binding = CallGroupConversationlistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = binding.callGroupList
        // The ListView shows this layout instead of rows whenever the adapter reports no items.
        listView.setEmptyView(binding.rcGroupConversationListEmptyLayout)
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                onClickItem(view, groups[position])
            }
        })

        adapter = UserGroupsDataItemAdapter(
            requireContext(),
            R.layout.call_fr_group_list_item,
            groups,
            mode
        )
        adapter?.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
            }
        })
        val a = adapter!!
        listView.setAdapter(a)

        binding.callGroupListSearch.let { searchView ->
            searchView.visibility = if (a.isEmpty) View.GONE else View.VISIBLE
            searchView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    // Every edit re-filters in the view model, and an empty string restores the
                    // full loaded list.
                    viewModel.search(editable.toString())
                }

            })
        }
        viewModel.loading.useLoadDialog(this)
        viewModel.groups.observe(viewLifecycleOwner) { groups ->
            this.groups.clear()
            this.groups.addAll(groups)
            adapter?.notifyDataSetChanged()
            binding.callGroupListSearch.apply {
                // The search field is hidden only when the list is empty and no query is entered,
                // so a search that matched nothing can still be edited or cleared.
                visibility = if (this@GroupListFragment.groups.isEmpty() && text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun onClickItem(view: View, group: UserGroupsDataItem) {
        when (mode) {
            GroupListModes.MODE_VIEW -> {
                // View mode opens the group conversation with the group's id and name; the id must
                // be non-null or this throws.
                context?.let { it.startConversationGroup(group.id!!, group.name) }
            }
            GroupListModes.MODE_SELECT_SINGLE -> {
                // Single select clears the shared selection and adds the tapped group only if it
                // is not already marked selected, so tapping a selected group leaves nothing
                // chosen; isSelect itself is not changed here, and the activity is asked to
                // confirm straight away.
                val groupArray = GroupListActivity.groupArray
                groupArray.clear()
                if (!group.isSelect) {
                    groupArray.add(group)
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(EventManager.OnGroupListSelectChanged())
                adapter?.notifyDataSetChanged()
                (activity as GroupListActivity?)?.onClickConfirm(view)
            }
            GroupListModes.MODE_SELECT_MULTI -> {
                // Multi select toggles the group in or out of the shared array and flips isSelect,
                // so the adapter redraws the new state after the notify below.
                if (!group.isSelect) {
                    GroupListActivity.groupArray.add(group)
                } else {
                    GroupListActivity.groupArray.remove(group)
                }
                group.isSelect = !group.isSelect
                org.greenrobot.eventbus.EventBus.getDefault().post(EventManager.OnGroupListSelectChanged())
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun onClickItemRemove(data: UserGroupsDataItem) {
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.groupFavoriteRemove(data)
        }
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only while the fragment is started, because onStop unregisters it again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupRefreshedEvent) {
        // Reload only when the refreshed group is part of this list
        if (viewModel.hasGroup(event.groupId)) {
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.loadData()
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the binding and adapter lets the view hierarchy be released; a later observer
        // or listener call would not find them.
        _binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning to the screen picks up changes made elsewhere.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.loadData()
        }
    }
}
