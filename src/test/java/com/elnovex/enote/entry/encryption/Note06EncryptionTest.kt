package com.elnovex.enote.entry.encryption

import com.elnovex.util.eoxml.EoxmlFactory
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
}
