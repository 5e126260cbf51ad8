/*
 * Loads an image into an ImageView with Glide, fading it in over the placeholder. One drawable
 * covers loading, failure and a null uri.
 */
package cn.talrira.business.rong.burn

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

fun ImageView.showImage(
    context: Context,
    url: Uri?,
    @DrawableRes placeholder: Int
) {
    Glide.with(context)
        .load(url)
        .fallback(placeholder)
        .error(placeholder)
        .placeholder(placeholder)
        .fitCenter()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}
