/*
 * Lists the chosen recipients in a forward preview, one row per UserInfo, each showing an avatar
 * and a name. Rows are built with dialog_forward_preview_user_item, and the item count is the list
 * size. The showMultipleName flag decides whether names appear once there is more than one user.
 */
package cn.talrira.im.rong.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.business.rong.showUserAvatar
import com.talrira.talrira_rong.R
import io.rong.imlib.model.UserInfo

/**
 * Adapter for the user list recyclerView.
 */
open class ForwardPreviewSelectedUsersAdapterBase(userInfos: List<UserInfo?>) : RecyclerView.Adapter<ForwardPreviewSelectedUsersAdapterBase.ViewHolder>() {

    /**
     * The list is fixed at construction, and the item count and binding both read it.
     */
    val userInfos:List<UserInfo>

    /**
     * When false, names are hidden only when the list holds two or more users.
     */
    var showMultipleName = true

    init {
        this.userInfos = userInfos as List<UserInfo>
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById(R.id.imageViewUser)
        val textView: TextView? = itemView.findViewById(R.id.textViewUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_forward_preview_user_item, parent, false))
    }

    override fun getItemCount(): Int {
        return userInfos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userInfo = userInfos.get(position)
        // The user id is the fallback when the user has no name.
        holder.textView?.text = userInfo.name ?: userInfo.userId
        // For example, three users with showMultipleName false hide the name, while a single user
        // always shows it.
        holder.textView?.visibility = if (userInfos.size <= 1 || showMultipleName) View.VISIBLE else View.GONE


        holder.imageView?.showUserAvatar(
            holder.imageView.context,
            userInfo.portraitUri,
            R.drawable.default_useravatar
        )
    }

}
