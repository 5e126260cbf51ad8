/*
 * Glide extension functions for chat screens: group icons, message and video thumbnail images,
 * user avatars and emoji. Each builds one request from a URL, Uri, path or resource id and binds
 * it to the receiving ImageView. They differ in which placeholder, error and fallback drawables
 * they set, in scaling (fitCenter or centerCrop), in cross-fade versus dontAnimate, and in disk
 * caching.
 */
package cn.talrira.business.easemob

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mivinia.call.util.GlideRoundTransform

@Keep
fun ImageView.showGroupIcon(context: Context, url: String?, placeholder: Int) {
    Glide.with(context).load(url).placeholder(placeholder).into(
        this)
}

/**
 * The same drawable is used while loading and on failure, so a broken URL looks the same as a
 * pending load.
 */
fun ImageView.showImage(context: Context, url: String?, defult: Int) {
    Glide.with(context).load(url).placeholder(defult).error(defult).centerCrop().transition(
        DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.showMessageImage(context: Context, url: String?, placeholder: Int) {
    // Using placeholder as the loading, error and fallback drawable means a null url, a failed
    // load and a pending load all show the same image.
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fallback(
        placeholder).fitCenter().into(this)
}

fun ImageView.showUserAvatar(context: Context, url: String?, placeholder: Int) {
    Glide.with(context).load(url).fitCenter().placeholder(placeholder).error(placeholder).fallback(
        placeholder).dontAnimate().transform(GlideRoundTransform(context,
        3)).into(this)
}

/**
 * Uri overload: unlike the String version, it sets no fallback, so a null uri shows the error
 * drawable.
 */
fun ImageView.showUserAvatar(context: Context, uri: Uri?, placeholder: Int) {
    Glide.with(context).load(uri).fitCenter().placeholder(placeholder).error(placeholder).dontAnimate().
    transform(GlideRoundTransform(context,
        3)).into(this)
}

fun ImageView.showPublicServiceMessageImage(context: Context, url: String, fallback: Int) {
    // The fallback drawable also serves as the error drawable, and nothing is shown while the load
    // is pending.
    Glide.with(context).load(url).fallback(fallback).error(fallback).centerCrop().transition(
        DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.showSightThumbnailImage(context: Context, url: String?, placeholder: Int) {
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fallback(
        placeholder).fitCenter().into(this)
}

fun ImageView.showUserAvatar2(context: Context, url: String?, placeholder: Int) {
    // DiskCacheStrategy.DATA caches only the downloaded original, so each display decodes it
    // again, but size variants share one cached file.
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).diskCacheStrategy(
        DiskCacheStrategy.DATA).into(this)
}

fun ImageView.showUserProfileAvatar(context: Context, url: String?, placeholder: Int) {
    Glide.with(context).load(url).placeholder(placeholder).into(this)
}

fun ImageView.showUserProfileDefaultAvatar(context: Context, resourceId: Int) {
    Glide.with(context).load(resourceId).into(this)
}


fun ImageView.showDefaultUserAvatar(context: Context, resourceId: Int) {
    Glide.with(context).load(resourceId).into(this)
}

fun ImageView.showUserIcon(context: Context, portraitUri: String?) {
    Glide.with(context).load(portraitUri).into(this)
}

fun ImageView.showEmojIcon(context: Context, path: String, placeholder: Int) {
    Glide.with(context).load(path).placeholder(placeholder).into(
        this)
}

fun ImageView.showEmojiBigIcon(context: Context, bigIconPath: String?, placeholder: Int) {
    Glide.with(context).load(bigIconPath).placeholder(placeholder).into(
        this)
}

fun ImageView.showEmojiBigIcon(context: Context, bigIcon: Int, placeholder: Int) {
    Glide.with(context).load(bigIcon).placeholder(placeholder).into(
        this)
}
