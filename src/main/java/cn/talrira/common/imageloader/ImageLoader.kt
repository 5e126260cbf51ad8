/*
 * Declares the image-loading contract and a companion that finds the bound implementation through
 * ServiceProvider, so callers need not know which loader is in use.
 */
package cn.talrira.common.imageloader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import cn.talrira.common.di.ServiceProvider

interface ImageLoader {
    fun load(context: Context, url: Uri, imageView: ImageView)
    fun clear()
    companion object {
        // Does nothing when no ImageLoader is registered, because get() then returns null.
        fun load(context: Context, url: Uri, imageView: ImageView) {
            get()?.load(context, url, imageView)
        }

        fun get(): ImageLoader? {
            return ServiceProvider.getService(ImageLoader::class)
        }
    }
}
