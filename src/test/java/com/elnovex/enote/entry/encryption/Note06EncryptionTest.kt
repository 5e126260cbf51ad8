/*
 * Exercises the EnoteEncrypt password screen for encrypting, validating and decrypting a draft
 * file written with EoxmlFactory. passwordScreen builds the activity for a given intent and finds
 * whichever of its two password views is visible. For each entry, it types into the one visible
 * input row and presses OK, idling the looper for a second after each. It then waits up to 30
 * seconds for the screen to finish. The first test takes a five-byte entry through encryption,
 * validation and decryption, and the second reads that entry through the password stream and
 * checks that the stream ends.
 */
package com.elnovex.enote.entry.encryption

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.elnovex.enote.shared.R
import com.elnovex.util.eoxml.EoxmlFactory
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Note06EncryptionTest {
    /**
     * JUnit's TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the
     * draft files never outlive a test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** Opens the password screen for [ask] and types each entry into the box it shows, confirming each; the screen closes when done. */
    private fun passwordScreen(ask: Intent, vararg entries: String): EnoteEncrypt {
        val screen = Robolectric.buildActivity(EnoteEncrypt::class.java, ask).setup().get()
        // The screen shows either the encryption view or the verify view, depending on the intent.
        // The entries go to whichever is visible, and first throws if neither is shown.
        val view = listOf(R.id.encryptionView, R.id.verifyPasswordView).map { screen.findViewById<View>(it) }.first { it.visibility == View.VISIBLE }
        for (entry in entries) {
            // The visible input row is looked up again for every entry, because the row on show
            // can change after each confirm, as with the repeated password.
            val row = listOf(R.id.pwd_input_num_and_tips, R.id.pwd_input_num_and_tips_copy, R.id.pwd_input_num_and_tips_validate)
                .map { view.findViewById<ViewGroup>(it) }.first { it.visibility == View.VISIBLE }
            (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<EditText>().single().setText(entry)
            view.findViewById<View>(R.id.ok_button).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        // The wait is bounded by wall clock because the screen finishes asynchronously. If 30
        // seconds pass first, the assertion after the loop fails.
        val deadline = System.currentTimeMillis() + 30_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(screen.isFinishing)
        return screen
    }

    @Test
    fun note06_aDraftEncryptedOnThePasswordScreenOpensWithThatPassword() {
        val page = tmp.newFile("page.drft")
        val ink = "draft".toByteArray()
        EoxmlFactory.getWriter(page, "enote").use { it.write("ink/main", ink) }
        val app = RuntimeEnvironment.getApplication()

        // The password is typed twice; the draft is encrypted in place.
        val lock = passwordScreen(Intent("com.elnovex.enote.action.ENCRYPTION").setClass(app, EnoteEncrypt::class.java)
            .putExtra("category", 2).putExtra("file_path", page.path), "135790", "135790")
        // RESULT_OK from the encryption screen, together with the file now reading as encrypted,
        // shows the draft was encrypted in place.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        assertTrue(EncryptionHelper.isEncrypted(page))

        // What the draft editor sends to open it (ENoteWriterActivity.checkEncryptPsw), as the system resolves it.
        val ask = Intent("com.elnovex.enote.action.VALIDATE").putExtra("category", 2).putExtra("file_path", page.path)
        // The VALIDATE action is resolved through the package manager rather than by naming the
        // class, so the test fails if the manifest no longer routes it to EnoteEncrypt.
        val target = app.packageManager.resolveActivity(ask, 0)!!.activityInfo.name
        assertEquals(EnoteEncrypt::class.java.name, target)
        val verify = passwordScreen(ask.setClassName(app, target), "135790")
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        // The validate screen hands back the accepted password in its result under the key
        // password.
        assertEquals("135790", shadowOf(verify).resultIntent.getStringExtra("password"))

        // Decrypted with that password, the draft is as it was.
        val open = passwordScreen(Intent("com.elnovex.enote.action.DECRYPTION").setClass(app, EnoteEncrypt::class.java)
            .putExtra("category", 2).putExtra("file_path", page.path), "135790")
        assertEquals(Activity.RESULT_OK, shadowOf(open).resultCode)
        // Decryption restores the entry byte for byte: the five bytes written before encryption
        // are read back unchanged.
        EoxmlFactory.getReader(page).use { assertArrayEquals(ink, it.read("ink/main")) }
    }

    @Test
    fun note06_theInkOfAnEncryptedDraftEndsWhenFullyRead() {
        val page = tmp.newFile("ink.drft")
        EoxmlFactory.getWriter(page, "enote").use { it.write("ink/main", "draft".toByteArray()) }
        val app = RuntimeEnvironment.getApplication()
        passwordScreen(Intent("com.elnovex.enote.action.ENCRYPTION").setClass(app, EnoteEncrypt::class.java)
            .putExtra("category", 2).putExtra("file_path", page.path), "135790", "135790")
        assertTrue(EncryptionHelper.isEncrypted(page))

        // The encrypted ink is streamed with the password; once all of it is read the stream ends.
        EoxmlFactory.getReader(page).use { reader ->
            reader.setPassword("135790")
            val input = reader.getInputStream(reader.getEntry("ink/main"))
            val buf = ByteArray(64)
            // The entry holds five bytes, so the first read into a 64-byte buffer returns 5 and
            // the next must return -1 for end of stream. A stream that returns more bytes, or
            // never ends, fails here.
            assertEquals(5, input.read(buf))
            assertEquals(-1, input.read(buf))
        }
    }
}
