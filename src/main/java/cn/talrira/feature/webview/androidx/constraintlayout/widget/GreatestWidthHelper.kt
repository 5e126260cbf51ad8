/*
 * Makes every view referenced by this constraint helper as wide as the widest of them, after
 * ConstraintLayout has measured them. A first pass finds the largest widget width, and a second
 * pass widens each narrower widget to that value.
 */
package cn.talrira.feature.webview.androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

class GreatestWidthHelper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintHelper(context, attrs, defStyleAttr) {

    override fun updatePostMeasure(container: ConstraintLayout) {
        var maxWidth = 0
        // Widths come from the solver widgets, not the views; for example, widths of 120, 80 and
        // 150 give a maximum of 150.
        for (i in 0 until mCount) {
            val viewId = mIds[i]
            val view: View = container.getViewById(viewId)
            val constraintWidget = container.getViewWidget(view)
            val width: Int = constraintWidget.getWidth()
            if (width > maxWidth) {
                maxWidth = width
            }
        }

        for (i in 0 until mCount) {
            val viewId = mIds[i]
            val view: View = container.getViewById(viewId)
            val constraintWidget = container.getViewWidget(view)
            val width: Int = constraintWidget.getWidth()
            // Widgets already at the maximum are left alone, so their text views are not laid out
            // again.
            if (width == maxWidth) {
                continue
            }
            constraintWidget.setWidth(maxWidth)
            if (view is TextView) {
                val gravity: Int = view.getGravity()
                if (gravity != Gravity.NO_GRAVITY) {
                    // Re-apply the gravity so the text is laid out again for the new width
                    view.setGravity(Gravity.NO_GRAVITY)
                    view.setGravity(gravity)
                }
            }
        }
    }

}
