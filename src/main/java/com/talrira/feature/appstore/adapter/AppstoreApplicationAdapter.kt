/*
 * Shows a read-only list of apps as grid cells under sticky section headers, each cell with the
 * app's name and icon. getView reuses cells through a ViewHolder kept in the view tag, and sets
 * each cell's height from the parent's width. getHeaderId groups cells by their section number,
 * and getHeaderView labels each group with the sectionName of the item it is given. The adapter
 * never changes the list itself.
 */
package com.talrira.feature.appstore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.talrira.business.appstore.showAppIcon

import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.tonicarto.widget.stickygridheaders.StickyGridHeadersSimpleAdapter

class AppstoreApplicationAdapter(
        context: Context, private val list: List<AppstoreApplicationInfo>, private val mGridView: GridView) : BaseAdapter(), StickyGridHeadersSimpleAdapter {
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Any? {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new appstore_app_item view is inflated only when no recycled view is supplied. Its image
     * and text views are cached in the tag for later rebinds.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = mInflater.inflate(R.layout.appstore_app_item,
                    parent, false)
            viewHolder!!.mImageView = view.findViewById<View>(R.id.grid_item) as ImageView
            viewHolder!!.textView = view
                    .findViewById<View>(R.id.text_item) as TextView
            view.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            view = convertView
        }
        val mIcon = list!![position].icon
        viewHolder!!.textView!!.text = list!![position].name
        val mImageView = viewHolder!!.mImageView
        mImageView?.let { it.showAppIcon(view.context,mIcon) }

        // The icon value is kept on the ImageView under work_app_image_tag, the same tag the
        // self-list adapter uses.
        viewHolder!!.mImageView!!.setTag(R.id.work_app_image_tag, mIcon)
        // square-ish cells: a quarter of the grid width
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (parent.width - 4) / 4)
        view.setLayoutParams(lp)
        return view
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: HeaderViewHolder? = null
        if (convertView == null) {
            holder = HeaderViewHolder()
            convertView = mInflater.inflate(
                    R.layout.appstore_applist_header, parent, false)
            holder.mTextView = convertView
                    .findViewById<View>(R.id.header) as TextView
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as HeaderViewHolder
        }

        // The header shows the sectionName of the item at the given position.
        var headerText = ""
        headerText = list!![position].sectionName
        holder.mTextView!!.text = headerText
        return convertView
    }

    /**
     * Cells with equal section values fall under one header. A null section makes the !! throw.
     */
    override fun getHeaderId(position: Int): Long {
        return list!![position].section!!.toLong()
    }

    internal class ViewHolder {
        var textView: TextView? = null
        var mImageView: ImageView? = null
    }

    internal class HeaderViewHolder {
        var mTextView: TextView? = null
    }
}
