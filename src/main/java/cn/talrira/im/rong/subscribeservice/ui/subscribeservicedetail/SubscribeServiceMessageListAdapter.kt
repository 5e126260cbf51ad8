/*
 * Lists subscribe-service messages in a RecyclerView: each message's type picks one of three row
 * layouts, all bound through ListItemNewsViewHolder, and a tap on a row passes its message to
 * onClick.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage

import com.talrira.talrira_rong.R

/**
 * SubscribeServiceMessageListAdapter
 */
class SubscribeServiceMessageListAdapter(val onClick: (SubscribeServiceMessage) -> Unit) : RecyclerView.Adapter<ListItemNewsViewHolder>() {
    /**
     * Replacing items does not notify the adapter by itself.
     */
    var items = listOf<SubscribeServiceMessage>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(postion: Int): Int {
        // Maps image to 1, news to 2 and text to 0; any other type, such as video, also gets 0 and
        // is shown with the text layout.
        when (items[postion].type) {
            "image" -> return 1
            "news" -> return 2
            "text" -> return 0
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemNewsViewHolder {
        when (viewType) {
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rc_layout_subscribe_service_message_image, parent, false)
                return ListItemNewsViewHolder(v)
            }
            2 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rc_layout_subscribe_service_message_news, parent, false)
                return ListItemNewsViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.rc_layout_subscribe_service_message_text, parent, false)
                return ListItemNewsViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: ListItemNewsViewHolder, position: Int) {
        holder.message = items[position]
        // The listener reads items at click time, using the position captured when the row was
        // bound.
        holder.view.setOnClickListener { onClick(items[position]) }
    }

}
