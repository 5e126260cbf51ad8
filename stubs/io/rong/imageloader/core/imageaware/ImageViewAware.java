// Stand-in for io.rong.imageloader.core.imageaware.ImageViewAware (the Universal-Image-Loader fork bundled with RongCloud IMKit): an ImageView as picture target.
package io.rong.imageloader.core.imageaware;

import android.widget.ImageView;

public class ImageViewAware implements ImageAware {
    private final ImageView imageView;

    public ImageViewAware(ImageView imageView) { this.imageView = imageView; }

    @Override
    public ImageView getWrappedView() { return imageView; }
}
