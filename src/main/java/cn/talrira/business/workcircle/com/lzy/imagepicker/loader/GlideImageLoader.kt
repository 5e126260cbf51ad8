/*
 * Shows local image files for the image picker through Glide, loading each path as a file URI and
 * keeping every cached variant on disk. Grid images use the placeholder and error drawables given
 * at construction, while previews use neither.
 */
package cn.talrira.business.workcircle.com.lzy.imagepicker.loader

import android.app.Activity
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzy.imagepicker.loader.ImageLoader

import java.io.File

class GlideImageLoader(
    private val placeholder: Int,
    private val error: Int
) : ImageLoader {

    /**
     * Glide binds the request to the activity's lifecycle, so it stops with that activity.
     */
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
            .load(Uri.fromFile(File(path)))
            .error(error)
            .placeholder(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun displayImagePreview(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
            .load(Uri.fromFile(File(path)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun clearMemoryCache() {}
}
