// Stand-in for io.rong.imageloader.core.listener.ImageLoadingProgressListener (the Universal-Image-Loader fork bundled with RongCloud IMKit).
package io.rong.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
