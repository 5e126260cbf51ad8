/*
 * Thin SealAppContext extensions that pull the path, name, size and type out of a FileMessage and
 * hand them to the shared file manager; a null message passes nulls through.
 */
package com.talrira.im.ui.rong.manager

import com.talrira.business.BusinessContext
import io.rong.message.FileMessage

/**
 * 文件消息相关的记录操作，交给 BusinessContext 的文件管理器处理。
 */
fun SealAppContext.saveDownLoadFileInfo(data: FileMessage?, time: Long) {
    BusinessContext.fileManager.saveDownLoadFileInfo(data?.localPath?.path, data?.name, data?.size, data?.type, time)
}

fun SealAppContext.savePreviewFileInfo(data: FileMessage?, uid: String) {
    BusinessContext.fileManager.savePreviewFileInfo(uid, data?.fileUrl.toString(), data?.name, data?.size, data?.type)
}

fun SealAppContext.deleteMyFile(data: FileMessage?) {
    // The local file path doubles as the record id when deleting.
    val id = data?.localPath?.path
    BusinessContext.fileManager.deleteMyFile(id)
}
