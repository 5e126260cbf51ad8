package com.talrira.feature.personal.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.collect.api.ApiUtils
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.collect.ui.CollectVariantActivity
import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Per18CollectTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per18_pageCollectedFromTheWebIsListedAndDeleted() {
        BackendEnv.start()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var created = false
        // What the web container's "collect" menu does with the page on screen.
        ApiUtils.createcollect(caller, "Quarterly report", "https://intranet.example/report", object : ICallback<Any?>() {
            override fun onSuccess(data: Any?) { created = true }
        })
        BackendEnv.waitFor { created }
        val favorites = BackendEnv.backend.extraPaths.favorites(BackendEnv.userId)
        assertEquals(listOf("Quarterly report"), favorites.map { it.get("title").asString })

        CollectActivity.start(caller)
        val screen = Robolectric.buildActivity(CollectVariantActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        BackendEnv.waitFor { list.adapter!!.itemCount > 0 }
        assertTrue(BackendEnv.texts(list).contains("Quarterly report"))

        BackendEnv.layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        BackendEnv.waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("DISABLED", favorites[0].get("status").asString)
    }
}
