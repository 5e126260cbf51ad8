package com.elnovex.enote.entry.encryption

import android.app.Activity
import android.content.Intent
import android.view.View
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Note06EncryptionTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun note06_encryptValidateAndDecryptANote() {
        val plain = tmp.newFile("page.enote")
        val ink = "handwritten page".toByteArray()
        EoxmlFactory.getWriter(plain, "enote").use { it.write("ink/main", ink) }

        val locked = tmp.newFile("locked.enote")
        assertTrue(EncryptionHelper.encrypt(plain, locked, "1234"))
        assertTrue(EncryptionHelper.isEncrypted(locked))
        assertTrue(EncryptionHelper.validate(locked, "1234"))
        assertFalse(EncryptionHelper.validate(locked, "9999"))

        val opened = tmp.newFile("opened.enote")
        assertTrue(EncryptionHelper.decrypt(locked, opened, "1234"))
        assertFalse(EncryptionHelper.isEncrypted(opened))
        EoxmlFactory.getReader(opened).use { assertArrayEquals(ink, it.read("ink/main")) }
    }

    @Test
    fun note06_theDraftEditorsPasswordRequestOpensThePasswordScreen() {
        val page = tmp.newFile("page.drft")
        EoxmlFactory.getWriter(page, "enote").use { it.write("ink/main", "draft".toByteArray()) }
        val locked = tmp.newFile("locked.drft")
        assertTrue(EncryptionHelper.encrypt(page, locked, "135790"))
        val app = RuntimeEnvironment.getApplication()

        // What the draft editor sends (ENoteWriterActivity.checkEncryptPsw), as the system resolves it.
        val ask = Intent("com.elnovex.enote.action.VALIDATE").putExtra("category", 2).putExtra("file_path", locked.path)
        val target = app.packageManager.resolveActivity(ask, 0)!!.activityInfo.name
        assertEquals(EnoteEncrypt::class.java.name, target)
        val screen = Robolectric.buildActivity(EnoteEncrypt::class.java, ask.setClassName(app, target)).setup().get()

        val verify = screen.findViewById<View>(R.id.verifyPasswordView)
        assertEquals(View.VISIBLE, verify.visibility)
        verify.findViewById<EditText>(R.id.pwd_edit_text).setText("135790")
        verify.findViewById<View>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("135790", shadowOf(screen).resultIntent.getStringExtra("password"))
    }
}
