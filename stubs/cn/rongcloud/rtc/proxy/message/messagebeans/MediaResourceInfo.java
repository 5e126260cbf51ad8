// Stand-in for cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo of the RongCloud RTC SDK: one published resource (stream id, media type, uri, tag, state) and its JSON form.
package cn.rongcloud.rtc.proxy.message.messagebeans;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.stream.RtcStream;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaResourceInfo {
    private String streamId;
    private RCRTCMediaType type;
    private String uri;
    private String tag;
    private RCRTCResourceState state = RCRTCResourceState.NORMAL;

    public MediaResourceInfo(RtcStream stream) {
        this.streamId = stream.getMediaId();
        this.type = stream.getMediaType();
        this.uri = stream.getMediaUrl();
        this.tag = stream.getTag();
        if (stream.getResourceState() != null) this.state = stream.getResourceState();
    }

    public MediaResourceInfo(String streamId, RCRTCMediaType type, String uri, String tag, RCRTCResourceState state) {
        this.streamId = streamId;
        this.type = type;
        this.uri = uri;
        this.tag = tag;
        this.state = state;
    }

    public String getStreamId() { return streamId; }
    public RCRTCMediaType getType() { return type; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getTag() { return tag; }
    public RCRTCResourceState getRCRTCResourceState() { return state; }
    public void setRCRTCResourceState(RCRTCResourceState state) { this.state = state; }

    public JSONObject getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msid", streamId);
            obj.put("mediaType", type.getValue());
            obj.put("uri", uri == null ? "" : uri);
            obj.put("tag", tag == null ? "" : tag);
            obj.put("state", state.getValue());
        } catch (JSONException e) {
            FinLogHolder.e(e);
        }
        return obj;
    }

    private static class FinLogHolder {
        static void e(Exception e) { cn.rongcloud.rtc.utils.FinLog.e("MediaResourceInfo", e.toString()); }
    }
}
