/*
 * Tests the single text screen. Its start helper puts the text into an intent, and the screen
 * built from that intent shows the text. A long press opens a dialog whose first list item copies
 * the text to the clipboard.
 */
package com.talrira.im.ui.rong

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.widget.ListView
import android.widget.TextView
import com.talrira.talrira_rong.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Dbg07SingleTextTest {

    @Test
    fun dbg07_textIsShownAndLongPressCopiesIt() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonSigleTextActivity.start(caller, "https://example.com/a very long message")
        // The start helper's intent is read from the caller's record instead of being run, then
        // passed to the screen below.
        val intent = shadowOf(caller).nextStartedActivity

        val screen = Robolectric.buildActivity(CommonSigleTextActivity::class.java, intent).setup().get()
        val content = screen.findViewById<TextView>(R.id.content)
        assertEquals("https://example.com/a very long message", content.text.toString())

        content.performLongClick()
        ShadowLooper.idleMainLooper()
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        shadowOf(list).performItemClick(0)

        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://example.com/a very long message", clip.getItemAt(0).text.toString())
    }

    /**
     * Searches the view tree depth first and returns the first list view found, or null when there
     * is none.
     */
    private fun findList(v: android.view.View): ListView? {
        if (v is ListView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }
}
