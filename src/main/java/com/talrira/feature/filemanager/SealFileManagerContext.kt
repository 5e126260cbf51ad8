/*
 * Implements the file-manager operations on top of a backend API, a local file database and the IM
 * layer. Every network method posts to a URL built by AppUtils.getApiUrl and adds an Emp-Info
 * header made from the current token. Its callback treats a true AppUtils.showApiSucceedErrorToast
 * as failure. Otherwise it turns result.data into beans with Gson and stores them through
 * FileDaoUtils before it reports success. Config flags are read from AppConfigUtils on each call,
 * and sending or opening files is handed to BusinessContext.im and PluginsContext. The companion's
 * shared FileManagerContext records downloaded and previewed files.
 */
package com.talrira.feature.filemanager

import android.content.Context
import android.net.Uri
import android.util.Log

import cn.talrira.feature.filemanager.FileManagerContextBase
import io.rong.imkit.utils.MyFileTypeUtils

import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.dao.bean.FoldersBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.YunpanFileParam
import com.talrira.plugins.PluginsContext
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.BaseRequest
import com.mivinia.call.util.PinyinUtils

import java.io.File
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each override here is independent and keeps no fields of its own, so calls can come in any
 * order; the only shared state is the companion's instance plus the DAO and config singletons.
 */
class SealFileManagerContext : FileManagerContextBase() {

    /**
     * Posts params as the raw JSON body and hands result.data to the callback untyped, with no
     * conversion or local storage, so the caller must interpret the preview payload itself.
     */
    override fun getPreviewurl(context: Context?, path: String?, params: String?, callback: ICallback<Any>?) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    override fun onSuccess(result: BaseResponse2<*>?, call: Call, response: Response) {
                        // With a null result this returns before either callback method runs, so
                        // the caller is told neither success nor failure.
                        if (result == null) return
                        super.onSuccess(result, call, response)


                        // A true return marks an API-level failure even though the HTTP call
                        // succeeded; the caller only gets onError, with no message.
                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback!!.onError()
                            return
                        }



