/*
 * Declares an IM service contract for opening the conversation list, starting an audio or video
 * call and sending file messages. Only the call start is abstract; the other methods default to
 * empty bodies.
 */
package cn.talrira.business.im

import android.content.Context
import android.net.Uri
import android.os.Bundle

interface IImService {
    /**
     * 启动会话列表页面
     */
    fun startConversationList(context: Context) {
    }

    /**
     * 启动单聊页面，开始音视频通话
     */
    fun startSingleMediaCall(context: Context, targetId: String?, mediaType: String?)

    /**
     * 发送远程文件消息
     */
    fun sendRemoteFileMessage(context: Context, conversation: Bundle, fileUri: Uri, type: String?, name: String?, size: Long) {

    }

    /**
     * 发送本地文件到指定会话
     */
    fun sendLocalFileMessage(context: Context, conversation: Bundle, filePath: Uri, type: String?) {

    }
}
