// Stand-in for io.rong.imageloader.core.DisplayImageOptions (the Universal-Image-Loader fork bundled with RongCloud IMKit): how one picture is shown.
package io.rong.imageloader.core;

import android.graphics.Bitmap;

import io.rong.imageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final boolean resetViewBeforeLoading;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;
    private final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder b) {
        imageResOnLoading = b.imageResOnLoading;
        imageResForEmptyUri = b.imageResForEmptyUri;
        imageResOnFail = b.imageResOnFail;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        imageScaleType = b.imageScaleType;
        bitmapConfig = b.bitmapConfig;
    }

    public int getImageResOnLoading() { return imageResOnLoading; }
    public int getImageResForEmptyUri() { return imageResForEmptyUri; }
    public int getImageResOnFail() { return imageResOnFail; }
    public boolean isResetViewBeforeLoading() { return resetViewBeforeLoading; }
    public boolean isCacheInMemory() { return cacheInMemory; }
    public boolean isCacheOnDisk() { return cacheOnDisk; }
    public ImageScaleType getImageScaleType() { return imageScaleType; }
    public Bitmap.Config getDecodingOptions() { return bitmapConfig; }

    public static DisplayImageOptions createSimple() { return new Builder().build(); }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private boolean resetViewBeforeLoading;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder showImageOnLoading(int resId) { imageResOnLoading = resId; return this; }
        public Builder showImageForEmptyUri(int resId) { imageResForEmptyUri = resId; return this; }
        public Builder showImageOnFail(int resId) { imageResOnFail = resId; return this; }
        public Builder resetViewBeforeLoading(boolean reset) { resetViewBeforeLoading = reset; return this; }
        public Builder cacheInMemory(boolean cache) { cacheInMemory = cache; return this; }
        public Builder cacheOnDisk(boolean cache) { cacheOnDisk = cache; return this; }
        public Builder imageScaleType(ImageScaleType type) { imageScaleType = type; return this; }
        public Builder bitmapConfig(Bitmap.Config config) { bitmapConfig = config; return this; }

        public Builder cloneFrom(DisplayImageOptions o) {
            imageResOnLoading = o.imageResOnLoading;
            imageResForEmptyUri = o.imageResForEmptyUri;
            imageResOnFail = o.imageResOnFail;
            resetViewBeforeLoading = o.resetViewBeforeLoading;
            cacheInMemory = o.cacheInMemory;
            cacheOnDisk = o.cacheOnDisk;
            imageScaleType = o.imageScaleType;
            bitmapConfig = o.bitmapConfig;
            return this;
        }

        public DisplayImageOptions build() { return new DisplayImageOptions(this); }
    }
}
