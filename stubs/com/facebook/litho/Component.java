// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

import java.util.BitSet;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Component extends ComponentLifecycle {

    private static final AtomicInteger sIdGenerator = new AtomicInteger(1);

    private final String simpleName;
    private final int id = sIdGenerator.getAndIncrement();

    // Layout props set through the builder. Sizes: px, or dips / percents kept apart.
    final Map<YogaEdge, float[]> margins = new EnumMap<>(YogaEdge.class);
    final Map<YogaEdge, float[]> paddings = new EnumMap<>(YogaEdge.class);
    float[] width;
    float[] height;
    float flex;
    /**
     * Stored by the builder but never read in mount, so alignSelf has no effect here, unlike
     * Litho, where Yoga applies it to the child's cross-axis placement.
     */
    YogaAlign alignSelf;
    Drawable background;
    EventHandler<ClickEvent> clickHandler;

    private static final int PX = 0;
    private static final int DIP = 1;
    private static final int PERCENT = 2;

    protected Component(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public int getId() {
        return id;
    }

    /**
     * Compares identity only, while Litho's generated components compare their props, so two
     * components built with equal props count as different here.
     */
    public boolean isEquivalentTo(Component other) {
        return this == other;
    }

    /** Makes the Android view of this component (the stand-in's mount). */
    protected View createView(ComponentContext c) {
        ComponentContext scoped = ComponentContext.withComponentScope(c, this);
        Component layout = onCreateLayout(scoped);
        if (layout != null) {
            return layout.mount(c);
        }
        if (getMountType() == MountType.VIEW) {
            Object content = onCreateMountContent(c.getAndroidContext());
            onMount(scoped, content);
            return (View) content;
        }
        return new View(c.getAndroidContext());
    }

    /** The view of this component with its layout props applied. */
    public View mount(ComponentContext c) {
        View view = createView(c);
        ResourceResolver r = c.getResourceResolver();
        if (!paddings.isEmpty()) {
            int all = px(r, paddings.get(YogaEdge.ALL), 0);
            view.setPadding(px(r, paddings.get(YogaEdge.LEFT), all), px(r, paddings.get(YogaEdge.TOP), all),
                    px(r, paddings.get(YogaEdge.RIGHT), all), px(r, paddings.get(YogaEdge.BOTTOM), all));
        }
        if (background != null) {
            view.setBackground(background);
        }
        if (clickHandler != null) {
            final EventHandler<ClickEvent> handler = clickHandler;
            view.setOnClickListener(v -> {
                ClickEvent event = new ClickEvent();
                event.view = v;
                handler.dispatchEvent(event);
            });
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(r, width), size(r, height));
        // Flex is mapped to a LinearLayout weight rather than Yoga flex, so it only shares spare
        // space along the parent's orientation.
        params.weight = flex;
        int all = px(r, margins.get(YogaEdge.ALL), 0);
        params.setMargins(px(r, margins.get(YogaEdge.LEFT), all), px(r, margins.get(YogaEdge.TOP), all),
                px(r, margins.get(YogaEdge.RIGHT), all), px(r, margins.get(YogaEdge.BOTTOM), all));
        view.setLayoutParams(params);
        return view;
    }

    private static int px(ResourceResolver r, float[] value, int fallback) {
        // Percent margins and paddings fall back here, so they have no effect, unlike Litho, where
        // Yoga resolves them against the parent's size.
        if (value == null || value[1] == PERCENT) {
            return fallback;
        }
        return value[1] == DIP ? r.dipsToPixels(value[0]) : (int) value[0];
    }

    private static int size(ResourceResolver r, float[] value) {
        if (value == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (value[1] == PERCENT) {
            // Percent sizes are only approximated: 100 or more becomes MATCH_PARENT and anything
            // less becomes WRAP_CONTENT, so widthPercent(50) does not give half the parent as it
            // does under Litho's Yoga layout.
            return value[0] >= 100f ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return px(r, value, 0);
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected ComponentContext mContext;
        protected ResourceResolver mResourceResolver;
        private Component mComponent;

        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            mContext = c;
            mResourceResolver = c.getResourceResolver();
            mComponent = component;
        }

        public abstract void setComponent(Component component);

        public abstract T getThis();

        public abstract Component build();

        protected static void checkArgs(int requiredArgsCount, BitSet required, String[] requiredPropsNames) {
            if (required != null && required.nextClearBit(0) < requiredArgsCount) {
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < requiredArgsCount; i++) {
                    if (!required.get(i)) {
                        missing.append(requiredPropsNames[i]).append(' ');
                    }
                }
                throw new IllegalStateException("The following props are not marked as optional and were not supplied: " + missing.toString().trim());
            }
        }

        public T widthPx(int width) { mComponent.width = new float[]{width, PX}; return getThis(); }

        public T widthDip(float width) { mComponent.width = new float[]{width, DIP}; return getThis(); }

        public T widthPercent(float percent) { mComponent.width = new float[]{percent, PERCENT}; return getThis(); }

        public T heightPx(int height) { mComponent.height = new float[]{height, PX}; return getThis(); }

        public T heightDip(float height) { mComponent.height = new float[]{height, DIP}; return getThis(); }

        public T heightPercent(float percent) { mComponent.height = new float[]{percent, PERCENT}; return getThis(); }

        public T marginPx(YogaEdge edge, int margin) { mComponent.margins.put(edge, new float[]{margin, PX}); return getThis(); }

        public T marginDip(YogaEdge edge, float margin) { mComponent.margins.put(edge, new float[]{margin, DIP}); return getThis(); }

        public T marginPercent(YogaEdge edge, float percent) { mComponent.margins.put(edge, new float[]{percent, PERCENT}); return getThis(); }

        public T paddingPx(YogaEdge edge, int padding) { mComponent.paddings.put(edge, new float[]{padding, PX}); return getThis(); }

        public T paddingDip(YogaEdge edge, float padding) { mComponent.paddings.put(edge, new float[]{padding, DIP}); return getThis(); }

        public T paddingPercent(YogaEdge edge, float percent) { mComponent.paddings.put(edge, new float[]{percent, PERCENT}); return getThis(); }

        public T flex(float flex) { mComponent.flex = flex; return getThis(); }

        public T alignSelf(YogaAlign alignSelf) { mComponent.alignSelf = alignSelf; return getThis(); }

        public T backgroundColor(int color) { mComponent.background = new ColorDrawable(color); return getThis(); }

        public T background(Drawable background) { mComponent.background = background; return getThis(); }

        public T clickHandler(EventHandler<ClickEvent> clickHandler) { mComponent.clickHandler = clickHandler; return getThis(); }
    }

    /** Builder of Row and Column. */
    public abstract static class ContainerBuilder extends Builder<ContainerBuilder> {
        public abstract ContainerBuilder alignItems(com.facebook.yoga.YogaAlign alignItems);

        public abstract ContainerBuilder justifyContent(com.facebook.yoga.YogaJustify justifyContent);

        public abstract ContainerBuilder child(Component child);

        public ContainerBuilder child(Builder<?> child) {
            return child == null ? this : child(child.build());
        }
    }
}
