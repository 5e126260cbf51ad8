/*
 * Holds a plain row whose message setter writes only the date into the date text view, looking the
 * view up again on each assignment; a null message leaves the date empty.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage

import com.talrira.talrira_rong.R

/**
 * ListItemViewHolder
 */
class ListItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private var icon: ImageView? = view.findViewById(R.id.icon)
    var message: SubscribeServiceMessage? = null
        set(value) {
            field = value
            view.findViewById<TextView>(R.id.date).text = value?.date ?: ""
        }
}
