/*
 * Binds a list of UserGroupsDataItem entries to rows of the call_fr_group_list_item layout,
 * showing each item's name, an icon loaded from its URI, and a check mark that follows the item's
 * isSelect flag. Rows are reused through a ViewHolder kept in the view's tag, so child views are
 * only looked up when a new row is inflated.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.talrira.common.CommonContext
import com.talrira.talrira_rong.R
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.image.SkxDrawableHelper

import io.rong.imkit.widget.AsyncImageView

/**
 * mode decides whether the check mark shows: it is visible only when mode is 2, the default, and
 * hidden for any other value, though its drawable is still set.
 */
class UserGroupsDataItemAdapter(
    context: Context,
    textViewResourceId: Int,
    data: List<UserGroupsDataItem>,
    var mode:Int=2,
                                              ) : ArrayAdapter<UserGroupsDataItem>(context, textViewResourceId, data) {
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
                        ): View {
        val checkcallback = CommonContext.getComonCheckApiCallback()
        // The callback and its theme colour are both force-unwrapped, so getView throws if either
        // is null.
        val themeColor = checkcallback!!.themeColor
        val result: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            result = LayoutInflater.from(context).inflate(R.layout.call_fr_group_list_item, parent, false)
            viewHolder = ViewHolder()
            viewHolder.itemView = result.findViewById<View>(R.id.rc_conversation_title) as TextView
            viewHolder.imageView = result.findViewById<View>(R.id.rc_left) as AsyncImageView
            viewHolder.check = result.findViewById<View>(R.id.check) as ImageView
            result.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            result = convertView
        }
        viewHolder.check?.visibility = if (mode != 2)  View.GONE  else View.VISIBLE

        // isSelect is force-unwrapped here, before the null check on the item below. A selected
        // item gets the checked drawable tinted with the theme colour, and any other item gets the
        // plain unchecked drawable.
        viewHolder.check?.setImageDrawable((if (getItem(position)!!.isSelect!!) SkxDrawableHelper.tintDrawable(viewHolder.check!!.resources.getDrawable(R.drawable.emp_ab_employee_checked), themeColor!!) else viewHolder.check!!.resources.getDrawable(R.drawable.emp_ab_employee_uncheck)))
        val data = getItem(position)
        if (data != null) {
            viewHolder.itemView!!.text = data.name
            if (!TextUtils.isEmpty(data.icon)) {
                viewHolder.imageView!!.setResource(Uri.parse(data.icon))
            } else {
                // Clearing the drawable keeps a reused row from still showing the previous item's
                // icon.
                viewHolder.imageView!!.setImageDrawable(null)
            }
        }
        return result
    }

    class ViewHolder {
        var itemView: TextView? = null
        var imageView: AsyncImageView? = null
        var check: ImageView? = null
    }
}
