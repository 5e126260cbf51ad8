/*
 * Glide extension functions that load avatars, covers and content images into the receiver
 * ImageView. They differ in disk caching, rounding through GlideRoundTransform, and placeholder or
 * error drawables. Both showCover overloads skip the request for a null or blank URL and leave the
 * view's current content in place. The second overload also shows a SimpleGifImageView loading
 * indicator until the request either succeeds or fails.
 */
package cn.talrira.business.workcircle

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.talrira.im.view.SimpleGifImageView
import com.mivinia.call.util.GlideRoundTransform

/**
 * One resource serves as both placeholder and error image. dontAnimate makes the avatar appear at
 * once, and GlideRoundTransform gets 3 here, unlike the one-argument form used elsewhere.
 */
fun ImageView.showUserAvatar(context: Context, icon: String, default_icon_id: Int) {
  Glide.with(context)
      .load(icon).fitCenter()
      .placeholder(default_icon_id).error(default_icon_id).dontAnimate()
      .transform(GlideRoundTransform(context, 3))
      .into(this)
}

fun ImageView.showImage(context: Context, url: String?) {
  // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
  Glide.with(context)
      .load(url)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(this)
}

fun ImageView.showCover(context: Context, coverUrl: String?, placeholder: Int, error: Int) {
  // A string such as "  " also returns here, because trim() leaves it empty.
  if (coverUrl == null || coverUrl.trim().isEmpty()) {
    return
  }
  Glide.with(context)
      .load(coverUrl)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transform(GlideRoundTransform(context))
      .placeholder(placeholder)
      .error(error)
      .into(this)
}

fun ImageView.showLoginUserAvatar(context: Context, url: String?, placeholder: Int, error: Int) {
  Glide.with(context)
      .load(url)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transform(GlideRoundTransform(context))
      .placeholder(placeholder)
      .error(error)
      .into(this)
}

fun ImageView.showCover(context: Context, coverUrl: String?, placeholder: Int, error: Int, loadingImageView: SimpleGifImageView) {
  // Characters up to and including space are trimmed, so ordinary blanks are rejected just as in
  // the overload above.
  if (coverUrl == null || coverUrl.trim { it <= ' ' }.isEmpty()) {
    return
  }
  // The loading view is shown before the request starts and is hidden in onResourceReady or onLoadFailed.
  loadingImageView.visibility = View.VISIBLE
  Glide.with(context)
      .load(coverUrl)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transform(GlideRoundTransform(context))
      .placeholder(placeholder)
      .error(error)
      .into(object : DrawableImageViewTarget(this) {
        // super is not called, so no transition runs and the drawable is set directly.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
          loadingImageView.visibility = View.GONE
          setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
          loadingImageView.visibility = View.GONE
          // super puts the error drawable on the view, so the error resource still shows.
          super.onLoadFailed(errorDrawable)
        }
      })
}

/**
 * No cache strategy, placeholder or transform is set, so Glide's defaults apply.
 */
fun ImageView.showContentImage(context: Context, url: String?) {
  Glide.with(context)
      .load(url)
      .into(this)
}
