// Stand-in for com.youth.banner:banner 1.4.x (loader.ImageLoaderInterface), not served by any
// registry: how a Banner makes and fills the view of one page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
