package cn.rongcloud.rce.lib

import cn.rongcloud.rce.lib.model.GroupMemberInfo
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.im.db.DBCacheUtils
import com.talrira.im.db.DBManager
import com.talrira.im.db.DBUtils
import com.talrira.im.model.Group
import com.talrira.im.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Grp10GroupMembersTest {

    @Test
    fun grp10_membersOfAStoredGroupComeFromTheLocalDatabase() {
        val app = RuntimeEnvironment.getApplication()
        DBManager.getInstance(app)
        // Any request to the server fails the lookup: the group must come from the local store.
        BusinessContext.api = Proxy.newProxyInstance(
            IApi::class.java.classLoader, arrayOf(IApi::class.java)
        ) { _, m, _ -> throw AssertionError("unexpected request ${m.name}") } as IApi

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
        DBManager.getInstance(app).daoSession.clear()

        var members: List<GroupMemberInfo>? = null
        var failed: RceErrorCode? = null
        GroupTask2.getGroupMemberList(app, "g-grp10", object : SimpleResultCallback<List<GroupMemberInfo>>() {
            override fun onSuccessOnUiThread(t: List<GroupMemberInfo>) { members = t }
            override fun onFailOnUiThread(errorCode: RceErrorCode) { failed = errorCode }
        })
        val deadline = System.currentTimeMillis() + 30_000
        while (members == null && failed == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        assertNull(failed)
        assertEquals(listOf("alice", "bob"), members!!.map { it.memberId }.sorted())
    }
}
