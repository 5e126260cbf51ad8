/*
 * Shows login log entries in a RecyclerView and adds a loading row when the user scrolls near the
 * end. A scroll listener, installed when the adapter is built, checks how close the last visible
 * row is to the end. If it is close and no load is running, it appends the EmptyBean sentinel,
 * refreshes the list and calls OnLoadMore. getItemViewType turns that sentinel into the load-more
 * layout. After adding the new results, the caller must call loadMoreFinish to remove the sentinel
 * and allow the next load, and must set onItemClickListener before any row is clicked.
 */
package com.talrira.feature.personal.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.LoginLogBean

open class LoginLogRecyclerAdapter(var context: Context,
                                    var list : ArrayList<LoginLogBean>, recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val VIEW_ITEM   = 0
    val VIEW_LOAD   = 1
    /**
     * This single instance is what gets appended as the loading row, and getItemViewType and
     * loadMoreFinish find it again by equality.
     */
    val EmptyBean   = LoginLogBean()

    var visibleThreshold: Int   = 5

    var lastVisibleItemPosition = 0
    var totalItemCount          = 0
    var isLoading: Boolean      = false
    lateinit var onSwipListener : OnLoadListener

    init {
        initSwipe(recyclerView)
    }

    private fun initSwipe(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager

        // Loading more is only wired up if the RecyclerView already has a LinearLayoutManager when
        // the adapter is built.
        if (layoutManager is LinearLayoutManager) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = layoutManager.itemCount
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // For example, with 20 items and last visible position 15, the check 20 <= 15
                    // + 5 holds, so a load starts.
                    if (!isLoading && totalItemCount <= lastVisibleItemPosition + visibleThreshold) {
                        // Without a load listener nothing happens, so no sentinel row is added.
                        if (this@LoginLogRecyclerAdapter::onSwipListener.isInitialized) {
                            // The flag is set first so that later scroll events do not append a
                            // second sentinel before loadMoreFinish runs.
                            isLoading = true
                            list.add(EmptyBean)
                            notifyDataSetChanged()
                            onSwipListener.OnLoadMore()
                        }
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder : RecyclerView.ViewHolder
        if (viewType == VIEW_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_loginlog, parent, false)
            viewHolder = LoginLogHolder(view)
        }
        else {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_loadmore, parent, false)
            viewHolder = LoadMoreViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount() : Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoginLogHolder) {
            val bean = list[position]
            holder.name.text = bean.modelName
            holder.date.text = bean.loginedDate
            holder.device.text = bean.productName
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position is captured when the row is bound, not when it is clicked.
                    onItemClickListener.onClick(v, position)
                }
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        val bean = list[position]
        return if (bean != EmptyBean) VIEW_ITEM else VIEW_LOAD
    }

    fun loadMoreFinish(){
        if(list.size>0) {
            list.remove(EmptyBean)
        }
        notifyDataSetChanged()
        // Clearing the flag lets the next scroll near the end start another load.
        this.isLoading = false
    }

    lateinit var onItemClickListener: ItemClickListener
}
