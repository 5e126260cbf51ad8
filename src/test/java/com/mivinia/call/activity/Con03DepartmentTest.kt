/*
 * Tests of department browsing in GroupActivity2 on the address book that ContactSeed syncs, and
 * of the view types and insert positions of RecyclerAdapter. The first test adds a sub-department
 * and a member straight to the store, opens the page without extras, and reads the names of its
 * datalist in order. The second opens the page with an unknown departId and expects an empty list.
 * The last two build a minimal adapter over strings: one checks the empty row and footer types
 * when there is no data, the other checks that a header shifts the reported insert position by
 * one.
 */
package com.mivinia.call.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mivinia.call.ContactSeed
import com.mivinia.call.activity.base.RecyclerAdapter
import com.mivinia.call.activity.base.RecyclerViewHolder
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.Department
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.dao.DepartmentMemberBean
import com.talrira.contactkit.R
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con03DepartmentTest {

    /**
     * Departments give their name. Anything else is cast to a member, so an entry of any other
     * type would throw here.
     */
    private fun names(page: GroupActivity) = page.datalist.map {
        (it as? DepartmentItem)?.name ?: (it as DepartmentMemberBean).name
    }

    @Test
    fun con03_rootShowsSubDepartmentsThenMembers() {
        ContactSeed.start()
        // The address book also holds Ops (id d12, under HQ d1, so its id begins with HQ's) and
        // Carol, who belongs to Ops only, stored as a sync stores a member with her departments.
        DaoUtils.getInstance().saveDepartment(listOf(DepartmentItem().apply {
            id = "d12"; name = "Ops"; fullName = "Ops"; parentId = "d1"; sortNo = "2"
        }))
        DaoUtils.getInstance().saveUserList(listOf(DepartmentMemberBean().apply {
            id = "u3"; userId = "u3"; imid = "carol"; username = "carol"; name = "Carol"
            deptId = "d12"; status = "ENABLED"
            // The member's only department entry is d12.
            departments = RealmList(Department().apply { deptId = "d12" })
        }))

        // Built with no intent extras.
        val page = Robolectric.buildActivity(GroupActivity2::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // The sub-departments whose parent is d1 come first (RnD with sortNo "1", then Ops with
        // "2"), followed by d1's own member. The member who belongs only to d12 is not listed.
        assertEquals(listOf("RnD", "Ops", "Alice"), names(page))
    }

    @Test
    fun con03_unknownDepartmentShowsNothing() {
        ContactSeed.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupActivity2::class.java).putExtra("departId", "nope")

        val page = Robolectric.buildActivity(GroupActivity2::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertTrue(page.datalist.isEmpty())
    }

    /**
     * Binding does nothing, so these adapters test only item counts, view types and change
     * notifications.
     */
    private fun rows(items: ArrayList<String>) = object : RecyclerAdapter<String>(RuntimeEnvironment.getApplication(), items) {
        override fun getLayoutIdType(viewType: Int) = R.layout.add_group_list_item
        override fun bindData(holder: RecyclerViewHolder, model: String, position: Int) {}
    }

    @Test
    fun con03_emptyListShowsItsEmptyRowAboveTheFooter() {
        val adapter = rows(arrayListOf())
        adapter.setEmptyView(View(RuntimeEnvironment.getApplication()))
        adapter.setFooterView(View(RuntimeEnvironment.getApplication()))

        // With no data, the item count is 2: the empty row at position 0 and the footer at
        // position 1.
        assertEquals(listOf(RecyclerAdapter.EMPTY_VIEW, RecyclerAdapter.FOOTER_VIEW), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    @Test
    fun con03_itemAddedBelowAHeaderIsReportedAtItsRow() {
        val adapter = rows(arrayListOf("a"))
        adapter.setHeaderView(View(RuntimeEnvironment.getApplication()))
        val inserted = ArrayList<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
        })

        // Data index 1 is adapter position 2, because the header takes position 0.
        adapter.add(1, "b")

        assertEquals(listOf(2), inserted)
    }
}
