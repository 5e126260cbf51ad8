/*
 * Loads images into an ImageView with Glide. URLs that start with PathUtil's image schema prefix
 * are first replaced by its imageSchemaToPath result. One variant center-crops; the other fits
 * center and can attach a Cookie header.
 */
package cn.talrira.business.imagepreview

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.talrira.util.PathUtil

@Keep
fun ImageView.displayImage(context: Context, url: String?, placeholderResId: Int, error: Int) {
    // The rewrite runs only for non-empty input; a null or empty URL reaches Glide unchanged.
    var url2 = url
    if (!TextUtils.isEmpty(url2)) {
        val companion = PathUtil.Companion
        if (url2!!.startsWith(companion.getImageSchemaPrefix())) {
            url2 = companion.imageSchemaToPath(url2)
        }
    }
    Glide.with(context).load(url2).placeholder(placeholderResId).error(error).centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

@Keep
fun ImageView.displayImageWithCookie(context: Context, url: String?, cookies: String?, placeholderResId: Int, error: Int) {
    var url2 = url
    if (!TextUtils.isEmpty(url2)) {
        val companion = PathUtil.Companion
        if (url2!!.startsWith(companion.getImageSchemaPrefix())) {
            url2 = companion.imageSchemaToPath(url2)
        }
    }
    // An empty URL yields a null model. A null or empty cookie string yields a plain GlideUrl.
    // Otherwise the whole string, e.g. "a=1; b=2", is sent as one Cookie header.
    val glideUrl: GlideUrl? = if (TextUtils.isEmpty(url2)) {
        null
    } else if (cookies == null || cookies.length == 0) {
        GlideUrl(url2)
    } else {
        val headers: LazyHeaders = LazyHeaders.Builder().addHeader("Cookie", cookies).build()
        GlideUrl(url2, headers)
    }
    // Unlike displayImage's centerCrop, fitCenter keeps the whole image visible.
    Glide.with(context).load(glideUrl).placeholder(placeholderResId).error(error).fitCenter()
            .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}
