/*
 * Exercises the main screen and the shared theme components on the booted application. Most tests
 * sign zhangsan in against a class-wide backend and build MainActivity2. They then check the
 * bottom tabs and their fragments, the back-twice exit, the layout at phone size and the personal
 * deep link. Other tests need no sign-in: UISegment keeping its tab and style, ThemeManager
 * surviving a listener that removes itself, the default theme, and a bottom tool bar after
 * recreate. The badge test starts its own server with a changed seed and chooses it before the
 * app's lazy start, so the config step reads that seed.
 */
package com.talrira.im.ui.home

import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.talrira.feature.ui.components.UIBottomToolBarDialogFragment
import cn.talrira.feature.ui.components.UISegment
import cn.talrira.feature.ui.theme.FontScales
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes
import cn.talrira.im.ui.home.TabMoreFragment2
import com.talrira.im.R
import com.mivinia.call.fragment.AddressListFragment2
import org.json.JSONArray
import org.json.JSONObject
import com.talrira.configuration.Configuration
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.feature.work.WorkHomeFragment
import com.talrira.backend.BackendServer
import com.talrira.badger.AppBadgerManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import com.talrira.im.testsupport.ImTestSupport
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Main01MainScreenTest {
    /**
     * One server serves every test of the class; afterAll closes it once they have all run.
     */
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun beforeBoot() {
            backend = BootedSignIn.startBeforeBoot()
        }

        @AfterClass
        @JvmStatic
        fun afterAll() = backend.close()
    }

    /**
     * A getter, so each read gets the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** zhangsan signed in; the bottom tabs are the ones the app ships (raw/config.json). */
    private fun signedIn(server: BackendServer = backend) = BootedSignIn.signIn(server)

    /**
     * setup drives create, start, resume and visible. The 500 ms of idle main looper then lets
     * posted work, such as choosing the tab, run before the checks.
     */
    private fun openMain(intent: Intent? = null): MainActivity2 {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity2::class.java)
        else Robolectric.buildActivity(MainActivity2::class.java, intent)
        val main = controller.setup().get()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        return main
    }

    @Test
    fun main01_shippedBottomTabsOpenOnTheMessageTab() {
        signedIn()

        val main = openMain()

        // The tab titles come in the order of the shipped Tabbar items.
        assertEquals(listOf("消息", "通讯录", "工作台", "设置"), main.tabItemList.map { it.text })
        assertEquals(4, main.binding.mainViewpager.adapter!!.count)
        assertTrue(main.mFragment[0] is ConversationListTabFragment)
        assertTrue(main.mFragment[2] is WorkHomeFragment)
        assertEquals(0, main.mViewPager!!.currentItem)
    }

    @Test
    fun main01_aConfiguredTabThisBuildDoesNotRegisterIsDropped() {
        signedIn()
        val tabbar = Configuration.getInstance().jsonObject.getJSONObject("Tabbar")
        val shipped = tabbar.getJSONArray("items")
        // Appends a copy of the second shipped entry, with its identify changed to noSuchTab, to a
        // copy of the items. The config thus lists five tabs, one of which has no registered
        // fragment.
        tabbar.put("items", JSONArray(shipped.toString()).put(JSONObject(shipped.getJSONObject(1).toString()).put("identify", "noSuchTab")))
        try {
            val main = openMain()

            // The unknown entry is dropped, and the four known tabs keep their order.
            assertEquals(listOf("messageTab", "contactsTab", "workTab", "settingTab"), main.tabItemList.map { it.identify })
            assertEquals(4, main.binding.mainViewpager.adapter!!.count)
        } finally {
            // Puts the original array back, because the Configuration singleton's JSON was changed
            // in place and later tests read it.
            tabbar.put("items", shipped)
        }
    }

    @Test
    fun main01_backTwiceLeavesTheMainScreen() {
        signedIn()
        val main = openMain()

        // The first back press only shows the exit toast; the second, right after it, finishes the
        // screen.
        main.onBackPressed()
        assertEquals(main.getString(R.string.double_click_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * The qualifiers give a 360×640 dp screen at xxhdpi, a factor of 3, so the window is 1080×1920
     * px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun main01_atPhoneSizeThePagerAndTabBarGetRoomAndATouchOnContactsShowsIt() {
        signedIn()
        val main = openMain()

        val pager = main.findViewById<android.view.View>(R.id.main_viewpager)
        val bar = main.findViewById<android.view.ViewGroup>(R.id.main_bottom)
        assertTrue("pager ${pager.height} px", pager.height > 0)
        assertTrue("tab bar ${bar.height} px", bar.height > 0)
        // The bar sits at the window's bottom edge.
        val barAt = IntArray(2).also { bar.getLocationInWindow(it) }
        // The bar's bottom edge in window coordinates, its top plus its height, must equal the
        // decor view's height.
        assertEquals(main.window.decorView.height, barAt[1] + bar.height)
        val contacts = bar.getChildAt(1)
        assertTrue(contacts.width > 0)
        // Aims at the centre of the contacts tab in window coordinates. The events go through the
        // decor view, so whatever view lies on top at that point takes the tap.
        val at = IntArray(2).also { contacts.getLocationInWindow(it) }
        val x = at[0] + contacts.width / 2f
        val y = at[1] + contacts.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        main.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        // An up 50 ms after the down at the same point completes a tap.
        main.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
        // Index 1 is the contacts tab, and its fragment's view must actually be shown.
        assertEquals(1, main.mViewPager!!.currentItem)
        assertTrue(main.mFragment[1].requireView().isShown)
    }

    @Test
    fun main01_aSegmentKeepsTheChosenTabWhenTheThemeIsApplied() {
        // The segment gets a MaterialComponents light theme wrapped around the application
        // context.
        val segment = UISegment(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar))
        segment.items = listOf(UISegment.Item("已读"), UISegment.Item("未读"))
        // Selecting index 1 means a reset to the first tab during the theme pass would show up as
        // 0.
        segment.getTabAt(1)!!.select()

        // What attaching to a window or a theme change does.
        segment.onThemeChanged(ThemeManager.theme)

        assertEquals(1, segment.selectedTabPosition)
    }

    @Test
    fun main01_aSegmentTakesTheStyleAttributeItsCallerNames() {
        val themed = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)

        // The theme's tabStyle is Widget.MaterialComponents.TabLayout, which tints tab icons.
        val segment = UISegment(themed, null, com.google.android.material.R.attr.tabStyle)

        assertNotNull(segment.tabIconTint)
    }

    @Test
    fun main01_aThemeListenerLeavingOnAFontScaleChangeLetsTheNextOneHearIt() {
        val heard = mutableListOf<String>()
        // A view that leaves the manager while it restyles, as a detach during the change would.
        val first = object : ThemeChangedListener {
            override fun onThemeChanged(theme: Theme) {
                heard += "first"
                ThemeManager.removeListener(this)
            }
        }
        val second = ThemeChangedListener { heard += "second" }
        ThemeManager.addListener(first)
        ThemeManager.addListener(second)

        // Setting the font scale makes ThemeManager notify its listeners.
        ThemeManager.fontScale = FontScales.LARGE

        // ThemeManager is global, so the second listener is removed as well; the first already
        // removed itself.
        ThemeManager.removeListener(second)
        assertEquals(listOf("first", "second"), heard)
    }

    @Test
    fun main01_withNoThemeSavedTheStartRestoresTheDefaultWhiteTheme() {
        // Holds only if nothing in this test's fresh preferences saved a theme before the start.
        assertEquals(Themes.WHITE.theme, ThemeManager.theme)
    }

    @Test
    fun main01_aBottomToolBarRecreatedWithoutItsItemsClosesItself() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // One item and a click listener that does nothing; the fragment is shown on the activity's
        // fragment manager.
        UIBottomToolBarDialogFragment.show(controller.get(), listOf(UIBottomToolBarDialogFragment.Item("share")), View.OnClickListener { })
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is UIBottomToolBarDialogFragment })

        // Rotation: the items and the listener were only in memory.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertFalse(controller.get().supportFragmentManager.fragments.any { it is UIBottomToolBarDialogFragment })
    }

    @Test
    fun main03_contactPluginRegistersTheContactsTab() {
        signedIn()

        val main = openMain()

        // The contact plugin's tab takes the second slot.
        assertEquals("contactsTab", main.tabItemList[1].identify)
        assertTrue(main.mFragment[1] is AddressListFragment2)
    }


    @Test
    fun main05_main08_personalDeepLinkOpensTheSettingsTab() {
        signedIn()
        val intent = Intent(app, MainActivity2::class.java).setData(Uri.parse("talrira://main/tab/personal"))

        val main = openMain(intent)

        // Index 3 is the settings tab, which both holds the personal fragment and is the current
        // page.
        assertTrue(main.mFragment[3] is TabMoreFragment2)
        assertEquals(3, main.mViewPager!!.currentItem)
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun main09_apiBadgeTotalGoesToTheLauncherIcon() {
        // The server's app configuration asks for the badge from the API; 7 items wait on the work bench.
        val seed = com.google.gson.JsonParser.parseString(java.io.File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        // A copy of the default seed whose function_list sets app_badge to apiBadge, so the app
        // takes its badge count from the API.
        seed.getAsJsonObject("config").getAsJsonObject("function_list").addProperty("app_badge", "apiBadge")
        val file = java.io.File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        // The app starts on this server: its config step reads that configuration.
        ImTestSupport.chooseServer(BackendServer.start(file)).use { server ->
            signedIn(server)
            // The server reports 7 waiting items for app01.
            server.work.setReminder("app01", 7)

            openMain()
            // Waits until the badge manager holds 7. The use block then closes this server,
            // leaving the shared backend running.
            BootedSignIn.waitFor { AppBadgerManager(app).getAppBadger() == 7 }
        }

        assertEquals(7, AppBadgerManager(app).getAppBadger())
        // Takes the last badge broadcast sent. The -1 default keeps a missing extra from passing
        // as a count.
        val sent = org.robolectric.Shadows.shadowOf(app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(7, sent.getIntExtra("badge_count", -1))
    }
}
