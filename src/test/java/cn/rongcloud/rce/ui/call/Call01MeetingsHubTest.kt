package cn.rongcloud.rce.ui.call

import android.app.Activity
import android.content.Context
import android.view.View
import cn.rongcloud.rce.meeting.R
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.business.user.IUserProvider
import com.talrira.business.user.UserInfo
import com.talrira.common.ICallback
import com.talrira.im.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class Call01MeetingsHubTest {

    @Test
    fun call01_newMeetingPicksPeopleAndOpensTheCallOpeningScreen() {
        val app = RuntimeEnvironment.getApplication()
        DBManager.getInstance(app)
        BusinessContext.user = object : IUserProvider() {
            override val isLogin = true
            override val userToken = "call01-token"
            override val id = "u1"
            override val userInfo = UserInfo("u1", "alice", "Alice", null, mobile = null)
            override val imid = "alice"
            override fun getDeviceId() = "dev"
            override fun getApiStampTime() = 0L
            override fun kickedOfflineByOtherClient(context: Context) {}
            override suspend fun getOnlineType(): String? = null
            override fun getOnLineType(context: Activity, userIds: String, iCallback: ICallback<*>) {}
            override fun SubscribeOnlineStatus(useid: String) {}
        }
        var max = 0
        // The contact picker: the user picks Bob.
        BusinessContext.contact = Proxy.newProxyInstance(
            IContactProvider::class.java.classLoader, arrayOf(IContactProvider::class.java)
        ) { _, m, args ->
            if (m.name != "startSelect") throw AssertionError("unexpected ${m.name}")
            max = args[3] as Int
            val bob = IContactProvider.UserInfo("u2", "bob", "Bob")
            (args[9] as IContactChooseCallback).onSuccess(args[0] as Activity, arrayListOf("bob"), arrayListOf(bob))
            null
        } as IContactProvider

        val hub = Robolectric.buildActivity(CallActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // No call yet: the call history shows its empty state.
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.callLog_empty_layout).visibility)

        hub.findViewById<View>(R.id.tiiv_call_create).performClick()

        assertEquals(9, max)
        val opening = shadowOf(hub).nextStartedActivity
        assertEquals(CallOpeningActivity::class.java.name, opening.component?.className)
        assertEquals(arrayListOf("bob"), opening.getStringArrayListExtra("addMembers"))
    }
}
