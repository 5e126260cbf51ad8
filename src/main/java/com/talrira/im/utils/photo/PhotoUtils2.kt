/*
 * Base for picking an image from the gallery and then cropping it. Subclasses supply the output
 * URI, its cleanup and the handler check. selectPicture clears the file at buildUri's result, and
 * corp writes its crop output to buildUri's result. The two calls only meet if buildUri returns
 * the same location each time. Results come back with request code 4 for the pick and 2 for the
 * crop.
 */
package com.talrira.im.utils.photo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import cn.talrira.im.common.navigation.IActivityFragmentActivity

abstract class PhotoUtils2 {
    companion object {
        private const val TAG = "PhotoUtils"
    }

    /**
     * 构建图片选择的uri
     */
    abstract fun buildUri(activity: Activity): Uri?

    abstract fun clearCropFile(uri: Uri?): Boolean

    /**
     * Both launch methods call this first and skip the launch when it returns false.
     */
    abstract fun isIntentAvailable(activity: Activity, intent: Intent): Boolean


    /**
     * 从相册中选择
     */
    @SuppressLint("InlinedApi")
    fun selectPicture(activity: Activity) {
        try {
            clearCropFile(buildUri(activity))
            val intent =
                Intent(Intent.ACTION_PICK, null)
            // ACTION_PICK against the external image collection, limited to image MIME types.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            if (!isIntentAvailable(
                    activity,
                    intent
                )
            ) {
                return
            }
            // Launching through the hosted fragment routes the result to that fragment. A null
            // result means the activity is not an IActivityFragmentActivity or has no fragment, so
            // the activity launches it itself.
            if (activity
                    .startActivityForResultFromFragment(
                        intent,
                        4
                    ) == null
            ) {
                activity.startActivityForResult(intent, 4)
            }
        } catch (e: Exception) {
            // Any failure, including from clearCropFile, is printed and swallowed, so callers get
            // no signal.
            e.printStackTrace()
        }
    }

    private fun Activity.startActivityForResultFromFragment(intent: Intent, code: Int): Unit? {
        // Returns Unit only when the fragment actually launched, and null when any link in the
        // chain is missing.
        return (this as? IActivityFragmentActivity)?.fragmentDelegate?.fragment?.startActivityForResult(intent,code)
    }

    /**
     * 裁剪
     */
    fun corp(activity: Activity, uri: Uri): Boolean {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        // Requests a 1:1 crop scaled to 200×200 px. With return-data false, the image is written
        // to the EXTRA_OUTPUT URI instead of being returned in the result Intent.
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("return-data", false)
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.JPEG.toString()
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(activity))
        //加入flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // These grants let the crop app read the source URI and write to the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        if (!isIntentAvailable(
                activity,
                intent
            )
        ) {
            return false
        }
        // True means only that the crop activity was started. The cropped file itself arrives
        // later with request code 2.
        return try {
            if (activity
                    .startActivityForResultFromFragment(
                        intent,
                        2
                    ) == null
            ) {
                activity.startActivityForResult(intent, 2)
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "corp error:" + e.message, e)
            e.printStackTrace()
            false
        }
    }

}
