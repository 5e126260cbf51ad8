package com.mivinia.call.manager

import com.mivinia.call.ContactSeed
import com.talrira.im.ui.home.MainActivity2
import com.talrira.im.ui.home.MainShellFixture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con11ShortcutsTest {

    private fun openMainWithServerShortcuts(createReply: String) {
        ContactSeed.start("contactsTab")
        MainShellFixture.replies["i/shortcut/query.token"] =
            """{"code":200,"msg":"ok","data":[{"departmentId":"d2","status":"ENABLED"}]}"""
        MainShellFixture.replies["i/shortcut/create"] = createReply
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        repeat(5) { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun con11_serverShortcutsArePinnedWhenTheMainScreenResumes() {
        openMainWithServerShortcuts("""{"code":200,"msg":"ok","data":"d2"}""")

        assertEquals(listOf("RnD"), ContactShortcutManager.getInstance().list.map { it.name })
    }

    @Test
    fun con11_shortcutRefusedByTheServerIsNotPinned() {
        openMainWithServerShortcuts("""{"code":500,"msg":"refused","data":null}""")

        assertTrue(MainShellFixture.requests.contains("i/shortcut/create"))
        assertTrue(ContactShortcutManager.getInstance().list.isEmpty())
    }
}
