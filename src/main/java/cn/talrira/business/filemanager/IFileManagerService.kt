/*
 * Declares a file-picker service contract; the send-to-conversation variant has an empty default
 * body, so implementers may skip it.
 */
package cn.talrira.business.filemanager

import android.app.Activity
import android.os.Bundle

interface IFileManagerService {

    /**
     * 启动文件选择页面，并返回选择的文件路径
     */
    fun startChooseActivityForResult(activity: Activity, requestCode: Int)

    /**
     * 启动文件选择页面，选择后发送到指定会话
     */
    fun startChooseActivityForSendToIm(activity: Activity, requestCode: Int, conversation: Bundle) {

    }
}
