package cn.talrira.feature.contact.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The search bar at the top of the contact screens. It is only a tappable hint: the owner opens
 * the search screen from its click listener.
 */
class ContactSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        gravity = Gravity.CENTER
        isClickable = true
        addView(TextView(context).apply { setText(android.R.string.search_go) })
    }
}
