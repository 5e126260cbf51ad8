/*
 * Holds a row view and looks up its version and date TextViews once. If the layout lacks either
 * id, the cast throws.
 */
package com.talrira.feature.personal.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.feature.personal.R

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){

    var version: TextView
    var date: TextView

    init {
        version = view.findViewById<View>(R.id.version) as TextView
        date = view.findViewById<View>(R.id.date) as TextView
    }

}
