/*
 * Runs after the event log upload succeeds and clears the locally stored logs; a failure is
 * ignored, so the logs stay on the device.
 */
package com.talrira.im.ui.home

import com.talrira.common.ICallback
import com.talrira.util.AppEventUtil

class EventLogAddAndUploadCallback : ICallback<Any>() {
    override fun onSuccess(data: Any?) {
        //日志上传成功后,删除所有本地保存的日志
        AppEventUtil.delete()
    }

    override fun onError() {
        //do nothing
    }
}
