// Stand-in for io.rong.sight.player.EasyVideoPlayer of the RongCloud Sight (short video) module: the
// video playback view with its controls. Video decoding is a device path: here a plain FrameLayout.
package io.rong.sight.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout {
    public EasyVideoPlayer(Context context) { super(context); }

    public EasyVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
