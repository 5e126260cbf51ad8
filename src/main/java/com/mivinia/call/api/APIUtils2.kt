/*
 * Runs the contact-directory network calls and turns the server's incremental directory sync into
 * local database updates. userSyncAsync posts the stored "time" and "rangeMD5Str" preference
 * values. handleUserSync parses the reply and decides whether to clear local department tables. It
 * downloads the department and user archives into a per-user cache directory, unzips them, saves
 * the JSON contents through DaoUtils, and finally stores the new timestamp and fingerprint that
 * the next userSync call will send. The same class also posts user notes and favorite changes,
 * with local note writes stamped under "time_sync_usernote".
 */
package com.mivinia.call.api

import android.app.Application
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback2
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.im.api.UserAgent
import com.talrira.im.api.UserResponse
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.FileUtils2
import com.talrira.im.utils.JSONUtils
import com.talrira.zip.ZipUtil2
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.callback.FileCallback
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.ContactContext
import com.mivinia.call.R
import com.mivinia.call.api.base.BaseModelCallback
import com.mivinia.call.bean.DepartmentMemberSyncResult
import com.mivinia.call.bean.DepartmentSyncResult
import com.mivinia.call.bean.UserSyncResult3
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.model.UserNoteModel
import com.mivinia.call.model.UserNoteResponse
import com.mivinia.call.util.ToastUtils

import com.google.gson.Gson

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.FileHeader

import okhttp3.Call
import okhttp3.Response

/**
 * Kotlin 通讯录接口工具类
 * 通过 [suspendCoroutine] 的方式封装请求
 */
class APIUtils2(private val application: Application, private val userId: String, private var userAppPreferenceHelper: UserAppPreferenceHelper) {
    companion object {
        private const val TAG = "call.api.APIUtils2"
    }

    /**
     * 获取通讯录
     */
    private fun userSync(callback: AbsCallback<String>) {
        // A stored value of "0" for both keys asks the server for a full sync rather than an
        // incremental one.
        var time = userAppPreferenceHelper.getString("time", "0") ?: "0"
        var rangeMD5Str = userAppPreferenceHelper.getString("rangeMD5Str", "0") ?: "0"
        if (TextUtils.isEmpty(time)) {
            time = "0"
            rangeMD5Str = "0"
        } else {
            //还要从数据库中获取一次 本地人数,如果人数是0,本地时间戳和rangeMD5Str也要改为0
            val usersize = DaoUtils.getInstance().getUsersize()
            // Only a count of exactly zero resets the request; a null count keeps the stored
            // values. Example: stored time "1700" with usersize 0 sends "0"/"0", forcing a full
            // download into the empty tables.
            if (usersize == null || usersize != 0) {
            } else {
                time = "0"
                rangeMD5Str = "0"
            }
        }
        val map: MutableMap<String, String> = HashMap()
        map["timestamp"] = time
        map["rangeMD5Str"] = rangeMD5Str
        // The Emp-Info header carries the user token and device id serialized as JSON.
        val userAgent = UserAgent(AppUtils.getUserToken(), AppUtils.getDid())
        OkGo.post<String>(AppUtils.getApiUrl("i/user/sync/"))
                .headers("Emp-Info", JSON.toJSONString(userAgent))
                .upJson(JSON.toJSONString(map))
                .execute(callback)

    }

    /**
     * Kotlin 协程封装 userSync
     * @return String 返回通讯录 Json 串
     */
    suspend fun userSyncAsync(): String {
        // The continuation is handed to BaseStringCallbackCoroutine; a null string result is
        // turned into "" by the elvis below.
        return suspendCoroutine<String?> { continuation ->
            try {
                userSync(BaseStringCallbackCoroutine(continuation))
            } catch (e: Exception) {
                // Catches exceptions thrown while building or enqueuing the request so the
                // caller's suspension ends with that error.
                continuation.resumeWithException(e)
            }
        } ?: ""
    }

