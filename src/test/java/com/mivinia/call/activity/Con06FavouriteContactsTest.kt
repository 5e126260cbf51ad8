/*
 * Seeds two local members, marks only one of them as a favourite through the server's favorite.do
 * call, then opens the favourites screen and compares its names. The backend is shared by the
 * whole class: it is started before the app boots and closed after all tests, and each test signs
 * in to it first.
 */
package com.mivinia.call.activity

import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The starred-contacts screen lists the user's favourites as the server holds them, by their names in the local address book. */
@RunWith(RobolectricTestRunner::class)
class Con06FavouriteContactsTest {
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    @Test
    fun con06_favouritesFromTheServerShowByName() {
        BootedSignIn.signIn(backend)
        // Both members are stored locally but only u1003 is marked on the server, so the screen
        // must show 王五 alone and not every local member.
        DaoUtils.getInstance().saveUserList(listOf(member("u1002", "李四"), member("u1003", "王五")))
        assertEquals(200, BootedSignIn.call(backend, "i/addbook/favorite.do", """{"favoriteUid":"u1003"}""").get("code").asInt)

        val screen = Robolectric.buildActivity(CollectionContactsActivity2::class.java).setup().get()
        // The list fills after the screen has started, so the test waits for a first entry before
        // it compares names.
        BootedSignIn.waitFor { screen.mOriginList.isNotEmpty() }

        assertEquals(listOf("王五"), screen.mOriginList.map { it.name })
    }

    /**
     * Builds a local member whose id and userId are the same, with imid prefixed "im_", in
     * department d100 and enabled.
     */
    private fun member(id: String, name: String) = DepartmentMemberBean().apply {
        this.id = id; userId = id; imid = "im_$id"; this.name = name; deptId = "d100"; status = "ENABLED"
    }
}
