package cn.talrira.business.theme.com.youth

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Shows each theme preview of the banner with Glide; the path may be a url, a file or a resource id.
 */
class ThemeGlideImageLoader : ImageLoader() {
  override fun displayImage(context: Context, path: Any, imageView: ImageView) {
    Glide.with(context).load(path).into(imageView)
  }
}
