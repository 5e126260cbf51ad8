/*
 * Feeds a sticky-header list. Each row shows an app's name, version and icon, and getHeaderId
 * groups rows by their section number, with the header text taken from the row's sectionName. An
 * upgrade button appears only for apps whose hasUpdate is set. Tapping it swaps the button for a
 * spinner and starts the install through AppstoreUtils. The install callbacks change the shared
 * app info and call notifyDataSetChanged, so rows are redrawn from the updated data rather than
 * patched in place.
 */
package com.talrira.feature.appstore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.talrira.business.appstore.showAppIcon

import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.IAppInstall
import com.talrira.feature.appstore.R
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.tonicarto.widget.stickygridheaders.StickyListHeadersAdapter

/**
 * Lists installed offline apps under the "needs upgrade" and "recently upgraded" headers. Rows of
 * apps with an update carry an upgrade button that installs the new version.
 */
class AppstoreUpdateListAdapter(private val context: Context, private val applist: List<AppstoreApplicationInfo>) : BaseAdapter(), StickyListHeadersAdapter {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = applist.size

    override fun getItem(position: Int): Any = applist[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view still carries the previous app's text and visibility, so every field
        // below is set again for the bound app.
        val view = convertView ?: inflater.inflate(R.layout.appstore_home_item, parent, false)
        val info = applist[position]
        val download = view.findViewById<TextView>(R.id.appstore_app_download)
        val loading = view.findViewById<View>(R.id.appstore_app_loading)
        view.findViewById<TextView>(R.id.search_res_app_name).text = info.name
        view.findViewById<TextView>(R.id.search_res_app_version).text = info.version
        view.findViewById<ImageView>(R.id.search_app_icon).showAppIcon(view.context, info.icon, R.drawable.ic_launcher)
        loading.visibility = View.INVISIBLE
        download.text = context.getString(R.string.appstore_button_upgrade)
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without an update
        // line up.
        download.visibility = if (info.hasUpdate) View.VISIBLE else View.INVISIBLE
        download.setOnClickListener { v ->
            download.visibility = View.INVISIBLE
            loading.visibility = View.VISIBLE
            AppstoreUtils.installApp(v.context, info, object : IAppInstall {
                override fun onSuccess(app: AppstoreApplicationInfo) {
                    // Clearing hasUpdate before the redraw makes the rebound row hide the button.
                    app.hasUpdate = false
                    loading.visibility = View.INVISIBLE
                    notifyDataSetChanged()
                }

                override fun onFail(app: AppstoreApplicationInfo, err: String) {
                    // hasUpdate is left unchanged on failure, so the redraw hides the spinner and
                    // brings the upgrade button back for another try.
                    notifyDataSetChanged()
                    Toast.makeText(context, context.getString(R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                }
            })
        }
        return view
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.appstore_home_item_header, parent, false)
        view.findViewById<TextView>(R.id.header).text = applist[position].sectionName
        // Section 0 has no spacer above its header; every other section gets one.
        view.findViewById<View>(R.id.appStore_home_item_space).visibility =
            if (applist[position].section == 0) View.GONE else View.VISIBLE
        return view
    }

    /**
     * Rows with the same section number share one header, so applist must keep each section's rows
     * together to get one header per section.
     */
    override fun getHeaderId(position: Int): Long = applist[position].section.toLong()
}
