/*
 * Binds app-store search results into the rows of a list with sticky headers. Each row highlights
 * the search keyword in the app name and shows an install or open button that depends on the app's
 * type. getView reuses rows through a ViewHolder stored in the view's tag, and records in that
 * holder which item the row currently shows. Asynchronous install callbacks check that record
 * before touching the row's views. getHeaderId and getHeaderView group rows by each item's
 * section: the header shows the category name, with a spacer above every section except section 0.
 */
package com.talrira.feature.appstore.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import cn.talrira.business.appstore.showAppIcon

import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.IAppInstall
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.tonicarto.widget.stickygridheaders.StickyListHeadersAdapter

import java.util.Locale

class AppstoerSearchListAdapter(
    context: Context,
    private val applist: List<AppstoreApplicationInfo>,
    private val keyword: String
) : BaseAdapter(), StickyListHeadersAdapter {
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return applist.size
    }

    override fun getItem(position: Int): Any {
        return applist[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is just the position, so an id names a slot in the list rather than a
        // particular app.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewLocal = convertView
        val holder: ViewHolder
        val info = applist[position]
        // A new row is inflated only when no recycled view is offered, and its child views are
        // looked up once and cached in the holder.
        if (convertViewLocal == null) {
            holder = ViewHolder()
            convertViewLocal = inflater.inflate(R.layout.appstore_home_item, parent, false)!!
            holder.search_app_name = convertViewLocal.findViewById(R.id.search_res_app_name)
            holder.search_app_version = convertViewLocal.findViewById(R.id.search_res_app_version)
            holder.search_app_icon = convertViewLocal.findViewById(R.id.search_app_icon)
            holder.appstore_app_download =
                convertViewLocal.findViewById(R.id.appstore_app_download)
            holder.appstore_app_loading = convertViewLocal.findViewById(R.id.appstore_app_loading)
            convertViewLocal.tag = holder
        } else {
            holder = convertViewLocal.tag as ViewHolder
        }
        val context = convertViewLocal.context
        // This is set again on every bind, including binds of recycled rows, so it always names
        // the item the row shows now; the install callbacks compare against it.
        holder.bound_info = info
        // The listener is replaced on each bind, so a recycled row opens its current app rather
        // than the one it showed before.
        convertViewLocal.setOnClickListener { AppstoreAppDetail.startActivity(context, info.id, info) }
        val name = info.name
        holder.search_app_name!!.text = name
        highlightSearchText(holder.search_app_name!!, name, keyword)
        holder.search_app_version!!.text = info.version
        // A recycled row may still have a hidden button or a visible spinner from an earlier
        // install, so both are reset before the type rules run.
        holder.appstore_app_loading!!.visibility = View.INVISIBLE
        holder.appstore_app_download!!.visibility = View.VISIBLE
        // A missing type is written back into the item as "H5OL", so later binds and the click
        // handler below see the same value.
        if (null == info.type) info.type = "H5OL"
        if ("H5OL" == info.type) {
            holder.appstore_app_download!!.text = context.getString(R.string.appstore_open)
        }
        if ("native" == info.type) {
            holder.appstore_app_download!!.visibility = View.INVISIBLE
        }
        if ("H5OFL" == info.type) {
            holder.appstore_app_download!!.text =
                context.getString(R.string.appstore_button_download)
            if (info.isInstalled) {
                holder.appstore_app_download!!.text = context.getString(R.string.appstore_open)
            }
        }
        // On click, an "H5OFL" app that is not installed starts an install, an installed one
        // opens, and an "H5OL" app opens; any other type does nothing.
        holder.appstore_app_download!!.setOnClickListener { v ->
            if ("H5OFL" == info.type) {
                if (!info.isInstalled) {
                    holder.appstore_app_download!!.visibility = View.INVISIBLE
                    holder.appstore_app_loading!!.visibility = View.VISIBLE
                    val vContext = v.context
                    // The callbacks write to the captured holder only while it is still bound to
                    // this item, so a row recycled for another item keeps that item's views.
                    AppstoreUtils.installApp(vContext!!, info, object : IAppInstall {
                        // The toast and marking the returned app as installed happen even when the
                        // row now shows another item; the next bind of this item then shows the
                        // open label.
                        override fun onSuccess(app: AppstoreApplicationInfo) {
                            if (holder.bound_info === info) {
                                holder.appstore_app_loading!!.visibility = View.INVISIBLE
                                holder.appstore_app_download!!.visibility = View.VISIBLE
                                holder.appstore_app_download!!.text = context.getString(R.string.appstore_open)
                            }
                            app.markInstalled()
                            Toast.makeText(v.context, context.getString(R.string.appstore_install_success_message), Toast.LENGTH_SHORT).show()
                        }

                        // On failure the item stays not installed, so the button returns with its
                        // download label and a further tap tries the install again.
                        override fun onFail(app: AppstoreApplicationInfo, err: String) {
                            if (holder.bound_info === info) {
                                holder.appstore_app_loading!!.visibility = View.INVISIBLE
                                holder.appstore_app_download!!.visibility = View.VISIBLE
                            }
                            Toast.makeText(v.context, context.getString(R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                        }

                    })
                } else {
                    val vContext = v.context
                    AppstoreUtils.openApp(vContext!!, info)
                }
            }
            if ("H5OL" == info.type) {
                val vContext = v.context
                AppstoreUtils.openApp(vContext!!, info)
            }
        }
        // The icon is loaded with the launcher drawable as fallback, and the icon value is also
        // stored on the image view under work_app_image_tag.
        holder.search_app_icon?.showAppIcon(context, info.icon, R.drawable.ic_launcher)
        holder.search_app_icon!!.setTag(R.id.work_app_image_tag, info.icon)
        return convertViewLocal
    }


    //组件
    inner class ViewHolder {
        var search_app_icon: ImageView? = null //图标
        var search_app_name: TextView? = null //名称
        var search_app_version: TextView? = null //版本号
        var appstore_app_download: TextView? = null //下载|打开
        var appstore_app_loading: ProgressBar? = null //进度
        var bound_info: AppstoreApplicationInfo? = null
    }

    /**
     * Sets the name on the text view and styles only the first match of the keyword; a null or
     * empty keyword leaves the name plain.
     */
    private fun highlightSearchText(text: TextView, fullText: String?, mSearchText: String?) {
        if (null == mSearchText || mSearchText.isEmpty()) {
            text.text = fullText
            return
        }
        // Matching ignores case by comparing characters in place, so the match start is an index
        // into the original name.
        val start = fullText!!.indexOf(mSearchText, ignoreCase = true)
        // end is only used when a match exists. For the name "MyMail" and keyword "mail", start is
        // 2 and end is 6, so "Mail" is styled.
        val end = start + mSearchText.length
        if (start != -1) {
            val spannable = SpannableString(fullText)
            // A ColorStateList with a single empty state set matches every state, so the match is
            // blue whatever state the view is in. In the span, -1 keeps the view's text size.
            val blue = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.BLUE))
            val highlightSpan = TextAppearanceSpan(null, Typeface.BOLD, -1, blue, null)
            spannable.setSpan(
                highlightSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.text = spannable
        } else {
            text.text = fullText
        }
    }

    /**
     * Header rows are reused the same way as item rows, with their own holder type stored in the
     * tag.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: HeaderViewHolder
        val returnView: View
        if (null == convertView) {
            holder = HeaderViewHolder()
            returnView = inflater.inflate(R.layout.appstore_home_item_header, parent, false)!!
            holder.search_app_group = returnView.findViewById<TextView>(R.id.header)
            returnView.tag = holder

        } else {
            holder = convertView.tag as HeaderViewHolder
            returnView = convertView
        }
        holder.search_app_group!!.text = applist[position].categoryName

        val space = returnView.findViewById<View>(R.id.appStore_home_item_space)
        // The spacer is hidden for section 0, so only later groups get a gap above their header.
        if (applist[position].section == 0) {
            space.visibility = View.GONE
        } else {
            space.visibility = View.VISIBLE
        }
        return returnView
    }

    /**
     * The section number is the header id, so neighbouring rows with the same section share one
     * header; the list has to be ordered by section for the groups to stay together.
     */
    override fun getHeaderId(position: Int): Long {
        return applist[position].section.toLong()
    }

    inner class HeaderViewHolder {
        var search_app_group: TextView? = null
    }
}
