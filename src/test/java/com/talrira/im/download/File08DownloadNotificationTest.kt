/*
 * Shows the finished-download notification for a local PDF and finds it by the URL's hash. It
 * checks that the tap goes to the click receiver, then sends the tap. The receiver must start an
 * ACTION_VIEW for application/pdf through the FileProvider content URI.
 */
package com.talrira.im.download

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class File08DownloadNotificationTest {
    @Test
    fun file08_tappingTheFinishedDownloadOpensTheFile() {
        val app = RuntimeEnvironment.getApplication()
        // The file is placed under filesDir, which the expected content URI maps to its files
        // path.
        val file = File(app.filesDir, "report.pdf").apply { writeText("%PDF") }
        val url = "http://127.0.0.1/files/report.pdf"
        // A progress of 100 is passed as the finished state.
        DownloadNotifyHelper.getInstance(app).showNotify(app, url, "report.pdf", 100, file.path)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up under the URL's hashCode as its id; any other id finds
        // nothing.
        val notification = shadowOf(manager).getNotification(url.hashCode())
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The system delivers the tap to the receiver the notification names.
        assertEquals(DownloadNotificationClickReceiver::class.java.name, tap.component?.className)
        notification.contentIntent.send()
        // Idling the main looper delivers the sent broadcast to the receiver before its start is
        // read.
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)
        // The URI's authority is the package name plus ".FileProvider", and its path is
        // files/report.pdf.
        assertEquals("content://${app.packageName}.FileProvider/files/report.pdf", opened.data.toString())
    }
}
