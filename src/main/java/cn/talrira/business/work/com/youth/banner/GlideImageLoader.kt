/*
 * A Banner image loader that hands each path to Glide with the given placeholder resource.
 */
package cn.talrira.business.work.com.youth.banner

import android.content.Context
import android.widget.ImageView
import cn.talrira.util.BuildConfigUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.talrira.im.utils.ScreenUtils
import com.youth.banner.loader.ImageLoader

/**
 * The class is open so that BannerEx can override createImageView.
 */
open class GlideImageLoader constructor(private val placeholder: Int) : ImageLoader() {
  override fun displayImage(context: Context, path: Any, imageView: ImageView) {
    // The "useUi3" build flag defaults to false when it is missing; when it is true, corners are
    // rounded with a 5dp radius converted to pixels.
    if (BuildConfigUtil.getBoolean("useUi3", false)) {
      Glide.with(context).load(path)
          .transform(RoundedCorners(ScreenUtils.dp2px(context, 5f)))
          .placeholder(placeholder)
          .into(imageView)
    } else {
      Glide.with(context).load(path)
          .placeholder(placeholder)
          .into(imageView)
    }
  }
}
