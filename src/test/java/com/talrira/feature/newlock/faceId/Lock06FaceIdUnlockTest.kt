package com.talrira.feature.newlock.faceId

import android.view.View
import com.talrira.backend.BackendServer
import com.talrira.feature.faceId.FaceIDContext
import com.talrira.feature.faceId.FaceIDExport
import com.talrira.feature.login.LoginTestEnv
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.im.event.EventManager
import com.talrira.im.utils.AppUtils
import com.talrira.testenv.ChosenBuild
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/** The face lock: the face module's answer unlocks, and a match is checked and recorded on the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Lock06FaceIdUnlockTest {
    /** A build with the app lock on (useLock); the real build has it off. */
    object LockBuild {
        @JvmField val useLock = "true"
    }

    class Recorder {
        val unlocked = mutableListOf<Any?>()
        val failed = mutableListOf<Any?>()
        @Subscribe fun on(e: EventManager.OnUnLockSuccess) { unlocked += e.result }
        @Subscribe fun on(e: EventManager.OnUnLockFail) { failed += e.result }
    }

    private val recorder = Recorder()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private lateinit var screen: ActivityController<LockActivity>

    @After
    fun tearDown() {
        // The face screen stays subscribed to the bus until it is destroyed.
        screen.destroy()
        EventBus.getDefault().unregister(recorder)
        backend.close()
    }

    /** A signed-in user allowed face recognition, with the face lock open and its button pressed. */
    private fun faceLock(): LockActivity {
        // The app starts in a build with the lock on.
        ChosenBuild.beforeStart = LockBuild::class.java
        backend = LoginTestEnv.start { seed ->
            for (user in seed.getAsJsonArray("users")) {
                user.asJsonObject.addProperty("facePermission", true)
                user.asJsonObject.addProperty("faceCheck", true)
            }
        }
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        EventBus.getDefault().register(recorder)
        LockManager.instance.doUnLock(LockManager.LOCK_TYPE_FACERECOGNITION)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .last { it.component?.className == LockActivity::class.java.name }
        screen = Robolectric.buildActivity(LockActivity::class.java, intent).setup()
        val lock = screen.get()
        ShadowLooper.idleMainLooper()
        assertEquals(lock.getString(R.string.lock_face_unlock), lock.findViewById<android.widget.Button>(R.id.loginBtn).text.toString())
        lock.findViewById<View>(R.id.loginBtn).performClick()
        return lock
    }

    @Test
    fun lock06_aRecognisedFaceUnlocksAndIsRecorded() {
        val lock = faceLock()
        // The face module's answer once its camera check matched the user.
        EventBus.getDefault().post(EventManager.OnFaceRecognition("face.jpg", true, ""))
        val userId = AppUtils.getUser().userId
        LoginTestEnv.waitFor { backend.face.records(userId) == 1 }

        assertEquals(listOf<Any?>(LockManager.LOCK_SUCCESS_FACEID_MATCH), recorder.unlocked)
        assertTrue(lock.isFinishing)
        assertEquals(1, backend.face.records(userId))
    }

    @Test
    fun lock06_anUnrecognisedFaceIsRefused() {
        val lock = faceLock()
        EventBus.getDefault().post(EventManager.OnFaceRecognition("", false, "no match"))
        ShadowLooper.idleMainLooper()

        assertTrue(recorder.unlocked.isEmpty())
        assertEquals(listOf<Any?>(LockManager.LOCK_ERR_FACEID_MATCH_FAIL), recorder.failed)
        assertFalse(lock.isFinishing)
    }

    @Test
    fun lock06_theFaceModuleIsOffBeforeItsInit() {
        faceLock()
        // A process whose config step has not yet registered the face module's callback.
        FaceIDContext::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

        assertFalse(FaceIDExport.isModuleEnable())
    }
}
