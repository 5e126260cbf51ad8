/*
 * Binds a list of WorkNewsInfo entries to rows showing title, issuer and issue time, and puts one
 * sticky header above them. getView and getHeaderView reuse a recycled view when one is passed in
 * and read its holder from the tag. They inflate and look up child views only when convertView is
 * null. The header text comes from the work config, fetched on each header bind, and every row
 * shares header id 0.
 */
package com.talrira.feature.work.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.bean.WorkNewsInfo
import com.calmelor.widget.stickygridheaders.StickyListHeadersAdapter

class WorkNewsAdapter(context: Context, private val list: List<WorkNewsInfo>) : BaseAdapter(), StickyListHeadersAdapter {
    /**
     * Built from the constructor's context, and its context is reused later to fetch the work
     * config.
     */
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vh: ViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.work_news_item, parent, false)
            vh = ViewHolder()
            vh.title = convertView!!.findViewById(R.id.news_title)
            vh.auther = convertView.findViewById(R.id.news_user)
            vh.date = convertView.findViewById(R.id.news_date)
            convertView.tag = vh
        }

        val newsInfo = list[position]

        // The holder is read from the tag for both new and recycled rows, so a recycled view must
        // come from this adapter's row layout or the cast fails.
        vh = convertView!!.tag as ViewHolder

        vh.title?.let { it.text = newsInfo.title }
        vh.auther?.let { it.text = newsInfo.issuer }
        vh.date?.let { it.text = newsInfo.issueTime }

        return convertView
    }

    class ViewHolder {
        var title: TextView? = null
        var auther: TextView? = null
        var date: TextView? = null
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vh: HeaderViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.work_applist_header, parent, false)
            vh = HeaderViewHolder()
            vh.mTextView = convertView!!.findViewById<View>(R.id.header) as TextView
            convertView.tag = vh
        }
        vh = convertView!!.tag as HeaderViewHolder

        // The header layout's spacer is hidden on every bind, whether the view is new or recycled.
        val spaceView = convertView.findViewById<View>(R.id.work_app_group_space)
        spaceView?.let {
            it.visibility = View.GONE
        }

        // The config is fetched on each header bind and asserted non-null, so a null config throws
        // here.
        val workConfig = WorkContext.instance.getConfig(mInflater.context)
        vh.mTextView!!.text = workConfig!!.top_news_title

        return convertView
    }

    class HeaderViewHolder {
        var mTextView: TextView? = null
    }

    /**
     * 所有条目共用同一个分组头
     */
    override fun getHeaderId(position: Int): Long {
        return 0L
    }
}
