/*
 * Sends all files in the crash backup directory to the error-log endpoint in one upload call,
 * skipping it when the path isn't a listable directory or no API is set.
 */
package com.talrira.im.crash

import com.talrira.business.BusinessContext
import java.io.File

class CrashHelper {
    /**
     * 上传
     */
    suspend fun upload(){
        val crashPath = CrashHandler.getInstance().crashBakPath
        val crashDir = File(crashPath);
        if (crashDir.isDirectory) {
            val files =  crashDir.listFiles()
            if(files != null) {
                BusinessContext.api?.upload(
                    "am/errorLog/upload", HashMap<String, String>(),
                    files.asList(),
                    CrashUploadCallback(CrashResponse::class.java)
                )
            }
        }
    }
}
