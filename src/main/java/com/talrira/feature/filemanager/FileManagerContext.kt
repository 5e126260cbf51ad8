package com.talrira.feature.filemanager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.im.IIMProvider
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.realm.FileRealmManager
import com.talrira.im.ui.ChooseFileActivity
import com.talrira.im.utils.ToastUtils
import java.io.File
import java.io.RandomAccessFile
import com.talrira.common.ICallback
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Instance methods cover per-user storage: opening the Realm store for the current user id, and
 * saving or deleting file records through FileDaoUtils.
 */
class FileManagerContext {
    fun initDB(context: Context){
        // Reads instance.uid, so FileManagerContext.init must have run first; otherwise the
        // lateinit access throws UninitializedPropertyAccessException.
        FileRealmManager.getInstance().init(context, instance.uid)
    }


    companion object {
        /**
         * Read by initDB, changeUser and the remote branch of the single-bean sendMyFile; it is
         * assigned only through init.
         */
        lateinit var instance: IFileManagerContext

        @JvmStatic
        fun init(instance: IFileManagerContext){
            FileManagerContext.instance = instance
        }

        @JvmStatic
        fun sendMyFile(chooseFileActivity: Activity, fileInfo: FileBean, targetId: String, conversationType: Any): Boolean {
            BusinessContext.getIm()?.let {
                // localPath must be non-null; a null path throws NullPointerException before
                // anything is sent.
                val fileUrl = fileInfo.localPath!!
                if (!fileUrl.startsWith("http")) {
                    val uri = Uri.parse("file://$fileUrl")
                    it.sendFileMessage(chooseFileActivity, uri, fileInfo.type.orEmpty(), targetId, conversationType)
                } else {
                    // Appends a marker text to the local placeholder file "1.text" on external storage
                    val externalFileRoot = Environment.getExternalStorageDirectory()
                    val file = File(externalFileRoot, "1.text")
                    try {
                        // Each remote send appends the marker again, so this file grows by the
                        // marker's byte length on every call; write errors are only printed and
                        // the send still goes ahead.
                        RandomAccessFile(file, "rw").use { locationFile ->
                            locationFile.seek(file.length())
                            locationFile.write("上传文件".toByteArray())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val fileUri = Uri.parse("file://$file")
                    val name = fileInfo.name
                    // size must be non-null, or this throws before the message is sent.
                    val bytes = fileInfo.size!!
                    val uri = Uri.parse(fileUrl)
                    it.sendFileMessage(chooseFileActivity, uri, fileInfo.type, name, bytes, fileUri, targetId, conversationType)
                }
                return false
            }
            return true
        }

        /**
         * Same branching and return values as the targetId overload, but the conversation comes as
         * a Bundle and the provider's separate local and remote send calls are used.
         */
        fun sendMyFile(chooseFileActivity: Activity, fileInfo: FileBean, conversation: Bundle): Boolean {
            BusinessContext.getIm()?.let {im->
                val fileUrl = fileInfo.localPath!!
                if (!fileUrl.startsWith("http")) {
                    val uri = Uri.parse("file://$fileUrl")
                    im.sendLocalFileMessage(chooseFileActivity, conversation, uri, fileInfo.type)
                } else {
                    val externalFileRoot = Environment.getExternalStorageDirectory()
                    val file = File(externalFileRoot, "1.text")
                    try {
                        RandomAccessFile(file, "rw").use { locationFile ->
                            locationFile.seek(file.length())
                            locationFile.write("上传文件".toByteArray())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val fileUri = Uri.parse("file://$file")
                    val name = fileInfo.name
                    val bytes = fileInfo.size!!
                    val uri = Uri.parse(fileUrl)
                    im.sendRemoteFileMessage(chooseFileActivity, conversation, uri, fileInfo.type, name, bytes)
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun sendMyFile(chooseFileActivity: Activity, selectedBean: List<FileBean>, targetId: String, conversationType: Any) {
            // Sends each bean in list order to the same target; the per-bean return values are
            // dropped, so a missing IM provider sends nothing without any signal to the caller.
            selectedBean.forEach { bean -> sendMyFile(chooseFileActivity, bean,targetId,conversationType) }
        }

        @JvmStatic
        fun sendMyFile(fileManagerActivity: Activity, fileBean: FileBean) {


            // Unlike the other overloads, a local path is checked on disk first, and a missing
            // file shows the file_missing toast instead of sending.
            if (!fileBean.localPath!!.startsWith("http")) {
                val file = File(fileBean.localPath!!)
                if (file.exists()) {
                    BusinessContext.getIm()?.sendFileMessage(fileManagerActivity, file,fileBean.type)
                } else
                    ToastUtils.show(R.string.file_missing)
            } else {
                val externalFileRoot = Environment.getExternalStorageDirectory()
                val file = File(externalFileRoot, "1.text")
                try {
                    RandomAccessFile(file, "rw").use { locationFile ->
                        locationFile.seek(file.length())
                        locationFile.write("上传文件".toByteArray())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Remote files go through the injected IFileManagerContext rather than the IM
                // provider, with the placeholder file passed alongside the bean.
                instance.sendMyFile(fileManagerActivity, file, fileBean)
            }

        }

        @JvmStatic
        fun sendYunpanFile(chooseFileActivity: ChooseFileActivity, yunpanFilesBeans: List<YunpanFilesBean>, targetId: String, conversationType: Any) {
            // The placeholder is written once for the whole batch, before and regardless of
            // whether an IM provider exists.
            val externalFileRoot = Environment.getExternalStorageDirectory()
            val file = File(externalFileRoot, "1.text")
            try {
                RandomAccessFile(file, "rw").use { locationFile ->
                    locationFile.seek(file.length())
                    locationFile.write("上传文件".toByteArray())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            BusinessContext.getIm()?.let {
                val size = yunpanFilesBeans.size
                // Every bean reuses the same placeholder URI, and only the URL, type, name and
                // size vary per message; an empty list sends nothing.
                for (i in 0 until size) {
                    val bean = yunpanFilesBeans[i]
                    val fileUri = Uri.parse("file://$file")
                    val objectKeyUrl = Uri.parse(bean.fileUrl)
                    val type = bean.type
                    val name = bean.name
                    val fileSize = bean.bytes
                    it.sendFileMessage(
                            chooseFileActivity,
                            objectKeyUrl,
                            type,
                            name,
                            fileSize,
                            fileUri,
                            targetId,
                            conversationType
                    )
                }
            }
        }

        fun sendYunFile(activity: Activity, yunpanFilesBean: YunpanFilesBean, conversation: IContactChooseConversationCallback.ConversationInfo) {
            val externalFileRoot = Environment.getExternalStorageDirectory()
            val file = File(externalFileRoot, "1.text")
            try {
                RandomAccessFile(file, "rw").use { locationFile ->
                    locationFile.seek(file.length())
                    locationFile.write("上传文件".toByteArray())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val fileUri = Uri.parse("file://" + file.path)
            val name = yunpanFilesBean.name
            val bytes = yunpanFilesBean.bytes
            val uri = Uri.parse(yunpanFilesBean.fileUrl)
            // Passes null as the type, and the conversation supplies both targetId and type;
            // nothing is sent when getIm() is null.
            BusinessContext.getIm()?.sendFileMessage(activity, uri, null, name, bytes, fileUri, conversation.targetId, conversation.type)
        }

        @JvmStatic
        fun sendYunFile(activity: Activity, yunpanFilesBean: YunpanFilesBean) {
            val externalFileRoot = Environment.getExternalStorageDirectory()
            val file = File(externalFileRoot, "1.text")
            try {
                RandomAccessFile(file, "rw").use { locationFile ->
                    locationFile.seek(file.length())
                    locationFile.write("上传文件".toByteArray())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val fileUri = Uri.parse("file://" + file.path)
            val name = yunpanFilesBean.name
            val bytes = yunpanFilesBean.bytes
            val uri = Uri.parse(yunpanFilesBean.fileUrl)
            // Without a conversation, this overload hands only the URL, name, size and placeholder
            // URI to the provider.
            BusinessContext.getIm()?.sendFileMessage(activity, uri, name, bytes, fileUri)
        }
    }

    fun changeUser(context: Context) {
        // Reads instance.uid at call time, so the store that opens matches whichever user instance
        // reports at that moment.
        FileRealmManager.getInstance().init(context, instance.uid)
    }

    fun saveDownLoadFile(bean: FileBean) {
        FileDaoUtils.getInstance().saveDownloadFile(bean)
    }

    fun deleteMyFileByPath(path: String? ){
        FileDaoUtils.getInstance().deleteMyFilesByPath(path)
    }
}

/**
 * 文件链接转换成PreviewUrl
 */
suspend fun IFileManagerContext.getPreviewUrlAsync(context: Context, url: String): String = withContext(
    Dispatchers.Main
) {
    // Bridges the callback to a suspension point; the whole body runs on the main dispatcher, so
    // getPreViewUrl is invoked on the main thread.
    suspendCoroutine {
        try {
            getPreViewUrl(context, url, object : ICallback<Any>() {
                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        try {
                            // The payload is re-serialised with Gson and reparsed, so any object
                            // whose JSON has a previewUrl field works; a missing field throws
                            // JSONException, which resumes the caller with that error.
                            val json = Gson().toJson(data)
                            it.resume(JSONObject(json).getString("previewUrl"))
                        } catch (e: Exception) {
                            it.resumeWithException(e)
                        }
                    } else {
                        // A null payload and onError both reach the caller as the same generic
                        // exception.
                        it.resumeWithException(Exception("unknown error"))
                    }
                }

                override fun onError() {
                    it.resumeWithException(Exception("unknown error"))
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown synchronously while issuing the request are rethrown from the
            // suspension rather than escaping the callback setup.
            it.resumeWithException(e)
        }
    }
}


fun IFileManagerContext.getPreViewUrl(context: Context, url: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["downloadUrl"] = url
    val json = Gson().toJson(params)
    getPreviewurl(
        context,
        "i/docviewer/preview",
        json,
        iCallback
    )
}

/**
 * 移动文件夹
 */
suspend fun IFileManagerContext.moveFolderAsync(context: Context, toFolderId: String, id: String) {
    // Completes normally when the callback's parameterless onSuccess fires; onError or a thrown
    // exception becomes an exception at the call site.
    withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> {
            try {
                moveFolder(context, toFolderId, id, object : ICallback<Any>() {
                    override fun onSuccess() {
                        it.resume(Unit)
                    }

                    override fun onError() {
                        it.resumeWithException(Exception("unknown error"))
                    }
                })
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }
}

fun IFileManagerContext.moveFolder(context: Context, toFolderId: String, id: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["id"] = id
    // The folder with this id is moved by setting its parentId to the destination, e.g.
    // {"id":"f1","parentId":"f2"}; HashMap gives no key order in the JSON.
    params["parentId"] = toFolderId
    val json = Gson().toJson(params)
    // The request goes through CreateFolder, but to the folder update path.
    CreateFolder(
        context,
        "i/yunpan/folder/update",
        json,
        iCallback
    )
}

/**
 * 移动文件
 */
suspend fun IFileManagerContext.changeFileAsync(context: Context, toFolderId: String, id: String) {
    // Same bridging as moveFolderAsync, but moving a file instead of a folder.
    withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> {
            try {
                changeFile(context, toFolderId, id, object : ICallback<Any>() {
                    override fun onSuccess() {
                        it.resume(Unit)
                    }

                    override fun onError() {
                        it.resumeWithException(Exception("unknown error"))
                    }
                })
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }
}

fun IFileManagerContext.changeFile(context: Context, toFolderId: String, id: String, iCallback: ICallback<*>?) {
    val params = HashMap<String, String>()
    params["id"] = id
    // Files use folderId rather than parentId as the destination key, e.g.
    // {"id":"x","folderId":"y"}, sent to the file update path through ChangeFile.
    params["folderId"] = toFolderId
    val json = Gson().toJson(params)
    ChangeFile(
        context,
        "i/yunpan/file/update",
        json, iCallback
    )
}
