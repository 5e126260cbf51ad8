/*
 * Loads local image files into ImageViews through Glide for the image picker. Each path is turned
 * into a file URI, and Glide caches images on disk.
 */
package com.lzy.imagepicker

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

/**
 * description: 实现图片加载
 */
class GlideImageLoader : ImageLoader {
    /**
     * Shows the default image while loading and again if loading fails.
     */
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {//显示图片
        Glide.with(activity)
                .load(Uri.fromFile(File(path)))
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    /**
     * Preview images get no placeholder or error drawable, so the view stays as it was until Glide
     * delivers the image.
     */
    override fun displayImagePreview(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
                .load(Uri.fromFile(File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    override fun clearMemoryCache() {//清理内存缓存
    }
}
