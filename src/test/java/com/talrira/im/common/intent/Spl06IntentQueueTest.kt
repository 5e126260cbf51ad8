package com.talrira.im.common.intent

import android.content.Intent
import com.talrira.backend.BackendServer
import com.talrira.im.ui.WelcomeActivity
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.im.ui.home.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A launch intent the splash queued is opened by the main screen once it shows, with its extras. */
@RunWith(RobolectricTestRunner::class)
class Spl06IntentQueueTest {
    @Test
    fun spl06_theQueuedIntentIsOpenedByTheMainScreen() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)

            // The last queued is taken first: the launcher's, with no screen to open, is dropped at the
            // first resume; the notification's screen opens at the next.
            IntentQueue.getDefault().push(Intent().putExtra("activity", WelcomeActivity::class.java).putExtra("from", "notification"))
            IntentQueue.getDefault().push(Intent().putExtra("from", "launcher"))
            val main = Robolectric.buildActivity(MainActivity2::class.java).setup()
            assertTrue(IntentQueue.getDefault().isNotEmpty())
            main.pause().resume()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var opened: Intent? = null
            while (true) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == WelcomeActivity::class.java.name) opened = next
            }
            assertEquals("notification", opened!!.getStringExtra("from"))
            assertTrue(IntentQueue.getDefault().isEmpty())
        }
    }
}