                        callback!!.onSuccess(result.data)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    // The onBefore and onAfter overrides only delegate to super, so they behave as
                    // if they were not overridden.
                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                    }

                    override fun onAfter(result: BaseResponse2<*>, e: Exception?) {
                        super.onAfter(result, e)
                    }

                })

    }

    override fun isYunPan(context: Context?): Boolean {
        return AppConfigUtils.getAppConfigInfo(context!!).isYunpan
    }

    override fun isMy_file(context: Context?): Boolean {
        return AppConfigUtils.getAppConfigInfo(context!!).isMy_file
    }

    override fun isApp_file_local_storage(context: Context?): Boolean {
        return AppConfigUtils.getAppConfigInfo(context!!).isApp_file_local_storage
    }

    /**
     * Null from the config is mapped to an empty string, so callers get a non-null value; the
     * config is fetched a second time for the non-null case.
     */
    override fun getShare_module(context: Context?): String {
        return if (AppConfigUtils.getAppConfigInfo(context!!).share_module == null) "" else AppConfigUtils.getAppConfigInfo(context).share_module
    }


    override fun sendYunFile(context: Context, file: File, yunpanFilesBean: YunpanFilesBean) {

        val fileUrl = Uri.parse("file://" + file.getPath())
        val name = yunpanFilesBean.name
        val size = yunpanFilesBean.bytes.toLong()
        // Despite its name, this Uri is parsed from the bean's fileUrl, not from the local file.
        val localUri = Uri.parse(yunpanFilesBean.fileUrl)
        // If BusinessContext.im is null the message is silently not sent and nothing is reported.
        BusinessContext.im?.sendFileMessage(context, localUri, name, size, fileUrl)

    }

    /**
     * Same flow as sendYunFile, but the second Uri comes from the bean's localPath.
     */
    override fun sendMyFile(context: Context, file: File, yunpanFilesBean: FileBean) {
        val fileUrl = Uri.parse("file://" + file.getPath())
        val name = yunpanFilesBean.name
        // A FileBean with a null size throws NullPointerException here before anything is sent.
        val size = yunpanFilesBean.size!!
        val localUri = Uri.parse(yunpanFilesBean.localPath)
        BusinessContext.im?.sendFileMessage(context, localUri, name, size, fileUrl)
    }


    /**
     * Arguments are passed to the plugin singleton unchanged; the Yun and My variants differ only
     * in which plugin entry point they call.
     */
    override fun openYunPanFile(context: Context?, path: String?, name: String?, id: String?) {
        PluginsContext.instance.startYunFile(context, path, name, id)
    }

    override fun openMyFile(context: Context?, path: String?, name: String?, id: String?) {
        PluginsContext.instance.startMyFile(context, path, name, id)
    }

    /**
     * Success carries no data, and unlike the create and change calls, nothing is written to
     * FileDaoUtils here.
     */
    override fun DeleteFolder(context: Context?, path: String?, params: String?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    override fun onSuccess(result: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(result, call, response)

                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback!!.onError()
                            return
                        }

                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                    }

                    override fun onAfter(result: BaseResponse2<*>, e: Exception?) {
                        super.onAfter(result, e)
                    }

                })

    }

    /**
     * Sends a multipart form with name, md5, folderId and the file part. Only the file part's
     * filename is encoded; the name field goes as is.
     */
    override fun UplodeFile(context: Context?, path: String?, params: YunpanFileParam?, callback: ICallback<*>?) {

        val request = OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .params("name", params!!.name)
                .params("md5", params.md5)
                .params("folderId", params.folderId)

        val name = params.file.getName()


        request
                .params("file", params.file,
                        if (needEncode(name)) {
                            // Only names that needEncode flags are percent-encoded as UTF-8. "a
                            // b.pdf" has only printable ASCII, so it is sent unchanged, space
                            // included.
                            URLEncoder.encode(name, "UTF-8")
                        } else name)
                .execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    // This callback uses safe calls, so a null callback is ignored here, unlike
                    // the other methods.
                    override fun onSuccess(result: BaseResponse2<*>?, call: Call, response: Response) {
                        super.onSuccess(result, call, response)

                        /**
                         * 上传成功直接存库
                         */
                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback?.onError()
                            return
                        }

                        // Unlike saveIMFile, a success response without data counts as a failure:
                        // it is logged and onError is called.
                        if (result?.data != null) {

                            val json = Gson().toJson(result.data)
                            // fails unless data is a JSON object
                            JSONObject(json)
                            val list = mutableListOf<YunpanFilesBean>()
                            // The single returned object is wrapped in a one-element list because
                            // saveYunPanFiles takes a list.
                            list.add(Gson().fromJson<YunpanFilesBean>(json, YunpanFilesBean::class.java))
                            FileDaoUtils.instance.saveYunPanFiles(list)
                            callback?.onSuccess()

                        } else {
                            Log.e("FileManager", "Unknown Error: upload file error")
                            callback?.onError()
                        }

                    }


                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback?.onError()

                    }
                });
    }

    /**
     * Returns true as soon as any char code is 31 or lower (control characters) or 127 or higher
     * (DEL and every non-ASCII char). An empty string returns false. "a\tb" and "é.txt" give true;
     * "ab.txt" gives false.
     */
    private fun needEncode(str: String): Boolean {

        val len = str.length
        for (i in 0 until len) {

            val c = str[i]
            val ascii = c.toInt()
            if (ascii <= 31 || ascii >= 127) {

                return true
            }
        }

        return false
    }

    /**
     * Starts from the last path segment. If any char in the whole path, not just the name, needs
     * encoding, it swaps in the pinyin of the name with spaces removed. If that result still needs
     * encoding, it falls back to "rongFile_" plus the current millis plus the extension, for
     * example "rongFile_12345.pdf".
     */
    private fun encodeString(fileName: String): String {
        var encodeString = File(fileName).name
        val len = fileName.length
        var ascii: Int
        for (i in 0 until len) {

            val c = fileName[i]
            ascii = c.toInt()
            if (ascii <= 31 || ascii >= 127) {

                encodeString = PinyinUtils.getPinYin(File(fileName).name)
                encodeString = encodeString.replace(" ", "")

                break
            }

        }

        if (needEncode(encodeString)) {

            val timeStamp = System.currentTimeMillis()
            // Takes everything from the last dot onward. It expects fileName to contain a dot;
            // without one, lastIndexOf gives -1 and substring throws.
            val postfix = fileName.substring(fileName.lastIndexOf("."))
            encodeString = "rongFile_" + timeStamp + postfix
        }
        return encodeString
    }

    /**
     * Unlike UplodeFile, this also sends url, and the file part goes without any filename
     * encoding.
     */
    override fun saveIMFile(context: Context?, path: String?, params: YunpanFileParam?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .params("name", params!!.name)
                .params("md5", params.md5)
                .params("file", params.file)
                .params("folderId", params.folderId)
                .params("url", params.url)
                .execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    override fun onSuccess(result: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(result, call, response)

                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback!!.onError()
                            return
                        }
                        // Null data is skipped, but the call still reports success below.
                        if (result.data != null) {
                            val json = Gson().toJson(result.data)
                            // fails unless data is a JSON object
                            JSONObject(json)
                            val list = mutableListOf<YunpanFilesBean>()
                            list.add(Gson().fromJson<YunpanFilesBean>(json, YunpanFilesBean::class.java))
                            FileDaoUtils.instance.saveYunPanFiles(list)
                        }

                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                    }

                    override fun onAfter(result: BaseResponse2<*>, e: Exception?) {
                        super.onAfter(result, e)
                    }

                })
    }


    /**
     * Same request shape as DeleteFolder, but the returned folder is stored as a FoldersBean
     * through saveFolders.
     */
    override fun CreateFolder(context: Context?, path: String?, params: String?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    override fun onSuccess(result: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(result, call, response)

                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            // Logs the server's msg at warn level before failing. This is the only
                            // method here that keeps the reason.
                            Log.w("FileManagerContext", result.msg.toString())
                            callback!!.onError()
                            return
                        }
                        if (result.data != null) {
                            val json = Gson().toJson(result.data)
                            // fails unless data is a JSON object
                            JSONObject(json)
                            val list = mutableListOf<FoldersBean>()
                            list.add(Gson().fromJson<FoldersBean>(json, FoldersBean::class.java))
                            FileDaoUtils.instance.saveFolders(list)
                        }

                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                    }

                    override fun onAfter(result: BaseResponse2<*>, e: Exception?) {
                        super.onAfter(result, e)
                    }

                })
    }

    /**
     * Same flow as CreateFolder, but the returned record is parsed and saved as a YunpanFilesBean.
     */
    override fun ChangeFile(context: Context?, path: String?, params: String?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {
                    override fun onSuccess(result: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(result, call, response)


                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback!!.onError()
                            return
                        }

                        if (result.data != null) {
                            val json = Gson().toJson(result.data)
                            // fails unless data is a JSON object
                            JSONObject(json)
                            val list = mutableListOf<YunpanFilesBean>()
                            list.add(Gson().fromJson<YunpanFilesBean>(json, YunpanFilesBean::class.java))
                            FileDaoUtils.instance.saveYunPanFiles(list)
                        }

                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                    }

                    override fun onAfter(result: BaseResponse2<*>, e: Exception?) {
                        super.onAfter(result, e)
                    }

                })
    }

    /**
     * Syncs the whole cloud listing. It reads the folders and files arrays and the userStorage
     * object from data, saves each non-empty array in a single DAO call, and updates the stored
     * usage.
     */
    override fun getAllYunPan(context: Context?, path: String?, params: String, callback: ICallback<*>?) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                .upJson(params).execute(object : BaseModelCallback2<GetYunPanResponse>(GetYunPanResponse::class.java) {
                    override fun onSuccess(result: GetYunPanResponse, call: Call, response: Response) {
                        super.onSuccess(result, call, response)
                        if (AppUtils.showApiSucceedErrorToast(result)) {
                            callback!!.onError()
                            return
                        }

                        // Loaded before the data check so its timestamp can be updated and saved
                        // even when data is null.
                        val userStorage = com.talrira.feature.filemanager.dao.AppUtils.getUserStorage()
                        if (result.data != null) {
                            // Throws if data does not serialize to a JSON object.
                            val jsonObject = JSONObject(Gson().toJson(result.data))
                            var folders: JSONArray? = null
                            var files: JSONArray? = null
                            var userStorageJson: JSONObject? = null
                            // a missing key leaves only that value null
                            try {
                                folders = jsonObject.optJSONArray("folders")
                                files = jsonObject.optJSONArray("files")
                                userStorageJson = jsonObject.optJSONObject("userStorage")
                            } catch (e: Exception) {
                            }
                            // An empty or missing array skips the DAO call, so no save call is
                            // made for that kind.
                            if (folders != null && folders.length() != 0) {
                                val list = mutableListOf<FoldersBean>()
                                for (i in 0 until folders.length()) {
                                    // Each element is turned back into a JSON string and parsed on
                                    // its own by Gson.
                                    list.add(Gson().fromJson<FoldersBean>(folders.get(i).toString(), FoldersBean::class.java))
                                }
                                FileDaoUtils.instance.saveFolders(list)
                            }

                            if (files != null && files.length() != 0) {
                                val list = mutableListOf<YunpanFilesBean>()
                                for (i in 0 until files.length()) {
                                    list.add(Gson().fromJson<YunpanFilesBean>(files.get(i).toString(), YunpanFilesBean::class.java))
                                }
                                FileDaoUtils.instance.saveYunPanFiles(list)
                            }
                            if (userStorageJson != null) {
                                // getString throws JSONException if "used" or "total" is missing,
                                // unlike the opt lookups above.
                                userStorage.used = userStorageJson.getString("used")
                                userStorage.total = userStorageJson.getString("total")
                            }
                        }
                        // The timestamp is set and the storage saved whether or not data was
                        // present or held userStorage.
                        userStorage.timestamp = result.timestamp
                        com.talrira.feature.filemanager.dao.AppUtils.saveUserStorage(userStorage)
                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }
                })
    }

    override fun getIsLogin(): Boolean {
        return AppUtils.isLogged()
    }

    override fun getUid(): String {
        return AppUtils.getUser().userId
    }

    /**
     * Maps a file name to an image resource id through MyFileTypeUtils; the result depends
     * entirely on that utility.
     */
    override fun getFileTypeImgId(fileName: String?): Int {
        return MyFileTypeUtils.getInstance().fileTypeImageId(fileName)
    }

    companion object {

        /**
         * The shared instance is a FileManagerContext, not this class. It is a var, so reassigning
         * it changes where all three companion functions write.
         */
        var instance: FileManagerContext = FileManagerContext()

        /**
         * Uses timeStamp both as the id text and as time, so a timeStamp of 1234 gives id "1234"
         * and time 1234. Two saves with the same timestamp share an id.
         */
        fun saveDownLoadFileInfo(localPath: String?, name: String?, size: Long?, type: String?, timeStamp: Long) {
            val bean = FileBean()
            bean.id = timeStamp.toString()
            bean.localPath = localPath
            bean.name = name
            bean.size = size
            bean.type = type
            bean.time = timeStamp
            instance.saveDownLoadFile(bean)
        }

        /**
         * The id comes from uid rather than the clock, and time is taken at call time, so saving
         * the same uid again reuses its id with a newer time.
         */
        fun savePreviewFileInfo(uid: String, path: String, name: String?, size: Long?, type: String?) {
            val bean = FileBean()
            bean.id = uid
            bean.localPath = path
            bean.name = name
            bean.size = size
            bean.type = type
            val timeStamp = System.currentTimeMillis()
            bean.time = timeStamp
            instance.saveDownLoadFile(bean)
        }

        /**
         * Deletes by local path through the shared instance; null is passed through unchanged.
         */
        fun deleteMyFile(path: String?) {
            instance.deleteMyFileByPath(path)
        }

    }

}
