/*
 * Holds the progress bar and text view of a load-more row, looked up once; the casts throw if an
 * id is missing or of another type.
 */
package com.talrira.feature.personal.ui.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.feature.personal.R

class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var pb = view.findViewById<View>(R.id.progress) as ProgressBar
    var tv = view.findViewById<View>(R.id.text) as TextView
}
