// Stand-in for cn.rongcloud.rtc.core.MediaStreamTrack, the RongCloud RTC SDK's copy of WebRTC's
// MediaStreamTrack: a track id, kind and enabled flag, without native media.
package cn.rongcloud.rtc.core;

public class MediaStreamTrack {
    private final String id;
    private final String kind;
    private boolean enabled = true;

    public MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        return true;
    }

    public void dispose() {
        this.enabled = false;
    }
}
