/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while handling a touch event is
 * printed and swallowed. The event is then reported as unhandled instead of crashing the view.
 */
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class FViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Returning false means this pager does not take over the gesture, so child views keep
     * receiving it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e : IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e : IllegalArgumentException) {
            e.printStackTrace()
        }
        // Returns false when the superclass throws.
        return false
    }

}
