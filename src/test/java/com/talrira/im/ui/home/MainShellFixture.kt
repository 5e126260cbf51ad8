package com.talrira.im.ui.home

import android.app.Activity
import android.app.Application
import android.content.Context
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.configuration.Configuration
import com.talrira.cycle.PluginManager
import com.talrira.feature.enterpriseconfig.MyEnterpriseConfigProvider
import com.talrira.feature.cordova.SealCordovaContext
import com.talrira.feature.filemanager.FileManagerContext
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.login.LoginContext
import com.talrira.feature.login.SealLoginContext2
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.SealPersonalContext
import com.talrira.feature.webview.SealWebviewCallBackImpl
import com.talrira.feature.webview.WebViewContext
import com.talrira.im.BuildConfig
import com.talrira.feature.common.SealCheckApiContext
import com.talrira.im.utils.AppConfigUtils
import com.talrira.im.utils.AppUtils
import com.talrira.realm.AppRealmUtils
import com.talrira.color.ColorUtils
import com.talrira.theme.ThemeM
import com.talrira.im.R
import cn.talrira.util.BuildConfigUtil
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Proxy
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/** What the app's start sets up before the main screen opens (MyApplication2.onCreate), for tests. */
object MainShellFixture {
    val requests = mutableListOf<String>()
    /** The server's reply envelope per path, for requests that go through BusinessContext.api.post. */
    val replies = mutableMapOf<String, String>()
    /** Where the app's server is (a BackendServer's address when a test starts one). */
    var baseUrl = "http://127.0.0.1:9/"

    fun start(app: Application, plugins: String, vararg tabs: String) {
        BuildConfigUtil.init(app, BuildConfig::class.java)
        CommonContext.init(app, false, false, SealCheckApiContext(app))
        AppUtils.init(app, BuildConfig::class.java)
        AppRealmUtils.getInstance().init(app)
        BusinessContext.enterpriseConfigProvider = MyEnterpriseConfigProvider()
        BusinessContext.init(app, AppConfigUtils(app))
        BusinessContext.user = object : IUserProvider() {
            override val isLogin = true
            override val userToken = "main-token"
            override val id = "u1"
            override val userInfo = UserInfo("u1", "alice", "Alice", null, mobile = null)
            override val imid = "alice"
            override fun getDeviceId() = "dev"
            override fun getApiStampTime() = 0L
            override fun kickedOfflineByOtherClient(context: Context) {}
            override suspend fun getOnlineType(): String? = null
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {}
            override fun SubscribeOnlineStatus(useid: String) {}
        }
        requests.clear()
        replies.clear()
        BusinessContext.api = Proxy.newProxyInstance(
            IApi::class.java.classLoader, arrayOf(IApi::class.java)
        ) { _, m, args ->
            val path = args?.firstOrNull() as? String
            if (m.name == "getApiUrl") "$baseUrl${BuildConfigUtil.J_ECODE}/$path"
            else {
                if (path != null) requests += path
                val reply = replies[path]
                val callback = args.lastOrNull() as? BaseModelCallback2<BaseResponse2<*>>
                if (reply != null && callback != null) {
                    val response = Response.Builder().request(Request.Builder().url("$baseUrl$path").build())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), reply)).build()
                    callback.onSuccess(callback.convertSuccess(response), null, response)
                }
                null
            }
        } as IApi
        // appInitBeforeConfig's contexts that the main screen reads
        WebViewContext.init(SealWebviewCallBackImpl())
        SealCordovaContext.init(app)
        FileManagerContext.init(SealFileManagerContext())
        PersonalContext.init(SealPersonalContext(app))
        ThemeM.saveThemeColor(ColorUtils.getStringArray(app, R.array.theme_color))
        LoginContext.init(SealLoginContext2(app))
        PluginManager.init(app, plugins)
        PluginManager.onApplicationCreate(app)
        PluginManager.onApplicationCreated(app)
        val items = JSONArray()
        tabs.forEachIndexed { i, it -> items.put(JSONObject().put("id", "t$i").put("identify", it).put("text", it).put("icon", "ic_launcher").put("textColor", "#333333").put("textColorPressed", "#0066ff").put("topRightBtnIcon", "ic_launcher")) }
        Configuration.getInstance().jsonObject.put("Tabbar", JSONObject().put("items", items))
    }
}
