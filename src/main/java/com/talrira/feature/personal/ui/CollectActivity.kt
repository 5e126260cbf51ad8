/*
 * Shows the user's collected entries in a swipeable list. onCreate inflates the layout, and
 * initView binds the views, sets up the RecyclerView and asks ApiUtils for the collection. Both
 * that network result and the cached value read in onResume pass through freshCollect, which keeps
 * the "ENABLED" entries in collectParamList and redraws. The adapter reads collectParamList
 * directly, so that list is the state shared by loading, binding, search and deletion. Tapping a
 * row opens its address through BusinessContext.webView, and tapping delete removes the row only
 * after the server call succeeds.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.collect.R
import cn.talrira.feature.collect.api.ApiUtils
import cn.talrira.feature.collect.api.ApiUtilsBase
import cn.talrira.feature.collect.databinding.ActivityCollectBinding
import cn.talrira.feature.collect.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.INavigationHost
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.feature.collect.ui.CollectVariantActivity
import com.talrira.feature.personal.ui.widget.SwipeItemLayout
import com.talrira.im.utils.AllCollectParam

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class CollectActivity : VariantBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCollectBinding
    /**
     * Reassigned, not cleared, by freshCollect, so any reference taken earlier keeps the old
     * contents.
     */
    var collectParamList: MutableList<AllCollectParam> = ArrayList()
    /**
     * The adapter is an inner class with no data of its own; it indexes collectParamList on every
     * bind and count.
     */
    private val myAdapter = RecyclerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whatever layout setLayout returns must contain R.id.collect_activity_collect, because
        // initView binds the view binding from that view.
        setContentView(setLayout())
        initView()
    }

    open fun setLayout(): Int {
        return R.layout.activity_collect
    }

    open fun initView() {
        binding = ActivityCollectBinding.bind(findViewById(R.id.collect_activity_collect))
        setHeadTitle(getString(R.string.collect_title))
        setTitle(getString(R.string.collect_button_back))
        binding.searchKeyLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Hands over the list as it stands at tap time, after any filtering and deletions.
                SearchCollectActivity.start(this@CollectActivity, collectParamList)
            }
        })

        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        binding.recyclerview.apply {
            itemAnimator = DefaultItemAnimator()
            adapter = myAdapter
        }
        // This listener drives SwipeItemLayout rows, letting a row slide aside to expose its
        // delete button.
        binding.recyclerview.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        binding.recyclerview.addItemDecoration(DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL))

        // onError is empty, so a failed request leaves the list as it was, which may still be
        // filled from the cache read in onResume.
        ApiUtils.getCollectList(this, object : ICallback<ArrayList<AllCollectParam>>() {
            override fun onSuccess(data: ArrayList<AllCollectParam>) {
                freshCollect(data)
            }

            override fun onError() {

            }
        })
    }

    /** Keeps only the enabled entries of [data] and refreshes the list. */
    open fun freshCollect(data: ArrayList<AllCollectParam>?) {
        // Null data leaves the current list untouched. Given entries with statuses ENABLED,
        // DISABLED and ENABLED, the list becomes the first and third entries.
        try {
            data?.let {
                collectParamList = ArrayList()
                for (param in data) {
                    if (param.status == "ENABLED") {
                        collectParamList.add(param)
                    }
                }
                myAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onCreate, so cached data can fill the list
        // before the network reply arrives. A null cache skips the refresh.
        ApiUtilsBase.getCollect()?.let { freshCollect(it) }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CollectVariantActivity::class.java)
            // Both branches launch CollectVariantActivity rather than this class.
            if (context.checkLandscape()) {
                // In landscape the screen is hosted as a fragment in the navigation host
                val fragment = ActivityFragment()
                fragment.setActivityClass(CollectVariantActivity::class)
                fragment.setActivityId(CollectVariantActivity::class.java.name)
                fragment.setIntent(intent)
                // If no host is registered under "default", nothing is shown in landscape.
                val navigationHost: INavigationHost? = NavigationHostManager.getNavigationHost("default")
                navigationHost?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }


        fun getTodayDateTime(milSecond: Long): String {
            val date = Date(milSecond)
            // Formats to minute precision with the device's default locale and time zone, for
            // example a value like "2000-01-01 09:30".
            return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(date)

        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

        }

    }

    /**
     * The four views are looked up once per inflated row and reused whenever the holder is
     * rebound.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.title)
        val tvTime: TextView = itemView.findViewById(R.id.time)
        val ll: LinearLayout = itemView.findViewById(R.id.ll)
        val delete: Button = itemView.findViewById(R.id.delete)


    }

    inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.rc_item_recycler, parent, false)
            return ContentViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position must be below collectParamList.size, which getItemCount guarantees for
            // the current list.
            val param = collectParamList[position]
            val holder1 = holder as ContentViewHolder
            holder1.tvName.text = param.title
            holder1.tvTime.text = getTodayDateTime(param.timestamp)
            // The listeners are set again on every bind so that a recycled holder captures the
            // param of its new position, not its old one.
            holder1.ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val webView = BusinessContext.webView
                    webView?.openWebView(this@CollectActivity, param.address, param.title)
                }
            })
            holder1.delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // Deletion is keyed by the entry's id. On error the row stays in place with no
                    // feedback.
                    ApiUtils.deleteCollect(this@CollectActivity, param.id, object : ICallback<Any>() {
                        override fun onSuccess(data: Any) {
                            // Looks up the entry's current position, since the list may have
                            // changed since binding; nothing is removed if it is no longer there.
                            val index = collectParamList.indexOfFirst { it.id == param.id }
                            if (index < 0) return
                            collectParamList.removeAt(index)
                            notifyItemRemoved(index)
                            myAdapter.notifyDataSetChanged()
                        }

                        override fun onError() {

                        }
                    })
                }
            })

        }

        override fun getItemCount(): Int {
            // Tied to collectParamList, so notifications must follow every change to that list.
            return collectParamList.size
        }
    }

}
