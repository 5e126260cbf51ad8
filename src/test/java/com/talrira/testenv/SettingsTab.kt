package com.talrira.testenv

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.talrira.im.ui.home.TabMoreFragment2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivinia.call.AddressBookSyncManager
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.im.utils.AppUtils
import com.talrira.im.ui.home.MainActivity2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The signed-in main screen with the settings ("me") tab, the way in to the personal screens. */
object SettingsTab {
    lateinit var main: ActivityController<MainActivity2>
    val tab get() = main.get().mFragment.first { it is TabMoreFragment2 } as TabMoreFragment2

    /**
     * Starts the app on the backend stand-in and signs zhangsan in ([BackendEnv.startChosen], so a test with
     * @LazyApplication ON; [config] may change the app configuration the server gives, which the start takes),
     * finishes the sign-in as the login screen does, opens the main screen (waiting out the address-book sync its contacts
     * tab starts) and its settings tab.
     */
    fun open(config: (JsonObject) -> Unit = {}): TabMoreFragment2 {
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        config(seed.getAsJsonObject("config"))
        val app = BackendEnv.startChosen(seed = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() })
        // What the login screen does last: the user's IM id is kept and the plugins' login listeners (contacts, IM, ...) start.
        AppUtils.saveUser(AppUtils.getUser().apply { imid = BackendEnv.userInfo().get("imid").asString })
        BusinessContext.user!!.let { it.onLogin(app, it.userInfo!!) }
        ShadowLooper.idleMainLooper()
        main = Robolectric.buildActivity(MainActivity2::class.java).setup()
        BackendEnv.waitFor { !AddressBookSyncManager.instance().isSyncing }
        main.get().mViewPager!!.setCurrentItem(main.get().mFragment.indexOf(tab), false)
        ShadowLooper.idleMainLooper()
        return tab
    }

    /** Taps the tab's [entry] and starts the screen it asks for. */
    fun <T : Activity> tap(entry: Int): T {
        click(tab.requireView().findViewById(entry))
        return start(shadowOf(main.get()).nextStartedActivity)
    }

    /** Taps [entry] on [screen] and starts the screen it asks for. */
    fun <T : Activity> tap(screen: Activity, entry: Int): T {
        click(screen.findViewById(entry))
        return start(shadowOf(screen).nextStartedActivity)
    }

    /** A user taps only what is shown. */
    private fun click(view: View) {
        check(view.isShown) { "${view.resources.getResourceEntryName(view.id)} is not shown" }
        view.performClick()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The user comes back to the main screen (it resumes). */
    fun back() {
        main.pause().resume()
        ShadowLooper.idleMainLooper()
    }
}
