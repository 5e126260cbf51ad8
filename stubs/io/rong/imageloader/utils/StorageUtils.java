// Stand-in for io.rong.imageloader.utils.StorageUtils (the Universal-Image-Loader fork bundled with RongCloud IMKit): cache folders.
package io.rong.imageloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {}

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** A folder under the app's cache with the given relative path, made if missing. */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File dir = new File(getCacheDirectory(context), cacheDir);
        if (!dir.exists() && !dir.mkdirs()) dir = context.getCacheDir();
        return dir;
    }
}
