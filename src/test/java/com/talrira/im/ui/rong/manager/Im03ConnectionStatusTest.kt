package com.talrira.im.ui.rong.manager

import com.talrira.im.event.EventManager
import com.talrira.im.model.User
import com.talrira.im.ui.rong.provider.UserProvider
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Im03ConnectionStatusTest {

    class Recorder {
        val events = mutableListOf<String>()

        @Subscribe
        fun on(e: EventManager.OnRongConnected) { events += "connected" }

        @Subscribe
        fun on(e: EventManager.OnRongDisconnected) { events += "disconnected" }
    }

    @Test
    fun im03_connectThenKickedOfflineDisconnects() {
        RongIM.init(RuntimeEnvironment.getApplication())
        UserProvider.instance = object : UserProvider() {
            override fun getCurrentUserId() = "u-alice"
            override fun getCurrentUserImId() = "alice"
            override fun getUserImId(userImId: String?) = userImId
            override fun getUserNickNameByImId(imid: String?) = imid
            override fun getUserByImId(imid: String?): User? = null
            override fun getCurrentUserToken() = "im03-token"
            override fun getUserImIdByUserId(userId: String?) = "alice"
        }
        val listener = object : IConnectionStatusListener() {
            override fun disConnectStatus() = ConnectionStatus.UNCONNECTED
        }
        RongIM.setConnectionStatusListener(listener)
        val recorder = Recorder()
        EventBus.getDefault().register(recorder)

        RongIMClient.registerToken("im03-token", "alice")
        RongIM.connect("im03-token", null)
        listener.onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)
        ShadowLooper.idleMainLooper()

        EventBus.getDefault().unregister(recorder)
        assertEquals(listOf("connected", "disconnected"), recorder.events)
        assertEquals(ConnectionStatus.UNCONNECTED, RongIMClient.getInstance().currentConnectionStatus)
    }
}
