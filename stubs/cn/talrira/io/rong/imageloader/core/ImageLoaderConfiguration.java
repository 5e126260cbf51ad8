// Stand-in for cn.talrira.io.rong.imageloader.core.ImageLoaderConfiguration (the relocated copy of the
// Universal-Image-Loader fork bundled with RongCloud IMKit): builds the configuration of the io.rong
// image loader stand-in.
package cn.talrira.io.rong.imageloader.core;

import android.content.Context;

import io.rong.imageloader.core.download.ImageDownloader;

public final class ImageLoaderConfiguration {
    final io.rong.imageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(io.rong.imageloader.core.ImageLoaderConfiguration configuration) { this.configuration = configuration; }

    public io.rong.imageloader.core.ImageLoaderConfiguration toRong() { return configuration; }

    public static class Builder {
        private final io.rong.imageloader.core.ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) { builder = new io.rong.imageloader.core.ImageLoaderConfiguration.Builder(context); }

        public Builder denyCacheImageMultipleSizesInMemory() { builder.denyCacheImageMultipleSizesInMemory(); return this; }
        public Builder memoryCacheSizePercentage(int percent) { builder.memoryCacheSizePercentage(percent); return this; }
        public Builder diskCacheSize(int maxCacheSize) { builder.diskCacheSize(maxCacheSize); return this; }
        public Builder diskCacheFileCount(int maxFileCount) { builder.diskCacheFileCount(maxFileCount); return this; }
        public Builder imageDownloader(ImageDownloader imageDownloader) { builder.imageDownloader(imageDownloader); return this; }
        public Builder defaultDisplayImageOptions(DisplayImageOptions options) { builder.defaultDisplayImageOptions(options.toRong()); return this; }
        public ImageLoaderConfiguration build() { return new ImageLoaderConfiguration(builder.build()); }
    }
}
