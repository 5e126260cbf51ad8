/*
 * Glide helpers that load an app icon or a search result icon into the receiver view with
 * fit-center scaling, a placeholder and a cross-fade. showSearchResultIcon also sets an error
 * drawable, and it passes the default withCrossFade() rather than a built factory.
 */
package cn.talrira.business.work

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

fun ImageView.showAppIcon(context: Context, path: String?, placeholder: Int) {
  // With cross-fade enabled, the placeholder fades out while the image fades in, which matters for
  // images with transparency.
  val factory = DrawableCrossFadeFactory.Builder()
      .setCrossFadeEnabled(true)
      .build()
  Glide.with(context)
      .load(path)
      .placeholder(placeholder)
      .fitCenter()
      .transition(DrawableTransitionOptions.withCrossFade(factory))
      .into(this)
}

fun ImageView.showSearchResultIcon(context: Context, url: String?, placeholder: Int, error: Int) {
  val factory = DrawableCrossFadeFactory.Builder()
      .setCrossFadeEnabled(true)
      .build()
  Glide.with(context)
      .load(url)
      .fitCenter()
      .placeholder(placeholder)
      .error(error)
      .transition(DrawableTransitionOptions.withCrossFade())
      .into(this)
}
