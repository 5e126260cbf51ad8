/*
 * Supplies the rows and section headers for a sticky-header search result list built from
 * WorkSearchResultInfo items. getView builds each row from the item's id and section,
 * getHeaderView labels a header with the item's sectionName, and getHeaderId groups rows by the
 * item's section number. How contact rows look depends on the AppConfigInfo read once at
 * construction. setList only replaces the list reference and does not call notifyDataSetChanged.
 */
package com.calmelor.widget.stickygridheaders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.talrira.business.work.showSearchResultIcon

import com.talrira.app.bean.AppConfigInfo
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.feature.work.bean.WorkSearchResultInfo

/**
 * 搜索页面的listadpter
 */
class WorkSearchListAdapter(context: Context, searchList: List<WorkSearchResultInfo>?) : BaseAdapter(), StickyListHeadersAdapter {

    /**
     * This can be null, but every adapter method dereferences it with !!, so a null list throws as
     * soon as the list view queries the adapter.
     */
    private var searchList: List<WorkSearchResultInfo>? = searchList
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read once when the adapter is built, so later config changes are not seen here. The cast
     * throws if getConfig returns null.
     */
    private var appConfigInfo: AppConfigInfo = getConfig(context) as AppConfigInfo

    /**
     * Delegates to the WorkContext singleton and may return null, which the cast on the field
     * above does not allow.
     */
    fun getConfig(context: Context): AppConfigInfo? {
        return WorkContext.getInstance().getConfig(context)
    }

    // 搜索刷新List
    fun setList(list: List<WorkSearchResultInfo>) {
        // Only swaps the reference. Rows and headers change only after the adapter is told its
        // data changed.
        this.searchList=list
    }

    override fun getCount(): Int {
        return searchList!!.size
    }

    override fun getItem(position: Int): Any {
        return searchList!![position]
    }

