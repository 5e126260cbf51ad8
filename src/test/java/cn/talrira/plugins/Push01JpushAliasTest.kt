package cn.talrira.plugins

import cn.jiguang.event.JpushEvents
import cn.jiguang.utls.TagAliasOperatorHelper
import com.facebook.soloader.SoLoader
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
import com.talrira.im.MyApplication2
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** When JPush confirms the alias, the booted app registers the device with the server for JPush pushes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication2::class)
class Push01JpushAliasTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun noNativeLibraries() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun push01_aConfirmedAliasRegistersTheDeviceForJpush() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val bean = TagAliasOperatorHelper.TagAliasBean().apply { action = 2; alias = "im_u1001"; isAliasAction = true }
            EventBus.getDefault().post(JpushEvents.TagAliasSuccessEvent(1, bean))

            waitUntil("the device registration") { backend.push.registration("u1001") != null }
            val registration = backend.push.registration("u1001")!!
            assertEquals("JIGUANG", registration.get("pushType").asString)
            assertEquals("im_u1001", registration.get("pushToken").asString)
        }
    }
}
