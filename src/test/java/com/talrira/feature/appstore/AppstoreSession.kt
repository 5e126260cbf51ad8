package com.talrira.feature.appstore

import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.userinfo.model.User
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowLooper
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** Points the booted app at the backend and signs zhangsan (u1001) in, as the app's login leaves it. */
fun signInZhangsan(backend: BackendServer) {
    AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
    AppUtils.Enterinit()
    val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
        .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}""")).build()).execute()
    val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
    AppUtils.saveUser(User().apply { userId = "u1001" })
    AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "appstore-device" })
}

/** Runs the main looper until the condition holds (the backend answers on OkHttp's threads). */
fun waitUntil(what: String, condition: () -> Boolean) {
    for (i in 0 until 600) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Names of the apps a store list shows, in order. */
fun StickyListHeadersListView.appNames(): List<String> {
    val adapter = adapter ?: return emptyList()
    return (0 until adapter.count).map { (adapter.getItem(it) as AppstoreApplicationInfo).name }
}
