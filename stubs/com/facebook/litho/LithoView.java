// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.content.Context;
import android.widget.FrameLayout;

/** Shows the views of its component tree's root. */
public class LithoView extends FrameLayout {
    private ComponentTree componentTree;

    public LithoView(Context context) {
        super(context);
    }

    public void setComponentTree(ComponentTree componentTree) {
        this.componentTree = componentTree;
        removeAllViews();
        if (componentTree != null && componentTree.getRoot() != null) {
            addView(componentTree.getRoot().mount(componentTree.getContext()));
        }
    }

    public ComponentTree getComponentTree() {
        return componentTree;
    }
}
