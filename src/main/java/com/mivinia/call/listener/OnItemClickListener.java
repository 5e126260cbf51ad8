/*
 * Callback for a tap on an item, with position and holder.
 */
package com.mivinia.call.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener<T> {
    void simpleClick(T item, int position, RecyclerView.ViewHolder vh);
}
