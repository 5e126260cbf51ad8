package com.talrira.feature.appupdate;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded update packages are kept: the app's external cache when it is available,
 * otherwise its internal cache.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
