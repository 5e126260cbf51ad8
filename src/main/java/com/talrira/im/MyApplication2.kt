/*
 * Acts as the Android Application for each process of the app and sets up as much as that process
 * needs: :preloaddex gets only build config and crash handling, :widget stops after the crash
 * lifecycle hook, :pushservice stops after DCloud, and :kinggrid_pdfshow stops after plugins, web
 * view and the BusinessContext providers. In the main process, onCreate fills BusinessContext with
 * an OkGo-based API and a user provider, runs appInitBeforeConfig to start the feature modules,
 * and registers the application as user-behaviour listener, device provider and login provider.
 * Login and logout open and close the STOMP client, which is handed the shared IHandler.
 * attachBaseContext runs earlier and installs MultiDex and the plugin container.
 */
package com.talrira.im

import com.talrira.realm.AppRealmUtils
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log

import androidx.multidex.MultiDex

import cn.talrira.android.app.ActivityLifecycleEvent
import cn.talrira.android.app.ActivityLifecycleMode
import cn.talrira.business.thirdlogin.ThirdAppLoginService
import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.common.commonModule
import cn.talrira.common.eventbus.FEventBus
import cn.talrira.eben.EBenSignContext
import cn.talrira.emp.microapp.JSApiServiceImpl
import cn.talrira.emp.microapp.MicroAppServiceImpl
import cn.talrira.emp.service.helper.ComponentHelper
import cn.talrira.emp.service.jsapi.JSApiService
import cn.talrira.emp.service.microapp.MicroAppService
import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.feature.filemanager.FileManagerProviderImpl
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.business.device.IDeviceProvider
import com.talrira.business.filemanager.FileManagerEvent
import com.talrira.business.login.ILoginProvider
import com.talrira.business.main.MainProvider
import com.talrira.business.api.IApi
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.business.webview.WebViewOpenEvent
import com.talrira.color.ColorUtils
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.PluginManager
import com.talrira.dcloud.DCloudContext
import com.talrira.dexload.DexLoadUtil
import com.talrira.dexload.LunchModeHelper
import com.talrira.feature.appwidget.SealAppWidgetContext
import com.talrira.feature.common.SealCheckApiContext
import com.talrira.feature.cordova.SealCordovaContext
import com.talrira.feature.deviceverify.SealDeviceVerifyContext
import com.talrira.feature.ebensign.SealEbenSignContext
import com.talrira.feature.enterpriseconfig.MyEnterpriseConfigProvider
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.haikangmonitor.HaikangmonitorContext
import com.talrira.feature.haikangmonitor.SealHaikangmonitorCallBack
import com.talrira.feature.loading.LoadingContext
import com.talrira.feature.loading.SealLoadingContext
import com.talrira.feature.lock.SealLockCallBackImpl
import com.talrira.feature.login.LoginContext
import com.talrira.feature.login.SealLoginContext
import com.talrira.feature.login.SealLoginContext2
import com.talrira.feature.login.TelAlertDialog
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.SealPersonalContext
import com.talrira.feature.plugins.SealPluginsContext
import com.talrira.feature.push.huawei.MHmsConnectHelper
import com.talrira.feature.remotefile.SealRemoteContext
import com.talrira.feature.signpad.SealSignPadContext
import com.talrira.feature.splash.SealSplashContext
import com.talrira.feature.userinfo.api.OnlineTypeData
import com.talrira.feature.userinfo.api.UserApi
import com.talrira.feature.webview.SealWebviewCallBackImpl
import com.talrira.feature.webview.WebViewContext
import com.talrira.feature.welcome.SealWelcomeContext
import com.talrira.feature.welcome.SplashConext
import com.talrira.im.api.JSONObjectCallback
import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.base.BaseActivityCycleProvider
import com.talrira.im.base.MyActivityManager
import com.talrira.im.crash.CrashHandler
import com.talrira.im.crash.CrashMainActivityCycle
import com.talrira.im.event.EventManager
import com.talrira.im.ui.home.MainBaseActivity
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.ui.home.useUi3
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.ApplicationUtils
import com.talrira.im.utils.getCurProcessName
import com.talrira.im.utils.isTopProcessBelongs2App
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.LogUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.utils.UserInfoManager
import com.talrira.plugins.PluginsContext
import com.talrira.remotefile.RemotefileContext
import com.talrira.sso.MySSOProvider
import com.talrira.stomp.MyStompClient
import com.talrira.theme.ThemeM
import com.talrira.util.AppEventType
import com.talrira.util.AppEventUtil
import com.talrira.util.RootCheckUtil

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.callback.StringCallback
import com.xiaojinzi.component.impl.service.ServiceManager

