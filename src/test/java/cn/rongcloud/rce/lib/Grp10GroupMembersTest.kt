/*
 * Robolectric tests against a local backend. The first shows that a group unknown to the server
 * gets its members from the local database once the memory and DAO caches are cleared. The second
 * shows that saving a user again with a real name replaces a cached copy whose real name is null.
 * The last two check that RceErrorCode.valueOf leaves the fields of the enum constants unchanged.
 */
package cn.rongcloud.rce.lib

import cn.rongcloud.rce.lib.model.GroupMemberInfo
import com.talrira.backend.BackendServer
import com.talrira.im.db.DBCacheUtils
import com.talrira.im.db.DBManager
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.ui.home.BootedSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Grp10GroupMembersTest {

    @Test
    fun grp10_membersOfAStoredGroupComeFromTheLocalDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // The server does not know the group: its members must come from the local store.
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)

        DBUtils.getInstance().saveModel(Group().apply {
            groupId = "g-grp10"
            name = "Design"
            users = mutableListOf(
                User("u1", "Alice", "", "alice", "", "", "Alice A"),
                User("u2", "Bob", "", "bob", "", "", "Bob B")
            )
        })
        // Logout clears the memory cache, so the next lookup reads the database.
        DBCacheUtils.getInstance().cleanCache()
        // The DAO session keeps loaded entities too; clearing it makes the next read go to the
        // database rows.
        DBManager.getInstance(app).daoSession.clear()

        var members: List<GroupMemberInfo>? = null
        var failed: RceErrorCode? = null
        GroupTask2.getGroupMemberList(app, "g-grp10", object : SimpleResultCallback<List<GroupMemberInfo>>() {
            override fun onSuccessOnUiThread(t: List<GroupMemberInfo>) { members = t }
            override fun onFailOnUiThread(errorCode: RceErrorCode) { failed = errorCode }
        })
        // Polls for up to 30 s and idles the main looper every 10 ms so callbacks posted to it
        // run; it stops as soon as either callback has fired.
        val deadline = System.currentTimeMillis() + 30_000
        while (members == null && failed == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        assertNull(failed)
        // memberId matches each user's third constructor argument; sorting makes the order in
        // which rows come back irrelevant.
        assertEquals(listOf("alice", "bob"), members!!.map { it.memberId }.sorted())
        backend.close()
    }

    @Test
    fun grp10_aUserCachedWithoutRealNameIsSavedAgain() {
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)

        // The first save caches the user with a null real name.
        DBUtils.getInstance().saveModel(User("u-grp10", "Carol", "", "carol", "", "", null))
        // The second save compares with the cached copy, whose real name is null.
        DBUtils.getInstance().saveModel(User("u-grp10", "Carol", "", "carol", "", "", "Carol C"))

        // Reading from the cache shows that the second save replaced the cached copy.
        assertEquals("Carol C", DBCacheUtils.getInstance().getModel(User::class.java, "u-grp10").realName)
        backend.close()
    }

    @Test
    fun grp10_anUnmatchedErrorCodeLeavesUnknownAtMinusOne() {
        // The return value is ignored; the test only checks that an unmatched code leaves UNKNOWN
        // at -1.
        RceErrorCode.valueOf(12345)

        assertEquals(-1, RceErrorCode.UNKNOWN.value)
    }

    @Test
    fun grp10_aServerMessageLeavesTheSharedMessageAlone() {
        // A server message passed with a known code must not overwrite the shared constant's
        // message.
        RceErrorCode.valueOf(10100, "server text")

        assertEquals("user not found", RceErrorCode.USER_NOT_FOUND.message)
    }
}
