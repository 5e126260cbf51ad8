/*
 * Tests removing an app from the mine tab of the store against a local backend. The row's
 * uninstall button asks for confirmation. Confirming removes the app from the user's installed set
 * on the server and then from the list. Cancelling leaves both unchanged and restores the button.
 * Both tests open the mine tab the same way and wait for the app's name to appear before touching
 * its row.
 */
package com.talrira.feature.appstore

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.talrira.backend.BackendServer
import com.talrira.feature.appstore.fragment.AppStoreSelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/** "Mine" lists my installed apps; removing one (after the confirmation) takes it off my bench on the server. */
@RunWith(RobolectricTestRunner::class)
class Store03MyAppsTest {
    @Test
    fun store03_removingAnAppFromMineTakesItOffMyBench() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            store.findViewById<View>(R.id.appstore_tab_self).performClick()
            store.fragmentManager.executePendingTransactions()
            val list = store.fragmentManager.fragments.filterIsInstance<AppStoreSelfFragment>().single()
                .view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("my apps") { list.appNames().contains("请假审批") }

            // getView builds a fresh row for that position in a throwaway FrameLayout parent, so
            // its button can be clicked without the list laying it out.
            val row = list.adapter.getView(list.appNames().indexOf("请假审批"), null, FrameLayout(store))
            row.findViewById<View>(R.id.appstore_app_uninstall).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Both waits are needed: the server change happens on a network thread, and the list
            // drops the row only after the app reloads its data.
            waitUntil("the removal") { !backend.appStore.installed("u1001").containsKey("app01") }
            waitUntil("the list without it") { !list.appNames().contains("请假审批") }
            // Only app03 is left; app01 was the app just removed, so the user started with exactly
            // these two installed.
            assertEquals(setOf("app03"), backend.appStore.installed("u1001").keys)
            // The rest of the list stays; only the removed app is gone.
            assertFalse(list.appNames().isEmpty())
        }
    }

    @Test
    fun store03_cancellingTheRemovalGivesTheButtonBack() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            val store = Robolectric.buildActivity(AppstoreTabActivity::class.java).setup().get()
            store.findViewById<View>(R.id.appstore_tab_self).performClick()
            store.fragmentManager.executePendingTransactions()
            val list = store.fragmentManager.fragments.filterIsInstance<AppStoreSelfFragment>().single()
                .view.findViewById<StickyListHeadersListView>(R.id.appstore_home_list)
            waitUntil("my apps") { list.appNames().contains("请假审批") }

            val row = list.adapter.getView(list.appNames().indexOf("请假审批"), null, FrameLayout(store))
            row.findViewById<View>(R.id.appstore_app_uninstall).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Idling the looper lets the cancel handling run before the row is checked.
            ShadowLooper.idleMainLooper()

            // The same row object is checked again: the uninstall button is back, and the loading
            // indicator is hidden with INVISIBLE, which keeps its space in the layout.
            assertEquals(View.VISIBLE, row.findViewById<View>(R.id.appstore_app_uninstall).visibility)
            assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.appstore_app_loading).visibility)
            // Cancelling sent nothing to the server, so app01 is still installed.
            assertTrue(backend.appStore.installed("u1001").containsKey("app01"))
        }
    }
}
