// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.widget.LinearLayout;

/** Lays its children out one under another in a vertical LinearLayout. */
public class Column extends Row {

    Column() {
        super("Column");
    }

    @Override
    protected int orientation() {
        return LinearLayout.VERTICAL;
    }

    public static Row.Builder create(ComponentContext c) {
        Row.Builder builder = new Row.Builder();
        builder.init(c, 0, 0, new Column());
        return builder;
    }
}
