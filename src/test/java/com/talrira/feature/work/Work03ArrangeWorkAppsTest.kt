/*
 * Syncs the work data, opens the app manager and finds one drag grid per section, two in all. It
 * taps the news app and the calculator to toggle them, then leaves the screen. The server must
 * then record app03 as hidden for u1001, and the local copy must show the leave app and the
 * calculator.
 */
package com.talrira.feature.work

import android.view.ViewGroup
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.work.activity.WorkAppManagerVariantsActivity
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app manager lists every work app by section; toggling apps and leaving saves what the bench hides. */
@RunWith(RobolectricTestRunner::class)
class Work03ArrangeWorkAppsTest {
    @Test
    fun work03_togglingAppsSavesWhatTheBenchHides() {
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            // The user opens the work tab, which syncs the work data.
            openWorkTab()
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app04") }.getOrNull() != null }

            val controller = Robolectric.buildActivity(WorkAppManagerVariantsActivity::class.java).setup()
            val manager = controller.get()
            val sections = manager.findViewById<ViewGroup>(R.id.ll)
            // Each child of the ll container is a section that holds its own grid under the same
            // id.
            val grids = (0 until sections.childCount).map { sections.getChildAt(it).findViewById<GridView.DragGridView>(R.id.work_app_manager_list) }
            assertEquals(2, grids.size)
            fun tap(name: String) {
                // tap searches every grid for the name, then clicks that position with a freshly
                // built cell view, as a user's tap would.
                val grid = grids.first { g -> (0 until g.adapter.count).any { (g.adapter.getItem(it) as WorkApplicationInfo).name == name } }
                val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as WorkApplicationInfo).name == name }
                grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())
            }
            tap("公司新闻")
            tap("计算器")

            // Leaving is finish followed by pause, and the save is expected to follow that
            // lifecycle step.
            manager.finish()
            controller.pause()
            waitUntil("the saved choice") { backend.work.hidden("u1001") == setOf("app03") }
            // The bench's own copy is saved once the server's reply is in.
            @Suppress("UNCHECKED_CAST")
            fun shown() = (WorkRealmUtils.dealResult()["workAppList"] as List<WorkApplicationInfo>).map { it.name }
            // The local list changes only after the server replies, so it is waited for separately
            // from the server's record.
            waitUntil("the bench's copy") { shown() == listOf("请假审批", "计算器") }
        }
    }
}
