/*
 * Glide extension functions for an ImageView: GIF animations loaded from a resource id, optionally
 * with an error image, and a help icon loaded from a string source.
 */
package cn.talrira.business.aiassistant

import android.content.Context
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

@Keep
fun ImageView.showGif(context: Context, id: Int, error: Int) {
    Glide.with(context).asGif().load(id).error(error).into(this)
}

@Keep
fun ImageView.showGif(context: Context, id: Int) {
    Glide.with(context).asGif().load(id). into(this)
}

fun ImageView.showVoiceItemHelpIcon(context: Context, icon: String?, error: Int) {
    // DiskCacheStrategy.ALL caches both the downloaded data and the decoded result, so repeated
    // icons skip network and decoding.
    Glide.with(context).load(icon).error(error).diskCacheStrategy(
        DiskCacheStrategy.ALL).into(this)
}
