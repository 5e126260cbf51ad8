/*
 * A ViewPager that handles drags only while pageSwappable is true. With it false, which is the
 * default, both touch overrides return false, so the pager neither intercepts nor scrolls by
 * finger. Programmatic page changes animate according to smoothScroll, which is set from useUi3()
 * once per instance.
 */
package com.talrira.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.talrira.im.ui.home.useUi3
import kotlin.jvm.JvmOverloads

/**
 * ViewPager，根据 pageSwappable 允许或者拒绝拦截和处理触摸事件
 */
class SwappableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    var pageSwappable = false
    var smoothScroll = !useUi3()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return pageSwappable && super.onInterceptTouchEvent(event)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item,smoothScroll)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pageSwappable && super.onTouchEvent(event)
    }
}
