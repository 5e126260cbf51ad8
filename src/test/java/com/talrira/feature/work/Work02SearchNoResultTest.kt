package com.talrira.feature.work

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.talrira.backend.BackendServer
import com.talrira.business.BusinessContext
import com.talrira.feature.appstore.signInZhangsan
import com.talrira.feature.appstore.waitUntil
import com.talrira.feature.work.activity.WorkAppSearchActivity
import com.talrira.realm.WorkRealmUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A keyword that names no work app (accurate mode: part of a name is not enough) shows the "no result" view. */
@RunWith(RobolectricTestRunner::class)
class Work02SearchNoResultTest {
    @Test
    fun work02_aKeywordNamingNoAppShowsNoResult() {
        BackendServer.start().use { backend ->
            signInZhangsan(backend)
            Robolectric.buildActivity(Activity::class.java).setup()
            BusinessContext.work!!.updateWorkData(RuntimeEnvironment.getApplication(), false)
            waitUntil("the work data") { runCatching { WorkRealmUtils.getWorkAppInfoByEntryId("app03") }.getOrNull() != null }

            val search = Robolectric.buildActivity(WorkAppSearchActivity::class.java).setup().get()
            search.findViewById<ImageView>(R.id.work_app_search_application).performClick()
            search.findViewById<EditText>(R.id.work_ctl_search_res_text).setText("新闻")
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            waitUntil("the no-result view") { search.findViewById<View>(R.id.work_search_no_res).visibility == View.VISIBLE }
            assertEquals(View.INVISIBLE, search.findViewById<View>(R.id.work_app_search_result).visibility)
        }
    }
}
