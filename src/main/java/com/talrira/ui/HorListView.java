/*
 * Lays out one view for every adapter item side by side in a horizontal LinearLayout inside a
 * scroll view. Views are built all at once when the adapter is set, with no recycling. Each view's
 * click handler reports its fixed position and the item id to the current listener. The listener
 * can therefore be set before or after the adapter.
 */
package com.talrira.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways (the theme colour menu). Setting an adapter lays out one
 * view per item; a tap on an item reports its position to the item click listener.
 */
public class HorListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorListView(Context context) {
        this(context, null);
    }

    public HorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what makes it
        // scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Nothing here observes the adapter, so later data changes show only after setAdapter is
     * called again.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index is needed so the click lambda can capture it.
            final int position = i;
            // Passing null as convertView makes the adapter create a fresh view for every item.
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The listener and adapter are read at click time, and the parent AdapterView
                    // is passed as null.
                    onItemClickListener.onItemClick(null, v, position, HorListView.this.adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
