// Stand-in for cn.rongcloud.rtc.core.MediaStream of the RongCloud RTC SDK: WebRTC's media stream: an id and its audio and video tracks.
package cn.rongcloud.rtc.core;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    public MediaStream(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public boolean addTrack(AudioTrack track) { return !audioTracks.contains(track) && audioTracks.add(track); }

    public boolean addTrack(VideoTrack track) { return !videoTracks.contains(track) && videoTracks.add(track); }

    public boolean removeTrack(AudioTrack track) { return audioTracks.remove(track); }

    public boolean removeTrack(VideoTrack track) { return videoTracks.remove(track); }

    public void dispose() {
        audioTracks.clear();
        videoTracks.clear();
    }
}
