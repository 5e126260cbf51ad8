/*
 * Validates a new folder name and creates it under a parent folder, running on the main thread.
 * Name clashes in the local folder table are resolved by adding a suffix before the create request
 * is awaited.
 */
package cn.talrira.feature.filemanager.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.R
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.ui.NewFolderActivity
import com.talrira.im.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewFolderViewModel : ViewModel() {

    val loading = MutableLiveData(false)

    suspend fun createFolder(context: Context, content: String, mParentId: String?, mSortNo: String?): Unit =
        withContext(Dispatchers.Main) {
            var folderName = content
            if (folderName.isEmpty()) {
                ToastUtils.show(context.getString(R.string.filemanager_folder_name_cannot_empty))
                return@withContext
            }

            // Append a suffix until no folder with this name exists in the parent folder
            while (FileDaoUtils.getInstance().getFolderByName(folderName, mParentId ?: "0") != null) {
                // Each clash adds another suffix, so if "a" and "a 2" both exist the name becomes
                // "a 2 2". A null parent is looked up as root "0".
                folderName += " 2"
            }

            val folder = FileDaoUtils.getInstance().getFolderByName(folderName, mParentId ?: "0")

            if (folder != null) {
                ToastUtils.show("已存在同名文件夹")
                return@withContext
            }

            // This check runs after suffixing, so a name that was at the limit and clashed is
            // rejected once the suffix is added.
            if (folderName.length > NewFolderActivity.GROUP_NAME_MAX_LENGTH) {
                ToastUtils.show(context.getString(R.string.filemanager_folder_name_max_16_char))
                return@withContext
            }

            try {
                loading.postValue(true)
                // This suspends until the request callback fires. An error throws out of here and
                // skips the success toast, while the finally block still clears loading.
                FileManagerContext.instance.createFolderAsync(context, folderName, mParentId, mSortNo)
                loading.postValue(false)
                ToastUtils.show(context.getString(R.string.filemanager_new_folder_success))
            } finally {
                loading.postValue(false)
            }
        }

}
