/*
 * A vertical container that lists saved departments. init sets the orientation and inflates a
 * layout. initData rebuilds the children with one variant row per item, binds each row to its item
 * and passes row clicks to the optional listener.
 */
package com.mivinia.call.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talrira.contactkit.R
import com.mivinia.call.dao.DepartmentItem

/**
 * Description: saved departments view.
 */
class ShortcutDepartmentsView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.contact_view_saved_departments, this)
    }

    fun initData(list: List<DepartmentItem>?, listener: OnDepartmentItemClickListener? = null) {
        // Removes every child, including the views inflated in init, so repeated calls do not
        // stack rows; a null or empty list leaves the view empty.
        removeAllViews()
        list?.forEach { item ->
            addView(ShortcutDepartmentsVariantItemView(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Indents each row's content by 50 pixels on the left.
                setPadding(50,0,0,0)
                initData(item)

                // This is a click on the whole row, separate from the toggle's own listener;
                // without a listener the click does nothing.
                setOnClickListener {
                    listener?.onClick(item)
                }
            })
        }
    }

    interface OnDepartmentItemClickListener {
        fun onClick(item: DepartmentItem)
    }
}
