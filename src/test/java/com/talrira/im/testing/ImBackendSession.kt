package com.talrira.im.testing

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import com.talrira.im.IRongContext
import com.talrira.im.RongContext
import com.talrira.im.api.RongAPIUtilsProvider
import com.talrira.im.api.StringArrayResponse2
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.api.base.BaseResponse2
import com.talrira.im.db.DBManager
import com.talrira.im.model.User
import com.talrira.im.ui.rong.provider.UserProvider
import com.talrira.im.utils.JSONUtils
import com.talrira.realm.RongRealm
import com.mivinia.call.util.PinyinUtils
import io.rong.imlib.RongIMClient
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy

/**
 * What the app's start and login set up for the IM screens, pointed at the backend stand-in:
 * the user logs in on the server (a real token), BusinessContext.user / api, the URL provider of
 * the IM module, UserProvider, the IM client connected under the user's IM id, the local database.
 */
class ImBackendSession(username: String = "zhangsan", password: String = "Passw0rd!") : AutoCloseable {

    val server: BackendServer = BackendServer.start()
    val token: String
    val user: JsonObject
    val imid: String get() = user.get("imid").asString
    val userId: String get() = user.get("id").asString

    init {
        val app = RuntimeEnvironment.getApplication()
        OkGo.init(app)
        val data = post("am/sec/auth", """{"username":"$username","password":"$password"}""", null).getAsJsonObject("data")
        token = data.get("usertoken").asString
        user = data.getAsJsonObject("user")
        val me = imid

        BusinessContext.user = object : IUserProvider() {
            override val isLogin = true
            override val userToken = token
            override val id: String = userId
            override val userInfo = UserInfo(userId, me, user.get("name").asString, null, mobile = null)
            override val imid: String = me
            override fun getDeviceId() = "test-device"
            override fun getApiStampTime() = 0L
            override fun kickedOfflineByOtherClient(context: Context) {}
            override suspend fun getOnlineType(): String? = null
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {}
            override fun SubscribeOnlineStatus(useid: String) {}
        }
        BusinessContext.api = Api()
        RongAPIUtilsProvider.instance = object : RongAPIUtilsProvider() {
            override fun getApiUrl(path: String) = url(path)
            override fun getDid() = "test-device"
        }
        UserProvider.instance = object : UserProvider() {
            override fun getCurrentUserId() = userId
            override fun getCurrentUserImId() = me
            override fun getUserImId(userImId: String?) = userImId
            override fun getUserNickNameByImId(imid: String?) = imid
            override fun getUserByImId(imid: String?): User? = null
            override fun getCurrentUserToken() = token
            override fun getUserImIdByUserId(userId: String?) = userId
        }
        RongContext.instance = Proxy.newProxyInstance(
            IRongContext::class.java.classLoader, arrayOf(IRongContext::class.java)
        ) { _, m, args ->
            when (m.name) {
                "getPinYin" -> PinyinUtils.getPinYin(args[0] as String?)
                "getFirstSpell" -> PinyinUtils.getFirstSpell(args[0] as String?)
                "getApiUrl" -> url(args[0] as String)
                "getUserId" -> userId
                "getDeviceId" -> "test-device"
                else -> if (m.returnType == Boolean::class.javaPrimitiveType || m.returnType == Boolean::class.javaObjectType) false else null
            }
        } as IRongContext
        RongIMClient.registerToken("im-$token", me)
        RongIMClient.connect("im-$token", null)
        DBManager.getInstance(app)
        // The IM module's Realm store (RongPlugin opens it at start and again at login).
        RongRealm.instance.init(app)
    }

    fun url(path: String) = server.baseUrl() + server.ecode() + "/" + path

    /** A request straight to the server (as another client would send it); the reply envelope. */
    fun post(path: String, json: String, token: String?): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(url(path))
            .header("Emp-Info", """{"deviceId":"test-device","usertoken":"${token ?: ""}"}""")
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
    ).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }

    /** What another user does on the server: logs in and sends one request. */
    fun postAs(username: String, password: String, path: String, json: String): JsonObject {
        val other = post("am/sec/auth", """{"username":"$username","password":"$password"}""", null)
        return post(path, json, other.getAsJsonObject("data").get("usertoken").asString)
    }

    private fun agent() = JSONUtils.toJsonString(UserAgent(token, "test-device"))

    /** The app's request layer (as MyApplication2 builds it) on this session's token. */
    private inner class Api : IApi {
        override fun <T : BaseResponse2<*>> post(path: String, params: HashMap<String, String>, baseModelCallback2: BaseModelCallback2<T>) {
            OkGo.post<T>(url(path)).headers("Emp-Info", agent()).upJson(JSONUtils.toJsonString(params)).execute(baseModelCallback2)
        }

        override fun <T> get(path: String, callback: AbsCallback<T>) {
            OkGo.get<T>(url(path)).headers("Emp-Info", agent()).execute(callback)
        }

        override fun upload(path: String, tag: Any, params: HashMap<String, String>, filePaths: List<String>, callback: BaseModelCallback2<StringArrayResponse2>) =
            throw UnsupportedOperationException("upload")

        override fun <T : BaseResponse2<*>> upload(path: String, params: Map<String, String>, files: List<File>, callback: BaseModelCallback2<T>) =
            throw UnsupportedOperationException("upload")

        override fun post(path: String, params: JSONObject, callback: AbsCallback<String>) {
            OkGo.post<String>(url(path)).headers("Emp-Info", agent()).upJson(params.toString()).execute(callback)
        }

        override fun <T : BaseResponse2<*>> postJson(path: String, params: Any?, baseModelCallback2: BaseModelCallback2<T>) {
            val json = if (params is String) params else JSON.toJSONString(params)
            OkGo.post<T>(url(path)).headers("Emp-Info", agent()).upJson(json).execute(baseModelCallback2)
        }

        override fun getApiUrl(path: String) = url(path)

        override suspend fun jsonPost(path: String, params: JSONObject): JSONObject =
            throw UnsupportedOperationException("jsonPost")
    }

    override fun close() {
        RongIMClient.unregisterToken("im-$token")
        server.close()
    }

    companion object {
        /** A screen of the app to start the next one from (the app starts its screens from an Activity). */
        fun host(): Activity = org.robolectric.Robolectric.buildActivity(Activity::class.java).setup().get()

        /** Runs the main looper until [done] holds (or 10 s pass); returns whether it held. */
        fun waitUntil(done: () -> Boolean): Boolean {
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                if (done()) return true
                Thread.sleep(10)
            }
            return false
        }
    }
}
