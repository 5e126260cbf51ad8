package com.talrira.feature.personal.ui

import com.talrira.testenv.BackendEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Per02PersonalTest {
    @After fun stop() = BackendEnv.backend.close()

    @Test
    fun per02_profileShowsTheServersDetailsOfTheUser() {
        BackendEnv.start()
        val screen = Robolectric.buildActivity(PersonalActivity::class.java).setup().get()
        BackendEnv.waitFor { screen.binding.name.text.isNotEmpty() }

        assertEquals("张三", screen.binding.name.text.toString())
        assertEquals("zhangsan@example.com", screen.binding.email.text.toString())
        assertEquals("13800000001", screen.binding.mobilephone.text.toString())
        assertEquals("010-60000001", screen.binding.workphone.text.toString())
    }
}
