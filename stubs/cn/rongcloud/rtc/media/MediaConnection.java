// Stand-in for cn.rongcloud.rtc.media.MediaConnection of the RongCloud RTC SDK: the peer connection to the media server. There is no media server here: an exchange answers with the resources of the streams added, each given a uri of the form rtc://<user>/<stream>/<type>.
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.api.report.ReportUserInfo;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.core.StatsObserver;
import cn.rongcloud.rtc.core.VideoSink;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.callback.EngineCallback;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.media.AVOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaConnection {
    public interface ExchangeCallback {
        void onSuccess(List<MediaResourceInfo> resources, Object object);

        void onError(RTCErrorCode errorCode);
    }

    public final Map<String, ReportUserInfo> reportUsers = new ConcurrentHashMap<>();
    private final String userId;
    private final EngineCallback callback;
    private final List<MediaStream> streams = new CopyOnWriteArrayList<>();
    private boolean connected = true;

    public MediaConnection(String userId, EngineCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public boolean addStream(MediaStream stream) {
        if (stream == null || !connected) return false;
        if (!streams.contains(stream)) streams.add(stream);
        return true;
    }

    public boolean removeStream(MediaStream stream) {
        return streams.remove(stream);
    }

    public int getStreamCount() { return streams.size(); }

    public boolean isConnected() { return connected; }

    public boolean isReady() { return connected; }

    public void exchangeSdp(boolean offer, ExchangeCallback cb) {
        if (!connected) { cb.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull); return; }
        // The offer flag is ignored, and the callback always succeeds at once with an empty ANSWER
        // description and the resources built by resources(). The SDK's connection instead
        // exchanges SDP with the media server, and any error comes from that exchange.
        cb.onSuccess(resources(), new SessionDescription(SessionDescription.Type.ANSWER, ""));
    }

    public void exchangeRemoteSdp(boolean offer, ExchangeCallback cb) { exchangeSdp(offer, cb); }

    public void exchange(ExchangeCallback cb) { exchangeSdp(true, cb); }

    public void negotiate(NegotiateCallback cb) {
        if (!connected) { cb.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull); return; }
        cb.onSuccess(new SessionDescription(SessionDescription.Type.ANSWER, ""));
    }

    /**
     * liveUrl is ignored here, so this gives the same fixed answer as negotiate().
     */
    public void negotiateLive(String liveUrl, NegotiateCallback cb) { negotiate(cb); }

    /** The resources of the local streams whose tracks are on this connection. */
    private List<MediaResourceInfo> resources() {
        List<MediaResourceInfo> out = new ArrayList<>();
        List<AVOutputStream> locals = RongRTCEngine.getInstance().getLocalUser() == null ? null
                : RongRTCEngine.getInstance().getLocalUser().getStreams();
        if (locals == null) return out;
        for (AVOutputStream local : locals) {
            if (!onConnection(local.getTrack())) continue;
            String msid = userId + "_" + local.getTag();
            out.add(new MediaResourceInfo(msid, local.getMediaType(),
                    "rtc://" + userId + "/" + msid + "/" + local.getMediaType().getValue(), local.getTag(),
                    local.getResourceState() == null ? RCRTCResourceState.NORMAL : local.getResourceState()));
        }
        return out;
    }

    private boolean onConnection(MediaStreamTrack track) {
        if (track == null) return false;
        for (MediaStream stream : streams) {
            if (stream.audioTracks.contains(track) || stream.videoTracks.contains(track)) return true;
        }
        return false;
    }

    public void renderTrack(VideoTrack track, VideoSink sink) { track.addSink(sink); }

    /**
     * The track is ignored, and the observer completes at once with an empty report array. The
     * SDK's connection gathers WebRTC statistics for the track instead.
     */
    public void getStats(StatsObserver observer, MediaStreamTrack track) { observer.onComplete(new Object[0]); }

    public void close() {
        connected = false;
        for (MediaStream stream : streams) stream.dispose();
        streams.clear();
        reportUsers.clear();
    }
}
