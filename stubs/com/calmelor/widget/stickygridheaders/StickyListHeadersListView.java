// Stand-in for the StickyListHeadersListView of a renamed sticky-headers fork (package
// com.calmelor.widget.stickygridheaders) that no registry serves: it is the list view of
// se.emilsjolander:stickylistheaders (served), under the fork's name.
package com.calmelor.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The listener set through setOnItemClickListener, read back from the wrapped list. */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return getWrappedList().getOnItemClickListener();
    }
}
