package com.mivinia.call

import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import com.talrira.im.ui.home.MainShellFixture
import org.robolectric.RuntimeEnvironment

/** Logs in (the app's start through ContactPlugin) and stores a small org: HQ > R&D, Alice in HQ, Bob in R&D. */
object ContactSeed {
    fun start(vararg tabs: String) {
        MainShellFixture.start(RuntimeEnvironment.getApplication(), "ContactPlugin", *tabs)
        // The in-memory store outlives a test within the class: start from an empty address book.
        DaoUtils.getInstance().getRealm()!!.executeTransaction { it.deleteAll() }
        DaoUtils.getInstance().saveDepartment(listOf(dept("d1", "HQ", ""), dept("d2", "RnD", "d1")))
        DaoUtils.getInstance().saveUserList(listOf(
            user("u1", "alice", "Alice", "d1", "13800000001"),
            user("u2", "bob", "Bob", "d2", "13800000002")
        ))
    }

    private fun dept(id: String, name: String, parent: String) = DepartmentItem().apply {
        this.id = id; this.name = name; this.parentId = parent; this.sortNo = "1"
    }

    private fun user(id: String, imid: String, name: String, dept: String, mobile: String) = DepartmentMemberBean().apply {
        this.id = id; this.userId = id; this.imid = imid; this.name = name; this.deptId = dept
        this.mobile = mobile; this.username = imid; this.status = "ENABLED"
    }
}
