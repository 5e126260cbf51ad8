/*
 * Loads a URL into the view with Glide's default options and no placeholder.
 */
package cn.talrira.business.news

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

fun ImageView.showImage(context: Context, url: String?) {
    Glide.with(context).load(url).into(this)
}
