/*
 * Tests the group QR code screen: the code is fetched from the server, saved to an image file and
 * shown with the group's name, and sharing hands that file out as a content URI. openQrCode starts
 * the screen on the host and builds it from the recorded intent. It then waits until the view
 * model exposes the saved file's URI, which both tests need before they check anything.
 */
package com.talrira.im.ui.rong

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.talrira.feature.rong.ui.GroupQrCodeActivity
import com.talrira.im.testing.ImBackendSession
import com.talrira.im.testing.ImBackendSession.Companion.waitUntil
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Grp09GroupQrCodeTest {

    /** Group g100's QR code screen, opened once its image file is saved. */
    private fun openQrCode(): GroupQrCodeActivity {
        val host = ImBackendSession.host()
        GroupQrCodeActivity.startActivity(host, "g100")
        val screen = Robolectric.buildActivity(GroupQrCodeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The URI is set only after the image is saved, so waiting on it means the file is in
        // place.
        assertTrue(waitUntil { screen.viewModel.qrcodeImageFileUri.value != null })
        return screen
    }

    @Test
    fun grp09_groupQrCodeIsFetchedAndShownWithTheGroupName() {
        ImBackendSession().use {
            val screen = openQrCode()

            assertEquals("项目组", screen.findViewById<TextView>(R.id.textViewGroupName).text.toString())
            // The image file holds what the server sent (base64-decoded).
            assertEquals("group:g100", File(screen.viewModel.qrcodeImageFileUri.value!!.path!!).readText())
        }
    }

    @Test
    fun grp09_sharedQrCodeImageGoesOutAsAContentUri() {
        ImBackendSession().use {
            val screen = openQrCode()

            screen.viewModel.shareImage(screen)
            // The started intent wraps the real share intent in EXTRA_INTENT, as a chooser intent
            // does.
            val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // A content scheme means the image goes out through a provider rather than as a raw
            // file path.
            assertEquals("content", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        }
    }
}
