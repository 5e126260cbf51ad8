/*
 * Glide extension functions that load an app icon from a URL into an ImageView, scaled by
 * fitCenter and faded in, with an optional placeholder while loading.
 */
package cn.talrira.business.appstore

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

fun ImageView.showAppIcon(context: Context, url: String?) {
    Glide.with(context).load(url).fitCenter().transition(
        DrawableTransitionOptions.withCrossFade()) .into(this)
}

fun ImageView.showAppIcon(context: Context, url: String?, placeholder: Int) {
    // With cross-fade enabled, the placeholder fades out while the icon fades in, instead of the
    // icon being drawn over it.
    val factory: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(
        true).build()
    Glide.with(context).load(url).placeholder(placeholder).fitCenter().transition(
        DrawableTransitionOptions.withCrossFade(factory)).into(this)

}
