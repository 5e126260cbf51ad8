/*
 * Checks the contact pickers. Two tests start ChooseContactActivity2 through startSelect with a
 * callback that records the returned imids, tick rows among the recent contacts saved by
 * saveHistoryUser, and confirm; one checks the imids returned, the other that a ticked row can be
 * unticked to free the only slot. The third opens AddGroupActivity as if it were started for a
 * result, picks a user inside a department and reads the "uids" extra of its result.
 * SelectContactManager holds picks shared between pickers, so the third test clears it first.
 */
package com.mivinia.call.choosecontact

import android.app.Activity
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import com.mivinia.call.ContactSeed
import com.mivinia.call.activity.AddGroupActivity
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.contactkit.R
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.PickerRows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Con09ContactPickerTest {

    @Test
    fun con09_pickerListsRecentContactsAndReturnsTheTickedOnesImidsToTheCaller() {
        ContactSeed.start()
        BusinessContext.contact.saveHistoryUser("bob")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // picked stays null unless the picker reports success, so a picker that never calls back
        // fails the final equality.
        var picked: List<String>? = null
        BusinessContext.contact.startSelect(caller, null, 1, 9, 0, true, false, null, null,
            object : IContactChooseCallback {
                override fun onSuccess(chooseContactActivity: Activity, imids: ArrayList<String>, users: ArrayList<IContactProvider.UserInfo>) {
                    picked = imids
                }
            })
        val intent = shadowOf(caller).nextStartedActivity
        // The intent must name ChooseContactActivity2, and the picker is built from that same
        // intent so it receives the caller's settings.
        assertEquals(ChooseContactActivity2::class.java.name, intent.component?.className)
        val picker = Robolectric.buildActivity(ChooseContactActivity2::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        // Bob shows among the recent contacts; the user ticks his row, then confirms.
        PickerRows.tick(picker, "Bob")
        com.talrira.testenv.PickerRows.confirm(picker)
        ShadowLooper.idleMainLooper()

        // Bob's row returns the imid bob, the same key that was passed to saveHistoryUser.
        assertEquals(listOf("bob"), picked)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun con09_atTheLimitATickedContactCanBeUntickedToPickAnother() {
        ContactSeed.start()
        BusinessContext.contact.saveHistoryUser("bob")
        BusinessContext.contact.saveHistoryUser("alice")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: List<String>? = null
        // The caller lets the user pick one person.
        BusinessContext.contact.startSelect(caller, null, 1, 1, 0, true, false, null, null,
            object : IContactChooseCallback {
                override fun onSuccess(chooseContactActivity: Activity, imids: ArrayList<String>, users: ArrayList<IContactProvider.UserInfo>) {
                    picked = imids
                }
            })
        val intent = shadowOf(caller).nextStartedActivity
        val picker = Robolectric.buildActivity(ChooseContactActivity2::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        // The user ticks Bob, thinks again and unticks him, then ticks Alice and confirms.
        PickerRows.tick(picker, "Bob")
        // A second tick on the same row toggles it off, which frees the single slot for Alice.
        PickerRows.tick(picker, "Bob")
        PickerRows.tick(picker, "Alice")
        PickerRows.confirm(picker)
        ShadowLooper.idleMainLooper()

        // Only alice comes back, so the untick must have removed bob from the picks.
        assertEquals(listOf("alice"), picked)
    }

    @Test
    fun con09_addGroupPickerStartedForAResultReturnsTheTickedImids() {
        ContactSeed.start()
        // The earlier pickers of this class were never destroyed: drop their picks as their destroy would.
        SelectContactManager.INSTANCE.release()
        val page = Robolectric.buildActivity(AddGroupActivity::class.java).setup().get()
        // With a calling activity set, the page behaves as if it were started for a result, and
        // the resultIntent read at the end relies on this.
        shadowOf(page).setCallingActivity(ComponentName(page, Activity::class.java))
        // Every lookup drains the looper and lays out the list again, because opening a department
        // rebinds the rows; first throws if no bound row shows the name.
        fun row(name: String): View {
            ShadowLooper.idleMainLooper()
            BackendEnv.layout(page.recyclerview)
            return (0 until page.recyclerview.adapter!!.itemCount).mapNotNull { page.recyclerview.findViewHolderForAdapterPosition(it)?.itemView }
                .first { it.findViewById<TextView>(R.id.name)?.text?.toString() == name }
        }

        // The user opens HQ, ticks Alice and confirms.
        row("HQ").performClick()
        row("Alice").performClick()
        page.top_tv_right!!.performClick()
        ShadowLooper.idleMainLooper()

        // With one user ticked, the "uids" extra is just that user's id.
        assertEquals("alice", shadowOf(page).resultIntent?.getStringExtra("uids"))
    }
}
