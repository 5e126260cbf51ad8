/*
 * Answers whether the system clipboard now holds a primary clip with at least one item.
 */
package com.elnovex.freeinputeditor.utils;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static boolean hasContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each test guards the next, so a missing service, no clip or a clip of zero items all
        // give false.
        return cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip() != null
                && cm.getPrimaryClip().getItemCount() > 0;
    }
}
