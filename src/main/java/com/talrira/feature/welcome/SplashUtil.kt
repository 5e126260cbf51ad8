package com.talrira.feature.welcome

import android.widget.ImageView

import cn.talrira.business.loading.showImageFromUrl

/**
 * Shows the cached startup images on the welcome pages.
 */
object SplashUtil {

    /**
     * Loads the image of the page at position from its address; an empty address leaves the
     * page's image view as it is.
     */
    fun showStartupImageList(imageView: ImageView?, position: Int, url: String?) {
        if (imageView == null || url.isNullOrEmpty()) return
        imageView.showImageFromUrl(imageView.context, url)
    }
}
