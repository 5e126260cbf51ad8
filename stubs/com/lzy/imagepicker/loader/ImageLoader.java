// Stand-in for com.lzy.widget:imagepicker 0.6.x (loader.ImageLoader), not served by any registry:
// how the picker shows a local image file in a grid cell and in the preview.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
