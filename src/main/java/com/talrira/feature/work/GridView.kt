package com.talrira.feature.work

import android.content.Context
import android.util.AttributeSet

/**
 * Grid views of the work bench.
 */
class GridView {
    /**
     * The app grid of the work app manager, declared in work_gridview.
     */
    class DragGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : android.widget.GridView(context, attrs, defStyleAttr)
}
