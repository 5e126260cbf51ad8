// Stands in for the R class of Glide's Android library build: the Glide jar that Maven serves
// leaves out the R its ViewTarget reads (the view tag id under which a target keeps its request),
// so the id is declared in the app's res/values/ids.xml and taken from there.
package com.bumptech.glide;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int glide_custom_view_target_tag = com.talrira.im.R.id.glide_custom_view_target_tag;
    }
}
