/*
 * Callback receiving an item, its position and its new checked state.
 */
package com.mivinia.call.listener;

public interface OnCheckboxClickListener<T> {
    void toggle(T item, int position, boolean isChecked);
}
