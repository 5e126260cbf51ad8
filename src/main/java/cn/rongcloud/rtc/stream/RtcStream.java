/*
 * Data holder for a media stream: its id, type, URL, tag, owner, resource state, attached track
 * and enabled flag. equals and hashCode identify a stream by media type plus media id, so two
 * objects with the same pair match in sets and maps whatever their URL or tag. reset clears the
 * publication details (URL, id, state) but keeps the type, tag, user and track. setEnabled records
 * the flag and applies it to the track when one is attached.
 */
package cn.rongcloud.rtc.stream;

import android.text.TextUtils;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.utils.FinLog;

@Deprecated
public class RtcStream {
    public String mediaId;
    public RCRTCMediaType mediaType;
    public String mediaUrl;
    public String userId;
    public String tag;
    public RCRTCResourceState resourceState = RCRTCResourceState.NORMAL;
    public MediaStreamTrack track;
    /**
     * The flag is only pushed to a track during setEnabled; a track assigned to the public field
     * later is not given this value by this class.
     */
    public boolean enabled = true;

    public RtcStream() {
    }

    public RtcStream(String mediaId, RCRTCMediaType type) {
        this.mediaId = mediaId;
        this.mediaType = type;
    }

    public RtcStream(String id, RCRTCMediaType type, String url) {
        this(id, type);
        this.mediaUrl = url;
    }

    public RtcStream(String id, RCRTCMediaType type, String url, String tag, String userId, RCRTCResourceState state) {
        this(id, type, url);
        this.tag = tag;
        this.userId = userId;
        this.resourceState = state;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String url) {
        mediaUrl = url;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public String getTag() {
        return tag;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaType(RCRTCMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaId(String id) {
        mediaId = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RongRTCStream{" +
                "mediaType=" + mediaType +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", tag='" + tag + '\'' +
                ", userId='" + userId + '\'' +
                ", resourceState=" + resourceState +
                '}';
    }

    public void reset() {
        // Type, tag, user, track and enabled are kept, so the stream can be published again under
        // a new id and URL.
        mediaUrl = null;
        mediaId = null;
        resourceState = RCRTCResourceState.NORMAL;
    }

    public RCRTCResourceState getResourceState() {
        return resourceState;
    }

    public void setResourceState(RCRTCResourceState resourceState) {
        this.resourceState = resourceState;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity comparison first; otherwise equality falls back to media type plus media id.
        boolean isEqual = super.equals(obj);
        if (isEqual) {
            return true;
        }
        if (obj instanceof RtcStream) {
            RCRTCMediaType mediaType = getMediaType();
            RtcStream stream = (RtcStream) obj;
            // Media type is compared by reference and ids with TextUtils.equals, so two VIDEO
            // streams that both have a null id count as equal.
            if (mediaType == stream.getMediaType() && TextUtils.equals(getMediaId(), stream.getMediaId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        RCRTCMediaType type = getMediaType();
        String id = getMediaId();
        // Built from the same two fields as equals, with null contributing 0; it changes whenever
        // setMediaId, setMediaType or reset change those fields.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        FinLog.i(getClass().getSimpleName(),"setEnable "+mediaId + "  "+mediaType+" as "+enabled);
        // With no track attached, only the flag is stored.
        if (track != null) {
            track.setEnabled(enabled);
        }
    }

    public MediaStreamTrack getTrack() {
        return track;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
