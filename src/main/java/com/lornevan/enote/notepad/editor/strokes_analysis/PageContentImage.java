package com.lornevan.enote.notepad.editor.strokes_analysis;

import android.graphics.Bitmap;

/**
 * The image of the page being analysed, set by the editor before it opens the analysis screen.
 */
public class PageContentImage {
    public static Bitmap page_bitmap;

    public static void release() {
        if (page_bitmap != null && !page_bitmap.isRecycled()) {
            page_bitmap.recycle();
        }
        page_bitmap = null;
    }
}
