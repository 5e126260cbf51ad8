/*
 * Backs a folder-picker screen: it reads folder records from FileDaoUtils into LiveData and moves
 * files and folders into a chosen target folder. Each move entry point launches a coroutine in
 * viewModelScope, which calls a suspend worker on the Main dispatcher. The worker turns a target
 * id of "0" into an empty string and splits the comma-separated id lists. It then keeps `loading`
 * true while it calls FileManagerContext for each id in turn. On success it shows a toast and
 * posts a sticky FolderEvent. A folder move is refused up front when any folder being moved lies
 * on the target's path.
 */
package cn.talrira.feature.filemanager.ui

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.changeFileAsync
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.FolderEvent
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.moveFolderAsync
import com.talrira.im.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class SelectFolderViewModel : ViewModel() {

    /**
     * Has no value until load posts the record.
     */
    val folder: MutableLiveData<FoldersBean> = MutableLiveData<FoldersBean>()
    /**
     * Starts as an empty list and is replaced each time getChildFolders runs.
     */
    val childFolders: MutableLiveData<List<FoldersBean>> = MutableLiveData(listOf())
    /**
     * True while a move sequence runs; the finally blocks reset it on both success and failure.
     */
    val loading = MutableLiveData(false)
    fun load(folderId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // postValue delivers the record asynchronously, so observers see it after this
            // coroutine step, not immediately.
            folder.postValue(FileDaoUtils.getInstance().getFolder(folderId))
        }
    }

    /**
     * 移动文件
     * @param context
     * @param folderId 移动到的目录id
     * @param moveyunpanfileIds 要移动的文件id，多个用英文逗号“,”分割
     */
    fun moveYunpanfile(context: Context, folderId: String, moveyunpanfileIds: String) {
        viewModelScope.launch {
            moveYunpanfileAsync(context, folderId, moveyunpanfileIds)
        }
    }


    suspend fun moveYunpanfileAsync(
        context: Context,
        folderId: String,
        moveyunpanfileIds: String
    ) = withContext(Dispatchers.Main) {
        // For example, "0" becomes "" and "f12" stays "f12".
        val toFolderId = if (folderId == "0") "" else folderId
        // Empty pieces are dropped, so "a,,b," yields ["a", "b"] and an empty string yields no
        // ids, which still ends in the success toast.
        val ids = moveyunpanfileIds.split(",").filter {
            it.isNotEmpty()
        }.toTypedArray()
        try {
            loading.postValue(true)
            // Files are moved one after another; if one call throws, the remaining ids are
            // skipped, and the error is logged and shown.
            for (id in ids) {
                FileManagerContext.instance.changeFileAsync(context,toFolderId, id)
            }
            loading.postValue(false)
            ToastUtils.show(context.getString(R.string.filemanager_move_folder_success))
            // Being sticky, the event also reaches subscribers that register after it is posted.
            EventBus.getDefault().postSticky(FolderEvent())
        } catch (e: Exception) {
            // On failure no FolderEvent is posted, though ids handled before the throw stay moved.
            Log.e(TAG, e.message.toString(), e)
            ToastUtils.show(e.message ?: e.toString())
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * 移动文件夹
     * @param context
     * @param toFolderId 移动到的目录id
     * @param movefolderIds 要移动的文件夹id，多个用英文逗号“,”分割
     * @param moveyunpanfileIds 要移动的文件id，多个用英文逗号“,”分割
     */
    fun moveFolder(context: Context, toFolderId: String, movefolderIds: String, moveyunpanfileIds: String) {
        viewModelScope.launch {
            yunpanMoveFolderAsync(context, toFolderId, movefolderIds, moveyunpanfileIds)
        }
    }

    suspend fun yunpanMoveFolderAsync(
        context: Context,
        toFolderId: String,
        movefolderIds: String,
        moveyunpanfileIds: String
    ): Unit = withContext(Dispatchers.Main) {
        val toFolderId = if (toFolderId == "0") "" else toFolderId
        // Folder records along the target's path, compared by id against the folders being moved.
        val ids = FileDaoUtils.getInstance().getFolderPath(toFolderId)
        val folderIdArr = movefolderIds.split(",").filter {
            it.isNotEmpty()
        }
        // For example, moving folder A into a folder whose path contains A makes this true, so
        // nothing is moved.
        val contains = folderIdArr.any { folderId ->
            ids.any {
                it.id == folderId
            }
        }
        if (contains) {
            ToastUtils.show(context.getString(R.string.filemanager_move_folder_warn_move_to_self))
            return@withContext
        }

        // File ids are parsed only after the path check has passed.
        val fileIdArr = moveyunpanfileIds.split(",").filter {
            it.isNotEmpty()
        }
        try {
            loading.postValue(true)
            // Folders are moved before files, and a throw here also skips every file.
            for (id in folderIdArr) {
                FileManagerContext.instance.moveFolderAsync(context,toFolderId, id)
            }
            for (id in fileIdArr) {
                FileManagerContext.instance.changeFileAsync(context,toFolderId, id)
            }
            loading.postValue(false)
            ToastUtils.show(context.getString(R.string.filemanager_move_folder_success))
            EventBus.getDefault().postSticky(FolderEvent())
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
            ToastUtils.show(e.message ?: e.toString())
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Reads the DAO synchronously on the caller's thread, then both posts the list and returns it.
     */
    fun getChildFolders(folderId: String): List<FoldersBean> {
        val data = FileDaoUtils.getInstance().getFoldersByParentId_name(folderId)
        childFolders.postValue(data)
        return data
    }

    companion object {
        private const val TAG = "SelectFolderViewModel"
    }
}
