/*
 * Connects the file-manager provider to app-wide helpers for choosing files, opening PDFs and
 * files, and recording previews, downloads and deletions through SealFileManagerContext. The two
 * filedown methods share one pattern. Each puts its string arguments into a map and serializes the
 * map with Gson into a JSON object string. It then hands that string, with an endpoint path and
 * the caller's callback, to PersonalContext.setPassword, so the callback's type decides the shape
 * of the result.
 */
package cn.talrira.feature.filemanager

import android.app.Activity
import android.content.Context

import com.talrira.common.ICallback
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.personal.PersonalContext
import com.talrira.im.ui.ChooseFileActivity
import com.talrira.plugins.PluginsContext
import com.talrira.plugins.pdf.PdfReader
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.HashMap

class FileManagerProviderImpl : FileManagerProviderBase() {
    override fun startChooseFileActivityForResult(
        context: Activity,
        targerid: String,
        conversationType: Any
    ) {
        ChooseFileActivity.startActivityForResult(context, targerid, conversationType)
    }

    override fun filedown_create_log(
        context: Activity,
        messageId: String,
        groupId: String,
        fileName: String,
        fileSize: String,
        fromImid: String,
        iCallback: ICallback<Any?>
    ) {
        // A HashMap keeps no key order, so the JSON fields may appear in any order. Every value
        // stays a string, so fileSize goes out quoted, for example "fileSize":"1024".
        val map: MutableMap<String, String> = HashMap()
        map["messageId"] = messageId
        map["groupId"] = groupId
        map["fileName"] = fileName
        map["fileSize"] = fileSize
        map["fromImid"] = fromImid
        PersonalContext.instance.setPassword(
            context,
            "i/im/filedown/createLog",
            Gson().toJson(map),
            iCallback
        )
    }

    override fun filedown_query_all(
        context: Activity,
        messageId: String,
        groupId: String,
        iCallback: ICallback<List<JsonObject>?>
    ) {
        // This builds the same request shape as createLog but carries only the two ids. The
        // callback is typed for a nullable list of JsonObject.
        val map: MutableMap<String, String> = HashMap()
        map["messageId"] = messageId
        map["groupId"] = groupId
        PersonalContext.instance.setPassword(
            context,
            "i/im/filedown/queryAll",
            Gson().toJson(map),
            iCallback
        )
    }

    override fun readPdfFromUrl(context: Context, previewUrl: String?) {
        PdfReader.getInstance().readPdfFromUrl(context, previewUrl, "ver", false)
    }

    override fun openFileByWebView(context: Context, path: String, name: String, uid: String) {
        PluginsContext.instance.startMyFile(context, path, name, uid)
    }

    override fun savePreviewFileInfo(
        uid: String,
        path: String,
        name: String?,
        size: Long?,
        type: String?
    ) {
        SealFileManagerContext.savePreviewFileInfo(uid, path, name, size, type)
    }

    override fun saveDownLoadFileInfo(
        path: String?,
        name: String?,
        size: Long?,
        type: String?,
        time: Long
    ) {
        SealFileManagerContext.saveDownLoadFileInfo(path, name, size, type, time)
    }

    override fun deleteMyFile(path: String?) {
        SealFileManagerContext.deleteMyFile(path)
    }

}
