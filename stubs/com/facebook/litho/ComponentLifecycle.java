// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.content.Context;

/** The lifecycle hooks generated components override; the defaults do nothing. */
public abstract class ComponentLifecycle {

    public enum MountType {
        NONE, DRAWABLE, VIEW
    }

    /** Layout-spec components return the component tree they lay out; null for mount specs. */
    protected Component onCreateLayout(ComponentContext c) {
        return null;
    }

    public void onMeasure(ComponentContext context, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
    }

    public Object onCreateMountContent(Context c) {
        return null;
    }

    public void onMount(ComponentContext context, Object mountedContent) {
    }

    public void onUnmount(ComponentContext context, Object mountedContent) {
    }

    public boolean canMeasure() {
        return false;
    }

    public MountType getMountType() {
        return MountType.NONE;
    }

    public boolean canPreallocate() {
        return false;
    }

    public int poolSize() {
        return 3;
    }
}
