/*
 * Caches a section header's name TextView, looked up once by id in the given view at construction.
 */
package com.talrira.feature.personal.messagecenter

import android.view.View
import android.widget.TextView
import com.talrira.feature.personal.R

class HeaderViewHolder(view: View) {
    var name: TextView? = null

    init {
        name = view.findViewById<View?>(R.id.section_name) as TextView?
    }
}
