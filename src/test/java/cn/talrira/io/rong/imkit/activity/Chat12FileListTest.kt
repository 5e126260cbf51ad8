/*
 * Tests the file picker screen against real files on Robolectric's external storage. files writes
 * a small PDF and a 3 MiB video before each test. tap walks the view tree under the storage folder
 * container down to its ListView and clicks the row with the given file name. One test checks the
 * count label and the result returned on send. The other lowers the size limit and checks that the
 * video is refused.
 */
package cn.talrira.io.rong.imkit.activity

import android.app.Activity
import android.os.Environment
import android.widget.ListView
import android.widget.TextView
import io.rong.imkit.R
import io.rong.imkit.RongConfigurationManager
import io.rong.imkit.model.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Chat12FileListTest {

    /**
     * Re-read on each use, so it always refers to the running test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun files() {
        // mkdirs makes sure the storage root exists before the files are written.
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        File(root, "report.pdf").writeBytes(ByteArray(2048))
        // 3 × 1024 × 1024 = 3,145,728 bytes, above the 1 MB limit the second test sets, while the
        // 2048-byte PDF stays small.
        File(root, "video.mp4").writeBytes(ByteArray(3 * 1024 * 1024))
    }

    /** Taps the row named [name] in the file list; returns the list. */
    private fun tap(activity: MyFileListActivity, name: String): ListView {
        // A breadth-first search. generateSequence starts from the container, and each step yields
        // the children of every ViewGroup on the previous level. takeIf ends the sequence at an
        // empty level. flatten and first then give the shallowest ListView, and first throws if
        // none exists.
        val list = activity.findViewById<android.view.View>(R.id.rc_ac_fl_storage_folder_list_fragment).let { frame ->
            generateSequence(listOf(frame)) { level ->
                level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                    .takeIf { it.isNotEmpty() }
            }.flatten().filterIsInstance<ListView>().first()
        }
        // first throws NoSuchElementException when no row carries that name.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as FileInfo).fileName == name }
        // The row's view is built through the adapter and passed along, so the click handler
        // receives a real row view for that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        return list
    }

    @Test
    fun chat12_pickedFileIsCountedAndReturnedOnSend() {
        val activity = Robolectric.buildActivity(MyFileListActivity::class.java).setup().get()
        // Idling the main looper lets the storage listing posted during setup finish before rows
        // are looked up.
        ShadowLooper.idleMainLooper()

        tap(activity, "report.pdf")
        val send = activity.findViewById<TextView>(R.id.rc_ad_tv_file_list_select_state)
        // The send label is formatted with a count of 1 after one file is ticked.
        assertEquals(app.getString(R.string.rc_ad_send_file_select_file, 1), send.text.toString())
        send.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The chosen files come back as a serialized set under selectedFiles.
        val chosen = shadowOf(activity).resultIntent.getSerializableExtra("selectedFiles") as Set<*>
        assertEquals(listOf("report.pdf"), chosen.map { (it as FileInfo).fileName })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chat12_fileOverTheSizeLimitIsRefused() {
        // With the limit set to 1, the expected toast below formats it as 1 MB, which the 3 MiB
        // video exceeds.
        RongConfigurationManager.getInstance().setFileMaxSize(1)
        val activity = Robolectric.buildActivity(MyFileListActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        tap(activity, "video.mp4")

        assertEquals(app.getString(R.string.rc_fr_file_size_limit, 1, "MB"), ShadowToast.getTextOfLatestToast())
        // The refused file is not counted, so the label keeps its no-selection text.
        assertEquals(app.getString(R.string.rc_ad_send_file_no_select_file),
            activity.findViewById<TextView>(R.id.rc_ad_tv_file_list_select_state).text.toString())
    }
}
