package com.elnovex.enote.draft.enote;

import android.content.Context;
import android.text.Editable;

/**
 * The editor's own clipboard: the paragraphs last copied or cut, with their handwriting, kept
 * while the editor runs.
 */
public class EnoteClipboard {
    private static Editable[] sContent;

    private EnoteClipboard() {
    }

    public static void setContent(Editable[] content) {
        sContent = content;
    }

    public static Editable[] getContent() {
        return sContent;
    }

    public static boolean hasContent(Context context) {
        return sContent != null && sContent.length > 0;
    }

    public static void cleanContent() {
        sContent = null;
    }
}
