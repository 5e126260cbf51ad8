/*
 * Provides the app store's install, uninstall and open operations for offline H5 apps and native
 * APK apps, all as companion functions that hold no state. Installing an offline app downloads a
 * zip and unpacks it into the app's own directory. Installing a native app from a web address
 * downloads an APK and reports the result through broadcasts sent from the current activity. Both
 * paths end in afterInstallApp, which records the app with AppManager, the server, Realm and an
 * EventBus event; installAppAsync wraps them in one suspending call. Uninstalling mirrors this
 * after a confirmation dialog, and openApp loads the app's details and routes it to a webview, a
 * native intent or a system intent.
 */
package com.talrira.feature.appstore

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import cn.talrira.facebook.react.bridge.runOnUiThread
import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiDownload
import com.talrira.business.app.AppManager
import com.talrira.common.CommonContext
import com.talrira.feature.appstore.activity.AppstoreAppDetail
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.bean.toAppInfo
import com.talrira.feature.appstore.event.AppDownloadProgressEvents
import com.talrira.feature.appstore.events.AppInstalledEvent
import com.talrira.feature.appstore.events.AppUninstalledEvent
import com.talrira.feature.appstore.repository.ApplicationRepository
import com.talrira.feature.appstore.serverApi.AppstoreServerApi
import com.talrira.im.base.MyActivityManager
import com.talrira.im.utils.ToastUtils
import com.talrira.realm.AppstoreRealmUtils
import com.talrira.util.PathUtil
import com.talrira.util.UrlUtil
import com.talrira.zip.ZipUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.resumeWithException

/**
 * Only the companion object is used; the class itself has no members.
 */
class AppstoreUtils {

