/*
 * Extension functions that start one asynchronous Glide load into an ImageView. The load is tied
 * to the given context. The functions differ only in the model type and in the drawables, scaling
 * and transform set on each request.
 */
package cn.talrira.business.rong

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.mivinia.call.util.GlideRoundTransform

/**
 * A single drawable is shown while the image loads, when it fails and when uri is null.
 */
fun ImageView.showImage( context: Context, uri: Uri?, @DrawableRes placeholder: Int) {
    Glide.with(context)
        .load(uri)
        .placeholder(placeholder)
        .error(placeholder)
        .fallback(placeholder)
        .fitCenter()
        .into(this)
}

/**
 * Returns the target that into() yields. dontAnimate shows the result without a crossfade. One
 * drawable covers loading, failure and a null uri.
 */
fun ImageView.showUserAvatar(
    context: Context,
    uri: Uri?,
    @DrawableRes placeholder: Int
): ViewTarget<ImageView?, Drawable?> = Glide.with(context)
    .load(uri)
    .fitCenter()
    .placeholder(placeholder)
    .error(placeholder)
    .fallback(placeholder)
    .dontAnimate()
    .transform(GlideRoundTransform(context, 3))
    .into(this)

/**
 * Same request as the Uri overload, but the model is given as a String.
 */
fun ImageView.showUserAvatar(
    context: Context,
    uri: String?,
    @DrawableRes placeholder: Int
): ViewTarget<ImageView?, Drawable?> = Glide.with(context)
    .load(uri)
    .fitCenter()
    .placeholder(placeholder)
    .error(placeholder)
    .fallback(placeholder)
    .dontAnimate()
    .transform(GlideRoundTransform(context, 3))
    .into(this)

/**
 * No placeholder, error or fallback drawable is set here.
 */
fun ImageView.showGroupIcon( context: Context, url: String?) {
    Glide.with(context)
        .load(url)
        .into(this)
}

fun ImageView.showGroupQrCode( context: Context, url: String?) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .into(this)
}

/**
 * No fallback is set, so Glide shows the error drawable when url is null.
 */
fun ImageView.showPublicServiceIcon(
    context: Context,
    url: String?,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int,
) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .placeholder(placeholder)
        .error(error)
        .dontAnimate()
        .transform(GlideRoundTransform(context, 3))
        .into(this)
}

/**
 * Uri counterpart of the String overload above.
 */
fun ImageView.showPublicServiceIcon(
    context: Context,
    url: Uri?,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int
) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .placeholder(placeholder)
        .error(error)
        .dontAnimate()
        .transform(GlideRoundTransform(context, 3))
        .into(this)
}

fun ImageView.showSearchResultUserIcon(
    context: Context?,
    portraitUri: Uri?,
    @DrawableRes placeholder: Int,
    @DrawableRes error: Int
) {
    // A null context throws here. centerCrop fills the view and trims overflowing edges, unlike
    // the fitCenter used elsewhere.
    Glide.with(context!!)
        .load(portraitUri)
        .centerCrop()
        .error(error)
        .placeholder(placeholder)
        .into(this)
}
