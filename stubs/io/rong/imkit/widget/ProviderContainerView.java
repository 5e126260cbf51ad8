// Stand-in for io.rong.imkit.widget.ProviderContainerView of RongCloud IMKit 4.x: the frame in a list row that holds the view made by an item provider.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private final Map<IContainerItemProvider, View> mViews = new HashMap<>();

    public ProviderContainerView(Context context) { super(context); }

    public ProviderContainerView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Shows the view of this provider, made once per container and kept for reuse. */
    public <T extends IContainerItemProvider> View inflate(T provider) {
        View view = mViews.get(provider);
        if (view == null) {
            view = provider.newView(getContext(), this);
            mViews.put(provider, view);
        }
        if (view.getParent() != this) {
            removeAllViews();
            addView(view);
        }
        return view;
    }

    public View getCurrentInflateView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
