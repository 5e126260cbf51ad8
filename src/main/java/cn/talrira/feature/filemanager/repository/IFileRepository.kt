/*
 * Declares data access for downloaded files: three orderings of the full list as Flows, a lookup
 * by id, plus rename and delete.
 */
package cn.talrira.feature.filemanager.repository

import com.talrira.feature.filemanager.dao.bean.FileBean

import kotlinx.coroutines.flow.Flow

interface IFileRepository {
    suspend fun getAllDownloadFile(): Flow<List<FileBean>>
    suspend fun getAllDownloadFileBySizeDesc(): Flow<List<FileBean>>
    suspend fun getAllDownloadFileByTypeDesc(): Flow<List<FileBean>>
    suspend fun getMyFilesById(id: String): Flow<FileBean>
    suspend fun renameFile(fileBean: FileBean)
    suspend fun deleteDownloadFile(data: FileBean)
}
