package cn.talrira.feature.ui.components.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that still reports clicks while disabled, so a search bar whose field is not
 * editable can open the search screen when tapped.
 */
class ClickableEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            if (event.action == MotionEvent.ACTION_UP) performClick()
            return isClickable
        }
        return super.onTouchEvent(event)
    }
}
