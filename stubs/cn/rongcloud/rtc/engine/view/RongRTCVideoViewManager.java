// Stand-in for cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager of the RongCloud RTC SDK: binds
// remote video tracks to the views that show them (no rendering; it keeps which track each view shows).
package cn.rongcloud.rtc.engine.view;

import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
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
    }}
