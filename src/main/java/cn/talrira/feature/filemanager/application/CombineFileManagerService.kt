/*
 * Implements the file manager service by handing file picking to the local file manager in
 * BusinessContext, while the send-to-IM chooser keeps the interface's default behavior.
 */
package cn.talrira.feature.filemanager.application

import android.app.Activity
import android.os.Bundle

import cn.talrira.business.filemanager.IFileManagerService

import com.talrira.business.BusinessContext

class CombineFileManagerService : IFileManagerService {

    override fun startChooseActivityForSendToIm(
        activity: Activity,
        requestCode: Int,
        conversation: Bundle,
    ) {
        super.startChooseActivityForSendToIm(activity, requestCode, conversation)
    }

    override fun startChooseActivityForResult(activity: Activity, requestCode: Int) {
        // When BusinessContext.localFileManager is null, nothing is launched and no result arrives
        // for requestCode.
        BusinessContext.localFileManager?.startFileManagerActivityForResult(activity,requestCode)
    }
}
