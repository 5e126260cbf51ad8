/*
 * Helpers for the splash startup image. updateStartupImageList fetches the image list through
 * APIUtils and hands the first URL to the caller through StartupImageListCallback.
 * showStartupImageList shows a saved startup.jpeg from external storage, and hasDownloadImage
 * checks the location used by DownloadStartupImageTask.
 */
package com.talrira.feature.splash

import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.loading.APIUtils
import com.talrira.im.api.StartupImageListResponse
import com.talrira.im.utils.CommonUtils
import java.io.File

object SplashUtil {
    private val appPreferenceHelper = AppPreferenceHelper()
    /**
     * 拉取开机图片列表, 排序后把第一张的地址通过回调通知。
     * @param imgCallBack 开机图片回调
     */
    fun updateStartupImageList(imgCallBack: LoadingImgCallBack) {
       APIUtils.getInstance()
           .getStartupImageList(StartupImageListCallback(imgCallBack, StartupImageListResponse::class.java))
    }

    fun showStartupImageList(imageViewAd: ImageView?) {
        if (imageViewAd == null) return
        val dir = File(Environment.getExternalStorageDirectory(), "startup")
        if (!dir.exists()) {
            imageViewAd.visibility = View.GONE
            return
        }
        val file = File(dir, "startup.jpeg")
        // A missing directory hides the view, but a missing file returns without changing the
        // view's visibility.
        if (!file.exists()) return
        setImageMarginBottom(imageViewAd)
        val bitmap = BitmapFactory.decodeFile(
            file.absolutePath
        )
        imageViewAd.visibility = View.VISIBLE
        imageViewAd.setImageBitmap(bitmap)
    }

    fun setImageMarginBottom(imageView: ImageView) {
        // The bottom margin is 18% of the screen height; a 2000 px screen gives 360 px. The cast
        // below needs the view to sit in a RelativeLayout, and any other parent throws
        // ClassCastException.
        val bottomHeight: Int = (CommonUtils.getScreenHeight(imageView.context) * 0.18).toInt()
        val params: RelativeLayout.LayoutParams =
            imageView.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = bottomHeight
        imageView.layoutParams = params
    }
    fun hasDownloadImage(): Boolean {
       // This uses the path and file name from DownloadStartupImageTask, not the fixed
       // startup/startup.jpeg path read by showStartupImageList.
       return  File(DownloadStartupImageTask.getLocalPath(), DownloadStartupImageTask.getImageName()).exists()
    }
}
