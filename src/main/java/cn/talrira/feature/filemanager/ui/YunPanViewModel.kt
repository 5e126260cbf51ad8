/*
 * Drives a cloud-drive screen: it syncs the file and folder listing through FileManagerContext,
 * opens previews, tracks a multi-selection, downloads or forwards the selected entries, and
 * renames items. Screen state lives in MutableLiveData fields that are always written with
 * postValue, so the code works from any thread. Callback-style FileManagerContext calls are turned
 * into suspend functions that resume on onSuccess and throw on onError. Download and forward
 * actions read selectedBean and keep only YunpanFilesBean entries. taskIds records offline
 * downloads that are still running, so the same file is not fetched twice at once.
 */
package cn.talrira.feature.filemanager.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.talrira.common.sequence.ActivitySequenceManager
import cn.talrira.feature.filemanager.api.ApiFactory
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.business.im.api.JoinGroupData
import com.talrira.common.ICallback
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.AppUtils
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.dao.bean.UserStorage
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.download.HttpDownloader
import com.talrira.feature.filemanager.ui.GetFilepath
import com.talrira.im.utils.ToastUtils
import com.talrira.util.PathUtil
import com.google.gson.Gson
import io.realm.RealmObject
import java.io.File
import java.util.HashMap
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

class YunPanViewModel : ViewModel() {
    /**
     * Only openYunPanFile uses this, to turn a stored file URL into a preview URL.
     */
    private val docViewerApi = ApiFactory.provideIDocViewerApi()
    /**
     * Sync entry point. It raises loading, picks a timestamp, runs the query, and logs any failure
     * without rethrowing. It then always refreshes storage info, clears loading and posts the
     * FoldersBean for folderId, even when the request failed.
     */
    suspend fun getAllYunPan(context: Activity,folderId: String) {
        withContext(Dispatchers.Main) {
            loading.postValue(true)
            val timeStamp = AppUtils.getUserStorage()
                .let{
                    // When the local file and folder tables are both empty, "0" is sent instead of
                    // the timestamp held in UserStorage. For example, after local data is cleared
                    // the request carries "0" even if UserStorage still holds an older value.
                    if (FileDaoUtils.getInstance().getYunPanFiles().isEmpty() && FileDaoUtils.getInstance().getFolders().isEmpty()) {
                        "0"
                    } else {
                        "${it.timestamp}"
                    }
                }
            // Errors are caught here so that the storage refresh, the loading reset and the folder
            // post below still run.
            try {
                getAllYunPanAsync(context,timeStamp)
            } catch (e: Exception) {
                Log.e(TAG,e.message.toString(),e)
            }
            refreshUserStorage()
            loading.postValue(false)
            folder.postValue(FileDaoUtils.getInstance().getFolder(folderId))

        }
    }

