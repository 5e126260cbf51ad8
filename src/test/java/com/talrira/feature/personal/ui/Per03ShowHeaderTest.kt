/*
 * Drives the avatar flow from PersonalActivity into ShowHeaderActivity against the test backend.
 * Each test opens the settings tab and taps the profile picture to start ShowHeaderActivity. The
 * two upload tests then open its menu, pick album or camera, and feed a result back through the
 * Robolectric shadow as if the outside app had answered. Success is judged on the server: the
 * user's icon field must become a URL whose downloaded bytes equal the picture the test supplied.
 * The default-avatar test only checks that the zoom view ends up with a drawable.
 */
package com.talrira.feature.personal.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.talrira.feature.personal.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per03ShowHeaderTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per03_pictureFromTheAlbumBecomesTheAvatar() {
        SettingsTab.open()
        val app = SettingsTab.main.get().application
        // Storage permissions are granted up front, so the screen does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The device's gallery app answers the album pick; no cropper is installed.
        val pick = Intent(Intent.ACTION_PICK, null).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Registering a resolver for exactly this pick intent lets the package manager find a
        // handler for it.
        shadowOf(app.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.gallery"; name = "Gallery" }
        })
        // Five known bytes, which are later compared against what the server serves back.
        val photo = File(app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(9, 8, 7, 6, 5)) }

        val profile = SettingsTab.tap<PersonalActivity>(R.id.departmentView)
        profile.binding.layoutImageHeadContainer.layoutImageHead.performClick()
        // The intent recorded for the avatar tap is used to build the screen.
        val screen = SettingsTab.start<ShowHeaderActivity>(shadowOf(profile).nextStartedActivity)
        // The right button must be visible before its menu can be opened.
        assertEquals(View.VISIBLE, screen.btn_right!!.visibility)
        screen.btn_right!!.performClick()
        screen.menu!!.contentView.findViewById<View>(R.id.btn_action2).performClick()
        // Reads the intent the screen started for a result, so that the same intent can be
        // answered below.
        val album = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, album.intent.action)
        // Delivers RESULT_OK with the file Uri as data, the way an album pick returns its choice.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The upload finishes after the tap returns, so the server's user record is polled until
        // the icon is set.
        BackendEnv.waitFor { BackendEnv.userInfo().get("icon").asString.isNotEmpty() }

        val icon = BackendEnv.userInfo().get("icon").asString
        // Equal bytes show that the server stored the picked file unchanged.
        assertArrayEquals(photo.readBytes(), OkHttpClient().newCall(Request.Builder().url(icon).build()).execute().body()!!.bytes())
        // The screen's own user info is updated apart from the server record, so it is awaited on
        // its own.
        BackendEnv.waitFor { screen.userinfo?.icon == icon }
        assertEquals(icon, screen.userinfo?.icon)
    }

    @Test
    fun per03_userWithoutPictureSeesTheDefaultAvatar() {
        SettingsTab.open()
        // The seed's user has no icon, so the screen shows the default avatar.
        val profile = SettingsTab.tap<PersonalActivity>(R.id.departmentView)
        profile.binding.layoutImageHeadContainer.layoutImageHead.performClick()
        val screen = SettingsTab.start<ShowHeaderActivity>(shadowOf(profile).nextStartedActivity)
        // Waits, with a 5_000 limit, for the default image to be set on the zoom view.
        BackendEnv.waitFor(5_000) { screen.binding.zoomview.drawable != null }
        assertNotNull(screen.binding.zoomview.drawable)
    }

    @Test
    fun per03_photoFromTheCameraBecomesTheAvatar() {
        SettingsTab.open()
        val app = SettingsTab.main.get().application
        // Camera permission is granted next to storage, since this path captures a photo.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The device's camera app answers the capture; no cropper is installed.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" }
        })

        val profile = SettingsTab.tap<PersonalActivity>(R.id.departmentView)
        profile.binding.layoutImageHeadContainer.layoutImageHead.performClick()
        val screen = SettingsTab.start<ShowHeaderActivity>(shadowOf(profile).nextStartedActivity)
        screen.btn_right!!.performClick()
        screen.menu!!.contentView.findViewById<View>(R.id.btn_action1).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera is handed a content Uri (Android 7+ refuses a file Uri) and writes the photo through it.
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        // The test plays the camera here: it writes four bytes through the resolver to the Uri the
        // screen handed out.
        screen.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(4, 3, 2, 1)) }
        // The result carries an empty Intent because the photo was already written to the output
        // Uri, not returned as data.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        BackendEnv.waitFor { BackendEnv.userInfo().get("icon").asString.isNotEmpty() }

        val icon = BackendEnv.userInfo().get("icon").asString
        // The served icon must be exactly the four bytes written as the photo.
        assertArrayEquals(byteArrayOf(4, 3, 2, 1), OkHttpClient().newCall(Request.Builder().url(icon).build()).execute().body()!!.bytes())
    }
}
