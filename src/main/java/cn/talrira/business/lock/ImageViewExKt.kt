/*
 * Loads a user avatar with Glide, using the given default drawable as placeholder, fallback and
 * error image.
 */
package cn.talrira.business.lock

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * 加载用户头像
 */
@Keep
fun ImageView.showUserIcon(context: Context, userIcon: String, defaultAvatarRes: Int) {
    // An empty string becomes Uri.EMPTY instead of being parsed, so the default drawable is shown
    // rather than a failed parse.
    Glide.with(context)
            .load(if (TextUtils.isEmpty(userIcon)) Uri.EMPTY else Uri.parse(userIcon))
            .apply(RequestOptions().centerCrop())
            .placeholder(defaultAvatarRes)
            .fallback(defaultAvatarRes)
            .error(defaultAvatarRes)
            .transition(DrawableTransitionOptions.withCrossFade()) // 设置渐变
            .into(this)
}
