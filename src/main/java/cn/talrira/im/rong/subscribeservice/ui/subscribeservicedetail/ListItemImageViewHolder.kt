/*
 * Shows one image-type subscribe-service message: assigning message writes its date into the date
 * text and passes its icon string to showSubscribeServiceIcon on the icon view.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.business.rong.subscribeservice.showSubscribeServiceIcon
import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage

import com.talrira.talrira_rong.R

class ListItemImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private var icon: ImageView? = view.findViewById(R.id.icon)

    var message: SubscribeServiceMessage? = null
    set(value) {
        field = value
        // A null message blanks the date and sends an empty icon string.
        view.findViewById<TextView>(R.id.date).text = value?.date ?: ""
        icon?.showSubscribeServiceIcon(view.context, value?.icon ?: "")
    }
}
