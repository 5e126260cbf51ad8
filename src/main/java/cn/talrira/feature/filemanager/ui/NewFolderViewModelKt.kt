/*
 * Wraps the callback-based folder create request as a suspend function. It builds a JSON body from
 * the name, parent and sort number, then suspends until the callback resumes or fails the
 * coroutine.
 */
@file:JvmName("NewFolderViewModelKt")

package cn.talrira.feature.filemanager.ui

import android.content.Context
import com.talrira.common.ICallback
import com.talrira.feature.filemanager.IFileManagerContext
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun IFileManagerContext.createFolderAsync(
    context: Context, content: String, mParentId: String?, mSortNo: String?
): Unit = withContext(Dispatchers.Main) {
    suspendCoroutine { continuation ->
        val jsonBean: HashMap<String, String?> = HashMap()
        // Trimming drops leading and trailing spaces and control characters.
        jsonBean["name"] = content.trim { it <= ' ' }
        // The root folder "0" is sent as an empty parent id
        jsonBean["parentId"] = when (mParentId) {
            "0" -> ""
            null -> ""
            else -> mParentId
        }
        jsonBean["sortNo"] = mSortNo ?: "0"
        val param: String = Gson().toJson(jsonBean)

        CreateFolder(context, "i/yunpan/folder/create", param, object : ICallback<Any?>() {
            override fun onSuccess() {
                continuation.resume(Unit)
            }

            override fun onError() {
                // Any error reaches the caller's try/finally as a generic exception.
                continuation.resumeWithException(Exception("unknown"))
            }
        })
    }
}
