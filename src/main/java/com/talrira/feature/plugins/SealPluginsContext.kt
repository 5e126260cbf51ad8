/*
 * Implements the plugin host contract for this app. It routes plugin requests to the file
 * database, the IM layer, web views, theme values, the lock manager and OkGo HTTP calls. Each
 * network method posts to AppUtils.getApiUrl(path, AppUtils.J_ECODE) and adds an Emp-Info header
 * holding the user token and device id as JSON. It then passes OkGo callbacks on to the caller's
 * ICallback or IProcessCallback. The upload and both download-by-media-id methods share the tag
 * "MEDIA_UPLOAD", so they can be cancelled together. The lock methods load the current user's
 * profile into LockManager.instance before asking it to unlock.
 */
package com.talrira.feature.plugins

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.business.bambooCloud.IEPassAuthCallback
import com.talrira.common.ICallback
import com.talrira.common.IProcessCallback
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.common.preference.provider.UserIdProvider
import com.talrira.feature.filemanager.dao.FileDaoUtils
import com.talrira.feature.filemanager.dao.bean.FileBean
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.webview.WebViewManager
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.event.EventManager
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.plugins.IPluginsContext
import com.talrira.plugins.api.DownloadFileData
import com.talrira.plugins.api.DownloadFileParam
import com.talrira.plugins.api.UploadFileData
import com.talrira.plugins.api.UploadFileParam
import com.talrira.plugins.api.UploadFileResponse2
import com.talrira.plugins.file.PlainBaseModelCallback
import com.talrira.plugins.pdf.PdfDownLoadListener
import com.talrira.theme.ThemeM
import com.talrira.util.MyFileBean
import com.talrira.util.YunpanFiles
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.request.BaseRequest

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.math.log10
import kotlin.math.pow

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus

class SealPluginsContext(private val application: Application) : IPluginsContext {

    /**
     * Returns false only when the text starts with "EPASS_" and the bambooCloud flag is on. In
     * that case the text goes to the bambooCloud provider, and a toast reports the result later,
     * with the failure message appended. It still returns false when mBambooCloudProvider is null,
     * in which case nothing happens. Null, empty or any other text returns true.
     */
    override fun QRCodeFilt(context: Context, text: String?): Boolean {

        // auth for bambooCloud
        if (text.isNullOrEmpty()) {
            return true
        }
        if (BuildConfigUtil.getBoolean("useBambooCloud") && text.startsWith("EPASS_")) {
            BusinessContext.mBambooCloudProvider?.authByQR(context, text, object : IEPassAuthCallback {
                override fun success() {
                    ToastUtils.show("二维码认证成功")
                }

                override fun error(msg: String?) {
                    ToastUtils.show("二维码认证失败:$msg")
                }
            })
            return false
        } else {
            return true
        }
    }

    /**
     * Copies the plain fields into a database FileBean and stores it as a downloaded file. Fields
     * not copied keep FileBean's defaults.
     */
    override fun saveDownloadFile(bean: MyFileBean) {
        val fileBean = FileBean()
        fileBean.id = bean.id
        fileBean.name = bean.name
        fileBean.size = bean.size
        fileBean.type = bean.type
        fileBean.time = bean.time
        fileBean.localPath = bean.localPath
        FileDaoUtils.getInstance().saveDownloadFile(fileBean)
    }

    override fun getFileBeanById(id: String?): YunpanFiles {
        // A null id, or an id with no stored cloud-disk record, throws NullPointerException here
        // instead of returning an empty object.
        val fileBean = FileDaoUtils.getInstance().getYunPanFilesById(id!!)!!
        val yunpanBean = YunpanFiles()
        yunpanBean.id = fileBean.id
        yunpanBean.fileSize = fileBean.fileSize
        yunpanBean.name = fileBean.name
        yunpanBean.fileUrl = fileBean.fileUrl
        yunpanBean.folderId = fileBean.folderId
        yunpanBean.status = fileBean.status
        yunpanBean.timestamp = fileBean.timestamp
        yunpanBean.bytes = fileBean.bytes
        return yunpanBean
    }

    override fun getMyFileById(id: String?): MyFileBean {
        // Same contract as getFileBeanById: the id must be non-null and must match a stored
        // record, or the !! throws.
        val fileBean = FileDaoUtils.getInstance().getMyFilesById(id!!)!!
        val myFileBean = MyFileBean()
        myFileBean.id = fileBean.id
        myFileBean.name = fileBean.name
        myFileBean.size = fileBean.size
        myFileBean.type = fileBean.type
        myFileBean.time = fileBean.time
        myFileBean.localPath = fileBean.localPath
        return myFileBean
    }