    /**
     * Returns as soon as the request is posted; saving happens later in the callback, and nothing
     * is posted when BusinessContext.api is null.
     */
    suspend fun userNoteSync() {
        val map: MutableMap<String, Any> = HashMap()
        map["timestamp"] = userAppPreferenceHelper.getLong("time_sync_usernote", 0)
        // The stored timestamp read above is overwritten, so the request always carries 0.
        map["timestamp"] = 0L
        BusinessContext.api?.postJson("i/user/note/query.token", map, object : BaseModelCallback2<UserNoteResponse>(UserNoteResponse::class.java) {
            override fun onSuccess(modelResponse: UserNoteResponse?, call: Call?, response: Response?) {
                super.onSuccess(modelResponse, call, response)
                // A null response or null data list saves nothing and leaves "time_sync_usernote"
                // unchanged.
                modelResponse?.data?.let {
                    val userNoteList: MutableList<UserNoteModel> = it
                    putUserNotes2Db(userNoteList)
                }
            }
        })
    }

    /**
     * Shared by note query and note push; after the list is saved, the current time is stored
     * under the key that userNoteSync reads.
     */
    private fun putUserNotes2Db(userNoteList: MutableList<UserNoteModel>) {
        //保存本地数据

        DaoUtils.getInstance().saveUserNoteList(userNoteList)

        userAppPreferenceHelper.putLong("time_sync_usernote", System.currentTimeMillis())
    }

