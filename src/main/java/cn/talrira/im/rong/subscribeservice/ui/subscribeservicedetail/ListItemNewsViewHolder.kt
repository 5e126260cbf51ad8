/*
 * Binds a subscribe-service message into a row: setting message fills the title and date texts and
 * passes the icon string to showSubscribeServiceIcon, and the adapter uses this holder for every
 * layout it inflates.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.business.rong.subscribeservice.showSubscribeServiceIcon
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage

import com.talrira.talrira_rong.R

class ListItemNewsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private var icon: ImageView? = view.findViewById(R.id.icon)
    var message: SubscribeServiceMessage? = null
    set(value) {
        field = value
        // A null field, or a null message, shows as empty text.
        view.findViewById<TextView>(R.id.title).text = value?.title ?: ""
        view.findViewById<TextView>(R.id.date).text = value?.date ?: ""
        icon?.showSubscribeServiceIcon(view.context, value?.icon ?: "")
    }
}
