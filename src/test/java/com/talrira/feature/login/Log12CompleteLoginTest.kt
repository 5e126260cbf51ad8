/*
 * Signs in with a user listener and an event subscriber attached, then checks the login's side
 * effects. The added IUserBehaviorListener gets onLogin once, one OnLoginSucceed event reaches the
 * default EventBus, and the user detail is fetched and stored. The IM id is saved, and the session
 * token is set in OkGo's common headers.
 */
package com.talrira.feature.login

import android.content.Context
import com.lzy.okgo.OkGo
import com.talrira.business.BusinessContext
import com.talrira.business.user.IUserBehaviorListener
import com.talrira.business.user.UserInfo
import com.talrira.im.event.EventManager
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.UserInfoManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log12CompleteLoginTest {

    /**
     * An EventBus subscriber that counts OnLoginSucceed events, so a duplicate post would show as
     * a count above 1.
     */
    class Recorder {
        var succeeded = 0
        @Subscribe
        fun on(e: EventManager.OnLoginSucceed) { succeeded++ }
    }

    @Test
    fun log12_loginSavesTheUserTellsListenersAndFetchesTheUserDetail() {
        val backend = LoginTestEnv.start()
        val loggedIn = mutableListOf<String>()
        // Records the id of every user passed to onLogin.
        BusinessContext.getUserBehaviorListeners().add(object : IUserBehaviorListener {
            override fun onLogin(context: Context, user: UserInfo): Boolean { loggedIn += user.id; return true }
            override fun onLogout(context: Context, user: UserInfo) = true
        })
        val recorder = Recorder()
        // Registered before sign-in so the event cannot be missed, and unregistered right after
        // the wait so the default bus keeps no subscriber past this test.
        EventBus.getDefault().register(recorder)

        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        // Waits for the user detail, the last step the checks below depend on.
        LoginTestEnv.waitFor { UserInfoManager.currentUserInfo.name == "张三" }
        EventBus.getDefault().unregister(recorder)

        // Exactly one entry: onLogin ran once, for the signed-in user.
        assertEquals(listOf("u1001"), loggedIn)
        assertEquals(1, recorder.succeeded)
        // The detail from i/user/userInfo (asked with the new token) is stored.
        assertEquals("张三", UserInfoManager.currentUserInfo.name)
        assertEquals("综合办公室", UserInfoManager.currentUserInfo.departmentName)
        assertEquals("im_u1001", AppUtils.getUser().imid)
        // Later requests carry the session token.
        assertTrue(OkGo.getInstance().getCommonHeaders()!!.get("Emp-Info")!!.contains(AppUtils.getTokenInfo().userToken))
        backend.close()
    }
}
