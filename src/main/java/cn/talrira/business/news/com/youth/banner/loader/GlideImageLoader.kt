/*
 * Adapts Glide to the banner library's image loader. Each slide path is loaded with Glide and
 * shows the shared placeholder until ready.
 */
package cn.talrira.business.news.com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图glide加载实现
 */
class GlideImageLoader(
    @DrawableRes private val placeholder: Int
) : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .placeholder(placeholder)
            .into(imageView)
    }
}
