// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;

import java.util.ArrayList;
import java.util.List;

/** Lays its children out side by side in a horizontal LinearLayout. */
public class Row extends Component {
    final List<Component> children = new ArrayList<>();
    YogaAlign alignItems;
    YogaJustify justifyContent;

    Row(String name) {
        super(name);
    }

    protected int orientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    protected View createView(ComponentContext c) {
        LinearLayout layout = new LinearLayout(c.getAndroidContext());
        layout.setOrientation(orientation());
        // Only CENTER is mapped to gravity; other justify and align values such as FLEX_END or
        // SPACE_BETWEEN leave LinearLayout's default start placement, unlike Litho, where Yoga
        // applies them.
        int gravity = 0;
        if (justifyContent == YogaJustify.CENTER) {
            gravity |= orientation() == LinearLayout.HORIZONTAL ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        }
        if (alignItems == YogaAlign.CENTER) {
            gravity |= orientation() == LinearLayout.HORIZONTAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
        }
        if (gravity != 0) {
            layout.setGravity(gravity);
        }
        for (Component child : children) {
            layout.addView(child.mount(c));
        }
        return layout;
    }

    public List<Component> getChildren() {
        return children;
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Row("Row"));
        return builder;
    }

    public static class Builder extends ContainerBuilder {
        Row mRow;

        void init(ComponentContext c, int defStyleAttr, int defStyleRes, Row row) {
            super.init(c, defStyleAttr, defStyleRes, row);
            mRow = row;
        }

        @Override
        public void setComponent(Component component) {
            mRow = (Row) component;
        }

        @Override
        public ContainerBuilder alignItems(YogaAlign alignItems) {
            mRow.alignItems = alignItems;
            return this;
        }

        @Override
        public ContainerBuilder justifyContent(YogaJustify justifyContent) {
            mRow.justifyContent = justifyContent;
            return this;
        }

        @Override
        public ContainerBuilder child(Component child) {
            if (child != null) {
                mRow.children.add(child);
            }
            return this;
        }

        @Override
        public ContainerBuilder getThis() {
            return this;
        }

        @Override
        public Row build() {
            return mRow;
        }
    }
}
