/*
 * Looks up a device row's name, device, avatar and line1 views once per holder; each cast throws
 * if the layout lacks that id or uses another view type.
 */
package com.talrira.feature.personal.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.personal.R

open class BindingDeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var name = view.findViewById<View>(R.id.name) as TextView
    var device = view.findViewById<View>(R.id.device) as TextView
    var device_avatar = view.findViewById<View>(R.id.device_avatar) as ImageView
    var line1 = view.findViewById<View>(R.id.line1) as View
}
