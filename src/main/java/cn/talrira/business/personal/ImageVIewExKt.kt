/*
 * Loads personal-section images with Glide. The icon helpers round the result, while the avatar
 * helper resizes a decoded bitmap to the screen through a custom target. Every helper except
 * showImage shows the given default drawable on error.
 */
package cn.talrira.business.personal

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talrira.im.utils.BitmapUtils
import com.talrira.im.utils.ScreenUtils
import com.mivinia.call.util.GlideRoundTransform

/**
 * 加载消息中心图标
 */
@Keep
fun ImageView.showMessageCenterIcon(
    context: Context,
    url: String?,
    defaultResId: Int
) {
    // The round transform runs after the fitCenter option, and dontAnimate makes the image appear
    // without any transition.
    Glide.with(context)
        .load(url)
        .placeholder(defaultResId)
        .apply(com.bumptech.glide.request.RequestOptions().fitCenter())
        .error(defaultResId)
        .dontAnimate()
        .transform(GlideRoundTransform(context, 3))
        .into(this)
}



@Keep
fun ImageView.showUserIcon(context: Context, url: String?, @DrawableRes default_icon_id: Int) {
    // ALL caches both the source data and the transformed result on disk.
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(default_icon_id)
        .error(default_icon_id)
        .transform(GlideRoundTransform(context))
        .into(this)
}

@Keep
fun ImageView.showUserAvatar(context: Activity, url: String?, @DrawableRes defaultResId: Int) {
    // Loads as a Bitmap into a CustomTarget so that BitmapUtils can resize it against the screen
    // width and height before it is set. The target is not sized by the view.
    Glide.with(context)
        .asBitmap()
        .load(url)
        .placeholder(defaultResId)
        .error(defaultResId)
        .centerCrop()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setImageBitmap(BitmapUtils.getSpecifiedSizeForAvaterBitmap(
                    resource,
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHight(context),
                    false
                ))
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                setImageDrawable(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setImageDrawable(errorDrawable)
            }

            // Clearing leaves the view's current image in place.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
}

@Keep
fun ImageView.showImage(context: Context, url: String) {
    Glide.with(context)
        .load(url)
        .into(this)
}
