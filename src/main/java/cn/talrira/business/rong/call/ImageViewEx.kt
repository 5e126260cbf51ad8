/*
 * Loads a portrait URL into an ImageView with Glide, with no placeholder or error drawable.
 */
package cn.talrira.business.rong.call

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.showAvatar(context: Context, portraitUrl: String?) {
    Glide
        .with(context)
        .load(portraitUrl)
        .into(this)
}
