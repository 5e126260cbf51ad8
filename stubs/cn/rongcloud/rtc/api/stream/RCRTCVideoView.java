// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCVideoView of the RongCloud RTC SDK: the view a video
// track renders into. No renderer runs here; the view only knows whether it was released.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.widget.FrameLayout;

public class RCRTCVideoView extends FrameLayout {
    private boolean released;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void release() {
        released = true;
    }}
