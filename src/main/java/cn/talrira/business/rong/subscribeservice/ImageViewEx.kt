/*
 * Loads an icon URL into an ImageView with Glide and returns the view target that into() yields.
 */
package cn.talrira.business.rong.subscribeservice

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget

fun ImageView.showSubscribeServiceIcon( context: Context, url: String?): ViewTarget<ImageView, Drawable> =
    Glide.with(context)
        .load(url)
        .into(this)
