package com.talrira.feature.faceId

import android.view.View
import android.widget.Button
import com.talrira.backend.BackendServer
import com.talrira.feature.login.LoginTestEnv
import com.talrira.feature.newlock.LockActivity
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.feature.personal.PersonalContext
import com.talrira.im.event.EventManager
import com.talrira.im.utils.AppUtils
import com.talrira.testenv.ChosenBuild
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Face login on the log-in-again screen: the camera's photo goes to the server, whose recogniser decides. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log16FaceLoginTest {
    /** A build with the app lock on (useLock); the real build has it off. */
    object LockBuild {
        @JvmField val useLock = "true"
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private lateinit var screen: ActivityController<LockActivity>
    private val enrolled = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)

    @After
    fun tearDown() {
        screen.destroy()
        backend.close()
    }

    /** Signs in, logs out, and on the lock screen the logout opens turns to face login and presses it. */
    private fun faceLogin(): LockActivity {
        // The app starts in a build with the lock on.
        ChosenBuild.beforeStart = LockBuild::class.java
        backend = LoginTestEnv.start { seed ->
            seed.getAsJsonArray("users").forEach { it.asJsonObject.addProperty("facePermission", true) }
        }
        backend.face.enrol("zhangsan", enrolled)
        LoginTestEnv.signIn("zhangsan", "Passw0rd!")
        PersonalContext.instance.doLoginOut(app)
        LoginTestEnv.waitFor { !AppUtils.isLogged() }
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .last { it.component?.className == LockActivity::class.java.name }
        screen = Robolectric.buildActivity(LockActivity::class.java, intent).setup()
        val lock = screen.get()
        // What choosing "face login" in the lock screen's menu does (the entry shows while the face
        // module reports its switch on).
        lock.changeFragment(LockManager.LOCK_TYPE_FACERECOGNITION)
        ShadowLooper.idleMainLooper()
        val button = lock.findViewById<Button>(R.id.loginBtn)
        assertEquals(lock.getString(R.string.lock_face_login), button.text.toString())
        button.performClick()
        return lock
    }

    /** The face module's answer once its camera took a live photo. */
    private fun cameraTook(photo: ByteArray) {
        val file = File.createTempFile("face", ".jpg").apply { writeBytes(photo); deleteOnExit() }
        EventBus.getDefault().post(EventManager.OnFaceRecognition(file.path, true, ""))
    }

    @Test
    fun log16_theEnrolledFaceSignsInAgain() {
        val lock = faceLogin()
        cameraTook(enrolled)
        LoginTestEnv.waitFor(30000) { AppUtils.isLogged() && lock.isFinishing }

        assertTrue(AppUtils.isLogged())
        assertEquals("zhangsan", AppUtils.getUser().userName)
        assertEquals(1, backend.sessionCount())
        assertTrue(lock.isFinishing)
    }

    @Test
    fun log16_anotherFaceIsRefused() {
        val lock = faceLogin()
        cameraTook(byteArrayOf(9, 9, 9, 9))
        // The lock module reports a refused face login as a refused password.
        LoginTestEnv.waitFor(30000) { ShadowToast.getTextOfLatestToast() == "密码错误" }

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(AppUtils.isLogged())
        assertEquals(0, backend.sessionCount())
        assertFalse(lock.isFinishing)
    }
}
