// Stand-in for io.rong.imageloader.core.imageaware.ImageAware (the Universal-Image-Loader fork bundled with RongCloud IMKit): a target a picture is shown in.
package io.rong.imageloader.core.imageaware;

import android.view.View;

public interface ImageAware {
    View getWrappedView();
}
