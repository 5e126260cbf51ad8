package com.lornevan.enote.notepad.logic.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.io.File;

/**
 * Page thumbnails: written beside the page after a save, and drawn over the book's paper.
 */
public class ThumbManager {

    /** Writes the thumbnail file of the page from its ink. */
    public static boolean createThumb(PageInfo pageInfo) {
        if (pageInfo == null || pageInfo.getPagePath() == null) {
            return false;
        }
        return BackgroundDataAccess.createThumbFor(new File(pageInfo.getPagePath()), false, false,
                pageInfo.getRootNode());
    }

    /** The page's ink drawn over the paper, at the ink's size. */
    public static Bitmap mergeBitmap(Bitmap ink) {
        Bitmap merged = Bitmap.createBitmap(ink.getWidth(), ink.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        Bitmap paper = GDef.getBackground();
        canvas.drawBitmap(paper, null, new Rect(0, 0, ink.getWidth(), ink.getHeight()), null);
        canvas.drawBitmap(ink, 0, 0, null);
        return merged;
    }
}
