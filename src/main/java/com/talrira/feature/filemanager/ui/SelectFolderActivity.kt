/*
 * Launches SelectfolderActivity or its subclass SelectFolderChildActivity for a chosen target
 * folder. Each public function builds an explicit Intent that carries folderId plus one payload
 * shape: id strings under folderIds and filesIds, a local File as filepath and filename, or a Uri
 * as fileUrl and filename. The Uri variants also add FLAG_ACTIVITY_NEW_TASK.
 */
package com.talrira.feature.filemanager.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File

fun startSelectFolderActivity(
    context: Context,
    folderId: String?,
    folderIds: String?,
    yunpanfileIds: String?
) {
    val intent = Intent(context, SelectfolderActivity::class.java)
    intent.putExtra("folderId", folderId)
    intent.putExtra("folderIds", folderIds)
    // The yunpanfileIds argument is stored under the key filesIds, not under its own name.
    intent.putExtra("filesIds", yunpanfileIds)
    context.startActivity(intent)
}

private inline fun <reified T : SelectfolderActivity> startSelectFolderActivity2(
    context: Context,
    folderId: String?,
    folderIds: String?,
    yunpanfileIds: String?
) {
    startSelectFolderActivity(
        context, folderId, folderIds, yunpanfileIds
    )
}

fun startSelectFolderChildActivity(
    context: Context,
    folderId: String?,
    folderIds: String?,
    yunpanfileIds: String?
) {
    // This uses the same extras as the SelectfolderActivity version; only the target class
    // differs.
    val intent = Intent(context, SelectFolderChildActivity::class.java)
    intent.putExtra("folderId", folderId)
    intent.putExtra("folderIds", folderIds)
    intent.putExtra("filesIds", yunpanfileIds)
    context.startActivity(intent)
}

fun startSelectFolderActivity(
    context: Context, folderId: String?, file: File
) {
    val intent = Intent(context, SelectfolderActivity::class.java)
    intent.putExtra("folderId", folderId)
    // Only the path and name strings are sent; the file itself is not read or checked for
    // existence here.
    intent.putExtra("filepath", file.path)
    intent.putExtra("filename", file.name)
    context.startActivity(intent)
}

private inline fun <reified T: SelectfolderActivity> startSelectFolderActivity2(
    context: Context, folderId: String?, file: File
) {
    startSelectFolderActivity(
        context, folderId, file
    )
}


fun startSelectFolderChildActivity(
    context: Context, folderId: String?, file: File
) {
    val intent = Intent(context, SelectFolderChildActivity::class.java)
    intent.putExtra("folderId", folderId)
    intent.putExtra("filepath", file.path)
    intent.putExtra("filename", file.name)
    context.startActivity(intent)
}

fun startSelectFolderActivity(
    context: Context,
    folderId: String?,
    name: String?,
    file: Uri,
    isfromIM: Boolean
) {
    val intent = Intent(context, SelectfolderActivity::class.java)
    // NEW_TASK lets startActivity succeed when context is not an Activity, such as an application
    // or service context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("folderId", folderId)
    // The Uri is sent in its string form, and filename comes from the separate name argument
    // rather than from the Uri.
    intent.putExtra("fileUrl", file.toString())
    intent.putExtra("filename", name)
    context.startActivity(intent)
}

private inline fun <reified T: SelectfolderActivity> startSelectFolderActivity2(
    context: Context,
    folderId: String?,
    file: Uri,
    name: String?,
) {
    startSelectFolderActivity(
        context, folderId, name, file, false
    )
}

fun startSelectFolderChildActivity(
    context: Context,
    folderId: String?,
    name: String?,
    file: Uri,
    isfromIM: Boolean
) {
    // This mirrors the Uri variant above, NEW_TASK flag included, but targets the subclass.
    val intent = Intent(context, SelectFolderChildActivity::class.java)
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("folderId", folderId)
    intent.putExtra("fileUrl", file.toString())
    intent.putExtra("filename", name)
    context.startActivity(intent)
}
