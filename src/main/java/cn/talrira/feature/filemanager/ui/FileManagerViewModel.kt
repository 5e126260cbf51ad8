/*
 * Keeps the downloaded-file screen's state in LiveData: the file list, the date groups, the
 * selection, the select mode, the sort mode and a loading flag. Loading collects a repository flow
 * chosen by the sort mode, and only the time sort also groups the files by age. Every action
 * (open, rename, send, save, delete) reads the current selection from selectedBean, and select-all
 * copies downloadFile into it. Values are set with postValue, which reaches observers and .value
 * later on the main thread, so a read straight after a post can still see the old value.
 */
package cn.talrira.feature.filemanager.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.talrira.common.sequence.ActivitySequenceManager
import cn.talrira.feature.filemanager.repository.RepositoryFactory
import cn.talrira.feature.ui.components.UIConfirm
import cn.talrira.feature.ui.components.UIEditDialog
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseConversationCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.getPreviewUrlAsync
import com.talrira.feature.filemanager.ui.adapter.DateBean
import com.talrira.feature.filemanager.ui.startSelectFolderActivity
import com.talrira.im.utils.CallOtherOpenFile
import com.talrira.im.utils.FileUtils
import com.talrira.im.utils.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.apache.commons.io.FilenameUtils

class FileManagerViewModel : ViewModel() {
    companion object {
        private const val TAG = "FileManagerViewModel"
        /**
         * Only TYPE and SIZE have their own repository queries; TIME, NAME and any other value
         * load through getAllDownloadFile, and only TIME builds date groups.
         */
        const val SORT_BY_TIME = 0
        const val SORT_BY_NAME = 1
        const val SORT_BY_TYPE = 2
        const val SORT_BY_SIZE = 3
        /**
         * Values held by selectMode; selectCancel always returns it to ON_NORMAL.
         */
        const val ON_NORMAL = 0
        const val ON_SELECT = 1
    }

    private val repository = RepositoryFactory.provideIFileRepository()
    /**
     * Set only by openFile, around the preview-URL lookup for remote files.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Latest list emitted by the repository; selectAll and isSelectAll compare against it.
     */
    val downloadFile: MutableLiveData<List<FileBean>> = MutableLiveData()
    val dateBeans: MutableLiveData<List<DateBean>> = MutableLiveData()
    val selectMode: MutableLiveData<Int> = MutableLiveData(ON_NORMAL)
    /**
     * Starts empty rather than null; openFile and rename act only when it holds exactly one file.
     */
    val selectedBean: MutableLiveData<List<FileBean>> = MutableLiveData(emptyList())
    val sortMode: MutableLiveData<Int> = MutableLiveData(SORT_BY_TIME)

    /**
     * Leaves select mode and posts empty lists so that no observer still attached keeps stale
     * files.
     */
    override fun onCleared() {
        super.onCleared()
        selectCancel()
        downloadFile.postValue(emptyList())
        dateBeans.postValue(emptyList())
    }

    /**
     * Runs in viewModelScope, so the collection stops when the ViewModel is cleared.
     */
    fun getNewData(context: Context) {
        viewModelScope.launch {
            getNewDataAsync(context)
        }
    }

    /**
     * The sort mode is read once, when the call starts; catch handles only errors from the
     * repository flow, not from the collect block below.
     */
    suspend fun getNewDataAsync(context: Context) {
        when (sortMode.value) {
            SORT_BY_TYPE -> repository.getAllDownloadFileByTypeDesc()
            SORT_BY_SIZE -> repository.getAllDownloadFileBySizeDesc()
            else -> repository.getAllDownloadFile()
        }.catch { e ->
            Log.e(TAG, "load files failed: ${e.message}", e)
            ToastUtils.show(R.string.error_toast)
        }.collect {
            // Each emission replaces the list; in other sort modes dateBeans is not updated here
            // and keeps its last value.
            downloadFile.postValue(it)
            if (sortMode.value == SORT_BY_TIME) {
                prepareData(context, it)
            }
        }
    }