    override fun startYunFile(context: Context?, url: String?, title: String?, yunfileid: String?) {
        // Every argument must be non-null. The !! turns any null into a NullPointerException
        // before the web view opens.
        WebViewManager.openWebView(context!!, url!!, title!!, yunfileid!!)
    }

    override fun startMyFile(context: Context?, url: String?, title: String?, myfileid: String?) {
        WebViewManager.openMyFileByWebView(context!!, url!!, title!!, myfileid!!)
    }

    override fun sendYunFile(context: Context, file: File, yunpanFilesBean: YunpanFiles) {
        val path = "file://" + file.path
        val fileName = yunpanFilesBean.name
        val fileSize = yunpanFilesBean.bytes
        val fileUri = Uri.parse(yunpanFilesBean.fileUrl)
        val streamUri = Uri.parse(path)
        // When BusinessContext.im is null, the safe call skips sending without any error.
        BusinessContext.im?.sendFileMessage(context, fileUri, fileName, fileSize, streamUri)
    }

    override fun sendMyFile(context: Context, file: File, yunpanFilesBean: MyFileBean) {
        val path = "file://" + file.path
        val fileName = yunpanFilesBean.name
        // size must be set on the bean, or this throws. Here both URIs are local: localPath is
        // parsed as the file URI and the given File as the stream URI.
        val fileSize = yunpanFilesBean.size!!
        val fileUri = Uri.parse(yunpanFilesBean.localPath)
        val streamUri = Uri.parse(path)
        BusinessContext.im?.sendFileMessage(context, fileUri, fileName, fileSize, streamUri)

    }

