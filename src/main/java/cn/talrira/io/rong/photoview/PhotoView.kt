/*
 * Image view that fits its picture to its bounds. On each finger lift, it tells an optional
 * listener whether the touch fell on the drawn picture, giving the position as fractions of the
 * picture's size.
 */
package cn.talrira.io.rong.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

/** Image view for full-screen previews: the picture is fitted to the view and taps are reported on or off the picture. */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var photoTapListener: PhotoViewAttacher.OnPhotoTapListener? = null

    init {
        scaleType = ScaleType.FIT_CENTER
        isClickable = true
    }

    fun setOnPhotoTapListener(listener: PhotoViewAttacher.OnPhotoTapListener?) {
        photoTapListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val listener = photoTapListener
            val rect = displayRect()
            if (listener != null) {
                if (rect != null && rect.contains(event.x, event.y)) {
                    // Positions are fractions of the drawn rectangle: with left 100 and width 400,
                    // a tap at x 300 gives 0.5.
                    listener.onPhotoTap(this, (event.x - rect.left) / rect.width(), (event.y - rect.top) / rect.height())
                } else {
                    listener.onOutsidePhotoTap()
                }
            }
        }
        // The listener does not consume the touch, so normal click handling still runs.
        return super.onTouchEvent(event)
    }

    private fun displayRect(): RectF? {
        val d = drawable ?: return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        // Maps the drawable's own size through the image matrix to where FIT_CENTER drew it.
        // Padding is added because the matrix is relative to the content area. Without a drawable,
        // null is returned and every tap counts as outside.
        imageMatrix.mapRect(rect)
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }
}
