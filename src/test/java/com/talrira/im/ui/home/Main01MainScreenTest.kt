package com.talrira.im.ui.home

import android.content.Intent
import android.net.Uri
import cn.talrira.im.ui.home.TabMoreFragment2
import cn.talrira.jsapi.plugin.home.HomeTabJSApiPlugin
import com.talrira.im.R
import com.mivinia.call.fragment.AddressListFragment2
import android.app.Activity
import android.view.View
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.business.im.IIMProvider
import org.json.JSONObject
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.badger.AppBadgerManager
import com.talrira.realm.AppRealmUtils
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Main01MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun openMain(intent: Intent? = null): MainActivity2 {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity2::class.java)
        else Robolectric.buildActivity(MainActivity2::class.java, intent)
        val main = controller.setup().get()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        return main
    }

    @Test
    fun main01_bottomTabsComeFromTabbarItemsAndUnregisteredOnesAreDropped() {
        MainShellFixture.start(app, "ContactPlugin", "contactsTab", "noSuchTab", "contactsTab")

        val main = openMain()

        assertEquals(listOf("contactsTab", "contactsTab"), main.tabItemList.map { it.text })
        assertEquals(2, main.binding.mainViewpager.adapter!!.count)
        assertTrue(main.mFragment.all { it is AddressListFragment2 })
    }

    @Test
    fun main01_backTwiceLeavesTheMainScreen() {
        MainShellFixture.start(app, "ContactPlugin", "contactsTab")
        val main = openMain()

        main.onBackPressed()
        assertEquals(main.getString(R.string.double_click_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun main03_contactPluginRegistersTheContactsTab() {
        MainShellFixture.start(app, "ContactPlugin", "contactsTab", "settingTab")

        val main = openMain()

        assertEquals("contactsTab", main.tabItemList[0].text)
        assertTrue(main.mFragment[0] is AddressListFragment2)
    }


    @Test
    fun main05_main08_personalDeepLinkOpensTheSettingsTab() {
        MainShellFixture.start(app, "ContactPlugin,PersonalPlugin", "contactsTab", "settingTab")
        val intent = Intent(app, MainActivity2::class.java).setData(Uri.parse("talrira://main/tab/personal"))

        val main = openMain(intent)

        assertTrue(main.mFragment[1] is TabMoreFragment2)
        assertEquals(1, main.mViewPager!!.currentItem)
    }

    @Test
    fun main10_webPageSwitchesTheHomeTab() {
        MainShellFixture.start(app, "ContactPlugin", "contactsTab", "contactsTab")
        val main = openMain()
        assertEquals(0, main.mViewPager!!.currentItem)

        HomeTabJSApiPlugin(main).execute("emp.hometab.switchHomeTab", JSONObject().put("id", "t1"), null)
        ShadowLooper.idleMainLooper()

        assertEquals(1, main.mViewPager!!.currentItem)
    }


    @Test
    fun main09_apiBadgeTotalGoesToTheLauncherIcon() {
        MainShellFixture.start(app, "ContactPlugin", "contactsTab")
        AppRealmUtils.getInstance().getRealmNoCache(app)!!.executeTransaction {
            it.copyToRealm(AppConfigInfo().apply { environment = BuildConfigUtil.J_ECODE; app_badge_type = "apiBadge" })
        }
        MainShellFixture.replies["i/badge/getBadge"] = """{"code":200,"msg":"ok","data":{"badge":7}}"""

        openMain()

        assertEquals(7, AppBadgerManager(app).getAppBadger())
        val sent = org.robolectric.Shadows.shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(7, sent.getIntExtra("badge_count", -1))
    }
}
