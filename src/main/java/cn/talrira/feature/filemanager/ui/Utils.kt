/*
 * Turns the callback-based joinGroup of IIMProvider into a suspend function. The call is made on
 * the main dispatcher, and the coroutine waits until the callback resumes it with the group data
 * or with an exception.
 */
package cn.talrira.feature.filemanager.ui

import com.talrira.business.im.IIMProvider
import com.talrira.business.im.api.JoinGroupData
import com.talrira.common.ICallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun IIMProvider.joinGroupAsync(groupId:String?, name: String?, imids: Collection<String>): JoinGroupData {
    return withContext(Dispatchers.Main){
        return@withContext suspendCoroutine {
            try{
                joinGroup(groupId,name,imids,object : ICallback<JoinGroupData>(){
                    override fun onSuccess(data: JoinGroupData) {
                        it.resume(data)
                    }
                    override fun onError() {
                        // onError carries no detail, so the caller only ever sees a plain
                        // Exception with the message "unknown".
                        it.resumeWithException(Exception("unknown"))
                    }
                })
            }catch (e:Exception){
                // If joinGroup throws synchronously, the exception goes to the caller, so the
                // coroutine is not left suspended.
                it.resumeWithException(e)
            }
        }
    }
}
