/*
 * Binds VersionLogBean items to rows inflated from layout_item_versionlog, showing a formatted
 * version label and the publish date, and forwards row taps to the ItemClickListener. The list is
 * held by reference, so the owner's changes show once it notifies the adapter.
 */
package com.talrira.feature.personal.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.VersionLogBean

open class BaseRecyclerAdapter(
    private val context: Context,
    private val list: List<VersionLogBean>,
    private var onItemClickListener: ItemClickListener
) : RecyclerView.Adapter<MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_item_versionlog, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The resource string serves as a format pattern, with the version as its only argument.
        holder.version.text =
            context.resources.getString(R.string.more_versionlog_version_number).format(list[position].version)
        holder.date.text = list[position].publishDate
        // The listener is reset on every bind because holders are recycled; it reports the
        // position captured at bind time.
        holder.itemView.setOnClickListener {
            onItemClickListener.onClick(it, position)
        }
    }

}
