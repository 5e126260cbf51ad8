// Stand-in for cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager of the RongCloud RTC SDK: binds
// local and remote video tracks to the views that show them (no rendering; it keeps which track each view shows).
package cn.rongcloud.rtc.engine.view;

import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.VideoTrack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongRTCVideoViewManager {
    private static final RongRTCVideoViewManager INSTANCE = new RongRTCVideoViewManager();

    private final Map<RCRTCVideoView, VideoTrack> rendered = new ConcurrentHashMap<>();

    public static RongRTCVideoViewManager getInstance() {
        return INSTANCE;
    }

    public void renderRemoteVideoView(VideoTrack track, RCRTCVideoView view, String userId, String tag) {
        rendered.put(view, track);
    }

    public void renderLocalVideoView(VideoTrack track, RCRTCVideoView view, String userId, String tag) {
        rendered.put(view, track);
    }

    /** The EGL context views share; there is no GL here. */
    public EglBase.Context getBaseContext() {
        return null;
    }}
