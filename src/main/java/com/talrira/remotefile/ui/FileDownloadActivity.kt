/*
 * Downloads one remote file into external storage and then opens it. onCreate cleans the intent
 * values, builds the file name and target folder, then calls downloadFile, which either requests
 * write permission or starts the download; a granted permission result retries it. A finished file
 * opens at once, or on the next onResume if the app is in the background. A successful open posts
 * onDownloadSuccess and closes the screen.
 */
package com.talrira.remotefile.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import cn.talrira.util.BuildConfigUtil

import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiDownload
import com.talrira.business.BusinessContext
import com.talrira.im.utils.CallOtherOpenFile
import com.talrira.remotefile.R
import com.talrira.remotefile.RemotefileContext
import com.talrira.remotefile.onDownloadSuccess

import java.io.File
import java.util.Date

import org.greenrobot.eventbus.EventBus

class FileDownloadActivity: AppCompatActivity() {
    /**
     * Set together with mustOpenFileWhenResume when the download ends while the app is in the
     * background, and onResume opens it then.
     */
    var mLocalFile: File? = null
    private var md5 : String? = ""
    private var mFileName: String? = ""
    private var mFileType: String? = ""
    private var mFileSize: Long = 0
    private var mProgress : Int = 0
    private var url : String? = ""
    private var filePath = ""
    var mustOpenFileWhenResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_download)
        md5 = intent.getStringExtra("md5")
        mFileName = intent.getStringExtra("name")
        mFileType = intent.getStringExtra("type")
        mFileSize = intent.getLongExtra("size", 0)
        url = intent.getStringExtra("url");
        // File(value).name keeps only the last segment, so "a/../b.pdf" becomes "b.pdf", while
        // empty, "." and ".." become null, which for md5 then falls back to WebFile.
        md5 = md5?.let { singlePathSegment(it) }
        mFileName = mFileName?.let { singlePathSegment(it) }
        mFileType = mFileType?.let { singlePathSegment(it) }
        if (md5.isNullOrEmpty()) {
            md5 = "WebFile"
        }
        // Name "report" with type "pdf" gives "report.pdf", "report.docx" stays unchanged, and a
        // missing name gives the current time in milliseconds plus ".pdf".
        if (!mFileName.isNullOrEmpty()) {
            if (!mFileName!!.contains(".")) {
                mFileName = "$mFileName.$mFileType"
            }
        } else {
            mFileName = "${Date().time}.$mFileType"
        }
        // Each md5 gets its own folder under Portal/download, and downloads without an md5 share
        // the WebFile folder.
        filePath =  "${Environment.getExternalStorageDirectory()}/Portal/download/$md5"
        downloadFile()
    }

    private fun singlePathSegment(value: String): String? {
        val segment = File(value).name
        return if (segment.isEmpty() || segment == "." || segment == "..") null else segment
    }

    private fun downloadFile() {
        val mPermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!PermissionCheckUtil.checkPermissions(this, mPermissions)) {
            PermissionCheckUtil.requestPermissions(this, mPermissions)
        } else {
            ApiRequestUtil.download(md5!!, url, filePath, mFileName, object : IApiDownload {
                override fun downloadProgress(
                    currentSize: Long,
                    totalSize: Long,
                    progress: Float,
                    netWorkSpeed: Long
                ) {
                    // progress is treated as a fraction, so 0.375 shows as 37% after toInt
                    // truncation.
                    val progressCurrent = (progress * 100).toInt()
                    findViewById<ProgressBar>(R.id.progress_bar).progress = progressCurrent
                    findViewById<TextView>(R.id.progress_text).text = "$progressCurrent%"
                }

                override fun onSuccess(file: File) {
                    findViewById<TextView>(R.id.progress_text).text = "下载完成"
                    if (RemotefileContext.instance.appIsInBackground()) {
                        mustOpenFileWhenResume = true
                        mLocalFile = file
                    } else {
                        openFile(this@FileDownloadActivity, file)
                    }
                }

                override fun onFail(errorInfo: String?) {
                    findViewById<TextView>(R.id.progress_text).text = "下载失败"
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (mustOpenFileWhenResume) {
            // Cleared before opening so the deferred file opens once, not on every later resume.
            mustOpenFileWhenResume = false
            openFile(this, mLocalFile)
        }
    }

    /**
     * requestCode is not checked, and the download is retried only when every requested permission
     * was granted; after a denial, no download runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            downloadFile()
        }
    }

    // 打开文件
    fun openFile(context: Activity, file: File?) {
        if (file == null) {
            return
        }
        if (doFileOpen(context, file)) {
            openFileSuccess(file)
        } else {
            // If no app could open the file, tapping the progress area retries the open with the
            // same file.
            findViewById<LinearLayout>(R.id.progress_container).setOnClickListener {
                if (doFileOpen(context, file)) {
                    openFileSuccess(file)
                }
            }
        }
    }

    // 尝试打开文件，启用X5时优先用X5打开
    fun doFileOpen(context: Activity, file: File) : Boolean {
        var result = false
        // X5 is tried only when the build flag is set and an instance exists, and if it fails,
        // CallOtherOpenFile is tried next.
        if (BuildConfigUtil.getBoolean("useTbsX5") && BusinessContext.mTbsX5 != null) {
            result = BusinessContext.mTbsX5!!.openFile(context, file.absolutePath);
        }

        if (!result) {
            result = CallOtherOpenFile.openFileCareApk(context, file)
        }
        return result
    }

    // 通知文件下载成功
    fun openFileSuccess(file: File) {
        val e = onDownloadSuccess(file)
        EventBus.getDefault().post(e)
        // The event is posted first so the plugin's main-thread subscriber can return the path to
        // the page, and then the screen closes with a fade-out.
        finish()
        overridePendingTransition(R.anim.fade_out, R.anim.fade_out)
    }
}