    companion object {
        /**
         * Zip packages go to the micro-app download directory. The callback receives progress,
         * success or failure, and installMicroApp is the caller that unpacks the result.
         */
        fun downloadFile(url: String, callback: IApiDownload) {
            ApiRequestUtil.download(url, PathUtil.getMicroAppDownloadDir(), null, callback)
        }

        /**
         * APKs go to the general download directory. installNativeApp looks in this same directory
         * for an already downloaded file, so the two paths must stay the same.
         */
        fun downloadApkFile(url: String, callback: IApiDownload) {
            ApiRequestUtil.download(url, PathUtil.getDownloadDir(), null, callback)
        }

        /**
         * The app is registered locally with AppManager first, then the server is asked to add the
         * entry. Realm is updated, AppInstalledEvent is posted and callback.onSuccess is called
         * only after the server reports success. The local AppManager registration is not undone
         * when the server call fails.
         */
        fun afterInstallApp(
            context: Context,
            app: AppstoreApplicationInfo,
            callback: IAppInstall
        ) {
            AppManager.onInstalled(context, app.toAppInfo())
            AppstoreServerApi.addAppEntry(app.id, object : IAppstoreRequest {
                override fun onSuccess(res: JSONObject?) {
                    // The response is asserted non-null. A null body throws here, and then Realm,
                    // the event and the callback below are all skipped.
                    Log.println(Log.ASSERT, "appstore", res!!.toString())
                    // Realm is marked before the event is posted. A listener that reads Realm when
                    // it handles the event therefore already finds the app installed.
                    AppstoreRealmUtils.instance.installApp(app.id)
                    EventBus.getDefault().post(AppInstalledEvent(app.id))
                    callback.onSuccess(app)
                }

                // On server failure a log line is written and the callback is told.
                override fun onFail(msg: String?) {
                    Log.println(Log.ASSERT, "appstore", msg ?: "")
                    callback.onFail(app, msg ?: "")
                }

            })
        }

        fun installNativeApp(
            context: Context,
            app: AppstoreApplicationInfo
        ) {
            val name = app.address.split("/").last()

            // An APK already in the download directory is reused. The download and the AppManager
            // registration are both skipped, and success is reported with the existing path.
            if (File(PathUtil.getDownloadDir() + "/" + name).exists()) {
                // When no activity is current, no broadcast is sent, and a caller waiting on the
                // broadcasts receives nothing from this call.
                MyActivityManager.getInstance().currentActivity?.let { activity ->
                    activity.broadcastDownloadApkSuccess(
                        app,
                        PathUtil.getDownloadDir() + "/" + name
                    )

                }
                return
            }

            // On the download path, the local registration happens before the download starts, not
            // after it succeeds.
            AppManager.onInstalled(context, app.toAppInfo())
            downloadApkFile(app.address, object : IApiDownload {
                override fun onSuccess(file: File) {
                    MyActivityManager.getInstance().currentActivity?.let { activity ->
                        activity.broadcastDownloadApkSuccess(app, (file?.absolutePath ?: ""))
                    }
                }

                override fun downloadProgress(
                    currentSize: Long,
                    totalSize: Long,
                    progress: Float,
                    networkSpeed: Long
                ) {
                    // The progress is scaled by 100 and truncated: a progress of 0.456 is posted
                    // as 45. Each event carries the app id so listeners can tell concurrent
                    // downloads apart.
                    EventBus.getDefault().post(
                        AppDownloadProgressEvents(
                            (progress * 100).toInt(),
                            app.id
                        )
                    )
                }

                override fun onFail(msg: String?) {
                    MyActivityManager.getInstance().currentActivity?.let { activity ->
                        activity.broadcastDownloadApkFailed(
                            app,
                            (msg ?: "")
                        )
                    }
                }
            })
        }

        /**
         * The app is registered locally, then the zip is downloaded, unpacked into the app's
         * directory and deleted. After that, afterInstallApp completes the install and is the one
         * that calls back on success. Every failure along the way reaches callback.onFail.
         */
        fun installMicroApp(
            context: Context,
            app: AppstoreApplicationInfo,
            callback: IAppInstall
        ) {
            AppManager.onInstalled(context, app.toAppInfo())

            downloadFile(app.address, object : IApiDownload {
                override fun onSuccess(file: File) {
                    Log.println(Log.ASSERT, "appstore", file?.absolutePath ?: "")
                    // The target directory is created before unpacking, so the unzip step always
                    // has a place to write.
                    val dir = PathUtil.getMicroAppDir(app.id)
                    val fileDir = File(dir)
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                    }

                    if (file != null && file!!.exists()) {
                        // The zip is deleted only after a successful unzip. When unzipping fails,
                        // the archive stays in the download directory.
                        if (ZipUtil.upZipFileDir(file, dir)) {
                            file.delete();
                            afterInstallApp(context, app, callback)
                        } else {
                            callback.onFail(app, "unzip error!")
                        }
                    } else {
                        callback.onFail(app, "zip file not exist!")
                    }

                }

                // A failed download is logged and the callback is told, so a caller waiting on
                // it is released.
                override fun onFail(msg: String?) {
                    Log.println(Log.ASSERT, "appstore", msg ?: "")
                    callback.onFail(app, msg ?: "")
                }

                override fun downloadProgress(
                    currentSize: Long,
                    totalSize: Long,
                    progress: Float,
                    networkSpeed: Long
                ) {
                    EventBus.getDefault()
                        .post(AppDownloadProgressEvents((progress * 100).toInt(), app.id))
                }
            })
        }

