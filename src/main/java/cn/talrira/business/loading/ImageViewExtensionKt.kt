/*
 * Shows a remote image in a nullable ImageView. GIF URLs go through Glide's GIF decoder and all
 * others through the default loader, both center-cropped with a cross-fade.
 */
package cn.talrira.business.loading

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

@Keep
fun ImageView?.showImageFromUrl(context: Context, imgUrl: String) {
    // A null receiver makes the call a no-op.
    this ?: return
    if (isGif(imgUrl)) {
        showGif(imgUrl, context)
    } else {
        showImage(imgUrl, context)
    }

}

private fun ImageView?.showGif(url: String, context: Context) {
    this?.let {
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(it)
    }
}

private fun ImageView?.showImage(imgUrl: String, context: Context) {
    this ?: return
    Glide.with(context)
            .load(imgUrl)
            .apply(RequestOptions().centerCrop())
            .transition(DrawableTransitionOptions.withCrossFade()) // 设置渐变
            .into(this)
}

/**
 * Only the parsed URI path is checked, so "x/a.gif?s=1" counts as a GIF while "x/a.GIF" does not.
 * A null path throws and is caught as false.
 */
private fun isGif(imgUrl: String): Boolean {
    return try {
        val uri = Uri.parse(imgUrl)
        uri.path!!.endsWith(".gif")
    } catch (e: Exception) {
        false
    }
}
