/*
 * Checks favourites end to end in a build that has them switched on. A page is saved through the
 * collect API, shows up in the settings tab's favourites list and is deleted there. The build
 * class is chosen before the settings tab opens. The test reads the backend's favourites store
 * directly, and after the delete the stored entry is marked disabled rather than removed.
 */
package com.talrira.feature.personal.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.collect.api.ApiUtils
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.collect.ui.CollectVariantActivity
import com.talrira.im.BuildConfig
import com.talrira.testenv.ChosenBuild
import com.talrira.testenv.BackendEnv
import com.talrira.testenv.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Per18CollectTest {
    /** A build with favourites on (isCollection); the real build has them off. */
    object CollectBuild {
        @JvmField val isCollection = "true"
        /**
         * These fields copy the real build's values, so only the favourites switch differs.
         */
        @JvmField val useWelcome = BuildConfig.useWelcome
        @JvmField val useLogin = BuildConfig.useLogin
        @JvmField val VERSION_NAME = BuildConfig.VERSION_NAME
    }

    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per18_pageCollectedFromTheWebIsListedAndDeleted() {
        ChosenBuild.beforeStart = CollectBuild::class.java
        val tab = SettingsTab.open()
        // Polled below by waitFor until the success callback sets it.
        var created = false
        // What the web container's "collect" menu does with the page on screen.
        ApiUtils.createcollect(tab.requireActivity(), "Quarterly report", "https://intranet.example/report", object : ICallback<Any?>() {
            override fun onSuccess(data: Any?) { created = true }
        })
        BackendEnv.waitFor { created }
        // The same list is checked again after the delete, so the status assert at the end sees
        // the backend's change.
        val favorites = BackendEnv.backend.extraPaths.favorites(BackendEnv.userId)
        assertEquals(listOf("Quarterly report"), favorites.map { it.get("title").asString })

        // The favourites row is shown in the settings tab under the chosen build.
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.my_collect).visibility)
        val screen = SettingsTab.tap<CollectVariantActivity>(R.id.my_collect)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        BackendEnv.waitFor { list.adapter!!.itemCount > 0 }
        assertTrue(BackendEnv.texts(list).contains("Quarterly report"))

        // Lays the list out so position 0 has a view holder; without this,
        // findViewHolderForAdapterPosition can return null.
        BackendEnv.layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        BackendEnv.waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        // The entry stays in the store with status DISABLED, so the delete changes its status
        // rather than removing it.
        assertEquals("DISABLED", favorites[0].get("status").asString)
    }
}