        /**
         * Runs installAppAsync in GlobalScope on the main thread, so the work is not tied to any
         * screen's lifecycle. Any exception, including a failure reported through the install
         * paths, is turned into onFail with the exception's message.
         */
        fun installApp(
            context: Context,
            app: AppstoreApplicationInfo,
            callback: IAppInstall
        ) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    installAppAsync(context, app)
                    callback.onSuccess(app)
                } catch (e: Exception) {
                    callback.onFail(app, e.message ?: "")
                }
            }
        }

        /**
         * Suspends until the install finishes, then returns the app, or throws with the failure
         * message. The receiver is registered before any install work starts, so a broadcast sent
         * during the install is not missed. The coroutine is resumed either through the
         * IAppInstall adapter below or through the success and failure broadcasts that
         * installNativeApp triggers.
         */
        suspend fun installAppAsync(
            context:Context,
            app:AppstoreApplicationInfo
        ):AppstoreApplicationInfo= withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { impl ->
                try {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(receivedContext: Context?, intent: Intent?) {

                            val action = intent?.action
                            // A broadcast without an intent or action is ignored, and the
                            // coroutine keeps waiting.
                            if (action == null || intent == null) {
                                return
                            }

                            if (action == "cn.talrira.feature.appstore.INSTALL_APK_FAILED") {
                                // The "app" extra must be an AppstoreApplicationInfo. A different
                                // type throws a ClassCastException inside onReceive, which the try
                                // block around the setup does not catch.
                                val application = intent.getSerializableExtra("app") as AppstoreApplicationInfo;
                                val msg = intent.getStringExtra("msg") ?: ""
                                // Broadcasts for other apps are ignored, so several installs can
                                // wait at the same time, each on its own receiver.
                                if (application.id == app.id) {
                                    // The receiver is unregistered only while the coroutine is
                                    // still active. After cancellation, the invokeOnCancellation
                                    // handler has already unregistered it, and unregistering twice
                                    // throws IllegalArgumentException.
                                    if (impl.isActive) context.unregisterReceiver(this)
                                    impl.resumeWithException(Exception(msg))
                                }
                            } else if (action == "cn.talrira.feature.appstore.INSTALL_APK_SUCCESS") {
                                val application = intent.getSerializableExtra("app") as AppstoreApplicationInfo;
                                val file = intent.getStringExtra("file") ?: ""

                                if (application.id == app.id) {
                                    if (impl.isActive) context.unregisterReceiver(this)
                                    impl.resume(application, onCancellation = {
                                        context.unregisterReceiver(this);
                                    })
                                }
                            }
                        }


                    }

                    val intentFilter = IntentFilter()
                    intentFilter.addAction("cn.talrira.feature.appstore.INSTALL_APK_SUCCESS")
                    intentFilter.addAction("cn.talrira.feature.appstore.INSTALL_APK_FAILED")
                    // Registering with a permission means only senders holding that permission are
                    // delivered here. The null handler means onReceive runs on the main thread.
                    context.registerReceiver(
                        receiver,
                        intentFilter,
                        "cn.talrira.feature.appstore.permission.RECEIVER",
                        null
                    )

                    // If the waiting coroutine is cancelled, for example because its scope ends,
                    // the receiver is removed so it does not outlive the call.
                    impl.invokeOnCancellation {
                        context.unregisterReceiver(receiver)
                    }


                    // Adapts the callback-based install paths to the coroutine. Success resumes
                    // with the app, and failure resumes with an Exception that carries the error
                    // text.
                    val callback = object : IAppInstall {
                        override fun onSuccess(app: AppstoreApplicationInfo) {
                            if (impl.isActive) context.unregisterReceiver(receiver)
                            impl.resume(app, onCancellation = {
                                context.unregisterReceiver(receiver)
                            })
                        }

                        override fun onFail(app: AppstoreApplicationInfo, err: String) {
                            if (impl.isActive) context.unregisterReceiver(receiver)
                            impl.resumeWithException(Exception(err))
                        }
                    }
                    // Routes by type. An offline H5 app is downloaded and unpacked. A native app
                    // whose address is not a web URL is only recorded, with nothing downloaded. A
                    // native app with a web address downloads an APK, and its result arrives by
                    // broadcast. Any other type fails at once.
                    if (app.type == AppType.H5OFFLINE) {
                        AppstoreUtils.installMicroApp(context, app, callback)

                    } else if (app.type == AppType.NATIVEAPP) {
                        if (!UrlUtil.isWebUrl(app.address)) {
                            AppstoreUtils.afterInstallApp(context, app, callback)
                        } else {
                            AppstoreUtils.installNativeApp(context, app)
                        }
                    } else {
                        // For an unsupported type no broadcast will come, so the receiver is
                        // removed before failing. The message is "not support type :" followed by
                        // the type.
                        context.unregisterReceiver(receiver)
                        impl.resumeWithException(Exception("not support type :" + app.type))
                    }
                } catch (e: Exception) {
                    // Exceptions thrown synchronously while the install is being started become
                    // the coroutine's failure instead of escaping the suspend call.
                    impl.resumeWithException(e)
                }

            }
        }

        /**
         * Mirror of afterInstallApp. The app is removed from AppManager at once, and the Realm
         * record, the AppUninstalledEvent and onSuccess follow only after the server deletes the
         * entry.
         */
        fun afterUninstallApp(context: Context, app: AppstoreApplicationInfo, callback: IAppInstall) {

            val appId = app.id
            AppManager.onUninstalled(context, app.toAppInfo())

            AppstoreServerApi.delAppEntry(appId, object : IAppstoreRequest {
                override fun onSuccess(res: JSONObject?) {

                    Log.println(Log.ASSERT, "appstore", res!!.toString())

                    AppstoreRealmUtils.instance.uninstallApp(appId)

                    EventBus.getDefault().post(AppUninstalledEvent(appId))

                    callback.onSuccess(app)
                }

                override fun onFail(msg: String?) {
                    Log.println(Log.ASSERT, "appstore", msg ?: "")
                    callback.onFail(app, msg ?: "")
                }

            })
        }

        /**
         * The unpacked directory is deleted only after the server and Realm steps succeed. On
         * failure the files stay on disk and the error is passed through unchanged.
         */
        fun uninstallMicroApp(context: Context, app: AppstoreApplicationInfo, callback: IAppInstall) {
            afterUninstallApp(context, app, object : IAppInstall {
                override fun onSuccess(app: AppstoreApplicationInfo) {
                    val dir = PathUtil.getMicroAppDir(app.id)
                    val fileDir = File(dir)
                    if (fileDir.exists()) {
                        fileDir.deleteRecursively()
                    }
                    callback.onSuccess(app)
                }

                override fun onFail(app: AppstoreApplicationInfo, err: String) {
                    callback.onFail(app, err)
                }
            })
        }

        /**
         * Only the store records are removed. No system uninstall of the package is started here.
         */
        fun uninstallNativeApp(context: Context, app: AppstoreApplicationInfo, callback: IAppInstall) {
            afterUninstallApp(context, app, callback)
        }

        /**
         * Both types ask for confirmation first. Cancel, back and a tap outside the dialog all
         * call onFail with an empty message, so callers can tell declining apart only by that
         * empty text. For any other type no dialog is shown and the callback is not called.
         */
        fun uninstallApp(context: Context, app: AppstoreApplicationInfo, callback: IAppInstall) {

            if (app.type == AppType.H5OFFLINE) {
                AlertDialog.Builder(context).setTitle(context.getString(R.string.appstore_uninstall_tip_title))
                    .setMessage(context.getString(R.string.appstore_uninstall_tip_message))
                    .setCancelable(true).setPositiveButton(
                        context.getString(R.string.appstore_button_confirm),
                        DialogInterface.OnClickListener { dialog, _ ->

                            Toast.makeText(context, context.getString(R.string.appstore_uninstalling), Toast.LENGTH_SHORT).show()
                            // The toast appears right away, before the asynchronous server call,
                            // and the final result arrives later through the callback.
                            uninstallMicroApp(context, app, callback)
                        }).setNegativeButton(
                        context.getString(R.string.appstore_button_cancel),
                        DialogInterface.OnClickListener { dialog, _ ->
                            callback.onFail(app, "")
                        }).setOnCancelListener { callback.onFail(app, "") }.show()


            } else if (app.type == AppType.NATIVEAPP) {
                AlertDialog.Builder(context).setTitle(context.getString(R.string.appstore_uninstall_native_tip_title))
                    .setMessage(context.getString(R.string.appstore_uninstall_native_tip_message))
                    .setCancelable(true).setPositiveButton(
                        context.getString(R.string.appstore_button_confirm),
                        DialogInterface.OnClickListener { dialog, _ ->
                            uninstallNativeApp(context, app, callback)
                        }).setNegativeButton(
                        context.getString(R.string.appstore_button_cancel),
                        DialogInterface.OnClickListener { dialog, _ ->
                            callback.onFail(app, "")
                        }
                    ).setOnCancelListener { callback.onFail(app, "") }.show()


            }
        }


        fun openApp(context: Context, app: AppstoreApplicationInfo) {
            openApp(context, app.id, app.accessUrl, app.address, app.name)
        }

        /**
         * Uses the address as a parameter and passes an empty token alias, which openNativeApp
         * replaces with "usertoken".
         */
        fun openApp(
            context: Context,
            appId: String,
            work_access_url: String?,
            work_address: String?,
            name: String?
        ) {
            openApp(context, appId, work_access_url, work_address, name, true, "")
        }

        fun openApp(
            context: Context,
            appId: String,
            work_access_url: String?,
            work_address: String?,
            name: String?,
            useAddressParam: Boolean,
            userTokenAlias: String?,
            extra: Bundle? = null
        ) {
            GlobalScope.launch(Dispatchers.Main) {
                val app = ApplicationRepository(context).getDetail(appId) ?: return@launch
                // The block runs on the UI thread. The dialogs, toasts and activity starts below
                // need it.
                runOnUiThread(context) {
                    // With work_access_url null and a stored accessUrl "a", accessUrl is "a". When
                    // both are null, accessUrl is "", and openOffLineH5App treats that as empty
                    // and falls back to the schema.
                    val accessUrl = work_access_url ?: app.accessUrl ?: ""
                    val address = work_address ?: app.address

                    // AppManager gets the first chance to open the app. A true result means it
                    // handled the open, and no store routing happens.
                    if (AppManager.open(context, app.toAppInfo(accessUrl))) {
                        return@runOnUiThread
                    }

                    if (address.contains((CommonContext.getComonCheckApiCallback().getECode() + "portal://"))) {
                        openNativeApp(
                            context,
                            accessUrl,
                            appId,
                            app,
                            useAddressParam,
                            userTokenAlias
                        )
                        return@runOnUiThread
                    }

                    if (address.contains("system://")) {
                        openSystemApp(context, address)
                        return@runOnUiThread
                    }

                    // An app without a type opens its raw address in the webview, without the
                    // fullscreen and title-colour parameters that buildH5Url adds.
                    if (app.type == null) {
                        AppstoreContext.instance.openWebview(
                            context,
                            address,
                            app.name,
                            app.type,
                            appId,
                            app.version
                        )
                        return@runOnUiThread
                    }

                    // The toast is shown only when the address, the caller's work_access_url and
                    // the app's schema are all empty.
                    if (address.isNullOrEmpty() && work_access_url.isNullOrEmpty() && app.schema.isNullOrEmpty()) {
                        ToastUtils.show(context.getString(R.string.appstore_not_found_app))
                        return@runOnUiThread
                    }


                    // The fetched object is changed in place, so the caller's name becomes the
                    // webview title.
                    if (name != null) {
                        app.name = name
                    }

                    // A type other than the three handled here does nothing.
                    if (app.type == AppType.H5OFFLINE) {
                        openOffLineH5App(context, appId, app, accessUrl)

                    } else if (app.type == AppType.H5ONLINE) {
                        openOnlineH5App(context, app, address)
                    } else if (app.type == AppType.NATIVEAPP) {
                        openNativeApp(
                            context,
                            accessUrl,
                            appId,
                            app,
                            useAddressParam,
                            userTokenAlias
                        )
                    }

                }


            }


        }


        /**
         * The entry resource is the access URL if one is given, otherwise the schema, otherwise
         * "index.html". If the app's directory is missing, an install prompt is shown, and an app
         * still marked installed has its records removed first. The entry file is then checked,
         * the webview is opened, and an app not yet recorded as installed is registered.
         */
        fun openOffLineH5App(
            context: Context,
            appId: String,
            app: AppstoreApplicationInfo,
            accessUrl: String?
        ) {

            val type = app.type
            // openApp passes a non-null string that may be "". TextUtils.isEmpty below treats ""
            // like null, so the schema is used.
            val url: String? = accessUrl ?: app.accessUrl
            val id = app.id
            if (type == AppType.H5OFFLINE) {
                val schema = if (app.schema.isNullOrEmpty()) "index.html" else app.schema

                var resource: String = if (TextUtils.isEmpty(url)) schema else url!!
                // One leading slash is removed: "/pages/a.html" becomes "pages/a.html", but "//a"
                // becomes "/a".
                if (resource.startsWith("/")) {
                    resource = resource.substring(1, resource.length)
                }
                val miniAppDir = PathUtil.getMicroAppDir(id)
                if (!File(miniAppDir).exists()) {
                    // The app is marked installed but its files are gone, so the records are
                    // removed before the prompt. The prompt is shown whether or not the removal
                    // succeeds.
                    if (app.isInstalled) {
                        AppstoreUtils.afterUninstallApp(context, app, object : IAppInstall {
                            override fun onSuccess(app: AppstoreApplicationInfo) {
                                installAlert(context, appId, app);
                            }

                            override fun onFail(app: AppstoreApplicationInfo, err: String) {
                                installAlert(context, appId, app);
                            }

                        })
                    } else {
                        installAlert(context, appId, app);
                    }
                }
                // Execution continues here even after the install prompt, so the entry-file check
                // below still runs.
                var microAppEntryPath = PathUtil.getMicroAppEntryPath(id, resource)
                val microAppEntryUri = PathUtil.getMicroAppEntryUri(id, resource)
                if (!File(microAppEntryPath).exists()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.appstore_app_entry_not_found),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return
                }

                // Adds the fullscreen and title-colour parameters to the local entry URI before it
                // goes to the webview.
                var url = buildH5Url(app, microAppEntryUri)

                AppstoreContext.instance.openWebview(
                    context,
                    url,
                    app.name,
                    app.type,
                    app.id,
                    app.version
                )
                // Opening unpacked files that are not yet recorded registers the app. Success and
                // failure are both ignored.
                if (!app.isInstalled) {
                    AppstoreUtils.afterInstallApp(context, app, object : IAppInstall {
                        override fun onSuccess(app: AppstoreApplicationInfo) {

                        }

                        override fun onFail(app: AppstoreApplicationInfo, err: String) {
                        }
                    })
                }

            }
        }

        private fun buildH5Url(app: AppstoreApplicationInfo, address: String?): String {
            val url: String? = address ?: app.address

            if (url != null) {

                var urlUri = Uri.parse(url)
                var builder = urlUri.buildUpon();
                val queryNames = urlUri.queryParameterNames
                if (app.isFullscreen && !queryNames.contains("isFullScreen")) {
                    builder.appendQueryParameter("isFullScreen", "true");
                }

                if (!app.titleColor.isNullOrEmpty() && !queryNames.contains("fTitleColor")) {
                    builder.appendQueryParameter("fTitleColor", app.titleColor);
                }

                return builder.toString()
            }
            return ""
        }

        private fun openOnlineH5App(
            context: Context,
            app: AppstoreApplicationInfo,
            address: String
        ) {

            // The online address gets the same parameters as an offline entry.
            var url = buildH5Url(app, address)

            AppstoreContext.instance.openWebview(
                context,
                url,
                app.name,
                app.type,
                app.id,
                app.version
            )
        }

        /**
         * Shared by the paths where an app's files or package cannot be found. Confirming opens
         * the app's detail page, and cancelling does nothing.
         */
        private fun installAlert(context: Context, appId: String, applicationInfo: AppstoreApplicationInfo) {
            // Without an activity no dialog can be shown, so the detail page is opened directly
            val showDialog = (context as? Activity)?.let {
                AlertDialog.Builder(context).setTitle(context.getString(R.string.appstore_install_tip_title))
                    .setMessage(context.getString(R.string.appstore_install_tip_message)).setCancelable(true).setPositiveButton(
                        context.getString(R.string.appstore_button_confirm),
                        DialogInterface.OnClickListener { dialog, _ ->
                            AppstoreAppDetail.startActivity(context, appId, applicationInfo)
                        }).setNegativeButton(
                        context.getString(R.string.appstore_button_cancel),
                        null
                    ).show()
            }
            if (showDialog == null) {
                AppstoreAppDetail.startActivity(context, appId, applicationInfo)
            }
        }

        /**
         * Builds a VIEW intent from the scheme, adds the user token, and restricts the intent to
         * the app's bundle id when one is set. If the launch throws, the install prompt is shown,
         * and an app marked installed has its records removed first. A successful launch of an app
         * not yet recorded registers it.
         */
        private fun openNativeApp(
            context: Context,
            scheme: String,
            appId: String,
            applicationInfo: AppstoreApplicationInfo,
            useAddressParam: Boolean = true,
            userTokenAlias: String? = ""
        ) {

            val uri = Uri.parse(scheme)
            val builder = uri.buildUpon()
            val queryParameterNames = uri.queryParameterNames
            var _userTokenAlias = userTokenAlias
            if (userTokenAlias.isNullOrEmpty()) {
                _userTokenAlias = "usertoken"
            }
            if (!queryParameterNames.contains(_userTokenAlias) && useAddressParam) {
                builder.appendQueryParameter(
                    _userTokenAlias,
                    CommonContext.getComonCheckApiCallback().getUserToken()
                )
            }

            var needStartInstallApp = false;
            try {
                val intent =
                    Intent(Intent.ACTION_VIEW, builder.build())
                val targetPackage = applicationInfo.bundleId
                if (!targetPackage.isNullOrEmpty()) {
                    // setPackage limits resolution to that package. If the package is not on the
                    // device, startActivity throws ActivityNotFoundException and the catch below
                    // runs.
                    intent.setPackage(targetPackage)
                }
                // NEW_TASK lets the launch work when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                //install tip dialog
                needStartInstallApp = true;
                if (applicationInfo.isInstalled) {
                    AppstoreUtils.afterUninstallApp(context, applicationInfo, object : IAppInstall {
                        override fun onSuccess(app: AppstoreApplicationInfo) {
                            installAlert(context, appId, applicationInfo);
                        }

                        override fun onFail(app: AppstoreApplicationInfo, err: String) {
                            installAlert(context, appId, applicationInfo);
                        }

                    })
                } else {
                    installAlert(context, appId, applicationInfo);
                }


            }

            // Registration runs only after a launch that did not throw.
            if (!needStartInstallApp && !applicationInfo.isInstalled) {
                AppstoreUtils.afterInstallApp(context, applicationInfo, object : IAppInstall {
                    override fun onSuccess(app: AppstoreApplicationInfo) {

                    }

                    override fun onFail(app: AppstoreApplicationInfo, err: String) {
                    }
                })
            }

        }

        /**
         * Addresses are compared exactly. An unknown address and a failed launch both end in the
         * same not-found toast.
         */
        private fun openSystemApp(context: Context, address: String) {
            try {
                when (address) {
                    "system://contacts" -> {
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_APP_CONTACTS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    "system://message" -> {
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_APP_MESSAGING)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    "system://dial" -> {
                        // ACTION_DIAL opens the dialer with no number filled in and needs no call
                        // permission.
                        context.startActivity(Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    else -> {
                        ToastUtils.show(context.getString(R.string.appstore_systemapp_notfound))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show(context.getString(R.string.appstore_systemapp_notfound))
            }


        }

        /**
         * Launches the package's launcher activity by bundle id. getLaunchIntentForPackage returns
         * null when the package is not visible or has no launcher activity, and then the install
         * prompt is shown.
         */
        private fun openNativeAppByPkgName(
            context: Context,
            appId: String,
            applicationInfo: AppstoreApplicationInfo
        ) {

            val pkgname = applicationInfo.bundleId
            val packageManager = context.packageManager
            var needStartInstallApp = false;

            val intent = Intent()
            val startAppIntent = packageManager.getLaunchIntentForPackage(pkgname)
            if (startAppIntent == null) {
                //can not find app alert
                installAlert(context, appId, applicationInfo);
            } else {
                //open response application
                try {
                    context.startActivity(startAppIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    needStartInstallApp = true;
                }

            }

            // needStartInstallApp becomes true only when startActivity throws. This step also runs
            // on the branch that showed the install prompt.
            if (!needStartInstallApp && !applicationInfo.isInstalled) {
                AppstoreUtils.afterInstallApp(context, applicationInfo, object : IAppInstall {
                    override fun onSuccess(app: AppstoreApplicationInfo) {

                    }

                    override fun onFail(app: AppstoreApplicationInfo, err: String) {
                    }
                })
            }


        }

        /**
         * Returns true when the installed versionName differs from the store version as plain
         * strings, so "1.2" against "1.2.0" counts as an update. A package that is not found
         * returns false.
         */
        private fun checkNativeAppMustUpdate(
            context: Context,
            applicationInfo: AppstoreApplicationInfo
        ): Boolean {

            val pkgname = applicationInfo.bundleId
            val packageManager = context.packageManager
            var pkgInfo: PackageInfo? = null
            try {
                pkgInfo = context.packageManager.getPackageInfo(pkgname, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            if (pkgInfo == null) return false
            // installed version differs from the store version: update needed

            try {
                if (pkgInfo.versionName != applicationInfo.version) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false

        }

        /**
         * 检测应用是否安装
         */
        fun checkNativeAppInstalled(context: Context, pkgName: String?): Boolean {
            // A null or empty package name returns false without a lookup. NameNotFoundException
            // is mapped to null, so a missing package returns false as well.
            return if (pkgName.isNullOrEmpty()) {
                false
            } else {
                try {
                    context.packageManager.getPackageInfo(pkgName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                } != null
            }
        }

    }

}
