// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho;

public interface ComponentLayout {
}
