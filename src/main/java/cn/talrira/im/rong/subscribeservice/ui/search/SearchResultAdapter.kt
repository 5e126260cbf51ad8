/*
 * Feeds subscription-service search results into a sticky-header list view. getView inflates or
 * reuses a row, caches a SearchItemViewHolder in the view's tag, then binds name, description,
 * icon and the "more" state from list. getHeaderView labels each row's section from getHeaderId,
 * which separates subscribed from unsubscribed entries.
 */
package cn.talrira.im.rong.subscribeservice.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.business.rong.subscribeservice.showSubscribeServiceIcon

import com.talrira.talrira_rong.R

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class SearchResultAdapter(
    private val context: Context,
    private val layoutInflater: LayoutInflater
) : BaseAdapter(), StickyListHeadersAdapter {

    /**
     * Every adapter call reads this list directly, so after replacing or changing it the list view
     * only redraws once notified through BaseAdapter's data-set-changed call.
     */
    var list: MutableList<SearchResultItem> = mutableListOf()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v = convertView;
        if (v == null) {
            // Rows are inflated only when the list view has no recycled view to hand back.
            v = layoutInflater.inflate(R.layout.rc_layout_subscribe_service_search_item, parent, false)
            v.tag = SearchItemViewHolder(v)
        }
        // A recycled view without a tag still gets a holder here, though that holder is not stored
        // back on the view.
        val holder = v!!.tag as SearchItemViewHolder? ?: SearchItemViewHolder(v)
        onBindViewHolder(holder, position)
        return v
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getCount(): Int = list.size

    // Subscribed services go under header 0, the rest under header 1
    override fun getHeaderId(position: Int): Long {
        // The header library starts a new header whenever the id changes between neighbours, so
        // mixed ordering would repeat headers.
        return if(list[position].data.subscribe) 0L else 1L
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(
                R.layout.rc_layout_subscribe_service_search_section_view,
                parent,
                false
            )
            v.tag = HeaderViewHolder(v)
        }
        val holder = v!!.tag as HeaderViewHolder? ?: HeaderViewHolder(v)
        // Header 0 gets the first label and every other id the second.
        holder.search_app_group?.text = if(getHeaderId(position) == 0L) "关注订阅号" else "未关注的订阅号"
        return v
    }

    private fun onBindViewHolder(viewHolder: SearchItemViewHolder, position: Int) {
        val item = list[position]
        val data = item.data
        viewHolder.name?.text = data.name
        viewHolder.description?.text = data.description
        viewHolder.icon?.apply {
            showSubscribeServiceIcon(context, data.icon)
        }
        // A "more" row keeps the same layout but shows only its more container, hiding the normal
        // item content.
        if(item.more) {
            viewHolder.container_more?.visibility = View.VISIBLE
            viewHolder.container_item?.visibility = View.GONE
        } else {
            viewHolder.container_more?.visibility = View.GONE
            viewHolder.container_item?.visibility = View.VISIBLE
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they are not stable when the list changes.
        return position.toLong()
    }

    /**
     * Subclassing RecyclerView.ViewHolder serves only to hold views here; this BaseAdapter never
     * uses its recycling features.
     */
    inner class SearchItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<TextView>(R.id.rc_subscribe_service_search_item_name)

        var description: TextView? =
            view.findViewById(R.id.rc_subscribe_service_search_item_description)

        var icon = view.findViewById<ImageView>(R.id.rc_subscribe_service_search_item_icon)

        var container_more = view.findViewById<View>(R.id.container_more)

        var container_item = view.findViewById<View>(R.id.container_item)
    }

    inner class HeaderViewHolder(view: View) {
        var search_app_group = view.findViewById<TextView>(R.id.section_name)
    }
}
