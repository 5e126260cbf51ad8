package cn.talrira.watermarkview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One tilted, faint copy of the watermark text; WaterMarkView.setText fills every one of them.
 */
class WaterMarkText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setTextColor(Color.argb(40, 0, 0, 0))
        rotation = -30f
    }
}
