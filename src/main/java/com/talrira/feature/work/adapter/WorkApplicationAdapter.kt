/*
 * Binds a list of WorkApplicationInfo entries to a sticky-header grid, one cell per entry. getView
 * fills each cell with the app's icon, name and a reminder badge, and hides cells whose entry is
 * not marked for display. getHeaderId maps each position to its section number, and getHeaderView
 * shows that entry's section name. Both views reuse recycled views through holder objects kept in
 * the view tag, so each bind sets again every visibility it may have changed. The list is kept by
 * reference, so its current contents are read on each call.
 */
package com.talrira.feature.work.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.talrira.business.work.showAppIcon
import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.work.R
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.im.base.MyActivityManager
import com.calmelor.widget.stickygridheaders.StickyGridHeadersSimpleAdapter

/**
 * Reads the "useUi3" flag through BuildConfigUtil, defaulting to false; getView checks it on every
 * bind.
 */
fun useUi3(): Boolean {
    return BuildConfigUtil.getBoolean("useUi3", false)
}

/**
 * 微应用列表adapter
 */
class WorkApplicationAdapter(context: Context, private val list: List<WorkApplicationInfo>) : BaseAdapter(), StickyGridHeadersSimpleAdapter {
    /**
     * Created once from the constructor context and shared by item and header inflation.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is only the position, so it names a slot in the list rather than a particular
        // app.
        return position.toLong()
    }

    /**
     * A recycled view hidden for a non-displayed app is made visible again when it is reused for
     * a displayed one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        // A fresh view is inflated and its child views are stored in a holder set as the tag, so
        // recycled views skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.work_app_item, parent, false)
            holder = ViewHolder()
            holder.mImageView = view.findViewById<View>(R.id.grid_item) as ImageView
            holder.textView = view.findViewById<View>(R.id.text_item) as TextView
            holder.work_jb_space = view.findViewById(R.id.jiaobiao_work_space)
            holder.work_jb_num = view.findViewById(R.id.jiaobiao_work_num)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        try {
            MyActivityManager.getInstance().currentActivity!!.resources.getDimension(R.dimen.appNumPerCol)
            val displayMetrics = MyActivityManager.getInstance().currentActivity!!.resources.displayMetrics
            val density = displayMetrics!!.density
        } catch (e: Exception) { }
        val bean = list[position]
        // A reminder of zero or below hides the badge; 1 to 99 shows the number, and anything
        // larger, e.g. 150, shows "99+".
        if (bean.reminder <= 0) {
            holder.work_jb_space!!.visibility = View.GONE
        } else {
            holder.work_jb_space?.visibility = View.VISIBLE
            holder.work_jb_num?.text = if (bean.reminder <= 99) bean.reminder.toString() else "99+"
        }
        val icon = bean.icon
        holder.textView?.text = bean.name
        // The bound view's own context is used to load the icon.
        val context: Context = view!!.context
        holder.mImageView?.showAppIcon(context, icon, R.drawable.ic_launcher)
        // Stores the icon value on the image view under work_app_image_tag, recording what this
        // cell was last bound to.
        holder.mImageView?.setTag(R.id.work_app_image_tag, icon)
        // With the flag off, every cell is forced to full width and wrap-content height; with it
        // on, the inflated layout params stay.
        if (!useUi3()) {
            view!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A hidden entry still counts in getCount, so it keeps its position and its section's
        // header.
        if (!bean.isDisplay) {
            view!!.visibility = View.GONE
        } else {
            view!!.visibility = View.VISIBLE
        }
        return view!!
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: HeaderViewHolder
        var view = convertView
        if (view == null) {
            holder = HeaderViewHolder()
            view = mInflater.inflate(R.layout.work_applist_header, parent, false)
            holder.mTextView = view!!.findViewById<View>(R.id.header) as TextView
            view.tag = holder
        } else {
            holder = view.tag as HeaderViewHolder
        }
         // The space view is hidden for section 0 and shown again for every later section.
         val spaceView = view.findViewById<View>(R.id.work_app_group_space)
        // A header layout without the space view is left unchanged.
        if (spaceView != null && list[position].section == 0) {
            spaceView.visibility = View.GONE
        } else if (spaceView != null) {
            spaceView.visibility = View.VISIBLE
        }
        // The text is the sectionName of the entry at this position.
        holder.mTextView!!.text = list[position].sectionName
        return view
    }

    override fun getHeaderId(position: Int): Long {
        // Positions with the same section number share a header id.
        return list[position].section.toLong()
    }

    /**
     * Fields are filled once when the item view is inflated and read on every later bind.
     */
    class ViewHolder {
        var mImageView: ImageView? = null
        var textView: TextView? = null
        var work_jb_space: FrameLayout? = null
        var work_jb_num: TextView? = null
    }

    class HeaderViewHolder {
        var mTextView: TextView? = null
    }

}