import dagger.hilt.android.HiltAndroidApp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Hilt generates Hilt_MyApplication2 as the base class from this annotation. The three interfaces
 * let onCreate register the application itself in BusinessContext as user-behaviour listener,
 * device provider and login provider.
 */
@HiltAndroidApp
class MyApplication2 : Hilt_MyApplication2(), IUserBehaviorListener, IDeviceProvider, ILoginProvider {

    val TAG = "im.MyApplication2"

    /**
     * Starts the feature modules in a fixed order. onCreate calls it after onCreating, so
     * BusinessContext already holds the api and user providers here. The sign pad, web view,
     * Cordova, MDM and SSO steps run in whatever process reaches this method; everything after the
     * process-name check runs only when the process name equals the package name.
     */
    override fun appInitBeforeConfig() {
        Log.println(Log.INFO, "application", "application oncreate..............")

        /******************************************************* 签批框架开始 *********************************************************/
        SealSignPadContext.init(this)

        /******************************************************* webview框架开始 *********************************************************/
        WebViewContext.init(SealWebviewCallBackImpl())

        /******************************************************* cordova框架开始 *********************************************************/
        SealCordovaContext.init(this)

        /******************************************************* MDM *********************************************************/
        if (AppUtils.useMdm()) {
            AppUtils.isMDMEnable()
        }

        // SSO setup errors are logged and swallowed, so a failure there does not stop the module
        // setup that follows.
        try {
            val ssoAuth = BusinessContext.mSsoAuth
            if (ssoAuth != null) {
                ssoAuth.init(MySSOProvider())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MyApplication", e.message, e)
        }
        //-----------------------------------------------

        // 确保只在主进程中初始化，屏避掉推送进程
        if (applicationInfo.packageName != ApplicationUtils.getCurProcessName(applicationContext)) {
            // Returning here skips the network layer, logging, welcome, splash, lock, theme,
            // lifecycle, plugin, personal and login setup below for any process whose name carries
            // a ":" suffix after the package name.
            return
        }

        // 网络框架-----------------------------------------------
        initOkGo()

        // log日志库----------------------------------------------
        LogUtils.init(AppUtils.DEBUG)

        // 启动欢迎页-----------------------------------------------
        if (AppUtils.useWelcome()) {
            // The provider is nullable; the ?. call leaves the welcome page uninitialised when no
            // welcome provider is registered.
            val welcomeProvider = BusinessContext.welcome
            welcomeProvider?.init(SealWelcomeContext())
        }


        SplashConext.init(SealSplashContext(this))



        /******************************************************* loading块开始 *********************************************************/
        LoadingContext.init(SealLoadingContext())

        /******************************************************* loading块结束 *********************************************************/

        // Every logout ends on the lock module's sign-in again screen, which reads this callback.
        LockContext.init(this, SealLockCallBackImpl(this))
        // ThirdAppLoginService is registered under its TYPE key only when third-party login is
        // switched on.
        if (ThirdLoginManager.useThirdLogin) {
            ThirdLoginManager.register(ThirdAppLoginService.TYPE, ThirdAppLoginService())
        }

        AppUtils.useMdm()
        FileManagerContext.init(SealFileManagerContext())
        // 更换主题色
        if (AppUtils.useTheme()) {
            // The base theme colours come first and the UI3 colours are appended after them, and
            // ThemeM receives them as one array. For example, 6 base entries and 4 UI3 entries
            // give a 10-entry array with the UI3 colours at indices 6 to 9.
            val listThemes: MutableCollection<String> = ArrayList()
            listThemes.addAll(
                    ColorUtils.getStringArray(
                            this,
                            R.array.theme_color
                    )
            )
            if (useUi3()) {
                listThemes.addAll(
                        ColorUtils.getStringArray(
                                this,
                                R.array.theme_ui3_color
                        )
                )
            }
            val arrays = listThemes.toTypedArray()
            ThemeM.saveThemeColor(arrays)
        }

        /******************************************************* 海康威视框架开始 *********************************************************/
        if (AppUtils.useHaikangMonitor()) {
            HaikangmonitorContext.init(SealHaikangmonitorCallBack())
        }
        /******************************************************* 海康威视框架结束 *********************************************************/

        /******************************************************* activity生命周期开始 *********************************************************/
        BaseActivityCycleProvider.init(cycles)

        addActivityLifeCallbackListener()
        /******************************************************* activity生命周期结束 *********************************************************/


        // 初始化插件容器
        PluginManager.appInitBeforeConfig(this)
        /******************************************************* 个人中心开始 *********************************************************/
        if (AppUtils.useSetting()) {
            PersonalContext.init(SealPersonalContext(this))
        }
        RemotefileContext.init(SealRemoteContext(this))
        if (AppUtils.EBenHandwritingEnabled()) {
            EBenSignContext.init(SealEbenSignContext())
        }
        /******************************************************* 个人中心结束 *********************************************************/

        if (AppUtils.useLogin()) {
            LoginContext.init(SealLoginContext2(this))
        }
        if (AppUtils.useAppWidget()) {
            val appWidgetProvider = BusinessContext.appWidget
            appWidgetProvider?.init(SealAppWidgetContext())
        }
        if (AppUtils.useDeviceVerify()) {
            val deviceVerifyContext = BusinessContext.deviceVerify
            deviceVerifyContext?.init(SealDeviceVerifyContext())
        }
        // A builder with no detect or penalty options yields an empty VM policy, which replaces
        // any VM policy set earlier on Android N and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }
    }

    /**
     * Counts START events minus STOP events received as ActivityLifecycleEvent. The count is reset
     * to 0 when an event names this class, and getFinalCount adds it only while the
     * :kinggrid_pdfshow process exists.
     */
    var mFinalCountKinggrid = 0
    /**
     * True only when the current process name equals the package name plus ":kinggrid_pdfshow".
     * For package a.b, that is the name "a.b:kinggrid_pdfshow".
     */
    private fun isKingGridShowProcess(): Boolean {
        val processName = getCurProcessName()
        Log.i(TAG, "processName=" + processName + ",kinggrid_show=" + packageName + ":kinggrid_pdfshow")
        return packageName + ":kinggrid_pdfshow" == processName
    }

    /**
     * Uses the same exact-name check for ":preloaddex"; onCreate stops right after the crash setup
     * for this process.
     */
    private fun isPreloaddexProcess(): Boolean {
        val processName = getCurProcessName()
        return packageName + ":preloaddex" == processName
    }

    /**
     * Uses the same exact-name check for ":widget". Both attachBaseContext and onCreate return
     * early for this process.
     */
    private fun isWidgetProcess(): Boolean {
        val processName = getCurProcessName()
        return packageName + ":widget" == processName
    }

    /**
     * The ILoginProvider entry points delegate to the personal-centre module, passing the
     * application as context.
     */
    override fun logout() {
        PersonalContext.instance.doLoginOut(this)
    }

    override fun login() {
        PersonalContext.instance.login(this)
    }

    /**
     * onCreate adds this application to BusinessContext.userBehaviorListeners, and this hook is
     * reached through that list. It opens a STOMP client bound to the shared handler, starts the
     * push connection helper and always returns true.
     */
    override fun onLogin(context: Context, user: UserInfo): Boolean {
        //  创建stompclient
        MyStompClient.createStompClient(mHandler)
        MHmsConnectHelper.doInit(this)
        return true
    }

    /**
     * Pairs with onLogin: the STOMP client opened there is closed here, and the method always
     * returns true.
     */
    override fun onLogout(context: Context, user: UserInfo): Boolean {
        MyStompClient.disconnect()
        return true
    }

    /**
     * This IDeviceProvider hook leaves the device registration to SealLoginContext, passing the
     * application as context.
     */
    override fun registerDevice(extra: HashMap<String, String>, callback: ICallback<String>) {
        SealLoginContext.registerDevice(this, extra, callback)
    }

    /**
     * Fills BusinessContext with the application-wide HTTP API and the current-user provider.
     * Every request below reads AppUtils.getTokenInfo() when it is sent, not when the object is
     * built, so a token change after login reaches later requests without rebuilding these
     * objects.
     */
    private fun onCreating() {
        //---------------------------------
        BusinessContext.init(this, AppConfigUtils(this))

        //---------------------------------

        val br = BusinessContext
        // Every helper resolves the path through AppUtils.getApiUrl with J_ECODE. All helpers
        // except the path-list upload add an Emp-Info header holding the JSON of
        // UserAgent(userToken, did), and post, postJson, jsonPost and the map post also send
        // "Connection: close".
        br.api = object : IApi {

            //具体的请求逻辑
            override fun post(path: String, params: JSONObject, callback: AbsCallback<String>) {
                OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                        .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                        .headers("Connection", "close")
                        .upJson(params.toString())
                        .execute(callback)
            }


            override fun getApiUrl(path: String): String {
                return AppUtils.getApiUrl(path, AppUtils.J_ECODE)
            }


            // A String param is sent as it is and is taken to be JSON already. Any other object is
            // serialized with fastjson's JSON.toJSONString; for example, a map {a=1} becomes
            // {"a":1}.
            override fun <T : BaseResponse2<*>> postJson(path: String, params: Any?, baseModelCallback2: BaseModelCallback2<T>) {
                var params = params
                params = if ((params is String)) {
                    params.toString()
                } else {
                    JSON.toJSONString(params)
                }
                OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                        .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                        .headers("Connection", "close")
                        .upJson((params.toString()))
                        .execute(baseModelCallback2)
            }

            override suspend fun jsonPost(path: String, params: JSONObject) = suspendCoroutine<JSONObject> { coroutine ->
                try {
                    val url = if (path.startsWith("http://") || path.startsWith("https://")) {
                        path
                    } else {
                        AppUtils.getApiUrl(path, AppUtils.J_ECODE)
                    }
                    OkGo.post(url)
                            .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                            .headers("Connection", "close")
                            .upJson(params.toString())
                            .execute(object : JSONObjectCallback() {
                                override fun onSuccess(t: JSONObject, call: Call, response: Response) {
                                    coroutine.resume(t)
                                }

                                override fun onError(call: Call?, response: Response?, e: Exception?) {
                                    coroutine.resumeWithException(e ?: java.lang.Exception("未知错误"))
                                }
                            })
                } catch (e: Exception) {
                    // An exception thrown while the request is being built resumes the coroutine
                    // with that exception, so it does not escape the suspendCoroutine block.
                    coroutine.resumeWithException(e)
                }
            }


            // Each path adds one more part under the same "file" key, so three paths give three
            // "file" parts in one multipart request. The tag lets callers cancel the request
            // through OkGo by that tag.
            override fun upload(path: String, tag: Any, params: HashMap<String, String>, filePaths: List<String>, callback: BaseModelCallback2<StringArrayResponse2>) {
                val request = OkGo.post(AppUtils.getApiUrl("i/file/upload", AppUtils.J_ECODE)).tag(tag).params(params)
                for (item in filePaths) {
                    request.params("file", File(item))
                }
                request.execute(callback)
            }


            // Form fields come from params, and every file is added under the single key "file"
            // through addFileParams.
            override fun <T : BaseResponse2<*>> upload(path: String, params: Map<String, String>, files: List<File>, callback: BaseModelCallback2<T>) {
                OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                        .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                        .params(params)
                        .addFileParams("file", files)
                        .execute(callback)
            }

            // The string map is sent as a JSON object body through upJson, not as form fields.
            override fun <T : BaseResponse2<*>> post(path: String, params: HashMap<String, String>, callback2: BaseModelCallback2<T>) {
                OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                        .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                        .headers("Connection", "close")
                        .upJson(JSONUtils.toJsonString(params))
                        .execute(callback2)

            }

            // The GET request carries the Emp-Info header but has no body and no "Connection:
            // close" header. The callback type T decides how OkGo converts the response.
            override fun <T> get(path: String, callback: AbsCallback<T>) {

                OkGo.get(AppUtils.getApiUrl(path, AppUtils.J_ECODE))
                        .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                        .execute(callback)

            }


        }

        // 设置当前用户
        br.user = object : IUserProvider() {
            override fun getApiStampTime(): Long {
                return AppUtils.getUser().apiTimeStamp
            }

            // These getters read AppUtils on each access, so they return the stored token, device
            // id and login state as of that moment rather than a snapshot.
            override val userToken: String get() {
                return AppUtils.getTokenInfo().userToken
            }

            override fun getDeviceId(): String {
                return AppUtils.getTokenInfo().did
            }

            override val isLogin: Boolean get() {
                return AppUtils.isLogged()
            }

            // Returns null when no current user id is stored. Otherwise it asks UserApi about that
            // one id and takes the onLineType of the entry whose userId matches. For example, id
            // "42" sends ["42"] and returns the type of the item with userId "42", or null when no
            // item matches or the result is null.
            override suspend fun getOnlineType(): String? {
                return id?.let {
                    val ids = ArrayList<String>()
                    ids.add(it)
                    val api = UserApi(this@MyApplication2)
                    val result = api.getOnlineType(ids)
                    (result as ArrayList<OnlineTypeData?>?)?.find { data -> data?.userId == it }?.onLineType
                }
            }

            //   监听在线状态
            override fun SubscribeOnlineStatus(useid: String) {
                // Nothing is subscribed while MyStompClient.mStompClient is null, because every
                // step is a ?. call. Messages arrive on an IO thread and are handled on the main
                // thread. Only a payload with code 200, a non-null data and a data type of
                // "onLineType" becomes an OnlineStatus event built from body.userId and body.type.
                MyStompClient.mStompClient?.topic("/user/$useid/user/notice")
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe { topicMessage ->
                            try {
                                val jsonObject = JSONObject(topicMessage.payload)
                                val code = jsonObject.getInt("code")
                                val msg = jsonObject.getString("msg")
                                if (code == 200) {
                                    if (!jsonObject.isNull("data")) {
                                        val data = jsonObject.getJSONObject("data")
                                        if (data.has("type") && data.getString("type") == "onLineType") {
                                            val body = data.getJSONObject("body")
                                            EventBus.getDefault().post(EventManager.OnlineStatus(body.getString("userId"), body.getString("type")))
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                // A payload without code, msg or the nested keys throws
                                // JSONException here; the exception is printed and the message is
                                // dropped.
                                e.printStackTrace()
                            }
                        }
            }

            // Builds the body {"userIds":["<id>"]} for a single id and sends it, with the path
            // i/user/getOnLineType, through PersonalContext.setPassword; the reply goes to
            // iCallback.
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {
                // 请求参数格式：{"userIds": [userIds]}
                val ids = HashMap<String, Array<String>>()
                ids.put("userIds", arrayOf(userIds))
                val json = Gson().toJson(ids)
                PersonalContext.instance.setPassword(context, "i/user/getOnLineType", json, iCallback)
            }

            // The toast is shown unless the preference isNotKickOut is true, and it defaults to
            // false. The AppUtils kick-out handling and the OnRNkickedOfflineByOtherClient event
            // happen in both cases.
            override fun kickedOfflineByOtherClient(context: Context) {
                if (!AppPreferenceHelper().getBoolean("isNotKickOut", false)) {
                    runOnUiThread(context) {
                        ToastUtils.show(R.string.login_rong_kit_off_tips)
                    }
                }
                AppUtils.kickedOfflineByOtherClient(context)
                FEventBus.default.post(EventManager.OnRNkickedOfflineByOtherClient())
            }

            // Returns null while no user id is stored. Otherwise id, imid, real name, living photo
            // and user name come from AppUtils.getUser(), while phone, mobile and department id
            // are taken from UserInfoManager.currentUserInfo, so the result combines the two
            // stores.
            override val userInfo: UserInfo? get() {
                val user = AppUtils.getUser()
                if (TextUtils.isEmpty(user.getUserId())) {
                    return null
                } else {
                    val oldUser = UserInfoManager.currentUserInfo
                    return UserInfo(user.getUserId()!!, user.getImid(), user.getRealName(), user.getEmpLivingPhoto(), user.userName, oldUser.phone, oldUser.mobile, oldUser.deptId)
                }
            }

            override val id: String? get() {
                return AppUtils.getUser().userId
            }

            override val imid: String? get() {
                return AppUtils.getUser().imid
            }

            // Resolves to true only when the i/user/userInfo request finishes with an OkHttp
            // response whose code is in the 2xx range. An error callback, a null response or an
            // exception while building the request all resolve to false.
            override suspend fun validateUser() = suspendCoroutine<Boolean> { coroutine ->
                try {
                    OkGo.post(AppUtils.getApiUrl("i/user/userInfo", AppUtils.J_ECODE))
                            .headers("Emp-Info", JSONUtils.toJsonString(UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did)))
                            .upJson("")
                            .execute(object : StringCallback() {
                                override fun onSuccess(body: String?, call: Call?, response: Response?) {
                                    val result = response != null && response.isSuccessful
                                    coroutine.resume(result)
                                }

                                override fun onError(call: Call?, response: Response?, e: java.lang.Exception?) {
                                    coroutine.resume(false)
                                }
                            })
                } catch (e: java.lang.Exception) {
                    coroutine.resume(false)
                }
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebViewOpenEvent) {
        BusinessContext.webView?.openWebView(this, event.url, event.title)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEvent(event: FileManagerEvent.OpenPreviewEvent) {
        // The current foreground activity from MyActivityManager is used as context when there is
        // one; otherwise the application is used.
        BusinessContext.fileManager?.preview(MyActivityManager.getInstance().currentActivity
                ?: this, event.url)
    }

    /**
     * PluginManager is notified before and after the framework's onTerminate, and then the landing
     * state is recorded as AppKilled. Android calls onTerminate only in emulated process
     * environments.
     */
    override fun onTerminate() {
        // 程序终止的时候执行
        PluginManager.onApplicationTerminating(this)
        super.onTerminate()
        PluginManager.onApplicationTerminate(this)
        AppEventUtil.writeLandingState(AppEventType.AppKilled)
    }

    private var dexInstalled = false
    private var dexInstallationChecked = false

    /**
     * Each return in this method ends setup for one kind of process, so the order of the steps
     * decides what each process gets. BuildConfigUtil.init comes before the root check and the
     * crash handler because both read their switches through it. AppUtils.init and the Realm come
     * before onCreating and appInitBeforeConfig.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "MyApplication2.onCreate()")
        if (isPreloaddexProcess()) {
            // BuildConfigUtil is initialised first because the crash handler reads
            // crashLogToServer through it.
            BuildConfigUtil.init(this, BuildConfig::class.java)
            AppEventUtil.initRootFilePath(cacheDir.path)
            CrashHandler.getInstance().init(this, BuildConfigUtil.getBoolean("crashLogToServer"))
            return
        }
        // Koin can be started only once per process; this call runs in every process except
        // :preloaddex.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@MyApplication2)
            modules(commonModule)
        }
        BuildConfigUtil.init(this, BuildConfig::class.java)
        if (BuildConfigUtil.getBoolean("useRootCheck")) {
            // On a rooted device with useRootCheck on, a toast is shown and killProcess is called
            // before any further setup.
            val isRoot = RootCheckUtil().isRoot()
            if (isRoot) {
                ToastUtils.show("您的设备已被Root不安全!")
                killProcess()
                return
            }
        }
        AppEventUtil.initRootFilePath(cacheDir.path)
        CrashHandler.getInstance().init(this, BuildConfigUtil.getBoolean("crashLogToServer"))
        // The crash cycle is added to MainBaseActivity's cycle group before the widget return, so
        // every process past :preloaddex gets it.
        ActivityCycleManager.add(MainBaseActivity.CYCLE_GROUP, CrashMainActivityCycle())
        if (isWidgetProcess()) {
            return
        }
        closeAndroidPDialog()

        ComponentHelper.getInstance().init(this, false)
        ServiceManager.register(MicroAppService::class.java) { MicroAppServiceImpl() }
        ServiceManager.register(JSApiService::class.java) { JSApiServiceImpl() }
        CommonContext.init(this, AppUtils.DEBUG, AppUtils.isScreenShotForbidden(), SealCheckApiContext(this))
        FEventBus.init(this)
        // The pid check matches only a running entry whose name is exactly the package name, so
        // only that process registers for events and receives the @Subscribe handlers.
        if (isMainProcess()) {
            FEventBus.default.register(this)
        }
        AppUtils.init(this, BuildConfig::class.java)
        // The app-config Realm (AppConfigUtils) is read from here on.
        AppRealmUtils.getInstance().init(this)
        BusinessContext.enterpriseConfigProvider = MyEnterpriseConfigProvider()

        // The :pushservice process gets DCloud setup and returns here; every other process goes on
        // to the DCloudContext.init call below.
        val processName = getCurProcessName()
        if (processName == packageName || processName == "$packageName:pushservice") {
            DCloudContext.init(this)
            if (processName == packageName + ":pushservice") {
                return
            }
        }

        // 初始化dcloud上下文环境
        DCloudContext.init(this)
        // The signing process first posts an event naming this class, which onEvent treats as a
        // reset of mFinalCountKinggrid. It then sets up plugins, the web view and onCreating, and
        // loads the app config synchronously before returning. It skips the main provider, the
        // file manager, appInitBeforeConfig and the login and device registration.
        if (isKingGridShowProcess()) {
            FEventBus.default.post(ActivityLifecycleEvent(ActivityLifecycleMode.CREATE, MyApplication2::class.java.name))
            Log.i("MyApplication", "IAppPdfPlugin,签批进程，签批插件初始化")
            PluginsContext.init(SealPluginsContext(this))
            PluginManager.onApplicationCreate(this)
            WebViewContext.init(SealWebviewCallBackImpl())
            PluginManager.onApplicationCreated(this)
            onCreating()
            AppConfigUtils.getAppConfigSync(this)
            return
        }
        // startConversation opens MainActivity2 on the conversation tab with uifrom 0;
        // startSystemConversation opens it with the systemconversation flag set to true.
        BusinessContext.main = object : MainProvider() {
            override fun startConversation(context: Context) {
                val intent = Intent(context, MainActivity2::class.java)
                intent.putExtra("uifrom", 0)
                intent.putExtra("selected", "conversation")
                context.startActivity(intent)
            }

            override fun startSystemConversation(activity: Activity) {
                val intent = Intent(activity, MainActivity2::class.java)
                intent.putExtra("systemconversation", true)
                activity.startActivity(intent)
            }

        }

        BusinessContext.fileManager = FileManagerProviderImpl()

        PluginsContext.init(SealPluginsContext(this))
        PluginManager.onApplicationCreate(this)
        // onCreating must run before appInitBeforeConfig, because the initializers there read
        // BusinessContext, which onCreating fills through BusinessContext.init.
        onCreating()
        preferences = getSharedPreferences("demo", Context.MODE_PRIVATE)
        appInitBeforeConfig()

        // From here on, BusinessContext calls back into this application for user lifecycle,
        // device registration, login and logout.
        val bu = BusinessContext
        // 监听用户的生命周期
        bu.userBehaviorListeners.add(this)
        // 设备认证处理回调
        bu.device = this
        // 登录监听
        bu.login = this
        PluginManager.onApplicationCreated(this)

        // Handler() with no looper argument binds to the looper of the thread that creates it,
        // which is the main thread in onCreate. The handler is stored in the companion, where
        // mainHandler exposes it.
        mHandler = IHandler(this)

        // 登录
        if (AppUtils.useLogin()) {
            LoginContext.init(SealLoginContext2(this))
        }

        // In the main process, when VPN is enabled and the connect mode contains "always", the VPN
        // receiver is registered and the VPN provider is started with address, user, password and
        // NTLS address; otherwise onICreate runs at once. Because contains is used, both "always"
        // and "alwaysOn" match, while the default empty value falls through to onICreate.
        if (applicationInfo.packageName == ApplicationUtils.getCurProcessName(this)) {
            with(BuildConfigUtil) {
                Log.i(TAG, "use VPN is:${AppUtils.useVPN()};setVPN_ConnectMode is ${getString("setVPN_ConnectMode", "")}")
                if (AppUtils.useVPN() && getString("setVPN_ConnectMode", "")?.contains("always") == true) {
                    registVPNBroadcastReceiver(this@MyApplication2)
                    bu.mVPNProvider?.init(AppUtils.getVPNAddress(), AppUtils.getVPNUsername(), AppUtils.getVPNPassword(), AppUtils.getVPNNtlsAddress())
                } else {
                    onICreate()
                }

            }
        }
     }

     /**
      * START increments the count and checks for the app coming to the foreground. STOP decrements
      * it and checks lock and app background. RESUME only checks the lock, and other modes are
      * ignored. For example, START, START, STOP leaves mFinalCountKinggrid at 1.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onEvent(event: ActivityLifecycleEvent) {
         Log.i(TAG, "onEvent:ActivityLifecycleEvent:mode=${event.mode}")
         // 签批进程启动时发出的事件，重置其计数
         if (event.activityName == MyApplication2::class.java.name) {
             mFinalCountKinggrid = 0
             return
         }
         when (event.mode) {
             ActivityLifecycleMode.START -> {
                 mFinalCountKinggrid++
                 checkApp2Foreground(event.activityName)
             }
             ActivityLifecycleMode.RESUME -> {
                 checkLock2foreground(event.activityName)
             }
             ActivityLifecycleMode.STOP -> {
                 mFinalCountKinggrid--
                 checkLock2background(event.activityName)
                 checkApp2Background()
             }
             else -> {}
         }
     }

     /**
      * Runs before onCreate in each process. Below Lollipop, the widget process marks dex preload
      * false, installs MultiDex on an IO coroutine and then marks it true. From Lollipop on, it
      * only marks preload true and installs nothing here. Every other process installs MultiDex on
      * the calling thread, except :preloaddex below Lollipop.
      */
     override fun attachBaseContext(base: Context) {
         Log.i(TAG, "attachBaseContext()")
         super.attachBaseContext(base)
         if (isWidgetProcess()) {
             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                 GlobalScope.launch(Dispatchers.IO) {
                     DexLoadUtil().setPreloadstatus(WeakReference(this@MyApplication2), false);
                     MultiDex.install(this@MyApplication2)
                     DexLoadUtil().setPreloadstatus(WeakReference(this@MyApplication2), true);
                 }
             } else {
                 DexLoadUtil().setPreloadstatus(WeakReference(this@MyApplication2), true);
             }
             return
         }

         // The main process marks the app as opened and sets the restart-once flag, which
         // showToastWhenApp2Background later reads and clears.
         if (isMainProcess()) {
             LunchModeHelper.getInstance().markOpenApp(this, false)
             DexLoadUtil().setIsAppRestartOnce(WeakReference(this), true)
         }
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
             if (!isPreloaddexProcess()) {
                 // On the first launch below Lollipop, a daemon thread is started and this thread
                 // calls lockWait while holding MyApplication.lock. An InterruptedException is
                 // printed and setup goes on; afterwards the daemon thread is stopped and MultiDex
                 // is installed.
                 if (needWait()) {
                     // 首次启动时等待 dexopt 完成后再安装 MultiDex
                     val thread = MyApplication.DexInstallDeamonThread(base)
                     thread.start()
                     synchronized(MyApplication.lock) {
                         try {
                             lockWait()
                         } catch (e: InterruptedException) {
                             e.printStackTrace()
                         }
                     }
                     thread.exit()
                     MultiDex.install(this)
                     Log.d("Jooper", "dexopt finished. alloc MultiDex.install()")
                 } else {
                     MultiDex.install(this)
                 }
             }
         } else {
             MultiDex.install(this)
         }
         // 初始化插件容器
         PluginManager.init(this, MyApplication.PLUGIN_NAMES)
         PluginManager.attachBaseContext(this)
     }

     /**
      * Returns LunchModeHelper's first-open flag; attachBaseContext consults it only below
      * Lollipop.
      */
     fun needWait(): Boolean {
         val isFirstOpen = LunchModeHelper.getInstance().isFirstOpen();
         return isFirstOpen
     }

     /**
      * Matches by both pid and exact name, so a process named with a ":" suffix after the package
      * name never counts as main.
      */
     private fun isMainProcess(): Boolean {
         val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
         val myPid = android.os.Process.myPid()
         return am.runningAppProcesses.any {
             it.pid == myPid && packageName == it.processName
         }
     }

     /**
      * From Lollipop on, the configured text is shown at once when it is non-empty. Below Lollipop
      * it is shown after 1000 ms only when the text is non-empty, the restart-once flag is clear
      * and the top process does not belong to the given package. In the other cases the flag is
      * cleared and nothing is shown, so the first background switch after a restart shows no
      * toast.
      */
     override fun showToastWhenApp2Background() {
         val toastWhenApp2Background = BuildConfigUtil.getString("toastWhenApp2Background", "")
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
             if (!TextUtils.isEmpty(toastWhenApp2Background) && !DexLoadUtil().getIsAppRestartOnce(WeakReference(this))) {
                 if (!isTopProcessBelongs2App("net.whir.emp.enduser")) {
                     mHandler?.postDelayed({ ToastUtils.showWithoutDelay(toastWhenApp2Background) }, 1000)
                 } else {
                     DexLoadUtil().setIsAppRestartOnce(WeakReference(this), false);
                     return
                 }
             } else {
                 DexLoadUtil().setIsAppRestartOnce(WeakReference(this), false);
                 return
             }
         } else {
             if (!TextUtils.isEmpty(toastWhenApp2Background)) {
                 ToastUtils.showWithoutDelay(toastWhenApp2Background)
             }
         }
     }

     private fun closeAndroidPDialog() {
    }

    /**
     * Scans the running processes and returns true on the first exact name match.
     */
    private fun existProcess(name: String?): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val appProcesses = activityManager.runningAppProcesses
        for (appProcess in appProcesses) {
            if (name == appProcess.processName) {
                return true
            }
        }
        return false
    }

    // 签批进程存在时，计入其中的前台 Activity 数
    override fun getFinalCount(): Int {
        // For example, mFinalCount 1 and mFinalCountKinggrid 2 give 3 while :kinggrid_pdfshow is
        // running, and 1 once it has gone.
        return if (existProcess(packageName + ":kinggrid_pdfshow")) {
            mFinalCount + mFinalCountKinggrid
        } else mFinalCount
    }

    /**
     * Only for a logged-in user, the STOMP client is disconnected and a new one is created and
     * bound to mHandler. This matches onLogout followed by onLogin, without the push helper.
     */
    override fun reConnectSocket() {
        val user = BusinessContext.user
        if (user != null && user.isLogin) {
            MyStompClient.disconnect()
            MyStompClient.createStompClient(mHandler)
        }

    }

    /**
     * Message 0 logs the user out and shows msg.obj as a toast when it is present. Message 1
     * expects a JSON string with title, content and button and shows a TelAlertDialog built from
     * them. Other codes are ignored.
     */
    class IHandler(var mApplication: MyApplication2) : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    PersonalContext.instance.doLoginOut(mApplication)
                    msg.obj?.let { o ->
                        ToastUtils.show(o.toString())
                    }
                }
                1 -> {//弹出提示框
                    // When any of the three keys is missing, a JSONException is thrown and
                    // printed, and no dialog is shown.
                    var jsonStr = msg.obj.toString()
                    try {
                        var jsonObject = JSONObject(jsonStr)
                        var title = jsonObject.getString("title")
                        var content = jsonObject.getString("content")
                        var button = jsonObject.getString("button")
                        var alertDialog = TelAlertDialog(mApplication, title, content, button, true);
                        alertDialog.show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A low-memory callback records the AppMemoryWarning landing state; onTrimMemory below only
     * passes the call on to the framework.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        AppEventUtil.writeLandingState(AppEventType.AppMemoryWarning)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * mHandler is shared by all code in a process. It stays null in processes that return before
     * onCreate assigns it, such as :preloaddex, :widget, :pushservice and :kinggrid_pdfshow;
     * mainHandler is a read-only view of it.
     */
    companion object {
        var mHandler: IHandler? = null

        val mainHandler: IHandler? get() = mHandler
    }


}
