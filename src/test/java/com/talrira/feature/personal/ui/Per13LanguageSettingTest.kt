/*
 * Checks that picking English on the language screen sets the app locale and that a reopened
 * screen marks English as chosen. A plain activity serves only as the caller of start. The intent
 * start produced is then given to Robolectric to build the real screen twice.
 */
package com.talrira.feature.personal.ui

import android.app.Activity
import android.view.View
import com.talrira.feature.personal.R
import com.talrira.im.utils.MultiLanguageUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Per13LanguageSettingTest {
    @Test
    fun per13_englishIsSavedAndShownOnReopen() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LanguageSettingActivity.start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(LanguageSettingActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.lang_english).performClick()
        // The English row is only selected by its click; the right title-bar button is clicked
        // before the locale is read.
        screen.mBtnRight!!.performClick()

        assertEquals("en", MultiLanguageUtil.getAppLocale(RuntimeEnvironment.getApplication()).language)
        // A second screen built from the same intent shows which arrow the kept choice turns on:
        // English visible, simplified Chinese gone.
        val reopened = Robolectric.buildActivity(LanguageSettingActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.lang_english_arrow).visibility)
        assertEquals(View.GONE, reopened.findViewById<View>(R.id.lang_chinese_simplified_arrow).visibility)
    }
}
