/*
 * Base loading screen that reads build-config flags in onCreate to show or hide the bottom view,
 * optionally apply a background drawable, and store a delay value. Subclasses assign loadingImage,
 * and onLoadingImgBack later loads a URL into it.
 */
package com.talrira.im.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.talrira.business.loading.showImageFromUrl
import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.loading.R
import com.talrira.feature.loading.util.toVisibility
import com.talrira.im.base.BaseActivity

abstract class LoadingActivity2 : BaseActivity() {

    var loading_bottom_view_visible = false

    var useBackgroundImage = false

    @JvmField
    var delaytime = 2

    @JvmField
    var loadingImage: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 19 only, notSetStatusBarColor is called before super.onCreate, ahead of the base
        // class setup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//适配Android 4.4
            notSetStatusBarColor()
        }
        super.onCreate(savedInstanceState)
        supportActionBar(false)
        setContentView(R.layout.activity_loading)
        loading_bottom_view_visible =
            BuildConfigUtil.getBoolean("loading_bottom_view_visible", false)
        // The null-safe lookup tolerates layouts that lack the bottom view.
        findViewById<View>(R.id.loading_bottom_view)?.visibility =
            loading_bottom_view_visible.toVisibility()
        useBackgroundImage =
            BuildConfigUtil.getBoolean("loading_use_background_image", false)
        if (useBackgroundImage) {
            val hLayout = findViewById<RelativeLayout>(R.id.loading_main_container)
            if (hLayout != null) {
                hLayout.setBackgroundResource(R.drawable.loading_background)
            }
        }
        // When the key is absent, the default of 2 keeps the initial value.
        delaytime =
            BuildConfigUtil.getInt("loading_delay_time", 2)

    }

    /**
     * A null URL or a null loadingImage does nothing, so subclasses must assign loadingImage
     * before calling this.
     */
    fun onLoadingImgBack(imgUrl: String?) {
        imgUrl?.let {
            loadingImage?.showImageFromUrl(this,it)
        }
    }
}