    /**
     * Wraps the callback API so the caller suspends until the request finishes. The body is the
     * JSON {"timestamp": …} sent to "i/yunpan/query.token". The continuation cannot be cancelled,
     * so the caller waits for a callback. A synchronous throw from the call is rethrown through
     * the continuation.
     */
    suspend fun getAllYunPanAsync(context: Activity,timestamp: String) = suspendCoroutine<Unit> {continuation ->
        try{
            val map= HashMap<String, String>()
            map["timestamp"] = timestamp
            val json= Gson().toJson(map)
            FileManagerContext.instance.getAllYunPan(
                context,
                "i/yunpan/query.token",
                json,
                object : ICallback<Any>() {


                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    // Clears loading before throwing. getAllYunPan also clears it after catching
                    // the error, so both paths leave it false.
                    override fun onError() {
                        loading.postValue(false)
                        continuation.resumeWithException(Exception("Unknown"))
                    }
                }
            )
        }catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Runs in viewModelScope on Main. If fileUrl is null, no preview URL is fetched and
     * openYunPanFile receives a null URL. The finally block clears loading on both success and
     * failure.
     */
    fun openYunPanFile(yunPanActivity: Activity, filesBean: YunpanFilesBean) {
        viewModelScope.launch(Dispatchers.Main) {
            loading.postValue(true)
            try {
                var assetsUrl: String? = null
                filesBean.fileUrl?.let {
                    assetsUrl = docViewerApi.getPreviewUrlAsync(yunPanActivity, it)
                }
                FileManagerContext.instance.openYunPanFile(yunPanActivity, assetsUrl,  filesBean.name, filesBean.id)
            } catch (e: Exception) {
                Log.e(TAG, "open file preview error:" + e.message, e)
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Called after each sync so the posted storage usage matches what AppUtils now holds.
     */
    private fun refreshUserStorage() {
        val userStorage = AppUtils.getUserStorage()
        this.userStorage.postValue(userStorage)
    }

    /**
     * Posts the new mode to observers and also saves it through AppUtils.
     */
    fun changeSortMode(sortMode: Int) {
        this.sortMode.postValue(sortMode)
        AppUtils.saveSortMode(sortMode)
    }
    /**
     * Starts with the storage value AppUtils holds when the view model is built;
     * refreshUserStorage replaces it after each sync.
     */
    val userStorage = MutableLiveData<UserStorage>(AppUtils.getUserStorage())
    val loading = MutableLiveData(false)
    val sortMode = MutableLiveData(0)
    val folder = MutableLiveData<FoldersBean>()
    val selectMode = MutableLiveData(0) //0:默认模式 1:选择模式
    /**
     * Can hold mixed RealmObject types. Download and forward actions filter down to
     * YunpanFilesBean, so any other selected objects, such as folders, are ignored by them.
     */
    val selectedBean= MutableLiveData<List<RealmObject>>(emptyList())
    /**
     * Clears the selection and returns to the default mode. cleanSelect clears the selection but
     * leaves the mode unchanged.
     */
    fun cancelSelect() {
        cleanSelect()
        selectMode.postValue(0)
    }
    fun cleanSelect() {
        selectedBean.postValue(emptyList())
    }
    // 下载相关
    private val taskIds = mutableListOf<String>()
    /**
     * Records a finished download in the local database. The id is the cloud file id and the path
     * is the saved file. Size comes from GetFilepath, the time is the current time, and the type
     * is the extension, e.g. "report.pdf" → "pdf". A toast follows. Failures are only logged.
     */
    suspend fun onDownloadSuccess(
        context: Context,
        fileId: String,
        file: File
    ) = withContext(Dispatchers.Main) {
        try {
            val fileDaoUtils = FileDaoUtils.getInstance()
            val fileBean = FileBean()
            fileBean.id = fileId
            fileBean.localPath = file.path
            fileBean.name = file.name
            fileBean.size = GetFilepath.getFileSizes(file)
            fileBean.time = System.currentTimeMillis()
            fileBean.type = FilenameUtils.getExtension(file.name)
            fileDaoUtils.saveDownloadFile(fileBean)
            ToastUtils.show(context.getString(R.string.filemanager_download_success))
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
    }
    /**
     * Makes no network request. For each selected cloud file it saves a FileBean whose localPath
     * is the remote fileUrl and whose size is the server byte count. One toast is shown after the
     * loop, even when nothing was selected. An exception stops the loop for the remaining items.
     */
    fun downloadOnline(context: Context) {
        try {
            val selected : List<YunpanFilesBean> = selectedBean.value?.filterIsInstance<YunpanFilesBean>() ?: emptyList()
            for(it in selected){
                val fileDaoUtils = FileDaoUtils.getInstance()
                val fileBean = FileBean()
                fileBean.id = it.id
                fileBean.localPath = it.fileUrl
                fileBean.name = it.name
                fileBean.size = it.bytes
                fileBean.time = System.currentTimeMillis()
                fileBean.type = it.type
                fileDaoUtils.saveDownloadFile(fileBean)

            }
            ToastUtils.show(context.getString(R.string.filemanager_download_success))
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
    }
    /**
     * Continues only if the storage permissions are already granted or requestPermissions returns
     * true (request code 1000). Otherwise it returns without starting anything.
     */
    suspend fun downloadOffline(context: Activity) {
        withContext(Dispatchers.Main) {
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!PermissionCheckUtil.checkPermissions(context, permissions) && !PermissionCheckUtil.requestPermissions(context, permissions, 1000)) {
                return@withContext
            }
            val selected : List<YunpanFilesBean> = selectedBean.value?.filterIsInstance<YunpanFilesBean>() ?: emptyList()
            for (it in selected) {
                try {
                    // A null id throws here. The per-item catch logs it and moves on to the next
                    // file.
                    val taskId = it.id!!
                    // If external storage is not mounted, the item is skipped without any message.
                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                        // taskIds is changed only on Main: here, and in the finally block of the
                        // coroutine started below, which runs on Main too. A file whose id is
                        // still listed gets a "downloading" toast instead of a second download.
                        if (taskIds.contains(taskId)) {
                            ToastUtils.show(context.getString(R.string.filemanager_file_downloading))
                        } else {
                            taskIds.add(taskId)
                            // The async coroutine is a child of the withContext scope.
                            // downloadOffline therefore returns only after every download it
                            // started has finished. The finally block removes the id whether the
                            // download succeeded or failed.
                            async {
                                try {
                                    download(context, it)
                                } catch (e: Exception) {
                                    Log.e(TAG, e.message.toString(), e)
                                } finally {
                                    taskIds.remove(taskId)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString(), e)
                }
            }
        }
    }
    /**
     * Runs on IO. It makes sure the public download folder exists and keeps only the last path
     * segment of the name, e.g. "docs/a.pdf" → "a.pdf". A return code of -1 counts as failure. Any
     * other code is treated as success and is recorded through onDownloadSuccess.
     */
    suspend fun download(context: Context, bean: YunpanFilesBean) = withContext(Dispatchers.IO) {
        val id = bean.id!!
        val httpDownloader = HttpDownloader()
        val savedir = File(PathUtil.getPublicDownloadPath())
        savedir.mkdirs()
        val fileName = FilenameUtils.getName(bean.name)
        val code = httpDownloader.downloadFiles(bean.fileUrl, PathUtil.getPublicDownloadSuffix(),fileName)
        if (code != -1) {
            val file = File(PathUtil.getPublicDownloadPath() + fileName )
            onDownloadSuccess(context, id, file)
        }

    }
    //转发
    fun sendYunFile( context: Activity) {
        // Returns early only when the selection value is null. An empty selection still opens the
        // conversation chooser. The random sequenceId ties the chooser screens together so
        // ActivitySequenceManager.finish can close them all at once.
        val selected : List<YunpanFilesBean> = selectedBean.value?.filterIsInstance<YunpanFilesBean>() ?: return
        val sequenceId = UUID.randomUUID().toString()
        BusinessContext.getIm()?.chooseConversations(
            context,
            sequenceId,
            object : IContactChooseConversationCallback {
                override fun onSuccess(
                    activity: Activity?,
                    users: List<IContactProvider.UserInfo>?,
                    conversations: List<IContactChooseConversationCallback.ConversationInfo>?
                ) {
                    val users = users.orEmpty()
                    val conversations = conversations.orEmpty()
                    // If individual users were picked, a group is first created from their
                    // non-null imids and the files go to that group. Otherwise each file is sent
                    // straight to each chosen conversation.
                    if (users.isNotEmpty()) { // group
                        BusinessContext.getIm()?.joinGroup(
                            null,
                            null,
                            users.mapNotNull {
                                it.imid
                            },
                            object : ICallback<JoinGroupData>() {
                                override fun onSuccess(t: JoinGroupData?) {
                                    super.onSuccess(t)
                                    // If the callback delivers null data, nothing is sent, the
                                    // chooser screens stay open and no chat is started.
                                    t?.run {
                                        // 群组创建成功后发送文件
                                        selected.forEach { image ->
                                            FileManagerContext.sendYunFile(
                                                context, image,
                                                IContactChooseConversationCallback.ConversationInfo(
                                                    this.id ?: "",
                                                    "group",
                                                    this.name ?: "",
                                                    this.icon ?: ""
                                                )
                                            )
                                        }

                                        // 关闭所有选人界面
                                        ActivitySequenceManager.finish(sequenceId)

                                        // 开始群聊
                                        BusinessContext.getIm()?.startGroupChat(
                                            context, this.id ?: "",
                                            this.name ?: ""
                                        )
                                    }
                                }

                                override fun onError() {
                                    super.onError()
                                    // The toast text means that creating the group failed.
                                    ToastUtils.show("创建群组失败")
                                }
                            })
                    } else { // 单聊/群组列表

                        // Conversations form the outer loop and files the inner one. For example,
                        // 2 targets with 3 files gives 6 sends.
                        conversations.forEach { target ->
                            selected.forEach { file ->
                                FileManagerContext.sendYunFile(
                                    context, file, target
                                )
                            }
                        }

                        // After the sends, the chooser screens are closed. With more than one
                        // target the conversation list opens, with exactly one target its chat
                        // opens, and with no targets nothing opens.
                        ActivitySequenceManager.finish(sequenceId)

                        // 打开会话
                        if (conversations.size > 1) {
                            BusinessContext.getIm()?.startConversationList(context)
                        } else if (conversations.size == 1) {
                            conversations[0].run {
                                // Only the type "private" opens a one-to-one chat. Every other
                                // type is opened as a group chat.
                                if (this.type == "private") {
                                    BusinessContext.getIm()?.startPrivateChatByImid(
                                        context, this.targetId, this.name
                                    )
                                } else {
                                    BusinessContext.getIm()?.startGroupChat(
                                        context, this.targetId, this.name
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )

    }
    // rename
    suspend fun doRenameFolderAsync(context: Context,folderId : String,id: String, name: String) = withContext(Dispatchers.Main) {
        // Sends id, name and parentId to the folder update endpoint, and resumes or throws
        // according to the callback. Loading is cleared on every path, including a synchronous
        // throw from the call.
        suspendCancellableCoroutine<Unit> { continuation ->
            loading.postValue(true)

            try {
                val map = HashMap<String, String>()
                map["id"] = id
                map["name"] = name
                // "0" marks the root folder and is sent as an empty string; for example, "0" → ""
                // while "abc" stays "abc".
                map["parentId"] = if (folderId == "0" ) "" else folderId

                val json = Gson().toJson(map)

                FileManagerContext.instance.ChangeFile(context, "i/yunpan/folder/update", json, object : ICallback<Any>() {

                    override fun onSuccess() {
                        loading.postValue(false)
                        ToastUtils.show(context.getString(R.string.filemanager_folder_rename_success))
                        continuation.resume(Unit)
                    }

                    override fun onError() {
                        loading.postValue(false)
                        continuation.resumeWithException(Exception("unknown"))
                    }
                })

            } catch (e: Exception) {
                loading.postValue(false)
                continuation.resumeWithException(e)
            }
        }
    }
    /**
     * Works like the folder rename, but posts to the file update endpoint under the key folderId.
     * It shows the same success string as the folder rename.
     */
    suspend fun doRenameFileAsync(context: Context,folderId : String,id: String, name: String) = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<Unit> { continuation ->
            loading.postValue(true)

            try {
                val map = HashMap<String, String>()
                map["id"] = id
                map["name"] = name
                // As in the folder rename, a root folderId of "0" is sent as "".
                map["folderId"] = if (folderId == "0" ) "" else folderId

                val json = Gson().toJson(map)

                FileManagerContext.instance.ChangeFile(context, "i/yunpan/file/update", json, object : ICallback<Any>() {

                    override fun onSuccess() {
                        loading.postValue(false)
                        ToastUtils.show(context.getString(R.string.filemanager_folder_rename_success))
                        continuation.resume(Unit)
                    }

                    override fun onError() {
                        loading.postValue(false)
                        continuation.resumeWithException(Exception("unknown"))
                    }
                })

            } catch (e: Exception) {
                loading.postValue(false)
                continuation.resumeWithException(e)
            }
        }
    }
    companion object{
        /**
         * The log tag used by every Log.e call in this class.
         */
        private const val TAG = "YunPanViewModel"
    }

}
