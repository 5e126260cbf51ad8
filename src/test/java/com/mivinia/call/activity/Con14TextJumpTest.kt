/*
 * Checks the text-return screen. It shows the token extra it was started with, returns the typed
 * text as the "name" extra with result code 400, and refuses empty text with a toast while staying
 * open. The open helper seeds contacts and builds the screen with the token tok-14.
 */
package com.mivinia.call.activity

import android.content.Intent
import android.widget.TextView
import com.talrira.contactkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Con14TextJumpTest {

    private fun open(): TextJumpActivity {
        com.mivinia.call.ContactSeed.start()
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), TextJumpActivity::class.java)
            .putExtra("token", "tok-14")
        return Robolectric.buildActivity(TextJumpActivity::class.java, intent).setup().get()
    }

    @Test
    fun con14_echoesTokenAndReturnsTypedText() {
        val page = open()
        // The label puts a fixed prefix before the received token, here tok-14.
        assertEquals("收到参数tok-14", page.findViewById<TextView>(R.id.recive).text.toString())

        page.et.setText("bob")
        page.send.performClick()

        assertTrue(page.isFinishing)
        // A successful send must set result code 400 and finish the page.
        assertEquals(400, shadowOf(page).resultCode)
        assertEquals("bob", shadowOf(page).resultIntent.getStringExtra("name"))
    }

    @Test
    fun con14_emptyTextIsRefusedWithAToast() {
        val page = open()

        // With nothing typed, send must leave the page open.
        page.send.performClick()

        assertFalse(page.isFinishing)
        assertEquals("请输入返回参数", ShadowToast.getTextOfLatestToast())
    }
}
