// Stand-in for com.youth.banner:banner 1.4.x (loader.ImageLoader), not served by any registry:
// the base loader whose pages are plain ImageViews; subclasses load the picture into them.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
