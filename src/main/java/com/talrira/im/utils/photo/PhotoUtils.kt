package com.talrira.im.utils.photo

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Picks a picture from the album or the camera, has it cropped to a square and hands the cropped
 * file's Uri to the listener. The caller forwards its onActivityResult here.
 */
class PhotoUtils(private val listener: OnPhotoResultListener?) : PhotoUtils2() {

    companion object {
        /** Request codes: camera 1, crop 2 (PhotoUtils2.corp), album 4 (PhotoUtils2.selectPicture). */
        const val INTENT_TAKE = 1
        const val INTENT_CROP = 2
        const val INTENT_SELECT = 4
        private const val CROP_FILE_NAME = "crop_photo.jpg"
        private const val TAKE_FILE_NAME = "take_photo.jpg"
    }

    interface OnPhotoResultListener {
        fun onPhotoResult(uri: Uri?)
        fun onPhotoCancel()
    }

    private var takeUri: Uri? = null

    override fun buildUri(activity: Activity): Uri? {
        return Uri.fromFile(File(photoDir(activity), CROP_FILE_NAME))
    }

    override fun clearCropFile(uri: Uri?): Boolean {
        val path = uri?.path ?: return false
        val file = File(path)
        return file.exists() && file.delete()
    }

    override fun isIntentAvailable(activity: Activity, intent: Intent): Boolean {
        return activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    /**
     * 拍照
     */
    fun takePicture(activity: Activity) {
        try {
            clearCropFile(buildUri(activity))
            val file = File(photoDir(activity), TAKE_FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
            takeUri = Uri.fromFile(file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera writes through a content Uri: Android 7+ refuses to hand it a file Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".FileProvider", file)).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (!isIntentAvailable(activity, intent)) {
                return
            }
            activity.startActivityForResult(intent, INTENT_TAKE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A cancelled request reports onPhotoCancel. A picked or taken picture goes to the cropper; when
     * no cropper is available the picture itself is reported. A finished crop reports the crop file.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != INTENT_TAKE && requestCode != INTENT_CROP && requestCode != INTENT_SELECT) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            listener?.onPhotoCancel()
            return
        }
        when (requestCode) {
            INTENT_TAKE, INTENT_SELECT -> {
                val uri = if (requestCode == INTENT_TAKE) takeUri else data?.data
                if (uri == null) {
                    listener?.onPhotoCancel()
                } else if (!corp(activity, uri)) {
                    listener?.onPhotoResult(uri)
                }
            }
            INTENT_CROP -> listener?.onPhotoResult(buildUri(activity))
        }
    }

    private fun photoDir(activity: Activity): File {
        val dir = activity.externalCacheDir ?: activity.cacheDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
