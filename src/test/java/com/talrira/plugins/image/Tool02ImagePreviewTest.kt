/*
 * Starts ImagePreviewActivity with three URLs and the second one chosen. It checks that the pager
 * opens at index 1 with one dot per image. Moving to index 2 must turn that dot white and the
 * previous one gray.
 */
package com.talrira.plugins.image

import android.app.Activity
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.talrira.feature.plugins.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** TOOL-02: full-screen preview of a set of images, opened at the one the user chose. */
@RunWith(RobolectricTestRunner::class)
class Tool02ImagePreviewTest {

    @Test
    fun tool02_previewOpensAtTheChosenImageAndFollowsPaging() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val urls = arrayListOf("https://intranet.example/a.png", "https://intranet.example/b.png", "https://intranet.example/c.png")
        // The chosen URL also appears in the list, and the opening index of 1 matches its position
        // there.
        ImagePreviewActivity.startImagePreviewActivity(host, urls[1], urls)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val pager = preview.findViewById<ViewPager>(R.id.image_viewpager)
        val dots = preview.findViewById<LinearLayout>(R.id.tips_box)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals(3, dots.childCount)
        // createdFromResId tells which drawable each dot's background was loaded from, so dot
        // colours can be compared by resource id.
        assertEquals(R.drawable.white_point, shadowOf(dots.getChildAt(1).background).createdFromResId)

        // The dot asserts follow with no looper idling, so the page change must update the dots
        // synchronously.
        pager.currentItem = 2
        assertEquals(R.drawable.white_point, shadowOf(dots.getChildAt(2).background).createdFromResId)
        assertEquals(R.drawable.gray_point, shadowOf(dots.getChildAt(1).background).createdFromResId)
    }
}
