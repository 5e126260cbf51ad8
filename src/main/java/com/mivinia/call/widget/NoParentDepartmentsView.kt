package com.mivinia.call.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.talrira.contactkit.R
import com.mivinia.call.dao.DepartmentItem

/**
 * Lays out a vertical list of top-level department rows, one NoParentDepartmentsVariantItemView
 * for each DepartmentItem. initData rebuilds the list and wires one listener into both the row tap
 * and the row's shortcut clicks.
 */
abstract class NoParentDepartmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        init()
    }

    fun init() {
        this.orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.contact_view_saved_departments, this)
    }

    open fun initData(list: List<DepartmentItem>, listener: OnDepartmentItemClickListener) {
        // This also removes the layout inflated in init, so a second call replaces the rows
        // instead of appending to them.
        this.removeAllViews()
        for (item in list) {
            val noParentDepartmentsItemView: NoParentDepartmentsItemView = NoParentDepartmentsVariantItemView(context)
            // With this set, the row's shortcut clicks call the listener instead of opening
            // GroupActivity2.
            noParentDepartmentsItemView.onItemClickListener=listener
            noParentDepartmentsItemView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            noParentDepartmentsItemView.initData(item)
            // A tap on the row itself reports the row's own department, not a shortcut.
            noParentDepartmentsItemView.setOnClickListener { listener.onClick(item) }
            this.addView(noParentDepartmentsItemView)
        }
    }

    interface OnDepartmentItemClickListener {
        fun onClick(item: DepartmentItem)
    }

}
