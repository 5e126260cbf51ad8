package com.lornevan.enote.notepad.app;

import android.graphics.Point;

import com.lornevan.enote.notepad.logic.model.BookModel;

/**
 * The document size new page canvases get: build() takes it from the current book, set() from the
 * default page view.
 */
public class InkDocInfo {

    private static final InkDocInfo sInstance = new InkDocInfo();

    private float width;
    private float height;

    public static InkDocInfo getInstance() {
        return sInstance;
    }

    public static void build() {
        Point size = BookModel.getCurrentDocSize();
        set(size.x, size.y);
    }

    public static void set(float width, float height) {
        sInstance.width = width;
        sInstance.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
