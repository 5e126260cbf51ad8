/*
 * Opens the folder-selection screen by forwarding both overloads unchanged to
 * SelectfolderActivity. One overload takes a single file Uri and an IM flag. The other takes
 * folder and file id strings.
 */
package cn.talrira.feature.filemanager

import android.content.Context
import android.net.Uri

import com.talrira.business.filemanager.FileManagerProvider
import com.talrira.feature.filemanager.ui.SelectfolderActivity

open class FileManagerProviderBase : FileManagerProvider() {
    override fun startSelectFolderActivity(
        context: Context,
        folderId: String?,
        name: String,
        file: Uri,
        isfromIM: Boolean
    ) {
        SelectfolderActivity.startSelectfolderActivity(
            context,
            folderId,
            name,
            file,
            isfromIM
        )
    }

    /**
     * Nullable id strings are forwarded as given, with no checks here.
     */
    override fun startSelectFolderActivity(
        context: Context,
        folderId: String?,
        folderIds: String?,
        yunpanfileIds: String?
    ) {
        SelectfolderActivity.startSelectfolderActivity(
            context,
            folderId,
            folderIds,
            yunpanfileIds
        )
    }
}
