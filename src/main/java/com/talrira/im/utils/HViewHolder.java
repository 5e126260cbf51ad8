package com.talrira.im.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View lookups for list rows: each child found by id is kept in a SparseArray stored as the row's
 * tag, so a recycled row does not search its views again.
 */
public class HViewHolder {

    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }

    public static TextView getTextView(View view, int id) {
        return (TextView) get(view, id);
    }

    public static ImageView getImageView(View view, int id) {
        return (ImageView) get(view, id);
    }
}
