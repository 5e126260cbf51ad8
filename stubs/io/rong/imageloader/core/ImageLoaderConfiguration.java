// Stand-in for io.rong.imageloader.core.ImageLoaderConfiguration (the Universal-Image-Loader fork bundled with RongCloud IMKit): loader-wide settings.
package io.rong.imageloader.core;

import android.content.Context;

import java.io.File;

import io.rong.imageloader.cache.disc.DiskCache;
import io.rong.imageloader.cache.memory.LruMemoryCache;
import io.rong.imageloader.cache.memory.MemoryCache;
import io.rong.imageloader.core.download.BaseImageDownloader;
import io.rong.imageloader.core.download.ImageDownloader;
import io.rong.imageloader.utils.StorageUtils;

public final class ImageLoaderConfiguration {
    final Context context;
    final MemoryCache memoryCache;
    final DiskCache diskCache;
    final ImageDownloader downloader;
    final DisplayImageOptions defaultDisplayImageOptions;
    final boolean denyCacheImageMultipleSizesInMemory;
    final int diskCacheFileCount;
    final long diskCacheSize;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        long max = Runtime.getRuntime().maxMemory();
        // Always an LruMemoryCache of this share of maxMemory, 12% unless set; the library
        // defaults to an eighth of the app's memory class.
        memoryCache = new LruMemoryCache((int) Math.min(Integer.MAX_VALUE, max * b.memoryCacheSizePercentage / 100));
        File dir = StorageUtils.getOwnCacheDirectory(b.context, "uil-images");
        // The disk-cache size, the file count and the multiple-sizes flag are only stored here;
        // the library applies them to its caches.
        diskCache = new DiskCache(dir);
        downloader = b.downloader != null ? b.downloader : new BaseImageDownloader(b.context);
        defaultDisplayImageOptions = b.defaultDisplayImageOptions != null ? b.defaultDisplayImageOptions : DisplayImageOptions.createSimple();
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        diskCacheFileCount = b.diskCacheFileCount;
        diskCacheSize = b.diskCacheSize;
    }

    public static ImageLoaderConfiguration createDefault(Context context) { return new Builder(context).build(); }

    public static class Builder {
        private final Context context;
        private int memoryCacheSizePercentage = 12;
        private long diskCacheSize;
        private int diskCacheFileCount;
        private ImageDownloader downloader;
        private DisplayImageOptions defaultDisplayImageOptions;
        private boolean denyCacheImageMultipleSizesInMemory;

        public Builder(Context context) { this.context = context.getApplicationContext(); }

        public Builder denyCacheImageMultipleSizesInMemory() { denyCacheImageMultipleSizesInMemory = true; return this; }

        public Builder memoryCacheSizePercentage(int percent) {
            if (percent <= 0 || percent >= 100) throw new IllegalArgumentException("percent must be in 1..99");
            memoryCacheSizePercentage = percent;
            return this;
        }

        public Builder diskCacheSize(int maxCacheSize) { diskCacheSize = maxCacheSize; return this; }

        public Builder diskCacheFileCount(int maxFileCount) { diskCacheFileCount = maxFileCount; return this; }

        public Builder imageDownloader(ImageDownloader imageDownloader) { downloader = imageDownloader; return this; }

        public Builder defaultDisplayImageOptions(DisplayImageOptions options) { defaultDisplayImageOptions = options; return this; }

        public ImageLoaderConfiguration build() { return new ImageLoaderConfiguration(this); }
    }
}
