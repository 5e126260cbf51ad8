/*
 * Holds the section_name text view found once in a header view.
 */
package cn.talrira.im.rong.publicservice

import android.view.View
import android.widget.TextView
import com.talrira.talrira_rong.R

class HeaderViewHolder(view: View) {
    var name : TextView? = view.findViewById(R.id.section_name)
}
