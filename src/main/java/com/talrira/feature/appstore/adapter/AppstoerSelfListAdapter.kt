/*
 * Shows the user's own apps in a list with sticky headers, one row per app with its name, version,
 * icon, an open button and, for installed "native" or "H5OFL" apps, an uninstall button. getView
 * first resets every widget of a possibly recycled row to a default state, then applies the rules
 * for each app type. An uninstall click goes through doUninstall, which calls
 * AppstoreUtils.uninstallApp. On success it removes the app from applist and calls
 * notifyDataSetChanged so the rows are rebuilt. getHeaderId groups rows by each item's section
 * number, and getHeaderView labels a group with its categoryName.
 */
package com.talrira.feature.appstore.adapter

import android.content.Context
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
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.tonicarto.widget.stickygridheaders.StickyListHeadersAdapter

/**
 * applist is the caller's own list object, so a successful uninstall removes the app from the
 * caller's list as well.
 */
class AppstoerSelfListAdapter(private val context: Context, private val applist: MutableList<AppstoreApplicationInfo>) : BaseAdapter(), StickyListHeadersAdapter {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return applist.size
    }

    override fun getItem(position: Int): Any {
        return applist[position]
    }

    /**
     * A recycled convertView brings its ViewHolder in the tag. Otherwise appstore_self_item is
     * inflated and its six child views are looked up once and cached in a new holder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.appstore_self_item,
                    parent, false)
            holder.search_app_name = view.findViewById<View>(R.id.search_res_app_name) as TextView
            holder.search_app_version = view
                    .findViewById<View>(R.id.search_res_app_version) as TextView
            holder.search_app_icon = view.findViewById<View>(R.id.search_app_icon) as ImageView
            holder.appstore_app_open = view
                    .findViewById<View>(R.id.appstore_app_open) as TextView
            holder.appstore_app_uninstall = view
                    .findViewById<View>(R.id.appstore_app_uninstall) as TextView
            holder.appstore_app_loading = view
                    .findViewById<View>(R.id.appstore_app_loading) as ProgressBar
            view.tag = holder
        } else {
            holder = convertView.getTag() as ViewHolder
            view = convertView
        }

        holder.search_app_name!!.text = applist[position].name
        holder.search_app_version!!.text = applist[position].version

        // These lines reset the row: spinner hidden, open button shown with its text and colour,
        // uninstall hidden, row visible. A reused view may still carry another item's state, such
        // as a spinner left on by an uninstall.
        holder.appstore_app_loading!!.visibility = View.INVISIBLE
        holder.appstore_app_open!!.text = context.getString(R.string.appstore_open)
        val appstore_app_open = holder.appstore_app_open
        appstore_app_open?.setTextColor(context.resources.getColor(R.color.appstore_item_text_color_open))
        holder.appstore_app_open!!.visibility = View.VISIBLE
        holder.appstore_app_uninstall!!.text = context.getString(R.string.appstore_button_uninstall)
        holder.appstore_app_uninstall!!.visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
        // A null type is written back into the item as "H5OL", so later calls see it too. "H5OL"
        // matches neither branch below, so such rows stay visible with only the open button.
        if (applist[position].type == null) {
            applist[position].type = "H5OL"
            holder.appstore_app_uninstall!!.visibility = View.INVISIBLE
        }
        // For example, a "native" item with isInstalled true shows both open and uninstall, while
        // one with isInstalled false is hidden entirely.
        if (applist[position].type == "native") {
            if (applist[position].isInstalled) {
                holder.appstore_app_uninstall!!.visibility = View.VISIBLE
            } else {
                // An uninstalled "native" or "H5OFL" item hides the whole row. The row is made
                // visible again above, so a reused row does not keep the GONE state.
                view.visibility = View.GONE
            }
        }
        if (applist[position].type == "H5OFL") {
            if (applist[position].isInstalled) {
                holder.appstore_app_uninstall!!.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
        // Both listeners read applist[position] when the click happens, not when the row is bound.
        // They act on whatever item sits at that index at click time.
        holder.appstore_app_open!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val info = applist[position]
                AppstoreUtils.openApp(v.context, info)
            }
        })
        // The holder is passed on so that doUninstall can switch this row's spinner and button.
        holder.appstore_app_uninstall!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val info = applist[position]
                doUninstall(v.context, applist[position], holder)
            }
        })

        val search_app_icon = holder.search_app_icon
        search_app_icon?.let { it.showAppIcon(view.context, applist[position].icon, R.drawable.ic_launcher) }


        // The icon value is also stored on the ImageView under work_app_image_tag. Nothing in this
        // adapter reads it back.
        holder.search_app_icon!!.setTag(R.id.work_app_image_tag, applist[position].icon)
        return view
    }

    /**
     * Shows the spinner and hides the button while the uninstall runs. On failure the button is
     * restored and any error is shown.
     */
    fun doUninstall(context: Context, app: AppstoreApplicationInfo, holder: ViewHolder) {
        // An INVISIBLE view takes no clicks, so hiding the button first keeps it from being
        // pressed again while the uninstall runs.
        holder.appstore_app_loading!!.visibility = View.VISIBLE
        holder.appstore_app_uninstall!!.visibility = View.INVISIBLE
        val id = app.id
        AppstoreUtils.uninstallApp(context, app, object : IAppInstall {
            override fun onSuccess(info: AppstoreApplicationInfo) {
                // remove matches by equals on the item the callback returns. If nothing matches,
                // the list is left as it was, but the rows are still redrawn.
                applist!!.remove(info)
                this@AppstoerSelfListAdapter.notifyDataSetChanged()
                holder.appstore_app_loading!!.visibility = View.INVISIBLE
                Toast.makeText(
                        this@AppstoerSelfListAdapter.context,
                        context.getString(R.string.appstore_uninstall_success_message), Toast.LENGTH_SHORT).show()
            }

            override fun onFail(app: AppstoreApplicationInfo, err: String) {
                holder.appstore_app_loading!!.visibility = View.INVISIBLE
                holder.appstore_app_uninstall!!.visibility = View.VISIBLE
                // A cancelled confirmation reports an empty error, and no toast is shown then.
                if (err.isNotEmpty()) {
                    Toast.makeText(this@AppstoerSelfListAdapter.context, err, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Uses the same holder pattern as getView, with one cached TextView. The spacer view is looked
     * up on every call rather than cached.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: HeaderViewHolder? = null
        var convertView = convertView
        if (convertView == null) {
            holder = HeaderViewHolder()
            convertView = inflater.inflate(R.layout.appstore_home_item_header, parent, false)
            holder.search_app_group = convertView
                    .findViewById<View>(R.id.header) as TextView
            convertView!!.tag = holder
        } else {
            holder = convertView.getTag() as HeaderViewHolder
        }
        // The header text comes from the item at position, so it shows the categoryName of
        // whichever item in that section the list passes in.
        holder.search_app_group!!.text = applist[position].categoryName
        val tv = convertView!!.findViewById<View>(R.id.appStore_home_item_space)
        // Items in section 0 hide the spacer above their header. Other sections show it again, so
        // a recycled header for another section gets its gap back.
        if (applist[position].section == 0) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
        }
        return convertView
    }

    /**
     * Items with equal section values share one header. A null section makes the !! throw a
     * NullPointerException.
     */
    override fun getHeaderId(position: Int): Long {
        return applist[position].section!!.toLong()
    }

    /**
     * Ids are just positions, so they shift whenever an item is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The class is public because doUninstall takes it as a parameter. Its fields are set once
     * when the row is inflated.
     */
    class ViewHolder {
        var search_app_icon: ImageView? = null
        var search_app_name: TextView? = null
        var search_app_version: TextView? = null
        var appstore_app_open: TextView? = null
        var appstore_app_uninstall: TextView? = null
        var appstore_app_loading: ProgressBar? = null
    }

    internal inner class HeaderViewHolder {
        var search_app_group: TextView? = null
    }
}
