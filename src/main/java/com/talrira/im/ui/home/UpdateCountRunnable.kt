/*
 * Sets a tab's unread badge from a count. It is meant to be posted so that the view changes happen
 * on the thread that runs it.
 */
package com.talrira.im.ui.home

import android.view.View
import com.talrira.im.R

class UpdateCountRunnable(val holder: TabItemViewHolder, val count: Int) : Runnable {
    override fun run() {
        // If the holder has no badge view, nothing happens.
        holder.dragPointView?.let {
            if (count == 0) {
                it.visibility = View.GONE
            } else if (1 <= count && 9999 >= count) {
                it.visibility = View.VISIBLE
                it.text = count.toString()
            } else {
                it.visibility = View.VISIBLE
                it.setText(R.string.no_read_message)
            }
        }
    }
}
