package cn.rongcloud.rtc.room

import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RTCErrorCode
import io.rong.imlib.IMLibRTCClient
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * CALL-07, the media engine's room: joining through the engine entry over the IM signalling, publishing the
 * default streams, and a second member seeing them as the first one's remote streams.
 */
@RunWith(RobolectricTestRunner::class)
class Call07RoomJoinPublishTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RongIMClient.init(app)
        RongIMClient.registerToken("call07-alice", "alice")
        RongIMClient.registerToken("call07-bob", "bob")
        RCRTCEngine.getInstance().init(app, null)
    }

    private fun signIn(token: String) = RongIMClient.connect(token, null)

    private fun join(roomId: String): Pair<RCRTCRoom?, RTCErrorCode?> {
        var room: RCRTCRoom? = null
        var error: RTCErrorCode? = null
        RCRTCEngine.getInstance().joinRoom(roomId, object : IRCRTCResultDataCallback<RCRTCRoom>() {
            override fun onSuccess(data: RCRTCRoom) { room = data }
            override fun onFailed(errorCode: RTCErrorCode) { error = errorCode }
        })
        return room to error
    }

    @Test
    fun call07_aPublishedStreamShowsAsTheFirstMembersRemoteStreamToTheNextOne() {
        IMLibRTCClient.getInstance().setVoIPInfo("""{"mediaServer":"rtc.local"}""")
        signIn("call07-alice")
        val aliceRoom = join("room-7").first!!
        assertEquals("alice", aliceRoom.localUser.userId)

        var published = false
        aliceRoom.localUser.publishDefaultStreams(object : IRCRTCResultCallback() {
            override fun onSuccess() { published = true }
            override fun onFailed(errorCode: RTCErrorCode) {}
        })
        assertTrue(published)

        signIn("call07-bob")
        val bobRoom = join("room-7").first!!
        val alice = bobRoom.getRemoteUser("alice")
        val audio = alice.getStream("RongCloudRTC", RCRTCMediaType.AUDIO)
        assertEquals(RCRTCMediaType.AUDIO, audio.mediaType)
        assertEquals(listOf("alice"), bobRoom.remoteUsers.map { it.userId })
    }

    @Test
    fun call07_withoutTheVoipConfigurationTheJoinIsRefused() {
        IMLibRTCClient.getInstance().setVoIPInfo(null)
        signIn("call07-alice")
        val (room, error) = join("room-8")
        assertNull(room)
        assertEquals(RTCErrorCode.RongRTCCodeVoIPNotAvailable, error)
    }
}
