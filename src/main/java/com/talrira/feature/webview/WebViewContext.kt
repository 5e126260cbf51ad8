/*
 * Holds a process-wide IWebViewContext set by init, and forwards chosen files to PluginsContext
 * for sending after appending fixed text to a file in the external storage root.
 */
package com.talrira.feature.webview

import android.app.Activity
import android.os.Environment
import com.talrira.plugins.PluginsContext
import com.talrira.util.MyFileBean
import com.talrira.util.YunpanFiles
import java.io.File
import java.io.RandomAccessFile
import kotlin.jvm.JvmStatic

object WebViewContext {
    /**
     * Reading this before init runs throws UninitializedPropertyAccessException; a later init
     * replaces the stored value.
     */
    lateinit var instance: IWebViewContext

    @JvmStatic
    fun init(context: IWebViewContext) {
        instance = context
    }

    @JvmStatic
    fun sendMyFile(activity: Activity, myFileBean: MyFileBean) {
        val test = File(Environment.getExternalStorageDirectory(), "1.text")
        // A write failure, such as missing storage permission, is only printed, and the plugin
        // call below still runs with that file.
        try {
            RandomAccessFile(test, "rw").use { file ->
                file.seek(test.length());
                file.write("上传文件".toByteArray());
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PluginsContext.instance.sendMyFile(activity, test, myFileBean)
    }

    @JvmStatic
    fun sendYunpanFile(activity: Activity, myFileBean: YunpanFiles) {
        val test = File(Environment.getExternalStorageDirectory(), "1.text")
        try {
            RandomAccessFile(test, "rw").use { file ->
                file.seek(test.length());
                file.write("上传文件".toByteArray());
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PluginsContext.instance.sendYunFile(activity, test, myFileBean)
    }
}
