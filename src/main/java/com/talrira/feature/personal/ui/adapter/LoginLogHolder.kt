/*
 * Looks up the name, date and device text views of a login-log row once, so binding can set text
 * without repeated findViewById calls.
 */
package com.talrira.feature.personal.ui.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.personal.R

class LoginLogHolder(view: View) : RecyclerView.ViewHolder(view) {
    var name = view.findViewById<View>(R.id.name) as TextView
    var date = view.findViewById<View>(R.id.date) as TextView
    var device = view.findViewById<View>(R.id.device) as TextView
}
