/*
 * Checks whether a file may be sent to a private or group conversation and reports the outcome
 * through the callback: null when nothing blocks the send, otherwise a message explaining why.
 * When the app config turns the file permission off, it answers null at once. Otherwise a
 * coroutine maps the conversation type to a request field, asks the server and forwards its
 * verdict.
 */
package io.rong.imkit.widget.provider

import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.business.im.api.MyFilePermCheckCallback
import com.talrira.im.api.RongApiUtils2
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class FilePluginUtil {

    fun checkSendPerm(
        context: Context?,
        conversationType: Conversation.ConversationType?,
        targetIds: Array<String>?,
        callback: MyFilePermCheckCallback) {
        // This answer arrives synchronously on the caller's thread, unlike every later answer.
        if (!BusinessContext.appConfigInfo.permissions_file) {
            callback.onResult(null)
            return
        }
        context?:return
        val rongApiUtils2 =
            RongApiUtils2(context)

        // No dispatcher is given, so the body and every callback below run on Dispatchers.Default
        // rather than the main thread.
        GlobalScope.launch {
            try {
                // Only PRIVATE and GROUP get a field name; any other type, or a null type, skips
                // the request and reports null.
                val ownerType: String? = when(conversationType){
                    Conversation.ConversationType.PRIVATE -> "toImIds"
                    Conversation.ConversationType.GROUP -> "toGroupIds"
                    else -> null
                }
                if(ownerType == null){
                    callback.onResult(null)
                    return@launch
                }
                targetIds ?: let {
                    callback.onResult(null)
                    return@launch
                }
                // A null response counts as permitted, not as a failure.
                val resp = rongApiUtils2.checkChatFileSendPerm(ownerType, targetIds) ?: let {
                    callback.onResult(null)
                    return@launch
                }
                // For example, a response with isSucceed false passes its msg to the caller as the
                // refusal text.
                callback.onResult(if(resp.isSucceed) null else resp.msg)
            }catch (e: Error){
                e.printStackTrace()
                callback.onResult(e.message ?: e.toString())
            }catch (e: Exception){
                e.printStackTrace()
                callback.onResult(e.message ?: e.toString())
            }
        }
    }
}
