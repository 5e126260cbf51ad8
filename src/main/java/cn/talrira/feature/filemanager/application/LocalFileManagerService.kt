/*
 * Implements the file manager service by sending pick requests to BusinessContext's local file
 * manager; the send-to-IM path just runs the interface default.
 */
package cn.talrira.feature.filemanager.application

import android.app.Activity
import android.os.Bundle

import cn.talrira.business.filemanager.IFileManagerService

import com.talrira.business.BusinessContext

class LocalFileManagerService : IFileManagerService {
    override fun startChooseActivityForSendToIm(
        activity: Activity,
        requestCode: Int,
        conversation: Bundle,
    ) {
        super.startChooseActivityForSendToIm(activity, requestCode, conversation)
    }

    override fun startChooseActivityForResult(activity: Activity, requestCode: Int) {
        // A null localFileManager means no screen opens, so the caller gets no result for
        // requestCode.
        BusinessContext.localFileManager?.startFileManagerActivityForResult(activity,requestCode)
    }
}
