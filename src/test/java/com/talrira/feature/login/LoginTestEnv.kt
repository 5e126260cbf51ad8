package com.talrira.feature.login

import android.app.Activity
import android.app.Application
import android.content.Context
import cn.talrira.util.BuildConfigUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import com.talrira.feature.enterpriseconfig.MyEnterpriseConfigProvider
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.SealPersonalContext
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.im.BuildConfig
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.realm.AppRealmUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.ref.WeakReference

/**
 * What the app's start (MyApplication2.onCreate) sets up before the login screens run, done here
 * against a BackendServer on 127.0.0.1: build config, AppUtils with the server as the saved
 * enterprise host, the app config fetched from the server, the login and personal contexts and a
 * user provider over AppUtils as the Application's.
 */
object LoginTestEnv {

    /** Starts the backend (with [configure] applied to its seed) and sets the app up against it. */
    fun start(port: Int = 0, configure: (JsonObject) -> Unit = {}): BackendServer {
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        configure(seed)
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        val backend = BackendServer.start(file, port)

        val app: Application = RuntimeEnvironment.getApplication()
        // Static caches of an earlier test in this JVM.
        for (name in listOf("mUser", "mTokenInfo", "mEnter")) {
            AppUtils::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        com.talrira.im.utils.UserInfoManager.mCurrentUserInfo = null
        com.talrira.im.utils.ToastUtils::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(com.talrira.im.utils.ToastUtils, null)
        OkGo.getInstance().getCommonHeaders()?.clear()
        OkGo.init(app)
        com.talrira.common.CommonContext.init(app, false)
        BuildConfigUtil.init(app, BuildConfig::class.java)
        AppUtils.init(app, BuildConfig::class.java)
        AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
        AppUtils.Enterinit()
        AppRealmUtils.getInstance().init(app)
        BusinessContext.init(app, AppConfigUtils(app))
        BusinessContext.enterpriseConfigProvider = MyEnterpriseConfigProvider()
        AppConfigUtils.getAppConfigSync(app)
        BusinessContext.api = LoginTestApi()
        PersonalContext.init(SealPersonalContext(app))
        LoginContext.init(SealLoginContext2(app))
        BusinessContext.user = object : IUserProvider() {
            override val isLogin get() = AppUtils.isLogged()
            override val userToken: String get() = AppUtils.getTokenInfo().userToken ?: ""
            override val id get() = AppUtils.getUser().userId
            override val imid get() = AppUtils.getUser().imid
            override val userInfo
                get() = AppUtils.getUser().userId?.takeIf { it.isNotEmpty() }?.let { UserInfo(it, AppUtils.getUser().imid, AppUtils.getUser().realName, null, mobile = AppUtils.getUser().mobile) }
            override fun getDeviceId() = AppUtils.getTokenInfo().did ?: ""
            override fun getApiStampTime() = AppUtils.getUser().apiTimeStamp
            override fun kickedOfflineByOtherClient(context: Context) {}
            override suspend fun getOnlineType(): String? = null
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {}
            override fun SubscribeOnlineStatus(useid: String) {}
        }
        return backend
    }

    /** Signs in on the login screen as a user does; returns the finished login screen. */
    fun signIn(user: String, password: String): LoginActivity {
        val login = org.robolectric.Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.EditText>(R.id.user_name).setText(user)
        login.findViewById<android.widget.EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.submit).performClick()
        waitFor { login.isFinishing }
        check(AppUtils.isLogged()) { "sign-in failed" }
        return login
    }

    /** Runs the main looper until [done] holds (replies arrive from OkHttp's threads). */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }
}

/** The Application's IApi (MyApplication2.onCreateing): posts to the server with the saved token. */
class LoginTestApi : com.talrira.business.api.IApi {
    private fun agent() = JSONUtils.toJsonString(com.talrira.im.api.UserAgent(AppUtils.getTokenInfo().userToken, AppUtils.getTokenInfo().did))

    override fun <T : com.talrira.im.api.base.BaseResponse2<*>> post(path: String, params: HashMap<String, String>, baseModelCallback2: com.talrira.im.api.base.BaseModelCallback2<T>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).headers("Emp-Info", agent())
            .upJson(JSONUtils.toJsonString(params)).execute(baseModelCallback2)
    }

    override fun <T : com.talrira.im.api.base.BaseResponse2<*>> postJson(path: String, params: Any?, baseModelCallback2: com.talrira.im.api.base.BaseModelCallback2<T>) {
        val body = if (params is String) params else com.alibaba.fastjson.JSON.toJSONString(params)
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).headers("Emp-Info", agent())
            .upJson(body).execute(baseModelCallback2)
    }

    override fun getApiUrl(path: String) = AppUtils.getApiUrl(path, AppUtils.J_ECODE)
    override fun <T> get(path: String, callback: com.lzy.okgo.callback.AbsCallback<T>) = throw UnsupportedOperationException(path)
    override fun upload(path: String, tag: Any, params: HashMap<String, String>, filePaths: List<String>, callback: com.talrira.im.api.base.BaseModelCallback2<com.talrira.im.api.StringArrayResponse2>) = throw UnsupportedOperationException(path)
    override fun <T : com.talrira.im.api.base.BaseResponse2<*>> upload(path: String, params: Map<String, String>, files: List<File>, callback: com.talrira.im.api.base.BaseModelCallback2<T>) = throw UnsupportedOperationException(path)
    override fun post(path: String, params: org.json.JSONObject, callback: com.lzy.okgo.callback.AbsCallback<String>) {
        OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).headers("Emp-Info", agent())
            .upJson(params.toString()).execute(callback)
    }
    override suspend fun jsonPost(path: String, params: org.json.JSONObject): org.json.JSONObject = throw UnsupportedOperationException(path)
}
