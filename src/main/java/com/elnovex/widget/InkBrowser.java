package com.elnovex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ink page view that notebooks and text blocks extend: an InkView under the name callers use.
 */
public class InkBrowser extends InkView {

    public InkBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InkBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InkBrowser(Context context) {
        super(context);
    }
}
