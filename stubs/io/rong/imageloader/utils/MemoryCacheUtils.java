// Stand-in for io.rong.imageloader.utils.MemoryCacheUtils (the Universal-Image-Loader fork bundled with RongCloud IMKit): memory-cache keys.
package io.rong.imageloader.utils;

import io.rong.imageloader.core.assist.ImageSize;

public final class MemoryCacheUtils {
    private MemoryCacheUtils() {}

    public static String generateKey(String imageUri, ImageSize targetSize) {
        return imageUri + "_" + targetSize.getWidth() + "x" + targetSize.getHeight();
    }
}
