package com.talrira.feature.work

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scrolling body of the work bench home page.
 */
class WorkScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr)
