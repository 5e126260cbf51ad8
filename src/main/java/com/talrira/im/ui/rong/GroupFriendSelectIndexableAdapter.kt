/*
 * Binds rows for an indexed member list. Letter headers use IndexVH with a title text, and content
 * rows show the proxied user's real name, avatar and a checkbox that mirrors isSelected. The
 * checkbox only displays the selection and writes nothing back, so changing isSelected and
 * refreshing the list is left to the caller.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.rong.im.toVisibility
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrira.talrira_rong.R
import com.talrira.im.ui.rong.utils.MasterInfo
import com.talrira.im.utils.HViewHolder
import com.talrira.im.utils.RongAppUtils
import io.rong.imageloader.core.ImageLoader
import io.rong.imageloader.core.listener.SimpleImageLoadingListener
import me.yokeyword.indexablerv.IndexableAdapter

class GroupFriendSelectIndexableAdapter(
    private val mContext: Context,
    private val masterInfo: MasterInfo,
    private val type: Int,
) : IndexableAdapter<UserIndexableProxy>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Never reassigned here, so every content row shows its checkbox.
     */
    private var isCheckboxVisible = true

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.common_indexable_title, parent, false)
        return IndexVH(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_group_friend_select, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindTitleViewHolder(viewHolder: RecyclerView.ViewHolder?, indexTitle: String?) {
        // A holder that is not an IndexVH is ignored; a null title becomes empty text.
        val holder = viewHolder as? IndexVH ?: return
        holder.tv?.text = indexTitle ?: ""
    }

    override fun onBindContentViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        userIndexableProxy: UserIndexableProxy,
    ) {
        val userInfo = userIndexableProxy.proxy

        val convertView = viewHolder.itemView

        val nickNameTextView = HViewHolder.getTextView(convertView, R.id.user_name)
        nickNameTextView.text = userInfo.realName

        val imgUrl = userInfo.empLivingPhoto
        val headImageView = HViewHolder.getImageView(convertView, R.id.user_avatar)
        // The tag records which URL this row expects, because a recycled row may be rebound before
        // an earlier load finishes.
        headImageView.tag = userInfo.empLivingPhoto
        // The placeholder is set first so a recycled row does not show the previous user's avatar
        // while loading or when there is no URL.
        headImageView.setImageResource(R.drawable.default_useravatar)
        // Null or blank URLs skip loading and keep the placeholder.
        if (imgUrl.isNullOrBlank().not()) {
            ImageLoader.getInstance().loadImage(
                userInfo.empLivingPhoto,
                RongAppUtils.getUserAvatarDisplayImageOptions(), object : SimpleImageLoadingListener() {
                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        super.onLoadingComplete(imageUri, view, loadedImage)
                        // The bitmap is applied only if the row's tag still matches the loaded
                        // URI. For example, if a row is rebound from user A to user B, A's late
                        // result is dropped.
                        if (!TextUtils.isEmpty(imageUri) && imageUri == headImageView.tag) {
                            try {
                                headImageView.setImageBitmap(loadedImage)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
        }

        // isChecked is set from the model on every bind so recycled checkboxes do not keep a stale
        // state.
        val isCheckbox = HViewHolder.get(convertView, R.id.item_checkbox) as CheckBox
        isCheckbox.visibility = isCheckboxVisible.toVisibility()
        isCheckbox.isChecked = userInfo.isSelected
    }

    inner class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv_index)
    }
}
