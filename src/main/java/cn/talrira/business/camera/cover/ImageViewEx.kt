/*
 * Loads a cover image from a URL into an ImageView with Glide, scaled by fitCenter, without a
 * fade, and passed through GlideRoundTransform with argument 3.
 */
package cn.talrira.business.camera.cover

import android.content.Context
import android.widget.ImageView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.mivinia.call.util.GlideRoundTransform

/**
 * 封面
 */
@Keep
fun ImageView.showCover(context: Context, coverUrl: String?) {
    Glide.with(context).load(coverUrl).fitCenter().dontAnimate().transform(
        GlideRoundTransform(context, 3)).into(this)
}
