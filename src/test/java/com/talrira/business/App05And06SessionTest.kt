/*
 * Checks the API facade and the user facade against a backend started just for this test. The test
 * loads the backend's enter config, signs in with a raw OkHttp request to read a user token, and
 * stores the user and token info so BusinessContext.user reports a login. It then fetches the user
 * info through BusinessContext.api, logs the token out on the server, and expects the next fetch
 * to get code 403 and leave the user signed out.
 */
package com.talrira.business

import com.google.gson.JsonParser
import com.talrira.backend.BackendServer
import com.talrira.feature.personal.api.EnterConfig
import com.talrira.feature.personal.api.UserDetailResponse2
import com.talrira.feature.userinfo.model.User
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.model.TokenInfo
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The booted app's backend facade sends the session's token and device, and its user facade
 * follows the session: a reply that the session is over signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
class App05And06SessionTest {
    /**
     * Posts the user-info request, then polls up to 600 times at 50 ms apart, about 30 seconds,
     * draining the main looper each time so callbacks posted to it can run. single throws if no
     * reply, or more than one, has arrived.
     */
    private fun userInfo(): UserDetailResponse2 {
        val replies = mutableListOf<UserDetailResponse2>()
        BusinessContext.api!!.post("i/user/userInfo", HashMap(), object : BaseModelCallback2<UserDetailResponse2>(UserDetailResponse2::class.java) {
            override fun onSuccess(modelResponse: UserDetailResponse2, call: Call, response: Response) {
                // The base handling runs before the reply is recorded, so by the time userInfo
                // returns, whatever it does with the reply has already been done.
                super.onSuccess(modelResponse, call, response)
                replies += modelResponse
            }
        })
        for (i in 0 until 600) {
            if (replies.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return replies.single()
    }

    @Test
    fun app05_app06_callsCarryTheSessionAndAnEndedSessionSignsOut() {
        BackendServer.start().use { backend ->
            AppUtils.saveEnterConfig(JSONUtils.fromJsonString(backend.enterConfigJson(), EnterConfig::class.java))
            AppUtils.Enterinit()
            val login = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/am/sec/auth")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"username":"zhangsan","password":"Passw0rd!"}""")).build()).execute()
            // The token is read from data.usertoken in the sign-in reply.
            val token = JsonParser.parseString(login.body()!!.string()).asJsonObject.getAsJsonObject("data").get("usertoken").asString
            AppUtils.saveUser(User().apply { userId = "u1001" })
            // The device id is a fixed value, and together with the token it makes up the session
            // that the facade's calls carry.
            AppUtils.saveTokenInfo(TokenInfo().apply { userToken = token; did = "app05-device" })
            assertTrue(BusinessContext.user!!.isLogin)

            assertEquals("张三", userInfo().data.name)

            // The server ends the session (signed out elsewhere): the next call signs the user out here.
            OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + backend.ecode() + "/i/user/logout")
                .header("Emp-Info", """{"usertoken":"$token"}""")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close()
            // After the server-side logout, the reply still reaches onSuccess, carrying 403 as its
            // code.
            assertEquals(403, userInfo().code)
            assertFalse(BusinessContext.user!!.isLogin)
        }
    }
}
