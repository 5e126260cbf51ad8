/*
 * Deprecated contract to launch a file picker activity for a result code.
 */
package com.talrira.business.filemanager

import android.app.Activity

@Deprecated("use IFileManagerService")
interface ILocalFileManagerProvider {
    fun startFileManagerActivityForResult(activity: Activity, requestCode: Int)
}
