/*
 * In landscape with the EmbeddedActivities shadow, a route started from MainActivity2 should be
 * hosted in the main screen's right pane. BuildConfigUtil is given LandscapeBuild before the main
 * screen is built. After the route starts, the test drains every started intent to show that
 * MessageCenterActivity was not launched on its own. It then checks that an ActivityFragment in
 * the right container wraps that activity, shows the activity's decor view and sits in the visible
 * pane.
 */
package cn.talrira.im.common.navigation

import android.view.View
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.router.start
import com.talrira.feature.personal.messagecenter.MessageCenterActivity
import com.talrira.im.R
import com.talrira.im.ui.home.MainActivity2
import com.talrira.backend.BackendServer
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.testenv.EmbeddedActivities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** APP-09: in landscape a route opens its Activity inside the main screen's right-hand pane. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land", shadows = [EmbeddedActivities::class])
class App09ActivityPaneTest {

    /** A build configured for landscape screens. */
    object LandscapeBuild {
        /**
         * JvmFields of an object compile to static fields of LandscapeBuild, the class passed to
         * BuildConfigUtil.init.
         */
        @JvmField val J_ECODE = "app"
        @JvmField val screenOrientation = "landscape"
    }

    @Test
    fun app09_routeStartedInLandscapeShowsItsActivityInTheMainScreensPane() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendServer.start()
        BootedSignIn.signIn(backend)
        // Must run before MainActivity2 is built, so that the landscape setting is in effect when
        // the screen sets itself up.
        BuildConfigUtil.init(app, LandscapeBuild::class.java)
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Advances the main looper by 500 ms so that delayed startup work runs before the route is
        // started.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

        main.start("personal_messagecenter")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

        // not opened as a screen of its own
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), MessageCenterActivity::class.java.name in started)
        val pane = main.findViewById<View>(R.id.main_right_fragment_container)
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_right_fragment_container) as ActivityFragment
        // The activity the fragment wraps has to be the route's MessageCenterActivity.
        val hosted = fragment.getWrappedActivity()
        assertEquals(MessageCenterActivity::class.java, hosted!!.javaClass)
        // The hosted activity's window decor view is the container's first child, so its UI is
        // drawn inside the fragment.
        assertTrue(fragment.getContainerView().getChildAt(0) === hosted.window.decorView)
        // The fragment's view is attached directly to the right-hand pane, and that pane is
        // visible.
        assertTrue(fragment.view!!.parent === pane && pane.visibility == View.VISIBLE)
        backend.close()
    }
}
