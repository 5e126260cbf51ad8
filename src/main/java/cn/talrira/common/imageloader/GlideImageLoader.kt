/*
 * Implements ImageLoader with Glide. It shows the image picker's default drawable while an image
 * loads and when loading fails, and caches both original and transformed images on disk.
 */
package cn.talrira.common.imageloader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzy.imagepicker.R

@Keep
class GlideImageLoader : ImageLoader {
    override fun load(context: Context, url: Uri, imageView: ImageView) {
        Glide.with(context).load(url)
            .error(R.drawable.ic_default_image)
            .placeholder(R.drawable.ic_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * Glide needs nothing released here, so this is a no-op.
     */
    override fun clear() {
    }
}
