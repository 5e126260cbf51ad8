package com.talrira.feature.appwidget

import android.appwidget.AppWidgetManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrira.backend.BackendServer
import com.talrira.im.R
import com.talrira.im.ui.home.BootedSignIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import com.talrira.testenv.ChosenBuild
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The booted app's AppWidgetPlugin takes the host context; the home-screen widget lists the signed-in user's work apps with their reminder counts. */
@RunWith(RobolectricTestRunner::class)
class Tool10AppWidgetTest {
    /** A build with the home-screen widget on. */
    object WidgetBuild {
        @JvmField val J_ECODE = com.talrira.im.BuildConfig.J_ECODE
        @JvmField val useAppWidget = "true"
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

    /** Each listed app: its name and its reminder count (null when no count shows). */
    private fun rows(widget: View): List<Pair<String, String?>> {
        val list = widget.findViewById<ViewGroup>(R.id.appwidget_app_list)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val reminder = row.findViewById<TextView>(R.id.appwidget_item_reminder)
            row.findViewById<TextView>(R.id.appwidget_item_name).text.toString() to
                reminder.text.toString().takeIf { reminder.visibility == View.VISIBLE }
        }
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun tool10_widgetListsTheWorkAppsWithTheirReminderCounts() {
        // The app starts in the build with the widget (its start takes the widget's host context).
        ChosenBuild.beforeStart = WidgetBuild::class.java
        BootedSignIn.signIn(backend)
        backend.work.setReminder("app01", 7)

        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = widgets.createWidget(WorkAppListAppWidget::class.java, R.layout.appwidget_work_app_list)
        BootedSignIn.waitFor { rows(widgets.getViewFor(id)).isNotEmpty() }

        // zhangsan hides app04 (计算器); only app01 shows a badge.
        assertEquals(listOf("请假审批" to "7", "公司新闻" to null), rows(widgets.getViewFor(id)))
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.appwidget_empty).visibility)
    }
}
