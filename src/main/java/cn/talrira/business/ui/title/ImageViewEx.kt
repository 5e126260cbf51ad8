package cn.talrira.business.ui.title

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.widget.ImageView
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

@Keep
private fun ImageView.showIconFromUrl(context: Context, icon: String) {
  Glide.with(context).asBitmap()
      .load(Uri.parse(icon))
      .into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          setImageBitmap(resource)
        }

        // Nothing happens on clear, so the last bitmap stays on the view.
        override fun onLoadCleared(placeholder: Drawable?) {

        }
      })
}

private fun ImageView.showIconFromBase64(context: Context, icon: String) {
  // substringAfter(",") keeps only the text after the first comma, so "header,payload" decodes
  // "payload"; a string with no comma is decoded whole.
  Glide.with(context).asBitmap()
      .load(Base64.decode(icon.substringAfter(","), Base64.DEFAULT))
      .into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          setImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
      })
}

fun ImageView.showIcon(context: Context, icon: String) {
  if (icon.startsWith("http://") || icon.startsWith("https://")) {
    showIconFromUrl(context, icon)
  } else {
    showIconFromBase64(context, icon)
  }
}
