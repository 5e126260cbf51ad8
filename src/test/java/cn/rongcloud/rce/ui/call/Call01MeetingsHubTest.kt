/*
 * A single Robolectric scenario of the meetings hub. After sign-in and an address-book sync, the
 * call activity shows an empty call history. Its create button starts the contact picker with a
 * limit of 9. Ticking one recent contact and confirming starts CallOpeningActivity with only that
 * contact's IM id. Each started activity is built by hand from the intent the shadow recorded.
 */
package cn.rongcloud.rce.ui.call

import android.view.View
import cn.rongcloud.rce.meeting.R
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.choosecontact.ChooseContactActivity2
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.services.UserSyncIntentService
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.PickerRows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Call01MeetingsHubTest {

    @Test
    fun call01_newMeetingPicksPeopleAndOpensTheCallOpeningScreen() {
        val app = RuntimeEnvironment.getApplication()
        BackendServer.start().use { backend ->
            BootedSignIn.signIn(backend)
            // The address book, as the contacts screen syncs it from the server.
            UserSyncIntentService.start(app)
            // Waits until the sync has ended and u1002 is stored, so the picker can list that
            // contact.
            BootedSignIn.waitFor { !AddressBookSyncManager.instance().isSyncing && DaoUtils.getInstance().getUserById("u1002") != null }
            // Saving im_u1002 to the history puts that contact among the recent contacts the
            // picker lists.
            BusinessContext.contact.saveHistoryUser("im_u1002")

            val hub = Robolectric.buildActivity(CallActivity::class.java).setup().get()
            // Runs pending main-looper work before the empty-state check.
            ShadowLooper.idleMainLooper()
            // No call yet: the call history shows its empty state.
            assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.callLog_empty_layout).visibility)

            hub.findViewById<View>(R.id.tiiv_call_create).performClick()

            // The contact picker: the user ticks 李四's row among the recent contacts and confirms.
            val pick = shadowOf(hub).nextStartedActivity
            assertEquals(ChooseContactActivity2::class.java.name, pick.component?.className)
            // At most 9 others can be picked, the same limit the opening screen's add cell counts
            // down from.
            assertEquals(9, pick.getIntExtra("max", 0))
            val picker = Robolectric.buildActivity(ChooseContactActivity2::class.java, pick).setup().get()
            PickerRows.tick(picker, "李四")
            com.talrira.testenv.PickerRows.confirm(picker)
            ShadowLooper.idleMainLooper()

            val opening = shadowOf(hub).nextStartedActivity
            assertEquals(CallOpeningActivity::class.java.name, opening.component?.className)
            // Only the ticked contact's IM id is handed on.
            assertEquals(arrayListOf("im_u1002"), opening.getStringArrayListExtra("addMembers"))
        }
    }
}
