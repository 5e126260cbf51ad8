// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls.
package com.facebook.litho.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnCreateMountContent {
}
