/*
 * Gives a RecyclerView item-click callbacks by setting a click listener on each child as it
 * attaches and clearing it as it detaches.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.ui.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val holder = getChildViewHolder(view)
                // The position is read when the click happens, so it reflects item moves since the
                // view was bound.
                onClickListener.onItemClicked(holder.adapterPosition, view)
            }
        }
    })
}
