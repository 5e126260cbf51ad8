/*
 * Binds a list of app store entries to a sticky-header list, with one row per app showing its
 * name, version, icon and an action button, and one header per section. getView reuses rows
 * through a ViewHolder kept in the view tag. On every bind it resets the progress ring and sets
 * the button's label and colour from the item's type ("H5OL", "native" or "H5OFL") and its
 * installed state. A click on the button either opens the app or starts an install through
 * AppstoreUtils, showing the ring until the install callback runs. Holders are also stored by item
 * id when a row is inflated, so getViewHolderByItemId can reach a row and call onDownloadProgress
 * on it.
 */
package com.talrira.feature.appstore.adapter

import android.content.Context
import android.util.Log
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
import com.talrira.feature.appstore.ui.RoundProgressbarWithNumber
import com.tonicarto.widget.stickygridheaders.StickyListHeadersAdapter

/**
 * The adapter reads applist on every call, so getCount, getView and the header methods all use
 * whatever list is assigned at that moment. The context supplies the inflater, the strings and the
 * colours.
 */
class AppstoerHomeListAdapter(
    private val context: Context,
    internal var applist: List<AppstoreApplicationInfo>
) : BaseAdapter(), StickyListHeadersAdapter {
    private val inflater: LayoutInflater = LayoutInflater.from(this.context)

    override fun getCount(): Int {
        return applist.size
    }

    override fun getItem(position: Int): Any {
        return applist[position]
    }

    /**
     * The item id is just the position, not the app's own id, so ids move when items are inserted
     * or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: ViewHolder
        val mview: View
        // A null convertView means the list has no row to recycle. A new row is inflated with
        // attachToRoot false because the list attaches the row itself.
        if (convertView == null) {
            holder = ViewHolder()
            mview = inflater.inflate(R.layout.appstore_home_item, parent, false)

            holder.search_app_name = mview.findViewById(R.id.search_res_app_name) as TextView
            holder.search_app_version = mview.findViewById(R.id.search_res_app_version) as TextView
            holder.search_app_icon = mview.findViewById(R.id.search_app_icon) as ImageView
            holder.appstore_app_download =
                    mview.findViewById(R.id.appstore_app_download) as TextView
            holder.appstore_app_loading =
                    mview.findViewById(R.id.appstore_app_loading) as RoundProgressbarWithNumber?

            mview.tag = holder
            // This entry is written only when a row is inflated, under the id of the item at that
            // position. When the row is later recycled it keeps the same key.
            mHolderCache[applist[position].getId()] = holder
        } else {
            mview = convertView
            holder = mview.tag as ViewHolder
        }
        // bound_info records which item this holder shows right now. The install callbacks compare
        // it by identity before they touch the row.
        holder.bound_info = applist[position]
        holder.search_app_name!!.setText(applist[position].getName())
        holder.search_app_version!!.setText(applist[position].getVersion())
        // The ring hides and the button shows on every bind, so a recycled row does not show
        // another item's download progress.
        holder.appstore_app_loading!!.setVisibility(View.INVISIBLE)
        holder.appstore_app_download!!.setVisibility(View.VISIBLE)
        // A missing type is written back into the item as "H5OL". From then on the item is treated
        // as an online app whose button reads "open".
        if (applist[position].getType() == null) {
            applist[position].setType("H5OL")
        }
        if (applist[position].getType().equals("H5OL")) {
            holder.appstore_app_download?.setText(context.getString(R.string.appstore_open))
            holder.appstore_app_download?.setTextColor(
                context.resources.getColor(
                    R.color.appstore_item_text_color_open
                )
            )
        }
        // "native" and "H5OFL" items show the install label in the install colour, and switch to
        // the open label and colour once isInstalled is true.
        if (applist[position].getType().equals("native")) {
            holder.appstore_app_download!!.setText(context.getString(R.string.appstore_button_install))
            holder.appstore_app_download?.setTextColor(
                context.resources.getColor(
                    R.color.appstore_item_text_color_install
                )
            )
            if (applist[position].isInstalled()) {
                holder.appstore_app_download!!.setText(context.getString(R.string.appstore_open))
                holder.appstore_app_download?.setTextColor(
                    context.resources.getColor(
                        R.color.appstore_item_text_color_open
                    )
                )
            }
        }
        if (applist[position].getType().equals("H5OFL")) {
            holder.appstore_app_download!!.setText(context.getString(R.string.appstore_button_install))
            holder.appstore_app_download?.setTextColor(
                context.resources.getColor(
                    R.color.appstore_item_text_color_install
                )
            )
            if (applist[position].isInstalled()) {
                holder.appstore_app_download!!.setText(context.getString(R.string.appstore_open))
                holder.appstore_app_download?.setTextColor(
                    context.resources.getColor(
                        R.color.appstore_item_text_color_open
                    )
                )
            }

        }
        // A new listener replaces the old one on every bind. It captures this bind's position and
        // holder, so a click always acts on the item that was bound last.
        holder.appstore_app_download!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(v: View) {
                // Position and holder are captured when the row is bound. Callbacks that finish
                // after the row is recycled for another item leave this holder alone.
                val info = applist[position]
                val context = v.context
                // An "H5OFL" item that is not installed hides the button, shows the ring and
                // starts an install. An installed one is opened directly.
                if (applist[position].getType().equals("H5OFL")) {
                    if (applist[position].isInstalled() == false) {
                        (v as TextView).visibility = View.INVISIBLE
                        (holder.appstore_app_loading!!).visibility = View.VISIBLE

                        AppstoreUtils.installApp(context, info, object : IAppInstall {


                            override fun onSuccess(app: AppstoreApplicationInfo) {

                                // The row is updated only if it still shows the same item. If the
                                // row was recycled for another app while the install ran, its UI
                                // is left unchanged.
                                if (holder.bound_info === info) {
                                    holder.appstore_app_loading!!.visibility = View.INVISIBLE
                                    holder.appstore_app_download!!.visibility = View.VISIBLE
                                    holder.appstore_app_download!!.text =
                                            context.getString(R.string.appstore_open)
                                    holder.appstore_app_download?.setTextColor(
                                        context.resources.getColor(
                                            R.color.appstore_item_text_color_open
                                        )
                                    )
                                }
                                // The item is marked installed whether or not the row still shows
                                // it. The next bind of this item therefore shows the open label.
                                info.markInstalled()
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.appstore_install_success_message),
                                    Toast.LENGTH_SHORT
                                ).show()

                            }

                            override fun onFail(app: AppstoreApplicationInfo, err: String) {

                                // On failure only the ring and button visibility are restored. The
                                // button keeps its install label, so the user can tap it again to
                                // retry.
                                if (holder.bound_info === info) {
                                    holder.appstore_app_loading!!.visibility = View.INVISIBLE
                                    holder.appstore_app_download!!.visibility = View.VISIBLE
                                }
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.appstore_install_failure_message),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                    } else {
                        AppstoreUtils.openApp(context, applist[position])
                    }
                }
                // An "H5OL" item is never installed. A click always goes straight to openApp.
                if (applist[position].getType().equals("H5OL")) {
                    AppstoreUtils.openApp(context, applist[position])
                }

                // A native install follows the same ring, button and identity-check steps as
                // "H5OFL", but neither of its callbacks shows a toast.
                if (applist[position].getType().equals("native")) {
                    if (applist[position].isInstalled() == false) {
                        (v as TextView).visibility = View.INVISIBLE
                        (holder.appstore_app_loading!!).setVisibility(View.VISIBLE)

                        AppstoreUtils.installApp(context, info, object : IAppInstall {


                            override fun onSuccess(app: AppstoreApplicationInfo) {
                                // The success callback writes a log line at ASSERT priority under
                                // the tag "appstore" before it updates the row.
                                Log.println(Log.ASSERT, "appstore", "native app start install")
                                if (holder.bound_info === info) {
                                    (holder.appstore_app_loading!!).setVisibility(View.INVISIBLE)
                                    holder.appstore_app_download!!.visibility = View.VISIBLE
                                    holder.appstore_app_download!!.text =
                                            context.getString(R.string.appstore_open)
                                    holder.appstore_app_download?.setTextColor(
                                        context.resources.getColor(
                                            R.color.appstore_item_text_color_open
                                        )
                                    )
                                }
                                info.markInstalled()
                            }

                            override fun onFail(app: AppstoreApplicationInfo, err: String) {
                                if (holder.bound_info === info) {
                                    (holder.appstore_app_loading!!).setVisibility(View.INVISIBLE)
                                    holder.appstore_app_download!!.visibility = View.VISIBLE
                                }
                            }
                        })
                    } else {
                        AppstoreUtils.openApp(context, applist[position])
                    }
                }
            }
        })

        // The icon is loaded with ic_launcher as the fallback drawable. The icon value is also
        // stored on the image under work_app_image_tag.
        holder.search_app_icon!!.showAppIcon(
            mview.getContext(),
            applist[position].getIcon(),
            R.drawable.ic_launcher
        )
        holder.search_app_icon!!.setTag(R.id.work_app_image_tag, applist[position].getIcon());


        return mview
    }

    /**
     * Header rows are recycled the same way as item rows, with a HeaderViewHolder kept in the tag.
     * The header text is the section name of the item at this position.
     */
    override fun getHeaderView(position: Int, conView: View?, parent: ViewGroup): View? {
        var holder: HeaderViewHolder
        val mview: View
        if (conView == null) {
            holder = HeaderViewHolder()
            mview = inflater.inflate(R.layout.appstore_home_item_header, parent, false)
            holder.search_app_group = mview.findViewById(R.id.header) as TextView?
            mview.tag = holder
        } else {
            mview = conView
            holder = mview.tag as HeaderViewHolder
        }

        val info = applist[position]

        holder.search_app_group!!.text = info.sectionName

        // Spacer above the header is hidden for the first section only
        val lineForFirst = mview.findViewById<View>(R.id.appStore_home_item_space)
        // Section 0 hides the spacer with GONE, so it takes no space. Any other section shows it,
        // which separates each later group from the one above it.
        if (info.section == 0) {
            lineForFirst.visibility = View.GONE
        } else {
            lineForFirst?.visibility = View.VISIBLE
        }

        return mview
    }

    /**
     * Items with the same section number share one header. For example, every item whose section
     * is 2 falls under header id 2.
     */
    override fun getHeaderId(position: Int): Long {
        return applist[position].section.toLong()
    }

    inner class ViewHolder {
        var search_app_name: TextView? = null
        var search_app_version: TextView? = null
        var search_app_icon: ImageView? = null
        var appstore_app_download: TextView? = null
        var appstore_app_loading: RoundProgressbarWithNumber? = null
        var bound_info: AppstoreApplicationInfo? = null

        /**
         * A progress value of exactly 100 counts as complete: the button is shown again and the
         * ring is hidden. Any other value, such as 42, hides the button, shows the ring and sets
         * the ring to 42.
         */
        fun onDownloadProgress(progress: Int) {

            if (100 == progress) {
                appstore_app_download?.setVisibility(View.VISIBLE)
                appstore_app_loading?.setVisibility(View.INVISIBLE)
            } else {
                appstore_app_download?.setVisibility(View.INVISIBLE)
                appstore_app_loading?.setVisibility(View.VISIBLE)
                appstore_app_loading?.setProgress(progress)
            }
        }
    }

    inner class HeaderViewHolder {
        var search_app_group: TextView? = null
    }

    /**
     * This map holds holders by item id. It is filled only when getView inflates a new row, and
     * entries are never removed.
     */
    private val mHolderCache = HashMap<String, ViewHolder>()


    /**
     * Returns null for any id whose row has not been inflated yet.
     */
    internal fun getViewHolderByItemId(itemId: String): ViewHolder? {
        return mHolderCache[itemId]
    }
}