    /**
     * 推送通讯录备注
     */
    fun pushUserNote(userNote: UserNoteModel, callback: ICallback2<String?>) {
        // Only non-null fields are put into the map, so a missing field is left out of the JSON
        // body instead of being sent as null.
        val map: MutableMap<String, String?> = HashMap()
        userNote.noteUserId?.let {
            map["noteUserId"] = it
        }

        userNote.noteName?.let {
            map["noteName"] = it
        }
        userNote.noteMemo?.let {
            map["noteMemo"] = it
        }
        BusinessContext.api?.postJson("i/user/note/setNoteName", map, object : BaseModelCallback2<UserNoteResponse>(UserNoteResponse::class.java) {
            override fun onSuccess(modelResponse: UserNoteResponse?, call: Call?, response: Response?) {
                super.onSuccess(modelResponse, call, response)
                // The edit counts as applied only for code 200; the single note is then written
                // locally before the caller is told it succeeded.
                if (modelResponse != null && modelResponse.code == 200) {
                    putUserNotes2Db(arrayListOf(userNote))
                    callback.onSuccess()
                } else {
                    // Falls back to the localized request_error text when the server sends no
                    // message.
                    val message = modelResponse?.msg ?: application.getString(R.string.request_error)
                    callback.onError(message)
                }
            }

            // Transport or parsing failures reach the caller with the exception message or the
            // same fallback text.
            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                val message = e?.message ?: application.getString(R.string.request_error)
                callback.onError(message)
            }
        })
    }

    /**
     * 下载文件
     */
    private fun downloadFile(department_url: String, success: (File?) -> Unit, error: (Exception) -> Unit) {
        // Exceptions raised while creating the directory or the request are passed to the error
        // lambda instead of being thrown.
        try {
            val file = getContactCacheDir()
            if (!file.exists()) file.mkdirs()
            OkGo.get<File>(department_url)
                    .tag(this)
                    .execute(object : FileCallback(file.absolutePath, null) {
                        override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                        }

                        override fun onSuccess(file: File?, call: Call?, response: Response?) {
                            Log.d("FileCallback", "absolutePath=" + file?.absolutePath)
                            success.invoke(file)
                        }

                        // Every failed download shows a toast and marks the address-book sync as
                        // failed before the error lambda runs, so callers need not report it
                        // again.
                        override fun onError(call: Call?, response: Response?, e: Exception?) {
                            ToastUtils.show("通讯录文件同步失败")
                            AddressBookSyncManager.instance().failed()
                            e?.printStackTrace()
                            // The error lambda always receives a non-null exception, even when the
                            // library supplies none.
                            error.invoke(e ?: Exception("Unknown Error"))
                        }
                    })
        } catch (e: Exception) {
            error.invoke(e)
        }
    }

    /**
     * 下载文件
     */
    suspend fun downloadFileAsync(department_url: String): File? {
        return suspendCoroutine { continuation ->
            try {
                // A failed download resumes the continuation with the error. downloadFile has
                // already shown a toast and marked the sync as failed.
                downloadFile(department_url, {
                    continuation.resume(it)
                }, {
                    continuation.resumeWithException(it)
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Removes the whole per-user contact cache, both downloaded archives and extracted files.
     */
    fun cleanDownloadFile() {
        FileUtils2.deleteDir(getContactCacheDir())
    }

    /**
     * 解压文件夹
     */
    fun unzipFile(absoluteFile: File, encryption: Boolean = false): File? {
        // Plain archives go through ZipUtil2; encrypted ones use the password returned by
        // AppUtils.getJ_ECODE().
        if (!encryption) {
            return ZipUtil2.unzipFile(absoluteFile)
        }
        return unzipEncryptedFile(absoluteFile, AppUtils.getJ_ECODE())
    }

    /**
     * 解压有加密的文件夹
     */
    fun unzipEncryptedFile(absoluteFile: File, password: String): File? {
        // Entries are extracted next to the archive, in the same cache directory.
        val zipFile = ZipFile(absoluteFile)
        val file = File(absoluteFile.parent)
        if (file.isDirectory && !file.exists()) file.mkdir()
        // The password is set only for an encrypted archive; an unencrypted one is extracted
        // without it.
        if (zipFile.isEncrypted) {
            zipFile.setPassword(password.toCharArray())
        }
        zipFile.extractAll(file.absolutePath)
        val headers: List<*> = zipFile.fileHeaders
        var fileName = ""
        // Each pass overwrites fileName, so the last header wins. Example: entries "d/" then
        // "d/users.json" return parent/d/users.json; if the last entry is a directory the result
        // is null.
        for (h in headers) {
            fileName = (h as FileHeader).fileName
        }
        val unzipFile = File(absoluteFile.parent + File.separator + fileName)
        //只取压缩包最后一个条目，不是文件时返回 null
        return if (unzipFile.isFile && unzipFile.exists()) unzipFile else null
    }

    /**
     *  请求缓存文件存储路径
     */
    private fun getContactCacheDir(): File {
        // Resolves to cacheDir/<userId>/contact, so each user's downloads stay separate.
        return File(application.cacheDir, userId + File.separator + "contact")
    }

    /**
     * 处理通讯录请求
     * @return Boolean 表示是否有通讯录修改
     */
    suspend fun handleUserSync(ss: String): Boolean {
        // Resumes exactly once: with hasChanged from the background job, or with an exception from
        // either catch block.
        return suspendCoroutine { continuation ->
            try {
                val result = JSON.parseObject(ss, UserSyncResult3::class.java)
                if (200 != result.code) {
                    // The toast is posted to the main dispatcher so it shows on the main thread
                    // whatever thread runs this parsing.
                    GlobalScope.launch(Dispatchers.Main) {
                        ToastUtils.show(result.msg)
                    }
                    // A 403 also logs the user out before the error is raised.
                    if (403 == result.code) {
                        //用户退出
                        BusinessContext.getLogin()?.logout()
                    }
                    // Thrown inside the outer try, so the catch below resumes the caller with this
                    // message.
                    throw Exception(result.msg)
                }
                // Sync work runs on Dispatchers.Default; the outer suspendCoroutine waits until
                // this job calls resume. An exception here resumes that continuation with the
                // error.
                GlobalScope.launch(Dispatchers.Default) {
                    try {
                        // Becomes true only when local tables are cleared or new department or
                        // user data is downloaded.
                        var hasChanged = false
                        var department_url = ""//如果有下载路径,表明有部门数据更新
                        var user_url = ""//如果有下载路径,表明有用户数据更新
                        var encryption = false
                        val localTime: String? = userAppPreferenceHelper.getString("time", "0")
                        Log.i(TAG, "通讯录时间戳:local=${localTime},remote=${result.timestamp}")
                        // The comparison is between strings. Example: a stored "0" against remote
                        // timestamp 1700 compares "0" with "1700" and takes the update branch.
                        if (localTime.equals(result.timestamp.toString())) {
                            Log.i(TAG, "通讯录时间戳相同")
                        } else if (result.data == null) {//如果 data 是 null 表明服务端数据无变更
                            Log.i(TAG, "通讯录时间戳相同")
                        } else {
                            Log.i(TAG, "通讯录时间戳不一样,开始更新数据")
                            val localSign = userAppPreferenceHelper.getString("rangeMD5Str", "0")
                            Log.i(TAG, "通讯录指纹:local=${localSign},remote=${result.data?.rangeMD5Str}")
                            // Tables are cleared only when a stored fingerprint exists, is not the
                            // literal "null", and differs from the server's. On a first sync the
                            // default "0" differs, so the already empty tables are cleared.
                            if (localSign != null && localSign != "null" && localSign != result.data?.rangeMD5Str) {
                                Log.i(TAG, "通讯录指纹不一样,清空所有数据")
                                // All three department tables are emptied so the downloaded files
                                // rebuild them from scratch.
                                DaoUtils.getInstance().deleteAllDepartment()
                                DaoUtils.getInstance().deleteAllDepartmentMember()
                                DaoUtils.getInstance().deleteAllUserDepartment()
                                hasChanged = true
                            }
                            department_url = result.data?.department_url ?: ""
                            // A single flag decides how both the department archive and the user
                            // archive are unzipped.
                            encryption = result.data?.encryption == true
                            // isActive refers to this launched job; if it is cancelled, the
                            // download is skipped.
                            if (isActive && department_url.isNotEmpty()) {
                                Log.i(TAG, "通讯录部门有新数据，下载并更新")
                                // Suspends this job until the file callback fires; a download
                                // error is thrown here and reaches the catch that resumes the
                                // caller exceptionally.
                                val file = downloadFileAsync(department_url)
                                if (file == null) {
                                    throw Exception("download department file failed")
                                }
                                Log.d("APIUtils2", file.absolutePath)
                                val unzipFile = unzipFile(file.absoluteFile, encryption)
                                if (unzipFile == null) {
                                    throw Exception("unzip department file failed")
                                }
                                val unzipedFile = File(unzipFile.absolutePath)
                                // The whole extracted file is read into memory as UTF-8 before
                                // Gson parses it.
                                val json = unzipedFile.bufferedReader(Charsets.UTF_8).use { it.readText() }
                                Log.d("APIUtils2", "json:$json")
                                val departmentSyncResult = Gson().fromJson(json, DepartmentSyncResult::class.java)
                                // Departments are saved first and disabled ones pruned afterwards,
                                // so disabled entries in the new file do not remain.
                                DaoUtils.getInstance().saveDepartment(departmentSyncResult.data)
                                DaoUtils.getInstance().deleteDisableDepartmentList()
                            }
                            // Keeps "" when the server sends no user URL, which skips the user
                            // update.
                            user_url = result.data?.user_url ?: user_url
                            if (isActive && user_url.isNotEmpty()) {
                                Log.i(TAG, "通讯录用户有新数据，下载并更新")
                                val file = downloadFileAsync(user_url)
                                if (file == null) {
                                    throw Exception("download user file failed")
                                }
                                Log.d("APIUtilsUnitTest", file.absolutePath)
                                val unzipFile = unzipFile(file.absoluteFile, encryption)
                                if (unzipFile == null) {
                                    throw Exception("unzip user file failed")
                                }
                                val json = if (unzipFile.exists()) {
                                    unzipFile.bufferedReader(Charsets.UTF_8).use { it.readText() }
                                } else {
                                    "{}"
                                }
                                // The "{}" fallback still parses, but its data field is then not
                                // filled from the file.
                                val userTalkSyncResult = Gson().fromJson(json, DepartmentMemberSyncResult::class.java)
                                val memberList = userTalkSyncResult.data
                                // Members are saved before departed users are deleted, mirroring
                                // the department order above.
                                DaoUtils.getInstance().saveUserList(memberList)
                                DaoUtils.getInstance().deleteLeaveUserList()
                                // IM profile refresh runs in its own job that is not awaited, so
                                // the caller can resume before it finishes. A failure for one user
                                // is logged and the loop goes on.
                                GlobalScope.launch(Dispatchers.Default) {
                                    try {
                                        val im = BusinessContext.getIm()
                                        if (im != null) {
                                            for (bean in memberList) {
                                                // 用户同步
                                                if (!isActive) {
                                                    break
                                                }
                                                //imid 为空时使用 userId
                                                val imid = if (bean.imid.isEmpty()) {
                                                    bean.userId
                                                } else {
                                                    bean.imid
                                                }
                                                try {
                                                    im.refreshUser(imid, bean.name, bean.icon)
                                                } catch (e: Exception) {
                                                    Log.e(TAG, "refreshUser failed:${e.message},imid=$imid,", e)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        Log.e(TAG, "refreshUsers failed:${e.message}", e)
                                    }
                                }
                            }

                            // The isActive check binds only to the department term. Example: a
                            // user_url alone still sets hasChanged and recomputes empty
                            // departments.
                            if ((isActive && department_url.isNotEmpty()) || user_url.isNotEmpty()) {
                                Log.i(TAG, "通讯录计算空部门")
                                hasChanged = true
                                //部门或用户数据有修改才计算空部门
                                DaoUtils.getInstance()?.handleEmptyDepartments()
                            }
                            //只有在同步成功之后才更新时间戳
                            if (isActive) {
                                // These are the values userSync sends next, so they advance only
                                // after every download and save above has succeeded without
                                // throwing.
                                userAppPreferenceHelper.putString("time", result.timestamp.toString())
                                // A null fingerprint is stored as the string "null", which the
                                // check at the fingerprint comparison treats as "no stored
                                // fingerprint".
                                userAppPreferenceHelper.putString("rangeMD5Str", result.data?.rangeMD5Str.toString())
                            }
                        }
                        // Reached after the no-change branches too, then resuming with false.
                        continuation.resume(hasChanged)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continuation.resumeWithException(e)
                    }
                }
            } catch (e: Exception) {
                // Handles fastjson parse failures and the non-200 exception thrown above.
                e.printStackTrace()
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * 获取收藏联系人
     */
    fun addbookQuery(callback: BaseModelCallback<AddbookQueryResponse>) {
        // Sends an empty parameter map; the header comes from ContactContext.createUserAgent
        // rather than the AppUtils token used by userSync.
        val map: MutableMap<String, String> = HashMap()
        OkGo.get<AddbookQueryResponse>(AppUtils.getApiUrl("i/addbook/favorite/query.token"))
                .headers("Emp-Info", JSONUtils.toJsonString(ContactContext.createUserAgent()))
                .params(map)
                .execute(callback)
    }

    /**
     * 设置收藏联系人
     */
    fun addbookFavorite(favoriteUid: String, callback: BaseModelCallback<AddbookQueryResponse>) {
        val map: MutableMap<String, String?> = HashMap()
        // Sends one user id to add to the favorites.
        map["favoriteUid"] = favoriteUid
        OkGo.post<AddbookQueryResponse>(AppUtils.getApiUrl("i/addbook/favorite.do"))
                .headers("Emp-Info", JSONUtils.toJsonString(ContactContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map))
                .execute(callback)
    }

    /**
     * 取消收藏联系人
     */
    fun addbookUnfavorite(unfavoriteUid: String, callback: BaseModelCallback<AddbookQueryResponse>) {
        val map: MutableMap<String, String?> = HashMap()
        // Removal reuses the "favoriteUid" key, with the id to unfavorite.
        map["favoriteUid"] = unfavoriteUid
        OkGo.post<AddbookQueryResponse>(AppUtils.getApiUrl("i/addbook/unfavorite.do"))
                .headers("Emp-Info", JSONUtils.toJsonString(ContactContext.createUserAgent()))
                .upJson(JSONUtils.toJsonString(map))
                .execute(callback)
    }

    /**
     * 通过 [imId] 获取用户详细信息
     */
    @Deprecated("")
    fun getUserByImId(imId: String, callback: BaseModelCallback2<UserResponse>) {
        val map: MutableMap<String, String> = HashMap()
        // Trimming every char at or below ' ' strips surrounding whitespace and control
        // characters. This request and the one below send no Emp-Info header.
        map["imid"] = imId.trim { it <= ' ' }
        OkGo.post<UserResponse>(AppUtils.getApiUrl("i/wh/user/detail.do"))
                .upJson(JSONUtils.toJsonString(map))
                .execute(callback)
    }

    /**
     * 通过 [userId] 获取用户详细信息
     */
    @Deprecated("")
    fun getUserById(userId: String, callback: BaseModelCallback2<UserResponse>) {
        val map: MutableMap<String, String> = HashMap()
        // Same detail endpoint as getUserByImId, but queried by GET with an "id" parameter.
        map["id"] = userId.trim { it <= ' ' }
        OkGo.get<UserResponse>(AppUtils.getApiUrl("i/wh/user/detail.do"))
                .params(map)
                .execute(callback)
    }
}
