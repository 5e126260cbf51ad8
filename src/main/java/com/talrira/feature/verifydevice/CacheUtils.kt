/*
 * Appends timestamped debug lines to steplog.txt under the app's cache/verify folder on external
 * storage, but only when the cacheConfigLog build flag is true. Both paths are built once from the
 * APPLICATION_ID build field. Each call creates the folder if needed, opens the file, seeks to its
 * end and writes one entry. Any exception is logged and swallowed, so callers never see a failure.
 */
package com.talrira.feature.verifydevice

import android.os.Environment
import android.util.Log
import cn.talrira.util.BuildConfigUtil
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date

object CacheUtils {

    private val TAG = CacheUtils::class.java.name;
    private val FILE_NAME_VERIFYDEVICE_NAME_HTTP = "/Android/data/" + BuildConfigUtil.getString(
        "APPLICATION_ID",
        ""
    ) + "/cache/verify/steplog.txt"
    private val FILE_NAME_VERIFYDEVICE_PATH =
        "/Android/data/" + BuildConfigUtil.getString(
            "APPLICATION_ID",
            ""
        ) + "/cache/verify";

    @JvmStatic
    fun writeLog2Cache(content: String) {
        // The default is false, so logging stays off when the flag is absent.
        if (!BuildConfigUtil.getBoolean("cacheConfigLog", false)) {
            return;
        }
        try {
            // Nothing is written unless external storage is mounted.
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                return
            }
            val storageDirectory = Environment.getExternalStorageDirectory()
            val dir = File(storageDirectory.canonicalPath + FILE_NAME_VERIFYDEVICE_PATH)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file =
                File(storageDirectory.canonicalPath + FILE_NAME_VERIFYDEVICE_NAME_HTTP)
            // Seeking to the current length appends rather than overwrites, and use closes the
            // file even if the write throws.
            RandomAccessFile(file, "rw").use { randomFile ->
                randomFile.seek(file.length())
                // Each entry is "#", the local time as yyyyMMdd HH:mm:ss, " --> ", the content and
                // a blank line.
                val contentBytes =
                ("#" + SimpleDateFormat("yyyyMMdd HH:mm:ss").format(Date()) + " --> " + content + "\n\n").toByteArray()
                randomFile.write(contentBytes)
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
    }
}
