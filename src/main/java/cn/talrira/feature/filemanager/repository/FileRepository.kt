/*
 * Exposes stored download records to callers as cold flows and forwards delete and rename requests
 * to the shared DAO and Realm singletons. Each query flow runs its DAO lookup on the Main
 * dispatcher, emits the result once and then completes, while flowOn(IO) places the rest of the
 * flow body on IO. The write methods have no flow and only switch to Main for their single call.
 */
package cn.talrira.feature.filemanager.repository

import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.realm.FileRealmManager
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FileRepository : IFileRepository {

    override suspend fun getAllDownloadFile(): Flow<List<FileBean>> =
        flow {
            // The lookup runs on Main, and the flow then returns to its IO context to emit, so
            // collectors receive exactly one list per collection.
            val list: List<FileBean> = withContext(Main) {
                FileDaoUtils.instance.getAllDownloadFile()
            }
            emit(list)
        }.flowOn(IO)

    override suspend fun getAllDownloadFileBySizeDesc(): Flow<List<FileBean>> =
        flow {
            val list: List<FileBean> = withContext(Main) {
                FileDaoUtils.instance.getAllDownloadFileBySizeDesc()
            }
            emit(list)
        }.flowOn(IO)

    override suspend fun getAllDownloadFileByTypeDesc(): Flow<List<FileBean>> =
        flow {
            val list: List<FileBean> = withContext(Main) {
                FileDaoUtils.instance.getAllDownloadFileByTypeDesc()
            }
            emit(list)
        }.flowOn(IO)


    override suspend fun getMyFilesById(id: String): Flow<FileBean> =
        flow {
            val bean = withContext(Main) {
                // If no record matches the id, the not-null assertion throws, and collecting the
                // flow fails instead of emitting.
                FileDaoUtils.instance.getMyFilesById(id)!!
            }
            emit(bean)
        }.flowOn(IO)


    override suspend fun deleteDownloadFile(data: FileBean) {
        withContext(Main) {
            FileDaoUtils.instance.deleteDownloadFile(data)
        }
    }

    override suspend fun renameFile(fileBean: FileBean) {
        // Realm's insertOrUpdate inserts an object whose primary key is absent and overwrites the
        // existing one otherwise, inside a committed transaction.
        withContext(Main) {
            // 当 fileBean 是 RealmObject 的时候才能用
            FileRealmManager.instance.realm.executeTransaction { realm -> realm.insertOrUpdate(fileBean) }
        }
    }
}
