/*
 * Installs a GlideImageLoader on a Banner that uses the caller's ImageView factory, or falls back
 * to the loader's default view when none is given.
 */
package cn.talrira.business.work.com.youth.banner

import android.content.Context
import android.widget.ImageView
import com.youth.banner.Banner
import kotlin.jvm.JvmOverloads

/**
 * Java callers get an extra one-argument overload.
 */
@JvmOverloads
fun Banner.useGlideImageLoader(placeholder: Int, createImageView: ((Context) -> ImageView)? = null) {
  setImageLoader(object : GlideImageLoader(placeholder) {
    override fun createImageView(context: Context): ImageView {
      return createImageView?.invoke(context)
          ?: super.createImageView(context)
    }
  })
}
