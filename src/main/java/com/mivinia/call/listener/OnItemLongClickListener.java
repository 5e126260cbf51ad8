/*
 * Callback for a long press on an item, with position and holder.
 */
package com.mivinia.call.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener<T> {
    void longClick(T item, int position, RecyclerView.ViewHolder vh);
}
