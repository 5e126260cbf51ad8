/*
 * LinearLayout subclass whose only member turns department members into a list of their ids.
 */
package com.talrira.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mivinia.call.dao.DepartmentMemberBean

open class BottomSelectedTabLayout2 @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps the input order. An empty list yields an empty ArrayList.
     */
    fun transformToIdArrayList(list: List<DepartmentMemberBean>): ArrayList<String> {
        return ArrayList(
            list.map { it.id }
        )
    }

}
