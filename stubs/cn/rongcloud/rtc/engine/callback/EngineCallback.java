// Stand-in for cn.rongcloud.rtc.engine.callback.EngineCallback of the RongCloud RTC SDK: the media connection's events.
package cn.rongcloud.rtc.engine.callback;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.VideoTrack;

public interface EngineCallback {
    void onRemoteUserJoined(String streamId);
    void onRemoteUserLeft(String streamId, String mcuToken);
    void onRemoteStreamRemoved(String streamId);
    void onRemoteVideoTrack(String streamId, String trackId, RCRTCMediaType type, VideoTrack track);
    void onRemoteAudioTrack(String streamId, String trackId, RCRTCMediaType type, AudioTrack track);
    void onIceCandidate(String streamId, IceCandidate candidate);
    void onIceCandidates(String streamId, IceCandidate[] candidates);
    void onConnectionLost(String reason);
}