    /**
     * Only updates memory: minus drops the first element equal to fileBean, and a null list stays
     * null.
     */
    fun deleteFile(fileBean: FileBean) {
        downloadFile.postValue(downloadFile.value?.minus(fileBean))
        selectedBean.postValue(selectedBean.value?.minus(fileBean))
    }

    /**
     * The selection is read before selectCancel posts the empty list, so the files that were
     * chosen are deleted.
     */
    fun deleteFile() {
        deleteFile(selectedBean.value ?: emptyList())
        selectCancel()
    }

    fun deleteFile(fileBeans: List<FileBean>) {
        viewModelScope.launch {
            deleteFileAsync(fileBeans)
        }
    }

    /**
     * Each file follows the same order: disk, then repository record, then memory. A failure is
     * shown as a toast and the loop goes on with the next file. Paths starting with "http" are
     * skipped on disk, while null or empty paths are still handed to FileUtils.deleteFile.
     */
    suspend fun deleteFileAsync(fileBeans: List<FileBean>) {
        fileBeans.forEach {
            try {
                if (it.localPath.isNullOrEmpty() || !it.localPath!!.startsWith("http")) {
                    FileUtils.deleteFile(it.localPath)
                }
                repository.deleteDownloadFile(it)
                deleteFile(it)
            } catch (e: Exception) {
                Log.e(TAG, "delete file failed: ${e.message}", e)
                ToastUtils.show("删除文件失败：${e.message}")
            }
        }
    }

    /**
     * Only posts the mode; the list is reloaded only when getNewData is called again after the
     * post has taken effect.
     */
    fun changeSortMode(mode: Int) {
        sortMode.postValue(mode)
    }

    /**
     * Sorts files into four age buckets, measured from now. Example: a file 10 days old has age
     * 864000000 ms, which is not below 604800000 but is below 2592000000, so it goes to dateBean1.
     */
    private fun prepareData(context: Context, downloadFile: List<FileBean>) {
        val dateBeans = mutableListOf<DateBean>()
        if (sortMode.value == SORT_BY_TIME) {
            val now = System.currentTimeMillis()
            val dateBean0 = DateBean()
            val dateBean1 = DateBean()
            val dateBean2 = DateBean()
            val dateBean3 = DateBean()

            downloadFile.forEach {
                val age = now - it.time!!
                when {
                    // The bounds are 7, 30 and 60 days in milliseconds, each checked as strictly
                    // below.
                    age < 604800000L -> {//7 * 24 * 60 * 60 * 1000L
                        //within a week
                        dateBean0.files!!.add(it)
                    }

                    age < 2592000000L -> {//30L * 24 * 60 * 60 * 1000L
                        //a week ago
                        dateBean1.files!!.add(it)
                    }

                    age < 5184000000L -> {//60L * 24 * 60 * 60 * 1000L
                        //a month ago
                        dateBean2.files!!.add(it)
                    }

                    // A file exactly 60 days old (age == 5184000000) matches neither this branch
                    // nor the one above, so it is left out of every group.
                    age > 5184000000L -> {//60L * 24 * 60 * 60 * 1000L
                        //two months ago
                        dateBean3.files!!.add(it)
                    }
                }
            }

            // Ids are handed out in order only to groups that have files. If only the week group
            // and the oldest group hold files, they get ids 0 and 1.
            var id = 0
            if (dateBean0.files!!.isNotEmpty()) {
                dateBean0.id = id++
                dateBean0.name = context.getString(R.string.within_a_week)
                dateBeans.add(dateBean0)
            }

            if (dateBean1.files!!.isNotEmpty()) {
                dateBean1.id = id++
                dateBean1.name = context.getString(R.string.a_week_ago)
                dateBeans.add(dateBean1)
            }

            if (dateBean2.files!!.isNotEmpty()) {
                dateBean2.id = id++
                dateBean2.name = context.getString(R.string.a_month_ago)
                dateBeans.add(dateBean2)
            }

            if (dateBean3.files!!.isNotEmpty()) {
                dateBean3.id = id
                dateBean3.name = context.getString(R.string.two_month_ago)
                dateBeans.add(dateBean3)
            }
        }

        // When the sort mode is not time, an empty list is posted.
        this.dateBeans.postValue(dateBeans)
    }

