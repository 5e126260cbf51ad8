/*
 * Launches the system camera to write a new photo file, then reports it over EventBus rather than
 * as an activity result and finishes. The file path is kept in the saved state, so the result can
 * still be matched after the activity is recreated while the camera is open. doOpenCameraWithCover
 * is the entry point; the caller must already be subscribed to PictureTokenEvent to receive the
 * answer.
 */
package com.talrira.plugins.cameracover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.talrira.util.PathUtil
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 带遮罩的拍照页：打开相机拍一张照片，结果（图片 localId）通过 PictureTokenEvent 发回 JS 接口
 */
class CameraCoverActivity : Activity() {

    /**
     * On success localIds carries the photo's schema path and msg is null; on failure msg is
     * "camera not available" or "cancel".
     */
    class PictureTokenEvent(val isSuccess: Boolean, val localIds: String?, val msg: String?)

    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the title extra, or keeps the current title when none was given.
        title = intent.getStringExtra(EXTRA_TITLE) ?: title
        val savedPath = savedInstanceState?.getString(KEY_PHOTO_PATH)
        // After recreation, the camera is already open, so only the path is restored and the
        // result arrives in onActivityResult.
        if (savedPath != null) {
            photoFile = File(savedPath)
            return
        }
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles the capture intent, a failure event is posted and the screen closes
        // at once.
        if (capture.resolveActivity(packageManager) == null) {
            EventBus.getDefault().post(PictureTokenEvent(false, null, "camera not available"))
            finish()
            return
        }
        val dir = File(PathUtil.getImageDir())
        dir.mkdirs()
        // The millisecond timestamp gives each shot its own file, such as camera_<millis>.jpg.
        val file = File(dir, "camera_" + System.currentTimeMillis() + ".jpg")
        photoFile = file
        // The camera gets a content Uri with write permission instead of a file Uri, using the
        // same "<package>.FileProvider" authority as PhotoUtils.
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".FileProvider", file)
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(capture, REQUEST_CAPTURE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        photoFile?.let { outState.putString(KEY_PHOTO_PATH, it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAPTURE) return
        val file = photoFile
        // The result counts as success only when the result is OK and the file really exists on
        // disk.
        if (resultCode == RESULT_OK && file != null && file.exists()) {
            EventBus.getDefault().post(PictureTokenEvent(true, PathUtil.imagePathToSchema(file.absolutePath), null))
        } else {
            EventBus.getDefault().post(PictureTokenEvent(false, null, "cancel"))
        }
        // The activity finishes after either outcome, so each launch gives exactly one event.
        finish()
    }

    companion object {
        private const val REQUEST_CAPTURE = 1
        private const val KEY_PHOTO_PATH = "photoPath"
        const val EXTRA_SIZE_TYPE = "sizeType"
        const val EXTRA_QUALITY = "quality"
        const val EXTRA_COVER_IMAGE = "coverImg"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TIPS = "tips"

        /**
         * A null quality is sent as 100. The activity is started without a result code, because
         * the answer comes back through EventBus.
         */
        fun doOpenCameraWithCover(context: Activity, sizeType: String?, quality: Int?, coverImage: String?, title: String?, tips: String?) {
            val intent = Intent(context, CameraCoverActivity::class.java)
                .putExtra(EXTRA_SIZE_TYPE, sizeType)
                .putExtra(EXTRA_QUALITY, quality ?: 100)
                .putExtra(EXTRA_COVER_IMAGE, coverImage)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TIPS, tips)
            context.startActivity(intent)
        }
    }
}
