/*
 * Open base implementation of IFileManagerProvider in which every override only forwards to the
 * interface default through super. Subclasses can therefore override single members and still call
 * super to reach the shared behaviour. For preview, that behaviour is the network request and
 * routing. For every other member, it is the interface body, which does nothing. Because preview
 * dispatches PDF results to readPdfFromUrl on the same object, overriding readPdfFromUrl here or
 * in a subclass changes what preview does.
 */
package com.talrira.business.filemanager

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.talrira.common.ICallback
import com.google.gson.JsonObject

import org.json.JSONException

open class FileManagerProvider : IFileManagerProvider {
    override fun saveDownLoadFileInfo(path: String?, name: String?, size: Long?, type: String?, time: Long) {
        super.saveDownLoadFileInfo(path, name, size, type, time)
    }

    override fun openFileByWebView(context: Context, path: String, name: String, uid: String) {
        super.openFileByWebView(context, path, name, uid)
    }

    override fun deleteMyFile(path: String?) {
        super.deleteMyFile(path)
    }

    override fun savePreviewFileInfo(uid: String, path: String, name: String?, size: Long?, type: String?) {
        super.savePreviewFileInfo(uid, path, name, size, type)
    }

    override fun startChooseFileActivityForResult(context: Activity, targerid: String, conversationType: Any) {
        super.startChooseFileActivityForResult(context, targerid, conversationType)
    }

    override fun filedown_create_log(context: Activity, messageId: String, groupId: String, fileName: String, fileSize: String, fromImid: String, iCallback: ICallback<Any?>) {
        super.filedown_create_log(context, messageId, groupId, fileName, fileSize, fromImid, iCallback)
    }

    override fun filedown_query_all(context: Activity, messageId: String, groupId: String, iCallback: ICallback<List<JsonObject>?>) {
        super.filedown_query_all(context, messageId, groupId, iCallback)
    }

    /**
     * Keeps the JSONException declaration, so Java callers see the same checked exception as on
     * the interface method.
     */
    @Throws(JSONException::class)
    override fun preview(context: Context, url: String) {
        super.preview(context, url)
    }

    override fun readPdfFromUrl(context: Context, previewUrl: String?) {
        super.readPdfFromUrl(context, previewUrl)
    }

    /**
     * There are two overloads: this one takes a single Uri and an IM flag, and the next one takes
     * id strings. Both forward their arguments unchanged.
     */
    override fun startSelectFolderActivity(context: Context, folderId: String?, name: String, file: Uri, isfromIM: Boolean) {
        super.startSelectFolderActivity(context, folderId, name, file, isfromIM)
    }

    override fun startSelectFolderActivity(context: Context, folderId: String?, folderIds: String?, yunpanfileIds: String?) {
        super.startSelectFolderActivity(context, folderId, folderIds, yunpanfileIds)
    }

}
