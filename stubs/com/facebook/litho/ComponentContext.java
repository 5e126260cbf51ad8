// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

import android.content.Context;

public class ComponentContext {
    private final Context androidContext;
    private final ResourceResolver resourceResolver;
    private Component componentScope;

    public ComponentContext(Context context) {
        this.androidContext = context;
        this.resourceResolver = new ResourceResolver(context);
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public ResourceResolver getResourceResolver() {
        return resourceResolver;
    }

    /** The component whose layout or event this context belongs to. */
    public Component getComponentScope() {
        return componentScope;
    }

    /** A context for laying out the given component. */
    public static ComponentContext withComponentScope(ComponentContext c, Component scope) {
        ComponentContext scoped = new ComponentContext(c.androidContext);
        scoped.componentScope = scope;
        return scoped;
    }
}
