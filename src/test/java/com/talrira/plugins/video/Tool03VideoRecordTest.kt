/*
 * Drives video recording end to end in Robolectric. VideoJSApi's emp.video.record starts
 * VideoRecordActivity, which asks for ACTION_VIDEO_CAPTURE; the test answers that request and
 * reads what reaches the page's callback. A fake media-store provider is registered before each
 * test and resolves any returned content URI to the file held in the shared clip field. Shadow
 * metadata gives that file a size, duration and frame so a thumbnail can be made. One test checks
 * the success reply and its thumbnail, the other the reply to a cancelled recording.
 */
package com.talrira.plugins.video

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import com.talrira.jsapi.ICallbackContext
import com.talrira.util.PathUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** TOOL-03: a page asks for a video; the camera app records one; the page gets the video and its thumbnail. */
@RunWith(RobolectricTestRunner::class)
class Tool03VideoRecordTest {

    /**
     * Stands in for the page's callback. It keeps the last success payload and turns any error
     * call into a test failure, so an error path fails at once rather than leaving data null.
     */
    private class Page : ICallbackContext {
        var data: JSONObject? = null
        override fun success(data: JSONObject?) { this.data = data }
        override fun error(message: String?) { throw AssertionError(message) }
        override fun event(name: String?, data: JSONObject?) {}
    }

    /** The device's media store (a device service): the recorded clip's row. */
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever the URI or projection, returns one row whose DATA column is the
         * clip path, so clip must be set before the result is delivered.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(clip.absolutePath)) }
        override fun getType(uri: Uri): String? = null
        /**
         * Insert returns the given URI with 1 appended; delete and update report no rows changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "1")
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    /**
     * Robolectric, not the test, creates the provider, so the provider reaches the clip through
     * this static field.
     */
    companion object {
        lateinit var clip: File
    }

    @Before
    fun mediaStore() {
        // Runs before each test, so the fake answers content URIs under MediaStore.AUTHORITY in
        // every test.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }

    @Test
    fun tool03_recordedVideoAndItsThumbnailReachThePage() {
        val app = RuntimeEnvironment.getApplication()
        // Storage and camera permissions are granted up front, so the flow runs straight to the
        // capture request the test expects.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // 64 zero bytes: the file only has to exist with a length, since the shadow retriever
        // supplies its metadata by path.
        clip = File(app.cacheDir, "VID_1.mp4").apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
        // Duration is in milliseconds; half of 2000 ms is 1000 ms, which is the 1_000_000 µs time
        // the frame below is keyed under.
        ShadowMediaMetadataRetriever.addMetadata(clip.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        // The frame a thumbnail takes: the middle of the clip.
        ShadowMediaMetadataRetriever.addFrame(clip.absolutePath, 1_000_000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))

        // A plain Activity hosts the API, so the next started activity is the one VideoJSApi asked
        // for.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()
        VideoJSApi(host).execute("emp.video.record", JSONObject(), page)
        val start = shadowOf(host).nextStartedActivity
        assertEquals(VideoRecordActivity::class.java.name, start.component!!.className)

        val recorder = Robolectric.buildActivity(VideoRecordActivity::class.java, start).setup().get()
        val capture = shadowOf(recorder).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        // Answers RESULT_OK with a content URI under the media authority, which the fake provider
        // resolves to the clip path.
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/video/media/1")))
        // Runs the work the result posted to the main looper, so the callback has fired before the
        // reply is read.
        ShadowLooper.idleMainLooper()

        val reply = page.data!!
        assertTrue(reply.getBoolean("result"))
        // localId is the clip path in the app's video scheme. The thumbnail id maps back through
        // the image scheme to a file that must not be empty.
        assertEquals(PathUtil.videoPathToSchema(clip.absolutePath), reply.getString("localId"))
        val thumbnail = PathUtil.imageSchemaToPath(reply.getString("thumbnailLocalId"))
        assertTrue(File(thumbnail).length() > 0)
        // The recorder must be finishing once it has answered the page.
        assertTrue(recorder.isFinishing)
    }

    @Test
    fun tool03_aCancelledRecordingTellsThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = Page()
        VideoJSApi(host).execute("emp.video.record", JSONObject(), page)
        val recorder = Robolectric.buildActivity(VideoRecordActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val capture = shadowOf(recorder).nextStartedActivityForResult
        // Camera apps answer a cancel with no result intent at all.
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        // Drains posted work before the cancel reply is checked.
        ShadowLooper.idleMainLooper()

        // A cancel reports result false, with the user-cancel string as msg, and still finishes
        // the recorder.
        assertEquals(false, page.data!!.getBoolean("result"))
        assertEquals(host.getString(com.talrira.feature.plugins.R.string.webview_user_cancel), page.data!!.getString("msg"))
        assertTrue(recorder.isFinishing)
    }
}
