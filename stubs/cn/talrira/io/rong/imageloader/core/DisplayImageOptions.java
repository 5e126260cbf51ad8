// Stand-in for cn.talrira.io.rong.imageloader.core.DisplayImageOptions (the relocated copy of the
// Universal-Image-Loader fork bundled with RongCloud IMKit): the relocated builder fills the options of
// the io.rong image loader stand-in, which does the loading for both packages.
package cn.talrira.io.rong.imageloader.core;

import android.graphics.Bitmap;

import cn.talrira.io.rong.imageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {
    final io.rong.imageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(io.rong.imageloader.core.DisplayImageOptions options) { this.options = options; }

    public io.rong.imageloader.core.DisplayImageOptions toRong() { return options; }

    public static class Builder {
        private final io.rong.imageloader.core.DisplayImageOptions.Builder builder = new io.rong.imageloader.core.DisplayImageOptions.Builder();

        public Builder showImageOnLoading(int resId) { builder.showImageOnLoading(resId); return this; }
        public Builder showImageForEmptyUri(int resId) { builder.showImageForEmptyUri(resId); return this; }
        public Builder showImageOnFail(int resId) { builder.showImageOnFail(resId); return this; }
        public Builder resetViewBeforeLoading(boolean reset) { builder.resetViewBeforeLoading(reset); return this; }
        public Builder cacheInMemory(boolean cache) { builder.cacheInMemory(cache); return this; }
        public Builder cacheOnDisk(boolean cache) { builder.cacheOnDisk(cache); return this; }
        public Builder imageScaleType(ImageScaleType type) { builder.imageScaleType(type.toRong()); return this; }
        public Builder bitmapConfig(Bitmap.Config config) { builder.bitmapConfig(config); return this; }
        public DisplayImageOptions build() { return new DisplayImageOptions(builder.build()); }
    }
}
