/*
 * Loads a user icon from a URL with Glide, showing a placeholder while loading and an error image
 * on failure, passed through GlideRoundTransform.
 */
package cn.talrira.business.contact

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mivinia.call.util.GlideRoundTransform

fun ImageView.showUserIcon(context: Context, url: String?, placeholder: Int, error: Int) {
    Glide.with(context).load(url).fitCenter().placeholder(placeholder).error(error).dontAnimate().transform(
        GlideRoundTransform(context, 3)).into(this)
}
