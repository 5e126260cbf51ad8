/*
 * List adapter that renders contacts from userIndexableList, a var the activity replaces when
 * filtering, with sticky section headers. Each row's header id comes from its contact type. The
 * header view labels group 0 as subscribe and group 1 as service, and leaves group 2 blank. Row
 * and header views are recycled, and their holders are cached in the view tag so that child
 * lookups run once per inflated view.
 */
package com.mivinia.call.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.business.rong.showPublicServiceIcon
import cn.talrira.im.rong.publicservice.HeaderViewHolder

import com.talrira.talrira_rong.R

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

open class RecyclerAdapter(val context: Context, var userIndexableList: ArrayList<PublicServiceContactParam>)
    : BaseAdapter(), StickyListHeadersAdapter{


    //3个分组
    override fun getHeaderId(position: Int): Long {
        // Delegates to the item overload, so header grouping follows the contact at that position.
        return getHeaderId(getItem(position))
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertView = convertView
        val holder: HeaderViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rc_layout_public_service_list_section_view, parent, false);
            holder = HeaderViewHolder(convertView)
            convertView.tag = holder
        } else {
            // A null tag gets a fresh holder, which is not stored back on the view.
            holder = convertView.tag as HeaderViewHolder? ?: HeaderViewHolder(convertView)
        }
        // Group 2 shows an empty label.
        holder.name?.text = when(getHeaderId(position)){
            0L-> context.getString(R.string.rc_public_service_type_subscribe)
            1L-> context.getString(R.string.rc_public_service_type_service)
            else-> ""
        }
        return convertView!!
    }






    /**
     * Must match the activity's sort key so that each group's rows sit next to each other under
     * one header.
     */
    fun getHeaderId(item: PublicServiceContactParam): Long {
        when (item.type) {
            "subscribe" -> return 0
            "public" -> return 1
            else -> return 2
        }
    }

    /**
     * Ids are positions, so they change whenever the list is filtered or reloaded.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }






     override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

         var convertView = convertView
         val holder: ContentViewHolder
         if (convertView == null) {
             convertView = LayoutInflater.from(context).inflate(R.layout.rc_public_service_list_item, parent, false)
             holder = ContentViewHolder(convertView!!)
             convertView.tag = holder
         } else {
             // As with headers, a holder made for a null tag is not saved on the view.
             holder = convertView.tag as ContentViewHolder? ?: ContentViewHolder(convertView)
         }
         onBindViewHolder(holder, position)

         return convertView
    }



    override fun getItem(position: Int): PublicServiceContactParam {
        return userIndexableList[position]
    }

    override fun getCount(): Int {
        return userIndexableList.size;
    }

    
    /**
     * A null description shows as empty text, and the icon call gets R.drawable.defultpor for both
     * drawable arguments.
     */
    private fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val uiInfo = userIndexableList[position]

        holder.name.text = uiInfo.name


        holder.description.text = uiInfo.description ?: ""

        holder.icon.showPublicServiceIcon(context, uiInfo.icon, R.drawable.defultpor, R.drawable.defultpor)
    }
    
    /**
     * Finds its three child views once at construction, so bindings reuse them.
     */
    open class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView
        val icon: ImageView
        val description: TextView


        init {
            name = itemView.findViewById(R.id.name)
            icon = itemView.findViewById(R.id.icon)
            description = itemView.findViewById(R.id.description)

        }
    }




}
