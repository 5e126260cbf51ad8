/*
 * Starts the system video camera and reports what was captured. onCreate prepares an output file
 * and sends the capture request with code 1. onActivityResult resolves the saved path, writes a
 * small PNG thumbnail, posts a RecordFinishEvent on EventBus for the JS bridge, and finishes. From
 * Android 7.0 up, the output goes through a MediaStore row, and the path is read back by query
 * rather than from the URI text.
 */
package com.talrira.plugins.video

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.provider.MediaStore
import com.talrira.feature.plugins.R
import com.talrira.util.ImageUtil
import com.talrira.util.PathUtil
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class VideoRecordActivity : Activity() {

    /**
     * Payload posted on EventBus when capture ends; paths stay null on failure or cancel, and msg
     * defaults to an empty string.
     */
    class RecordFinishEvent(var isSuccess: Boolean,
                            var videoPath: String? = null,
                            var imagePath: String? = null,
                            var msg: String? = "")

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1 is the request code used when starting the capture
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //获取视频的数据
                val uri: Uri? = data?.data
                // Pre-7.0 result parsing: a URI such as file:/sdcard/v.mp4 splits into file and
                // /sdcard/v.mp4, and index 1 is taken as the path.
                val mUri = "$uri".split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val msg: Message = Message.obtain()
                val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getPath(uri) else mUri[1]
                msg.obj = path
                // The path is also handed to the companion handler, but only when one has been
                // set.
                handler?.sendMessage(msg)

                // The thumbnail is only written when a frame could be extracted; otherwise the
                // event carries a null thumbnail path.
                val bitmap: Bitmap? = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND)
                var thumbnailPath: String? = null
                if (bitmap != null) {
                    thumbnailPath = createImageFile().toString()
                    ImageUtil.saveBitmapAsPNG(bitmap, thumbnailPath)
                }
                EventBus.getDefault().post(RecordFinishEvent(true, path, thumbnailPath))
            } else if (resultCode == RESULT_CANCELED) {
                EventBus.getDefault().post(RecordFinishEvent(false,
                        msg = getString(R.string.webview_user_cancel)))
            } else {
                EventBus.getDefault().post(RecordFinishEvent(false))
            }
        }
        /**
         * Runs for every request code and result, so this screen closes once the capture returns.
         */
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // Forwards to the single-argument onCreate so the capture is started from either entry
        // point.
        onCreate(savedInstanceState)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent: Intent? = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //开启摄像机
        //为了方便7.0的适配，直接在这里修改
        var uri: Uri? = null
        var mFile: File? = null
        try {
            mFile = createMediaFile()
            uri = Uri.fromFile(mFile)
        } catch (e: IOException) {
            e.printStackTrace()
            uri = null
        }
        // Below 7.0 the camera writes straight to a file URI at quality 1. From 7.0 on, a
        // MediaStore row is inserted with the file path as its data column, and its content URI is
        // passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //7.0以下
            intent?.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent?.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //大于7.0使用此方法
            val values = ContentValues(1)
            values.put(MediaStore.Video.Media.DATA, mFile?.absolutePath)
            uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            intent?.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        startActivityForResult(intent, 1)
    }

    @Throws(IOException::class)
    private fun createMediaFile(): File? {
        val storageDir = File(PathUtil.getPublicMediaPath())
        if (!storageDir.exists()) {
            val isCreate = storageDir.mkdirs()
            if (!isCreate) {
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileName = "VID_$timeStamp"
        return File(storageDir.toString() + File.separator + fileName + ".mp4")
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val storageDir = File(PathUtil.getImageDir())
        if (!storageDir.exists()) {
            val isCreate = storageDir.mkdirs()
            if (!isCreate) {
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileName = "IMG_$timeStamp"
        return File(storageDir.toString() + File.separator + fileName + ".png")
    }

    /**
     * Queries the data column of the given content URI and reads it from the first row; a null URI
     * yields an empty string.
     */
    fun getPath(uri: Uri?): String {
        uri ?: return ""
        val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor = managedQuery(uri, projection, null, null, null)
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }

    companion object {

        var handler: Handler? = null

        /**
         * Launches this screen from any context; recording starts as soon as it is created.
         */
        fun doRecord(context: Context?) {
            val intent = Intent(context, VideoRecordActivity::class.java)
            intent.putExtra("data", "")
            context?.startActivity(intent)
        }
    }
}
