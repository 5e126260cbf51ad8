// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCVideoView of the RongCloud RTC SDK: the view a video
// track renders into. No renderer runs here; the view only knows whether it was released and mirrored.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.widget.FrameLayout;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends FrameLayout {
    private boolean released;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    public void release() {
        released = true;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }}
