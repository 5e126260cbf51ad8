package com.lornevan.enote.notepad.logic.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of page images (thumbnails) keyed by their file path.
 */
public class ImageCacheWrapper {

    private static final int MAX_ITEMS = 64;
    private static ImageCacheWrapper sInstance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MAX_ITEMS);

    public static synchronized ImageCacheWrapper get() {
        if (sInstance == null) {
            sInstance = new ImageCacheWrapper();
        }
        return sInstance;
    }

    /** Forgets the image of the file, so the next reader decodes it again. */
    public void removeItem(String path) {
        cache.remove(path);
    }
}
