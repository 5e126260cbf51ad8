/*
 * Stores and reads three kinds of Realm records through the realm held by
 * FileRealmManager.instance: FileBean, FoldersBean and YunpanFilesBean. Writes run inside
 * executeTransaction with copyToRealmOrUpdate or insertOrUpdate, and the two list saves first turn
 * an empty parent or folder id into "0" and derive departFirstSpell and departLetter from each
 * name. Most reads return unmanaged copies made with copyFromRealm, sorted either by a Realm field
 * sort or in memory, and FoldersBean and YunpanFilesBean reads keep only rows whose status is
 * "ENABLED". The suspend lookups switch to Dispatchers.Main before querying, and getFolderPath
 * chains getFolder calls up the parentId links. Size ordering for YunpanFilesBean parses text such
 * as "3MB" into bytes through the parallel units and unitsf arrays.
 */
package com.talrira.feature.filemanager.dao

import android.util.Log
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.filemanager.realm.FileRealmManager
import com.mivinia.call.util.PinyinUtils
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state besides the two unit arrays; every method reads FileRealmManager.instance.realm
 * at call time.
 */
class FileDaoUtils {

    companion object {
        private const val TAG = "FileDaoUtils"
        val instance = FileDaoUtils()
        /**
         * The JvmName rename keeps this function's JVM name from clashing with the getInstance
         * getter generated for the instance property.
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }

    /**
     * Upserts by primary key: a stored FileBean with the same key is overwritten rather than
     * duplicated.
     */
    fun saveDownloadFile(data: FileBean) {
        FileRealmManager.instance.realm.executeTransaction(
            object : Realm.Transaction {
                override fun execute(realm: Realm?) {
                    realm?.copyToRealmOrUpdate(data)

                }
            }
        )
    }

    fun deleteDownloadFile(data: FileBean) {
        // Deletes by id when one is set, and then, when localPath is set, also deletes every
        // record with the same localPath, so duplicates of that path go too.
        data.id?.let { deleteMyFilesById(it) }
        data.localPath?.let { deleteMyFilesByPath(it) }
    }

    /**
     * Sorts on the Realm field time, newest first, before copying, so the unmanaged list keeps
     * that order and does not follow later writes.
     */
    fun getAllDownloadFile(): List<FileBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FileBean::class.java).findAll()?.let {
            return realm.copyFromRealm(
                it.sort(
                    "time",
                    Sort.DESCENDING
                )
            )
        }
        return emptyList()
    }

    /**
     * Detaches first and then sorts in memory by type, largest first, so the order comes from
     * Kotlin's comparison of the type values rather than a Realm sort.
     */
    fun getAllDownloadFileByTypeDesc(): List<FileBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FileBean::class.java).findAll()?.let {
            return realm.copyFromRealm(it).sortedByDescending { it.type }
        }
        return emptyList()
    }

    /**
     * Sorts on the stored size field, largest first; no text parsing happens here, unlike the
     * YunpanFilesBean size ordering.
     */
    fun getAllDownloadFileBySizeDesc(): List<FileBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FileBean::class.java).findAll()?.let {
            return realm.copyFromRealm(
                it.sort(
                    "size",
                    Sort.DESCENDING
                )
            )
        }
        return emptyList()
    }


    /**
     * Serialises concurrent calls on the same FileDaoUtils object, and the whole list is written
     * in one transaction, so if any bean fails the transaction is cancelled and none of the list
     * is stored.
     */
    @Synchronized
    fun saveFolders(result: List<FoldersBean>?) {
        if (result.isNullOrEmpty()) return
        FileRealmManager.instance.realm.executeTransaction(
            object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    for (bean in result) {
                        // An empty parentId is stored as "0", the root value that getFolderByName
                        // maps "" to and at which getFolderPath stops climbing.
                        if ("" == bean.parentId) {
                            bean.parentId = "0"
                        }
                        // These derived fields are overwritten on every save, and departLetter is
                        // the key the _name and getFolders queries sort on.
                        bean.departFirstSpell = PinyinUtils.getFirstSpell(bean.name)
                        bean.departLetter = PinyinUtils.getPingYin(bean.name)
                        realm.copyToRealmOrUpdate(bean)
                    }
                }
            })
    }

    /**
     * Returns enabled children of the parent id, ordered by departLetter ascending.
     */
    fun getFoldersByParentId_name(id: String): List<FoldersBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FoldersBean::class.java)
            .equalTo("parentId", id)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                return realm.copyFromRealm(it.sort("departLetter", Sort.ASCENDING))
            }
        return emptyList()
    }

    /**
     * Same filter as the _name query, ordered by timestamp with the newest first.
     */
    fun getFoldersByParentId_time(id: String): List<FoldersBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FoldersBean::class.java)
            .equalTo("parentId", id)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                return realm.copyFromRealm(it.sort("timestamp", Sort.DESCENDING))
            }
        return emptyList()
    }
    fun getFoldersByParentId_type(id: String): List<FoldersBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FoldersBean::class.java)
            .equalTo("parentId", id)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                return realm.copyFromRealm(it.sort("name", Sort.DESCENDING))
            }
        return emptyList()
    }
    fun getFoldersByParentId_size(id: String): List<FoldersBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FoldersBean::class.java)
            .equalTo("parentId", id)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                return realm.copyFromRealm(it.sort("name", Sort.DESCENDING))
            }
        return emptyList()
    }
    /**
     * Ignores parentId, so this returns enabled folders at every level in one list ordered by
     * departLetter.
     */
    fun getFolders(): List<FoldersBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(FoldersBean::class.java)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                return realm.copyFromRealm(it.sort("departLetter", Sort.ASCENDING))
            }
        return emptyList()
    }

    /**
     * With detach false the result is a managed object, live and tied to the realm; detach true
     * returns an unmanaged copy that can be held after the realm changes.
     */
    suspend fun getFolder(id: String, detach: Boolean = false): FoldersBean? = withContext(Dispatchers.Main) {
        val realm = FileRealmManager.instance.realm

        realm.where(FoldersBean::class.java)
            .equalTo("id", id)
            .findFirst()?.let {
                return@withContext if (detach) {
                    realm.copyFromRealm(it)
                } else {
                    it
                }
            }
        return@withContext null
    }

    suspend fun getFolderByName(name: String, parentId: String) :FoldersBean?  = withContext(Dispatchers.Main){
        val realm = FileRealmManager.instance.realm
        // Maps an empty parentId to "0" in the same way saveFolders stores root folders, so a
        // lookup with "" finds them.
        val pid = if (parentId != "") parentId else "0"
        return@withContext realm.where(FoldersBean::class.java)
            .equalTo("name", name)
            .equalTo("parentId", pid)
            .findFirst()
    }

    /**
     * Appends the folder and then each ancestor, child first, stopping at a missing folder or at a
     * blank or "0" parentId; the folders added are the managed objects getFolder returns by
     * default.
     */
    suspend fun getFolderPath(list: MutableList<FoldersBean>, id: String) {
        getFolder(id)?.let {
            list.add(it)
            if (!it.parentId.isNullOrBlank() && it.parentId != "0") {
                getFolderPath(list, it.parentId!!)
            }
        }
    }

    suspend fun getFolderPath(id: String): List<FoldersBean> = withContext(Dispatchers.Main) {
        val list = mutableListOf<FoldersBean>()
        getFolderPath(list,id)
        // Reverses to root-first order: for C whose parent is B, whose parent A has parentId "0",
        // the list is built as [C, B, A] and returned as [A, B, C].
        return@withContext list.apply { reverse() }
    }

    /**
     * Returns true once the transaction completes, even when no row had that id; false only when
     * an exception escaped, in which case executeTransaction has cancelled the transaction.
     */
    fun deleteFoldersById(id: String): Boolean {
        try {
            FileRealmManager.instance.realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val fileBean =
                        realm.where(FoldersBean::class.java).equalTo("id", id).findFirst()
                    fileBean?.deleteFromRealm()
                }
            })
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Same contract as deleteFoldersById, applied to YunpanFilesBean rows.
     */
    fun deleteYunPanFilesById(id: String): Boolean {
        try {
            FileRealmManager.instance.realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val fileBean =
                        realm.where(YunpanFilesBean::class.java).equalTo("id", id).findFirst()
                    fileBean?.deleteFromRealm()
                }
            })
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Same contract again for FileBean rows; deleteDownloadFile calls it for the id case.
     */
    fun deleteMyFilesById(id: String): Boolean {
        try {
            FileRealmManager.instance.realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    val fileBean =
                        realm.where(FileBean::class.java).equalTo("id", id).findFirst()
                    fileBean?.deleteFromRealm()
                }
            })
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Removes every FileBean whose localPath equals path, not just the first one, in a single
     * transaction.
     */
    fun deleteMyFilesByPath(path: String?): Boolean {
        try {
            FileRealmManager.instance.realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    realm.where(FileBean::class.java).equalTo("localPath", path)
                        .findAll()
                        .deleteAllFromRealm()
                }
            })
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Mirrors saveFolders, but normalises folderId instead of parentId; it is synchronised on the
     * same object lock, so the two saves never run at the same time on one object.
     */
    @Synchronized
    fun saveYunPanFiles(result: List<YunpanFilesBean>?) {
        if (result.isNullOrEmpty()) return
        FileRealmManager.instance.realm.executeTransaction(
            object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    for (bean in result) {
                        if ("" == bean.folderId) {
                            bean.folderId = "0"
                        }
                        bean.departFirstSpell = PinyinUtils.getFirstSpell(bean.name)
                        bean.departLetter = PinyinUtils.getPingYin(bean.name)
                        realm.copyToRealmOrUpdate(bean)
                    }
                }
            })
    }

    /**
     * Returns enabled files of the folder id, ordered by departLetter ascending.
     */
    fun getYunPanFilesByFolderId_name(id: String): List<YunpanFilesBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
        .equalTo("folderId", id)
        .equalTo("status", "ENABLED")
        .findAll()
        ?.let {
        return realm.copyFromRealm(it.sort("departLetter", Sort.ASCENDING))
        }
        return emptyList()
    }
    /**
     * Orders the folder's enabled files by timestamp, newest first.
     */
    fun getYunPanFilesByFolderId_time(id: String): List<YunpanFilesBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
        .equalTo("folderId", id)
        .equalTo("status", "ENABLED")
        .findAll()
        ?.let {
        return realm.copyFromRealm(it.sort("timestamp", Sort.DESCENDING))
        }
        return emptyList()
    }
    fun getYunPanFilesByFolderId_type(id: String): List<YunpanFilesBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
        .equalTo("folderId", id)
        .equalTo("status", "ENABLED")
        .findAll()
        ?.let {
            // Sorts the detached copy in memory by type, largest first.
            return realm.copyFromRealm(it).sortedByDescending { it.type }
        }
        return emptyList()
    }

    /**
     * Index i here lines up with unitsf[i]; only the first seven names have a factor.
     */
    val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")

    /**
     * Each entry is 1024 raised to its index, from B at 1 up to EB at 1024^6.
     */
    val unitsf = arrayOf(
        1L,
        1024L,
        1048576L,
        1073741824L,
        1099511627776L,
        1125899906842624L,
        1152921504606846976L
    )

    fun getYunPanFilesByFolderId_size(id: String): List<YunpanFilesBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
            .equalTo("folderId", id)
            .equalTo("status", "ENABLED")
            .findAll()
            ?.let {
                // Sorts by parsed byte count, largest first: b1 is taken from the second bean, so
                // a bigger second size gives a positive result.
                return realm.copyFromRealm(it).sortedWith(object : Comparator<YunpanFilesBean>{
                    override fun compare(bean: YunpanFilesBean, bean2: YunpanFilesBean): Int {
                        // Parses both size texts again on each comparison; a missing fileSize
                        // counts as "0B", and any text that fails to parse also gives 0, so both
                        // end up last.
                        val b1 = fileSizeTextToLong(bean2.fileSize ?: "0B")
                        val b2 = fileSizeTextToLong(bean.fileSize ?: "0B")
                        return b1.compareTo(b2)
                    }

                })
            }
        return emptyList()
    }

    // Converts a size text such as "10KB" into a byte count, 0 when it can't be parsed
    private fun fileSizeTextToLong(text: String): Long {
        return try {
            val match = Regex("\\s*^([\\d.,]+)\\s*([BKMGTPEZY]+)\\s*$").matchEntire(text)
                ?: throw Exception("file size format error: $text")

            val (size, unit) = match.destructured
            // ZB and YB are rejected because unitsf has only seven factors and indexOf would run
            // past its end; a unit such as "K" is not in units and is rejected as well.
            if (unit == "YB" || unit == "ZB" || !units.contains(unit)) throw Exception("not support size unit:$unit")

            // Example: "3MB" gives size "3" and unit "MB" at index 2, so the result is 3 × 1048576
            // = 3145728.
            size.toLong() * unitsf[units.indexOf(unit)]
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.message.toString(), e)
            // Any failure is logged under TAG and returns 0 rather than propagating into the
            // comparator.
            0
        }
    }

    /**
     * Returns enabled files from every folder, newest timestamp first.
     */
    fun getYunPanFiles(): List<YunpanFilesBean> {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
        .equalTo("status", "ENABLED")
        .findAll()
        ?.let {
        return realm.copyFromRealm(it.sort("timestamp", Sort.DESCENDING))
        }
        return emptyList()
    }



    /**
     * A row that exists but is not "ENABLED" returns null, the same as a missing id.
     */
    fun getYunPanFilesById(id:String): YunpanFilesBean? {
        val realm = FileRealmManager.instance.realm
        realm.where(YunpanFilesBean::class.java)
            .equalTo("id", id)
            .equalTo("status", "ENABLED")
            .findFirst()
            ?.let {
            return realm.copyFromRealm(it)
        }
        return null
    }

    /**
     * Unlike getYunPanFilesById, this has no status filter; the result is an unmanaged copy.
     */
    fun getMyFilesById(id: String): FileBean? {
        val realm = FileRealmManager.instance.realm
        realm.where(FileBean::class.java)
            .equalTo("id", id)
            .findFirst()
            ?.let {
                return realm.copyFromRealm(it)
            }
        return null
    }

    /**
     * Writes the whole bean, so every field on fileBean overwrites the stored row with the same
     * primary key, not only the name.
     */
    fun renameFile(fileBean: FileBean) {
        FileRealmManager.instance.realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                realm.insertOrUpdate(fileBean)
            }
        })
    }

}