    /**
     * conView is ignored, so every call inflates a new row and recycled views are never reused. An
     * item with an id gets the full result layout, and one without an id gets the short "more"
     * layout.
     */
    override fun getView(position: Int, conView: View?, parent: ViewGroup): View? {
        val convertView: View
        val holder: ViewHolder
        // The full item layout is built when the row has an id; otherwise the "more" layout is
        // used.
        if (searchList!![position].id!=null) {
            holder = ViewHolder()
            convertView = inflater.inflate(R.layout.work_app_search_item, parent, false)
            holder.search_app_name = convertView.findViewById(R.id.search_res_app_name) as TextView
            holder.search_app_version = convertView.findViewById(R.id.search_res_app_version) as TextView
            holder.search_app_icon = convertView.findViewById(R.id.search_app_icon) as ImageView
            holder.search_app_show = convertView.findViewById(R.id.show) as TextView
            convertView.tag = holder
            // Section 0 shows currentVersion, section 1 hides both secondary texts, and section 2
            // builds a contact line. Any other section leaves the inflated views as they are.
            when (searchList!![position].section) {
            // 应用
            0 -> {
                    holder.search_app_show!!.visibility = View.INVISIBLE
                    holder.search_app_version!!.visibility = View.VISIBLE
                    holder.search_app_version!!.text = searchList!![position].currentVersion
                }
                1 -> {
                    holder.search_app_show!!.visibility = View.INVISIBLE
                    holder.search_app_version!!.visibility = View.INVISIBLE
                }
                // 通讯录
                2 -> {
                    val dutyName = searchList!![position].dutyName
                    var title: CharSequence? = ""
                    var bb = ""
                    if (dutyName != null) {
                        // For example, dutyName "Manager" gives "-Manager", while a null or empty
                        // dutyName gives "".
                        bb = if (searchList!![position].dutyName == "") "" else "-" + searchList!![position].dutyName
                    }
                    holder.search_app_version!!.visibility = View.VISIBLE
                    holder.search_app_show!!.visibility = View.VISIBLE
                    //部门  职务  按配置显示
                    if (appConfigInfo.isShow_duty && !appConfigInfo.isShow_department) {
                        holder.search_app_version!!.text = bb
                    } else if (!appConfigInfo.isShow_duty && appConfigInfo.isShow_department) {
                        holder.search_app_version!!.text = searchList!![position].departmentName
                    } else if (appConfigInfo.isShow_duty && appConfigInfo.isShow_department) {
                        holder.search_app_version!!.text = searchList!![position].departmentName + bb
                    } else {
                        holder.search_app_version!!.text = ""
                    }

                    //右侧显示项来源。手机  邮箱  电话
                    when (appConfigInfo.show_mail_list_right) {
                        "mobile" -> title = searchList!![position].mobile
                        "email" -> title = searchList!![position].email
                        "phone" -> title = searchList!![position].phone
                    }
                    // title stays "" when show_mail_list_right matches none of the three keys or
                    // the chosen field is empty. In that case the right-hand text keeps its
                    // inflated value.
                    if (!title.isNullOrEmpty()) {
                        holder.search_app_show!!.text = title
                    }
                }
            }
            holder.search_app_name!!.text = searchList!![position].name
            // The default icon is chosen by gender: "FEMALE" and "MALE" get their own drawables,
            // and every other value keeps default_null.
            var defIc = getImageByName(convertView.context, "default_null")
            //显示默认图标
            if ("FEMALE" == searchList!![position].gender) {
                defIc = getImageByName(convertView.context, "default_girl")
            }
            if ("MALE" == searchList!![position].gender) {
                defIc = getImageByName(convertView.context, "default_boy")
            }
            if ("UNKNOWN" == searchList!![position].gender) {
                defIc = getImageByName(convertView.context, "default_null")
            }
            // The same default drawable id goes into both trailing arguments, so one fallback
            // image covers both cases.
            holder.search_app_icon!!.showSearchResultIcon(convertView.context, searchList!![position].icon,
                    defIc, defIc )
            // Stores the icon under its own key, separate from the holder kept in the plain tag.
            holder.search_app_icon!!.setTag(R.id.work_app_image_tag,searchList!![position].icon)
        }else {
            holder = ViewHolder()
            // The "more" row shows only the name. The version text is GONE, so it takes no space,
            // and the right-hand text is INVISIBLE.
            convertView = inflater.inflate(R.layout.work_app_more_item, parent, false)
            holder.search_app_name = convertView.findViewById(R.id.search_res_app_name) as TextView
            holder.search_app_version = convertView.findViewById(R.id.search_res_app_version) as TextView
            holder.search_app_icon = convertView.findViewById(R.id.search_app_icon) as ImageView
            holder.search_app_show = convertView.findViewById(R.id.show) as TextView
            convertView.tag = holder
            holder.search_app_show!!.visibility = View.INVISIBLE
            holder.search_app_version!!.visibility = View.GONE
            holder.search_app_name!!.text = searchList!![position].name
        }
        return convertView
    }

    /**
     * Looks up the drawable id by resource name at runtime, and getIdentifier returns 0 when no
     * such drawable exists.
     */
    private fun getImageByName(context: Context, imageName: String): Int {
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    /**
     * Unlike getView, this reuses a supplied convertView and reads its HeaderViewHolder back from
     * the tag.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val convertViews: View?
        val holder: HeaderViewHolder
        if (convertView == null) {
            holder = HeaderViewHolder()
            convertViews = inflater.inflate(R.layout.work_search_item_header, parent, false)
            holder.search_app_group = convertViews!!.findViewById(R.id.header) as TextView
            convertViews!!.tag = holder
        } else {
            convertViews = convertView
            holder = convertViews!!.tag as HeaderViewHolder
        }
        val line = convertViews!!.findViewById(R.id.search_app_group_space) as View
        // Only the first header hides the separator; every other header shows it.
        if (position == 0) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }
        // The label comes from the item at this position, while the grouping comes from
        // getHeaderId.
        holder.search_app_group!!.text = searchList!![position].sectionName
        return convertViews
    }

    override fun getHeaderId(position: Int): Long {
        // Items with equal section numbers share a header. For example, section 2 maps to header
        // id 2L.
        return searchList!![position].section.toLong()
    }

    /**
     * Caches a row's child views. It is attached as the row's tag but never read back, since rows
     * are not recycled.
     */
    inner class ViewHolder {
        var search_app_icon: ImageView? = null
        var search_app_name: TextView? = null
        var search_app_version: TextView? = null
        var search_app_show: TextView? = null
    }

    inner class HeaderViewHolder {
        var search_app_group: TextView? = null
    }

    /**
     * The id is the position itself, so ids do not stay stable when setList replaces the items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
