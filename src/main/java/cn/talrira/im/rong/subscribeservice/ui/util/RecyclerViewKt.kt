/*
 * Gives a RecyclerView item clicks: each child gets a click listener when attached and loses it on
 * detach, and each click reports the holder's adapter position.
 */
@file:JvmName("RecyclerViewKt")

package cn.talrira.im.rong.subscribeservice.ui.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener){
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                onClickListener.apply {
                    // Read at click time, so it can be NO_POSITION (-1) while adapter updates are
                    // pending.
                    onItemClicked(getChildViewHolder(view).adapterPosition,view)
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }
    })
}
