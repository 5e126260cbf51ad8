/*
 * Forwards image loading and clearing to the ImageLoader that ServiceProvider returns. Both calls
 * throw NullPointerException if none is registered, and load does nothing for a null view.
 */
package cn.talrira.feature.jsonrender.imports

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import cn.talrira.common.di.ServiceProvider
import cn.talrira.common.imageloader.ImageLoader

object MyImageLoader {
    fun load(context: Context, url: String, imageView: ImageView?) {
        imageView?.let {
            ServiceProvider.getService(ImageLoader::class)!!.load(context, Uri.parse(url), it)
        }
    }

    fun clear(imageView: ImageView?) {
        ServiceProvider.getService(ImageLoader::class)!!.clear()
    }
}
