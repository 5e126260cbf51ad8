package com.talrira.feature.appwidget

import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.im.R
import com.talrira.im.ui.home.BootedSignIn
import com.talrira.realm.WorkRealmUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import com.talrira.testenv.ChosenBuild
import com.talrira.feature.work.openWorkTab
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * When a page opened from the widget closes, the web container asks the work module for the
 * reminders only (updateWorkData(context, true)); the module broadcasts them and the widget's
 * counts follow the server.
 */
@RunWith(RobolectricTestRunner::class)
class Tool10WidgetReminderRefreshTest {
    /** A build with the home-screen widget on. */
    object WidgetBuild {
        @JvmField val J_ECODE = com.talrira.im.BuildConfig.J_ECODE
        @JvmField val useAppWidget = "true"
        @JvmField val appWidgetBack2Source = "true"
    }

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

    private fun reminderOf(widget: View, name: String): String? {
        val list = widget.findViewById<ViewGroup>(R.id.appwidget_app_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.appwidget_item_name).text.toString() == name }
            ?.findViewById<TextView>(R.id.appwidget_item_reminder)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun tool10_closingAWidgetPageRefreshesTheWidgetReminders() {
        // The app starts in the build with the widget (its start takes the widget's host context).
        ChosenBuild.beforeStart = WidgetBuild::class.java
        val app = RuntimeEnvironment.getApplication()
        BootedSignIn.signIn(backend)
        // The user opens the work tab, which loads the work bench's apps.
        openWorkTab()
        BootedSignIn.waitFor { (WorkRealmUtils.dealResult()["workAppList"] as List<*>?).orEmpty().isNotEmpty() }

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WorkAppListAppWidget::class.java, R.layout.appwidget_work_app_list)
        BootedSignIn.waitFor { reminderOf(widgets.getViewFor(id), "请假审批") == "3" }

        backend.work.setReminder("app01", 9)
        // The user taps 公司新闻 on the widget and closes the page it opened.
        val list = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.appwidget_app_list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.appwidget_item_name).text.toString() == "公司新闻" }.performClick()
        var page: android.content.Intent? = null
        BootedSignIn.waitFor {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CordovaWebViewActivity::class.java.name }?.let { page = it }
            page != null
        }
        assertEquals("https://example.com/news/index.html", page!!.getStringExtra("url"))
        org.robolectric.Robolectric.buildActivity(CordovaWebViewActivity::class.java, page).setup().get().onBackPressed()
        BootedSignIn.waitFor { reminderOf(widgets.getViewFor(id), "请假审批") == "9" }

        assertEquals("9", reminderOf(widgets.getViewFor(id), "请假审批"))
    }
}
