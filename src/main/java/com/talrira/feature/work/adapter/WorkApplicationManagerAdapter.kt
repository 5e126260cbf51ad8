/*
 * Binds a list of WorkApplicationInfo entries to a sticky-header grid for managing which apps are
 * shown. Each cell shows the app icon, its name and a badge: emp_work_sub for entries marked as
 * displayed and emp_work_plus for the rest. Cell height is tied to the parent's width, while
 * headers are grouped by section number and labelled with the section name. Views are recycled
 * through holders stored in the view tag, and the badge, text, icon and height are set again on
 * every bind.
 */
package com.talrira.feature.work.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import cn.talrira.business.work.showAppIcon

import com.talrira.feature.work.R
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.calmelor.widget.stickygridheaders.StickyGridHeadersSimpleAdapter

/**
 * 微应用列表adapter
 */
class WorkApplicationManagerAdapter(context: Context, private val list: List<WorkApplicationInfo>,
                                    private val mGridView: GridView) : BaseAdapter(), StickyGridHeadersSimpleAdapter {
    /**
     * Created once from the constructor context and used for both item and header layouts.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, not anything tied to the app itself.
        return position.toLong()
    }

    /**
     * The add/remove badge is chosen on every bind, so a recycled view shows the badge of the
     * item it is bound to.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view = convertView
        // First use of a view: inflate it and keep its icon and name views in a holder set as the
        // tag.
        if (view == null) {
            holder = ViewHolder()
            view = mInflater.inflate(R.layout.work_app_manager_item, parent, false)
            holder.mImageView = view!!.findViewById<View>(R.id.work_manager_grid_item) as ImageView
            holder.textView = view.findViewById<View>(R.id.work_manager_text_item) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The badge image is looked up on every bind instead of being kept in the holder.
        val imageView = view!!.findViewById<ImageView>(R.id.work_app_manager_img)
        val bean = list[position]
        // Starts false, so if reading isDisplay throws, the plus badge is shown.
        var isCheck = false
        try {
            isCheck = bean.isDisplay
        } catch (e: Exception) { }
        if (isCheck) {
            imageView.setImageResource(R.drawable.emp_work_sub)
        } else {
            imageView.setImageResource(R.drawable.emp_work_plus)
        }
        val icon = list[position].icon
        holder.textView!!.text = list[position].name
        holder.mImageView!!.showAppIcon(view!!.context, icon, R.drawable.ic_launcher)
        holder.mImageView!!.setTag(R.id.work_app_image_tag, icon)
        // Height is a quarter of the parent width less 4 pixels; e.g. a parent 404 px wide gives
        // (404 - 4) / 4 = 100 px cells.
        view!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.width - 4) / 4) //设置每个view的高度
        return view
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: HeaderViewHolder
        var view = convertView
        if (view == null) {
            holder = HeaderViewHolder()
            view = mInflater.inflate(R.layout.work_applistmanager_header, parent, false)
            holder.mTextView = view!!.findViewById<View>(R.id.header) as TextView
            view.tag = holder
        } else {
            holder = view.tag as HeaderViewHolder
        }

        // Section 0 hides the gap above its header; other sections show it.
        val image = view.findViewById<View>(R.id.work_app_group_space)
        // A header layout without the space view is left unchanged.
        if (image != null) {
            image.visibility = if (list[position].section == 0) View.GONE else View.VISIBLE
        }
        // The text is the sectionName of the entry at this position.
        holder.mTextView!!.text = list[position].sectionName
        return view
    }

    override fun getHeaderId(position: Int): Long {
        // Positions sharing a section number share a header id, and so share one header.
        return list[position].section.toLong()
    }

    class ViewHolder {
        var mImageView: ImageView? = null
        var textView: TextView? = null
    }

    class HeaderViewHolder {
        var mTextView: TextView? = null
    }

}