    /**
     * Posts params as a JSON body. An error-toast response, an HTTP failure or a parse failure all
     * end in callback.onError(), so callback must be non-null.
     */
    override fun ChangeFile(context: Context?, path: String?, params: String?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .upJson(params)
                .execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {

                    override fun onSuccess(getYunPanResponse: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(getYunPanResponse, call, response)
                        if (AppUtils.showApiSucceedErrorToast(getYunPanResponse)) {
                            callback!!.onError()
                            return
                        }
                        if (getYunPanResponse.data != null) {
                            // The response data has already been deserialized generically. It is
                            // turned back into JSON so Gson can bind it to YunpanFilesBean.
                            val listStr = Gson().toJson(getYunPanResponse.data)
                            // throws if the data is not a JSON object
                            JSONObject(listStr)
                            val yunPanFiles = ArrayList<YunpanFilesBean>()
                            // The single returned record is wrapped in a one-item list because the
                            // DAO stores lists. Success is reported only after this save finishes.
                            yunPanFiles.add(Gson().fromJson(listStr, YunpanFilesBean::class.java))
                            FileDaoUtils.getInstance().saveYunPanFiles(yunPanFiles)
                        }
                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }
                })
    }

    override fun deleteYunPanFilesById(id: String): Boolean {
        return FileDaoUtils.getInstance().deleteYunPanFilesById(id)

    }

    override fun deleteMyFilesById(id: String): Boolean {
        return FileDaoUtils.getInstance().deleteMyFilesById(id)
    }

    override fun startSelectfolderActivity(context: Context?, fileid: String?) {
        // Opens folder selection for moving an existing cloud file by id with no name.
        // saveMyFileToYunpan below uses the other overload, which passes a name, a URI and true.
        BusinessContext.fileManager.startSelectFolderActivity(context!!, "0", null, fileid)
    }

    override fun saveMyFileToYunpan(context: Context?, filename: String?, uri: Uri?) {
        BusinessContext.fileManager.startSelectFolderActivity(context!!, "0", filename!!, uri!!, true)
    }

    /**
     * Same request pattern as ChangeFile. The only difference is that on success the response data
     * is ignored and nothing is written locally.
     */
    override fun DeleteFolder(context: Context?, path: String?, params: String?, callback: ICallback<*>?) {

        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(context, AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .upJson(params)
                .execute(object : BaseModelCallback2<BaseResponse2<*>>(BaseResponse2::class.java) {

                    override fun onSuccess(getYunPanResponse: BaseResponse2<*>, call: Call, response: Response) {
                        super.onSuccess(getYunPanResponse, call, response)
                        if (AppUtils.showApiSucceedErrorToast(getYunPanResponse)) {
                            callback!!.onError()
                            return
                        }

                        callback!!.onSuccess()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }
                })
    }

    override fun getPdf(context: Context?, url: String?, callback: PdfDownLoadListener) {
        // Tagged with this object rather than a string, so cancelRequest(String) does not cancel
        // this download.
        OkGo.get(url)
                .tag(this)
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .execute(object : FileCallback("", "23412341") {

                    override fun onSuccess(file: File, call: Call, response: Response) {
                        callback.onSuccess(file)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        // If OkGo supplies no response, the listener receives the text "null".
                        callback.onError(response.toString())
                    }

                    override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {}
                })
    }

    override fun sendMessage(context: Context, url: String?) {
        // url must be non-null. Nothing is sent when the IM layer is not set up.
        BusinessContext.im?.sendTextMessage(context, url!!)
    }

    override fun startWebview(context: Context?, url: String?, title: String?) {
        WebViewManager.openWebView(context!!, url!!, title!!)
    }
    override fun isUseTheme(): Boolean {
        return AppUtils.useTheme()
    }

    override fun getThemeColorName(): String {
        return ThemeM.themeColorType
    }

    override fun getThemeColor(): Int {
        return ThemeM.themeColor
    }

    override fun getUserAppPreferenceHelper(): UserAppPreferenceHelper {
        // Builds a new helper on each call. The user id is read on every access of the getter, not
        // captured once, so it follows user changes and never returns null.
        return UserAppPreferenceHelper(object : UserIdProvider() {
            override val userId: String get() {
                return AppUtils.getUser().getUserId() ?: ""
            }
        });
    }

    override fun cancelRequest(tag: String) {
        // Cancels every OkGo request carrying this tag. Passing "MEDIA_UPLOAD" stops the uploads
        // and the media-id downloads at once.
        OkGo.getInstance().cancelTag(tag)
    }

    /**
     * Uploads only the first entry of param.files. A null list throws NullPointerException and an
     * empty list throws IndexOutOfBoundsException before any request is made.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun upLoadFile(context: Activity, path: String, param: UploadFileParam, callback: IProcessCallback<UploadFileData>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .tag("MEDIA_UPLOAD")
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .params("file", param.files!![0], URLEncoder.encode(param.files!![0].name, "UTF-8"))
                .execute(object : BaseModelCallback2<UploadFileResponse2>(UploadFileResponse2::class.java) {

                    override fun onSuccess(uploadFileResponse2: UploadFileResponse2, call: Call, response: Response) {
                        super.onSuccess(uploadFileResponse2, call, response)
                        // A response that the app treats as an API error shows a toast and is
                        // reported as onError, with no data. Otherwise the parsed data goes to
                        // onSuccess.
                        if (AppUtils.showApiSucceedErrorToast(uploadFileResponse2)) {
                            callback!!.onError()
                            return
                        }
                        callback!!.onSuccess(uploadFileResponse2.data)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        callback!!.onError()
                    }

                    // OkGo calls onBefore before sending and onAfter after either success or
                    // error. Callers can therefore pair them, for example to show and hide
                    // progress.
                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                        callback!!.onBefore()
                    }

                    override fun onAfter(uploadFileResponse2: UploadFileResponse2?, e: Exception?) {
                        super.onAfter(uploadFileResponse2, e)
                        callback!!.onAfter()
                    }

                    override fun upProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                        callback!!.updateProgress(currentSize, totalSize, progress, networkSpeed)
                    }
                })
    }


    /**
     * Adds every file in param.files under the same "file" key in one multipart request. A null
     * list sends the request with no files.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun upLoadFileList(context: Activity, path: String, param: UploadFileParam, callback: IProcessCallback<String>) {
        val postRequest = OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
        param.files?.map {
            postRequest?.params("file", it, URLEncoder.encode(it.name, "UTF-8"))
        }
        postRequest?.tag("MEDIA_UPLOAD")?.headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
        // Unlike upLoadFile, the response is treated as plain text. No API error check runs, so
        // any body the server returns reaches onSuccess unchanged.
        postRequest.execute(object : PlainBaseModelCallback<String>() {

            override fun onSuccess(uploadFileResponse2: String, call: Call, response: Response) {
                super.onSuccess(uploadFileResponse2, call, response)
                callback.onSuccess(uploadFileResponse2)
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                callback!!.onError()
            }

            override fun onBefore(request: BaseRequest<*>?) {
                super.onBefore(request)
                callback!!.onBefore()
            }

            override fun onAfter(uploadFileResponse2: String?, e: Exception?) {
                super.onAfter(uploadFileResponse2, e)
                callback!!.onAfter()
            }

            override fun upProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                callback!!.updateProgress(currentSize, totalSize, progress, networkSpeed)
            }
        })
    }

    /**
     * Downloads by media id to the location FileCallback picks by default. The local path of the
     * saved file is returned as localId.
     */
    override fun downLoadFile(context: Activity, path: String, param: DownloadFileParam, callback: IProcessCallback<DownloadFileData>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .tag("MEDIA_UPLOAD")
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .params("media_id", param.media_id)
                .execute(object : FileCallback() {
                    // These overrides do not call super, so only the plugin callback sees each
                    // event.
                    override fun onSuccess(file: File, call: Call, response: Response) {
                        val d = DownloadFileData()
                        d.localId = file.path
                        callback.onSuccess(d)
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        callback.onBefore()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onError()
                    }

                    override fun onAfter(file: File?, e: Exception?) {
                        callback.onAfter()
                    }

                    override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                        callback.updateProgress(currentSize, totalSize, progress, networkSpeed)
                    }
                })
    }

    /**
     * Same as the other downLoadFile, but the caller picks the folder and file name. path is
     * nullable here but is passed straight to getApiUrl.
     */
    override fun downLoadFile(context: Activity?, path: String?, param: DownloadFileParam, desPath: String?, fileName: String?, callback: IProcessCallback<DownloadFileData>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                .tag("MEDIA_UPLOAD")
                .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().getUserToken(), AppUtils.getTokenInfo().getDid())))
                .params("media_id", param.media_id)
                .execute(object : FileCallback(desPath, fileName) {
                    override fun onSuccess(file: File, call: Call, response: Response) {
                        val d = DownloadFileData()
                        d.localId = file.path
                        callback.onSuccess(d)
                    }

                    override fun onBefore(request: BaseRequest<*>?) {
                        callback.onBefore()
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        callback.onError()
                    }

                    override fun onAfter(file: File?, e: Exception?) {
                        callback.onAfter()
                    }

                    override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                        callback.updateProgress(currentSize, totalSize, progress, networkSpeed)
                    }
                })
    }


    /**
     * Unlocking runs only when a gesture lock is set. Otherwise an OnUnLockFail event, saying no
     * gesture password is set, is posted on the default EventBus, so subscribers must handle both
     * outcomes.
     */
    override fun doGestureLock(context: Context) {
        val fLockManager = LockManager.instance
        if (fLockManager.isSetLock(LockManager.LOCK_TYPE_GESTURE)) {
            val user = AppUtils.getUser()
            // The lock manager is re-initialised with the current user's password, photo, name,
            // gender and job number before every unlock. It then has the current profile even if
            // the user changed since startup.
            fLockManager.init(
                context,
                user.getPassword(),
                user.getEmpLivingPhoto(),
                user.getRealName(),
                user.getGender(),
                user.getJobNnumber()
            );
            fLockManager.doUnLock(3002);
        } else {
            EventBus.getDefault().post(EventManager.OnUnLockFail("没有设置手势密码"))
        }
    }

    /**
     * Mirrors doGestureLock, but checks isSetFingerprint and posts a failure event saying no
     * fingerprint password is set.
     */
    override fun doFingerPrintLock(context: Context) {
        val fLockManager = LockManager.instance
        if (fLockManager.isSetFingerprint()) {
            val user = AppUtils.getUser()
            fLockManager.init(
                context,
                user.getPassword(),
                user.getEmpLivingPhoto(),
                user.getRealName(),
                user.getGender(),
                user.getJobNnumber()
            );
            fLockManager.doUnLock(3003);
        } else {
            EventBus.getDefault().post(EventManager.OnUnLockFail("没有设置指纹密码"))
        }
    }

    override fun initLockModule() {
        // do nothing
    }
    override fun doCheckGesture(context: Context?): Boolean {
        val fLockManager = LockManager.instance
        return fLockManager.isSetLock(LockManager.LOCK_TYPE_GESTURE)
    }

    /**
     * Checks checkFingerprint(), not the isSetFingerprint() that doFingerPrintLock uses. The two
     * checks may therefore disagree.
     */
    override fun doCheckFingerPrint(context: Context?): Boolean {
        val fLockManager = LockManager.instance
        return fLockManager.checkFingerprint()
    }

    /**
     * Loads the same user profile fields as the unlock methods but does not start an unlock. The
     * no-argument overload above leaves the lock manager untouched.
     */
    override fun initLockModule(context: Context) {
        val user = AppUtils.getUser()
        LockManager.instance.init(
            context,
            user.getPassword(),
            user.getEmpLivingPhoto(),
            user.getRealName(),
            user.getGender(),
            user.getJobNnumber()
        );
    }

    companion object {

        /**
         * Picks the unit by how many whole powers of 1024 fit in size. For example, 1536 gives
         * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so the result is 1536/1024 = "1.5
         * KB".
         */
        fun readableFileSize(size: Long): String {
            // Zero and negative sizes return "0" with no unit, because log10 of them is undefined
            // or negative.
            if (size <= 0) return "0"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
            // The pattern keeps at most one decimal and adds grouping separators. 1,048,576 bytes
            // becomes "1 MB", and 10,240 bytes becomes "10 KB".
            return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
        }
    }
}
