/*
 * Drives the media engine's room flow in one process by switching the signed-in IM user between
 * two registered tokens. setUp initialises the IM client, maps each token to a user id and
 * initialises the engine; signIn then reconnects under a token. join reads the callback's outcome
 * as soon as joinRoom returns. The tests sign in as alice, join, start the camera and publish,
 * then sign in as bob and join the same room id to inspect alice as a remote user. The VoIP info
 * and the front camera entry have to be set before the join and startCamera calls that need them.
 */
package cn.rongcloud.rtc.room

import android.hardware.Camera
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCResourceState
import cn.rongcloud.rtc.base.RTCErrorCode
import cn.rongcloud.rtc.core.VideoFrame
import cn.rongcloud.rtc.core.VideoSink
import cn.rongcloud.rtc.core.VideoTrack
import cn.rongcloud.rtc.listener.VideoFrameCallback
import cn.rongcloud.rtc.proxy.ReconnectTool
import cn.rongcloud.rtc.stream2.CustomVideoInputStream
import io.rong.imlib.IMLibRTCClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.RTCStatusDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCamera

/**
 * CALL-07, the media engine's room: joining through the engine entry over the IM signalling, publishing the
 * default streams (microphone and camera), and a second member seeing both as the first one's remote streams.
 */
@RunWith(RobolectricTestRunner::class)
class Call07RoomJoinPublishTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so both tokens are registered and the engine is ready before any
     * signIn or join.
     */
    @Before
    fun setUp() {
        RongIMClient.init(app)
        RongIMClient.registerToken("call07-alice", "alice")
        RongIMClient.registerToken("call07-bob", "bob")
        RCRTCEngine.getInstance().init(app, null)
    }

    /**
     * Connecting with another registered token makes the IM client act as that user from here on;
     * the connect callback is null, so its outcome is not observed.
     */
    private fun signIn(token: String) = RongIMClient.connect(token, null)

    /**
     * Gives back the room, or the error code the join's callback reported.
     */
    private fun join(roomId: String): Pair<RCRTCRoom?, RTCErrorCode?> {
        var room: RCRTCRoom? = null
        var error: RTCErrorCode? = null
        // Each of the two callback branches writes only its own local, and the pair is read right
        // after this call returns.
        RCRTCEngine.getInstance().joinRoom(roomId, object : IRCRTCResultDataCallback<RCRTCRoom>() {
            override fun onSuccess(data: RCRTCRoom) { room = data }
            override fun onFailed(errorCode: RTCErrorCode) { error = errorCode }
        })
        // If the callback has not run by this point, both values are null, and a caller's first!!
        // throws.
        return room to error
    }

    @Test
    fun call07_aPublishedStreamShowsAsTheFirstMembersRemoteStreamToTheNextOne() {
        // A VoIP info carrying a mediaServer has to be set before joining; the last test shows
        // that with null the join is refused.
        IMLibRTCClient.getInstance().setVoIPInfo("""{"mediaServer":"rtc.local"}""")
        signIn("call07-alice")
        val aliceRoom = join("room-7").first!!
        // The room's local user is whoever was signed in at join time, here alice.
        assertEquals("alice", aliceRoom.localUser.userId)

        // Alice's front camera runs.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        var cameraOn = false
        // The flag is asserted straight after this call, so the test needs onSuccess to run before
        // startCamera returns.
        RCRTCEngine.getInstance().defaultVideoStream.startCamera(object : IRCRTCResultDataCallback<Boolean>() {
            override fun onSuccess(data: Boolean) { cameraOn = true }
            override fun onFailed(errorCode: RTCErrorCode) {}
        })
        assertTrue(cameraOn)
        var published = false
        // Publishes the default microphone and camera streams that bob checks once he has joined
        // the same room.
        aliceRoom.localUser.publishDefaultStreams(object : IRCRTCResultCallback() {
            override fun onSuccess() { published = true }
            override fun onFailed(errorCode: RTCErrorCode) {}
        })
        assertTrue(published)

        // Switching to bob and joining "room-7" again makes alice, who is already in it, a remote
        // user seen from bob's side.
        signIn("call07-bob")
        val bobRoom = join("room-7").first!!
        val alice = bobRoom.getRemoteUser("alice")
        // Remote streams are looked up by tag and media type; alice's audio and video are both
        // found under the same tag.
        val audio = alice.getStream("RongCloudRTC", RCRTCMediaType.AUDIO)
        assertEquals(RCRTCMediaType.AUDIO, audio.mediaType)
        val video = alice.getStream("RongCloudRTC", RCRTCMediaType.VIDEO)
        assertEquals(RCRTCMediaType.VIDEO, video.mediaType)
        // Only alice is listed, because bob is the local user of bobRoom.
        assertEquals(listOf("alice"), bobRoom.remoteUsers.map { it.userId })
    }

    @Test
    fun call07_streamsTheFirstMemberUnpublishesLeaveTheNextOnesView() {
        IMLibRTCClient.getInstance().setVoIPInfo("""{"mediaServer":"rtc.local"}""")
        signIn("call07-alice")
        val aliceRoom = join("room-9").first!!
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // Null callbacks: this test does not wait for the outcome of the camera or the publish.
        RCRTCEngine.getInstance().defaultVideoStream.startCamera(null)
        aliceRoom.localUser.publishDefaultStreams(null)

        signIn("call07-bob")
        val bobRoom = join("room-9").first!!
        val alice = bobRoom.getRemoteUser("alice")
        // Two streams, the published audio and video.
        assertEquals(2, alice.streams.size)

        // Alice's side unpublishes both: her resource list in the room's member data becomes empty.
        signIn("call07-alice")
        // This runs while alice is signed in, so the empty "uris" list is written into her data
        // for "room-9".
        IMLibRTCClient.getInstance().rtcSetUserResource("room-9", arrayOf(RTCStatusDate("uris", "[]")), "RCRTC:TotalContentResources", null, null)
        // Bob's side brings its members' data up to date, as after a reconnection.
        signIn("call07-bob")
        // The alice object fetched before the sync is the one checked next, so the sync has to
        // update that same remote user in place.
        ReconnectTool.syncUserData()
        assertTrue(alice.streams.isEmpty())
    }

    @Test
    fun call07_aRemoteVideoFrameReachesTheStreamsFrameCallback() {
        // A stream built directly from ids and a normal resource state, with no room or sign-in.
        val stream = CustomVideoInputStream("alice_RongCloudRTC", RCRTCMediaType.VIDEO, "rtc://alice", "RongCloudRTC", "alice", RCRTCResourceState.NORMAL)
        var frames = 0
        stream.setFrameCallback(VideoFrameCallback { _, _ -> frames++ })
        var sink: VideoSink? = null
        // The anonymous track records the sink the stream attaches when the track is set; sink!!
        // fails if setTrack3 attached none.
        stream.setTrack3(object : VideoTrack("v1") {
            override fun addSink(s: VideoSink) { sink = s; super.addSink(s) }
        })
        // A single frame pushed into that sink should reach the frame callback exactly once,
        // giving frames == 1.
        sink!!.onFrame(VideoFrame(0, 0L))
        assertEquals(1, frames)
    }

    @Test
    fun call07_withoutTheVoipConfigurationTheJoinIsRefused() {
        // Clearing the VoIP info makes the join fail with RongRTCCodeVoIPNotAvailable, and no room
        // is returned.
        IMLibRTCClient.getInstance().setVoIPInfo(null)
        signIn("call07-alice")
        val (room, error) = join("room-8")
        assertNull(room)
        assertEquals(RTCErrorCode.RongRTCCodeVoIPNotAvailable, error)
    }
}
