// Stand-in for cn.talrira.io.rong.imageloader.core.ImageLoader (the relocated copy of the
// Universal-Image-Loader fork bundled with RongCloud IMKit): initialising it initialises the io.rong
// image loader stand-in, which loads the pictures.
package cn.talrira.io.rong.imageloader.core;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() { return instance; }

    protected ImageLoader() {}

    public void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("configuration must not be null");
        io.rong.imageloader.core.ImageLoader.getInstance().init(configuration.toRong());
    }

    public boolean isInited() { return io.rong.imageloader.core.ImageLoader.getInstance().isInited(); }
}
