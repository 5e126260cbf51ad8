/*
 * Runs a search screen for subscription accounts: the user submits a keyword with the search
 * button or the keyboard's search action, and matches from SubscribeServiceApi fill a
 * sticky-header list. The view model's searching flag decides which panels and buttons are
 * visible, and keyword keeps the last submitted text for the "more" screen. Editing the text or
 * pressing cancel sets searching back to false. The host context must implement
 * OnFragmentInteractionListener, checked in onAttach, and receives back presses. Results are
 * fetched in a background coroutine and applied on the UI thread only if the view still exists.
 */
package cn.talrira.im.rong.subscribeservice.ui.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.im.rong.subscribeservice.SubscribeServiceDetailActivity
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceApi
import cn.talrira.im.rong.subscribeservice.components.SubscribeServiceSearchView

import com.talrira.talrira_rong.R
import com.talrira.im.utils.CommonUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView

/**
 * 订阅号搜索的Fragment
 * Activities that contain this fragment must implement the
 * [OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class SubscribeServiceSearchFragment : Fragment() {

    /**
     * Assigned in onAttach, which throws instead of leaving it null when the host lacks the
     * interface.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var viewModel: SubscribeServiceSearchViewModel
    /**
     * Created in onViewCreated; its list is replaced as a whole after each search.
     */
    internal lateinit var adapter: SearchResultAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.rc_fragment_subscribe_service_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before any listener is wired, so clicks and search results always find an adapter;
        // context!! assumes the fragment is attached.
        adapter = SearchResultAdapter(context!!, layoutInflater)
        viewModel = ViewModelProviders.of(this).get(SubscribeServiceSearchViewModel::class.java)
        view!!.findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result)
            .let {
                it.setAdapter(adapter)
                it.setOnItemClickListener { _, _, position, _ ->
                    val item = adapter.list[position] as SearchResultItem
                    val data = item.data
                    context?.let {
                        // A "more" row opens the full list for its group, subscribed or not, with
                        // the title chosen from that flag and the keyword falling back to "" when
                        // none was submitted.
                        if (item.more) {
                            SubscribeServiceSearchMoreActivity.Companion.start(
                                it,
                                if (item.data.subscribe) "关注的订阅号" else "未关注的订阅号",
                                this@SubscribeServiceSearchFragment.viewModel.keyword.value ?: "",
                                item.data.subscribe
                            )
                        } else {
                            val mCid = data.mCid
                            // Rows without an mCid do nothing when clicked.
                            if (mCid != null) {
                                SubscribeServiceDetailActivity.Companion.start(it, mCid)
                            }
                        }
                    }
                }
            }
        view!!.findViewById<SubscribeServiceSearchView>(R.id.rc_edittext_keyword).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit, including the clear done by cancel, leaves results mode; the old list
                // stays in the adapter until the next search.
                viewModel.searching.value = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        view!!.findViewById<SubscribeServiceSearchView>(R.id.rc_edittext_keyword).keyWord.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false lets the field handle other
                // actions as usual.
                return if (i == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch()
                    true
                } else {
                    false
                }
            }
        })

        // true shows the results container and cancel button and hides the subscribed panel and
        // search button; false or null does the reverse.
        viewModel.searching.observe(this, Observer {
            view!!.findViewById<LinearLayout>(R.id.rc_subscribe_service_search_result_container)
                .visibility = if (it == true) View.VISIBLE else View.GONE
            view!!.findViewById<LinearLayout>(R.id.subscribed).visibility =
                if (it == true) View.GONE else View.VISIBLE

            view!!.findViewById<Button>(R.id.rc_button_cancel).visibility =
                if (it == true) View.VISIBLE else View.GONE
            view!!.findViewById<Button>(R.id.rc_button_search).visibility =
                if (it == true) View.GONE else View.VISIBLE
        })
        (view!!.findViewById(R.id.rc_button_search) as Button).setOnClickListener {
            onSearch()
        }

        view!!.findViewById<Button>(R.id.rc_button_cancel).setOnClickListener {
            viewModel.searching.value = false
            // Clearing the text below also fires afterTextChanged, which sets searching to false a
            // second time.
            viewModel.keyword.value = ""
            view!!.findViewById<SubscribeServiceSearchView>(R.id.rc_edittext_keyword).keyWord.let {
                it.text.clear()
            }
        }
        view!!.findViewById<ImageButton>(R.id.rc_imagebutton_back).setOnClickListener {
            listener?.onBack()
        }
    }

    private fun onSearch() {
        // Set first so the results container is visible while the request runs.
        viewModel.searching.value = true
        val keyWord = view!!.findViewById<SubscribeServiceSearchView>(R.id.rc_edittext_keyword).keyWord
        val keyword = keyWord.text.toString().apply {
            viewModel.keyword.value = this
        }
        keyWord.clearFocus()
        // The coroutine runs on GlobalScope, so it is not cancelled with the fragment; the checks
        // before touching the UI cover that case.
        CommonUtils.hideKeyboard(activity)
        GlobalScope.launch {
            try {
                // A null response is treated as an empty list.
                val list = SubscribeServiceApi.publicServiceQuerySubscribe(keyword) ?: arrayListOf()
                val result = ArrayList<SearchResultItem>()
                // At most four not-yet-subscribed matches, and the fourth is flagged more. With
                // six matches, indices 0 to 2 are plain rows and index 3 becomes the "more" row;
                // with three matches there is no "more" row.
                result.addAll(list.filter {
                    it.type == "subscribe" && !it.subscribe
                }.take(4).mapIndexed { index, publicServiceQuerySubscribeData ->
                    SearchResultItem(
                        publicServiceQuerySubscribeData,
                        index == 3
                    )
                })
                // The same cap and flag apply to subscribed matches.
                result.addAll(list.filter {
                    it.type == "subscribe" && it.subscribe
                }.take(4).mapIndexed { index, publicServiceQuerySubscribeData ->
                    SearchResultItem(
                        publicServiceQuerySubscribeData,
                        index == 3
                    )
                })
                // A null context means the fragment is detached, and the result is dropped.
                context?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    // Sorting by subscribe puts false first, so unsubscribed rows come first;
                    // within each group, more sorts last, and the stable sort keeps the API order
                    // otherwise.
                    adapter.list = result.sortedWith(compareBy({ it.data.subscribe }, { it.more })).toMutableList()
                    adapter.notifyDataSetChanged()
                    // The empty state is chosen from the filtered result, not from the raw
                    // response, so a response with no "subscribe" items shows the empty view.
                    if (result.size > 0) {
                        view!!.findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result).visibility =
                            View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.rc_recyclerview_search_result_empty).visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result).visibility =
                            View.GONE
                        view!!.findViewById<LinearLayout>(R.id.rc_recyclerview_search_result_empty).visibility =
                            View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged; the screen stays in searching mode with whatever list
                // it had.
                Log.e("SubscribeService", e.message ?: "unknown error", e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Precondition for hosting this fragment: the context must be the listener.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SubscribeServiceSearchActivityFragment.OnFragmentInteractionListener")
        }
    }

    interface OnFragmentInteractionListener {
        fun onBack()
    }

    override fun onResume() {
        super.onResume()
        // Requests focus on the inner list each time the fragment resumes; this relies on the view
        // already existing.
        view!!.findViewById<ExpandableStickyListHeadersListView>(R.id.rc_recyclerview_search_result)
            .wrappedList.requestFocusFromTouch()

    }
}
