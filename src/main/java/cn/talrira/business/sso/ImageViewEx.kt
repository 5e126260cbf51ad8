/*
 * Three Glide loaders for ImageView that fit the image inside the view and crossfade it in. Only
 * the first sets a placeholder drawable.
 */
package cn.talrira.business.sso

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Keep stops code shrinking from removing or renaming this function. No error or fallback is set,
 * so Glide shows the placeholder on failure too.
 */
@Suppress("UNUSED")
@Keep
fun ImageView.showUserIcon(
    context: Context,
    url: String?,
    @DrawableRes placeholder: Int
) {
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .fitCenter()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}


fun ImageView.showUserIcon(
    context: Context,
    url: String?,
) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}


fun ImageView.showAppIcon(
    context: Context,
    url: String?,
) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}
