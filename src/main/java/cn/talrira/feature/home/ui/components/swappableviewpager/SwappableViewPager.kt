/*
 * A ViewPager that ignores swipe gestures until pageSwappable is set true, and whose one-argument
 * setCurrentItem uses the smoothScroll setting instead of the parent's default.
 */
package cn.talrira.feature.home.ui.components.swappableviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.Keep
import androidx.viewpager.widget.ViewPager

import com.talrira.feature.webview.useUi3

@Keep
class SwappableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * 是否允许滑动
     */
    var pageSwappable = false

    /**
     * 切换页面时是否使用平滑滚动动画
     */
    var smoothScroll = !(useUi3())

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Short-circuiting means the parent never sees events while swiping is off, so no drag can
        // begin.
        return pageSwappable && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pageSwappable && super.onTouchEvent(event)
    }

    override fun setCurrentItem(item: Int) {
        // Every one-argument page change takes the animation choice from smoothScroll.
        setCurrentItem(item, smoothScroll)
    }
}
