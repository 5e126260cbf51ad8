// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

/** Holds the root component a LithoView shows. */
public class ComponentTree {
    private final ComponentContext context;
    private final Component root;
    private final boolean reconciliationEnabled;
    private final boolean incrementalMount;

    private ComponentTree(Builder builder) {
        this.context = builder.context;
        this.root = builder.root;
        this.reconciliationEnabled = builder.reconciliationEnabled;
        this.incrementalMount = builder.incrementalMount;
    }

    public static Builder create(ComponentContext context, Component root) {
        return new Builder(context, root);
    }

    public ComponentContext getContext() {
        return context;
    }

    public Component getRoot() {
        return root;
    }

    public boolean isReconciliationEnabled() {
        return reconciliationEnabled;
    }

    public boolean isIncrementalMountEnabled() {
        return incrementalMount;
    }

    public static class Builder {
        private final ComponentContext context;
        private final Component root;
        /**
         * Both flags default to true but are only stored and returned; the stub's mounting never
         * consults them, unlike Litho, where they control layout diffing and incremental mount.
         */
        private boolean reconciliationEnabled = true;
        private boolean incrementalMount = true;

        Builder(ComponentContext context, Component root) {
            this.context = context;
            this.root = root;
        }

        public Builder isReconciliationEnabled(boolean enabled) {
            this.reconciliationEnabled = enabled;
            return this;
        }

        public Builder incrementalMount(boolean enabled) {
            this.incrementalMount = enabled;
            return this;
        }

        public ComponentTree build() {
            return new ComponentTree(this);
        }
    }
}
