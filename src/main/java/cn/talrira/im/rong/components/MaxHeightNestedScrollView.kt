/*
 * Caps a NestedScrollView's height at the pixel size from the rc_maxHeight XML attribute. The cap
 * is read once at construction and swapped into the height spec on each measure pass, so content
 * taller than the cap scrolls inside it.
 */
package cn.talrira.im.rong.components

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.talrira.talrira_rong.R

class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * A value of zero or less means no cap.
     */
    var maxHeight : Int = -1

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView, defStyleAttr, 0)
        maxHeight =
                array.getDimensionPixelSize(R.styleable.MaxHeightNestedScrollView_rc_maxHeight, 0)
        array.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        // For example, with maxHeight 300, content of 500 px measures 300 and scrolls, and content
        // of 100 px measures 100. The parent's own height spec is ignored here.
        if (maxHeight > 0) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