    fun enterSelectMode() {
        selectMode.postValue(ON_SELECT)
    }

    /**
     * Membership is tested with equals on the current value and the toggled list is posted.
     */
    fun toggleSelect(fileBean: FileBean) {
        val selectFiles = selectedBean.value ?: emptyList()
        if (selectFiles.contains(fileBean)) {
            selectedBean.postValue(selectFiles - fileBean)
        } else {
            selectedBean.postValue(selectFiles + fileBean)
        }
    }

    /**
     * Clears the selection when it is full; otherwise selects every loaded file.
     */
    fun toggleSelectAll() {
        if (isSelectAll()) {
            selectedBean.postValue(emptyList())
        } else {
            selectAll()
        }
    }

    fun selectAll() {
        selectedBean.postValue(downloadFile.value ?: emptyList())
    }

    /**
     * Only the sizes are compared, so it is also true when both lists are null or both are empty.
     */
    fun isSelectAll(): Boolean {
        return (downloadFile.value?.size == selectedBean.value?.size)
    }

    /**
     * Matches by id rather than by equals, and is false while the selection is null.
     */
    fun isSelect(fileBean: FileBean): Boolean {
        return (selectedBean.value?.any { it.id == fileBean.id } ?: false)
    }

    /**
     * Opens the conversation chooser on the main thread, tagged with a random bindId that is later
     * passed to ActivitySequenceManager.finish. If users are picked, a group of their imids is
     * joined, the selection is sent there and that group chat opens. Otherwise the files go to
     * every chosen conversation. Nothing happens when the selection is null.
     */
    suspend fun sendMyFile(context: Activity) = withContext(Dispatchers.Main) {
        selectedBean.value?.let {
            val bindId = UUID.randomUUID().toString()
            BusinessContext.im?.chooseConversations(context, bindId, object : IContactChooseConversationCallback {
                override fun onSuccess(activity: Activity?, users: List<IContactProvider.UserInfo>?, conversations: List<IContactChooseConversationCallback.ConversationInfo>?) {
                    val users = users.orEmpty()
                    val conversations = conversations.orEmpty()
                    if (users.isNotEmpty()) {
                        viewModelScope.launch {
                            try {
                                BusinessContext.im?.joinGroupAsync(null, null, users.mapNotNull { u ->
                                    u.imid
                                })?.run {
                                    // Null id, name or icon of the joined group become empty
                                    // strings, and the type is fixed to "group".
                                    val conversation = IContactChooseConversationCallback.ConversationInfo(this.id ?: "", "group", this.name ?: "", this.icon ?: "")
                                    FileManagerContext.sendMyFile(context, it, conversation.targetId, conversation.type)
                                    ActivitySequenceManager.finish(bindId)
                                    BusinessContext.im?.startGroupChat(context, this.id ?: "", this.name ?: "")
                                }
                            } catch (e: Exception) {
                                // Any exception while joining, sending or opening the group ends
                                // here with only a toast.
                                ToastUtils.show("创建群组失败")
                            }
                        }
                    } else {
                        conversations.forEach { conversation ->
                            FileManagerContext.sendMyFile(context, it, conversation.targetId, conversation.type)
                        }
                        ActivitySequenceManager.finish(bindId)
                        // Two or more targets open the conversation list. One target opens its
                        // chat, private or group by its type. None opens nothing.
                        if (conversations.size > 1) {
                            BusinessContext.im?.startConversationList(context)
                        } else if (conversations.size == 1) {
                            val conversation = conversations[0]
                            if (conversation.type == "private") {
                                BusinessContext.im?.startPrivateChatByImid(context, conversation.targetId, conversation.name)
                            } else {
                                BusinessContext.im?.startGroupChat(context, conversation.targetId, conversation.name)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns null unless exactly one file is selected. A local path is opened by
     * CallOtherOpenFile. An "http" path is first turned into a preview URL while loading shows
     * true, and the finally block clears loading even when the lookup fails.
     */
    suspend fun openFile(mContext: Activity) = withContext(Dispatchers.Main) {
        val fileBean = selectedBean.value?.singleOrNull() ?: return@withContext null
        val filePath = fileBean.localPath!!
        try {
            if (!filePath.startsWith("http")) {
                val file = File(filePath)
                CallOtherOpenFile.openFileCareApk(mContext, file)
            } else {
                try {
                    loading.postValue(true)
                    val fileUrl = FileManagerContext.instance.getPreviewUrlAsync(mContext, filePath)
                    loading.postValue(false)
                    FileManagerContext.instance.openMyFile(mContext, fileUrl, fileBean.name, fileBean.id)
                } catch (e: Exception) {
                    Log.e(TAG, "open file failed:${e.message}", e)
                    ToastUtils.show(R.string.error_toast)
                } finally {
                    loading.postValue(false)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "open file failed:${e.message}", e)
            ToastUtils.show(R.string.error_toast)
        }
    }

    /**
     * Handles every bean the flow emits; a null bean is skipped without a message.
     */
    suspend fun doRename(id: String, value: String) {
        repository.getMyFilesById(id).collect { bean ->
            val fileBean = bean ?: return@collect
            val filepath = fileBean.localPath!!
            val file = File(filepath)
            try {
                // A local file keeps its folder and gets the new name; the record is updated only
                // if the disk rename succeeds. A remote address has no local file, so only the
                // name changes.
                if (!filepath.startsWith("http")) {
                    // The new file stays in the same folder. Example: /a/b/report.pdf renamed to
                    // "x.pdf" becomes /a/b/x.pdf.
                    val newFile = File(file.parent, value)
                    if (!file.renameTo(newFile)) {
                        ToastUtils.show("重命名文件失败")
                        return@collect
                    }
                    fileBean.localPath = newFile.path
                }
                fileBean.name = value
                repository.renameFile(fileBean)
                //重命名完成之后退出编辑
                selectCancel()
            } catch (e: Exception) {
                Log.e(TAG, "rename file failed:${e.message}", e)
                ToastUtils.show("重命名文件失败：${e.message}")
            }
        }
    }

    /**
     * Shows an edit dialog filled with the current name; a null result means it was dismissed. A
     * blank name only shows a toast. The same extension renames at once, and a new extension first
     * needs a confirm that returns 1. Example: "report.pdf" to "report.docx" compares pdf with
     * docx and asks; "report" to "notes" compares two empty extensions and renames.
     */
    suspend fun rename(context: Context) {
        withContext(Dispatchers.Main) {
            val fileBean = selectedBean.value?.singleOrNull() ?: return@withContext
            val id = fileBean.id!!
            val filename = fileBean.name ?: ""
            val suffix = FilenameUtils.getExtension(fileBean.name)
            val hint = context.getString(R.string.filemanager_yunpan_rename_confirm_message)
            val text = UIEditDialog.showAsync(context, filename, hint, filename, "") ?: return@withContext
            if (text.isBlank()) {
                //空的文件名
                ToastUtils.show(context.getString(R.string.filemanager_file_name_cannot_empty))
            } else if (FilenameUtils.getExtension(text) == suffix) {
                //文件类型未更改，直接改名
                doRename(id, text)
            } else {
                //文件类型已经更改，需要二次确认
                val title = context.getString(R.string.filemanager_yunpan_rename_type_confirm_title)
                val message = context.getString(R.string.filemanager_yunpan_rename_type_confirm_message)
                if (UIConfirm.showConfirmAsync(context, title, message) == 1) {
                    doRename(id, text)
                }
            }
        }
    }

    /**
     * Both values are posted, so observers see them change only later.
     */
    fun selectCancel() {
        selectedBean.postValue(emptyList())
        selectMode.postValue(ON_NORMAL)
    }

    /**
     * Starts one folder-picker activity for each selected file and leaves the selection as it is.
     * Local paths pass a File; "http" paths pass the name, the parsed Uri and true.
     */
    fun saveToYunPan(context: Context) {
        selectedBean.value?.forEach { bean ->
            val filepath = bean.localPath!!
            if (!filepath.startsWith("http")) {
                startSelectFolderActivity(context, "0", File(filepath))
            } else {
                startSelectFolderActivity(context, "0", bean.name, Uri.parse(filepath), true)
            }
        }
    }
}
