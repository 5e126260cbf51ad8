/*
 * Checks the notification-tap path. It fakes a running task whose top activity is the main screen,
 * then opens TransferActivity with a url and a title. It expects TransferActivity to start the
 * web-view screen with both values and with "from" set to "notification". TransferActivity must
 * then finish on its first pause.
 */
package com.talrira.im.transfer

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.talrira.feature.webview.CordovaWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Push04NotificationTransferTest {

    @Test
    fun push04_notificationTapOpensTheWebPageAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // The app is running in the foreground.
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow's task list is replaced by this one entry, named only by class name, so the
        // app looks as if it runs in the foreground without MainActivity2 being started.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            topActivity = ComponentName(app.packageName, "com.talrira.im.ui.home.MainActivity2")
        }))

        val tap = Intent(app, TransferActivity::class.java)
            .putExtra("url", "https://oa.example.com/notice/42").putExtra("title", "Notice")
        val controller = Robolectric.buildActivity(TransferActivity::class.java, tap).setup()

        // nextStartedActivity pops the latest intent the application recorded as started during
        // create, start and resume.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CordovaWebViewActivity::class.java.name, opened.component?.className)
        assertEquals("https://oa.example.com/notice/42", opened.getStringExtra("url"))
        assertEquals("Notice", opened.getStringExtra("title"))
        assertEquals("notification", opened.getStringExtra("from"))

        // Only a pause is driven, with no stop or destroy, so the finishing flag must come from
        // the pause alone.
        controller.pause()
        assertTrue(controller.get().isFinishing)
    }
}
