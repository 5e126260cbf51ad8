/*
 * File manager contract whose members default to no-ops, except preview, which requests a
 * server-generated preview and routes it by file type. preview shows a loading dialog and posts
 * the download URL to the docviewer endpoint. On reply, it hides the dialog, then opens PDFs
 * through readPdfFromUrl or HTML pages in the business web view. Implementers override
 * readPdfFromUrl to make PDF previews appear.
 */
package com.talrira.business.filemanager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log

import cn.talrira.common.eventbus.FEventBus

import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.im.view.LoadDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

interface IFileManagerProvider {
    fun saveDownLoadFileInfo(
        path: String?,
        name: String?,
        size: Long?,
        type: String?,
        time: Long
    ) {

    }

    fun savePreviewFileInfo(
        uid: String,
        path: String,
        name: String?,
        size: Long?,
        type: String?
    ) {

    }

    fun openFileByWebView(
        context: Context,
        path: String,
        name: String,
        uid: String
    ) {

    }

    fun deleteMyFile(path: String?) {

    }

    fun startChooseFileActivityForResult(
        context: Activity,
        targerid: String,
        conversationType: Any
    ) {

    }

    fun filedown_create_log(
        context: Activity, messageId: String, groupId: String, fileName: String, fileSize: String, fromImid: String,
        iCallback: ICallback<Any?>
    ) {

    }

    fun filedown_query_all(
        context: Activity,
        messageId: String,
        groupId: String,
        iCallback: ICallback<List<JsonObject>?>
    ) {

    }

    @Throws(JSONException::class)
    fun preview(context: Context, url: String) {
        // Shows the loading state twice: as a bus event for subscribers and as a LoadDialog on the
        // given context. Both are hidden in each callback.
        FEventBus.default.post(LoadDialogShowEvent("正在生成预览..."))
        LoadDialog.show(context, "正在生成预览...");
        try {
            // Falls back to an empty URL when BusinessContext has no API object.
            val apiUrl = BusinessContext.getApi()?.getApiUrl("i/docviewer/preview") ?: ""
            val postRequest = OkGo.post<String>(apiUrl);
            val jsonObject = JSONObject();
            jsonObject.put("downloadUrl", url);
            // Sends {"downloadUrl": url} as the JSON body. The request runs asynchronously, so
            // preview returns before either callback runs.
            postRequest.upJson(jsonObject.toString()).execute(object : StringCallback() {
                override fun onSuccess(s: String?, call: Call?, response: Response?) {
                    FEventBus.default.post(LoadDialogHideEvent())
                    LoadDialog.dismiss(context)
                    try {
                        val element = JsonParser().parse(s)
                        val responseJson = element.asJsonObject
                        // Expects a body like
                        // {"code":200,"data":{"previewUrl":...,"fileType":"pdf"}}. A missing field
                        // or a non-object body throws and lands in the catch below.
                        val code = responseJson.getAsJsonPrimitive("code").asNumber.toInt()
                        // Any code other than 200 becomes an exception. For example, code 500 with
                        // msg "busy" gives the message code=500,msg=busy.
                        if (code != 200) {
                            val msg = responseJson.getAsJsonPrimitive("msg").asString
                            throw Exception("code=$code,msg=$msg")
                        }
                        val dataJson: JsonObject = JsonParser().parse(responseJson.getAsJsonObject("data").toString()).asJsonObject
                        val previewUrl = dataJson["previewUrl"].asString
                        val fileType = dataJson["fileType"].asString
                        // Only "pdf" and "html" are handled. Any other type ends silently after
                        // the dialog has closed.
                        when (fileType) {
                            "pdf" -> readPdfFromUrl(context, previewUrl)
                            "html" -> BusinessContext.getWebView()?.openWebView(context, previewUrl, "文件预览")
                        }
                    } catch (e: Exception) {
                        // Parse and server errors are only logged, and the caller receives no
                        // notification.
                        Log.e("IFileManagerProvider", e.message, e)
                    }
                }

                override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                    super.onError(call, response, e)
                    FEventBus.default.post(LoadDialogHideEvent())
                    LoadDialog.dismiss(context)
                }
            })
        } catch (e: Throwable) {
            // Covers failures while building or sending the request: the dialog is dismissed
            // before the error is rethrown.
            LoadDialog.dismiss(context)
            throw e
        }
    }

    fun readPdfFromUrl(context: Context, previewUrl: String?) {}

    fun startSelectFolderActivity(
        context: Context, folderId: String?, name: String,
        file: Uri, isfromIM: Boolean
    ) {
    }

    fun startSelectFolderActivity(
        context: Context, folderId: String?, folderIds: String?, yunpanfileIds: String?
    ) {
    }
}
