// Stand-in for cn.rongcloud.rtc.registry.StreamRegistry of the RongCloud RTC SDK: keeps which local streams are published and which remote streams are subscribed.
package cn.rongcloud.rtc.registry;

import cn.rongcloud.rtc.stream.RtcStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StreamRegistry {
    public static final StreamRegistry instance = new StreamRegistry();

    private final Set<Object> published = new CopyOnWriteArraySet<>();
    private final Set<Object> subscribed = new CopyOnWriteArraySet<>();

    public void updatePublishState(boolean isPublished, List<? extends RtcStream> streams) {
        if (streams == null) return;
        if (isPublished) published.addAll(streams); else published.removeAll(streams);
    }

    public void addSubscribed(List<? extends RtcStream> streams) {
        if (streams != null) subscribed.addAll(streams);
    }

    public void removeSubscribed(List<? extends RtcStream> streams) {
        if (streams != null) subscribed.removeAll(streams);
    }

    public boolean isPublished(RtcStream stream) { return published.contains(stream); }

    public boolean isSubscribed(RtcStream stream) { return subscribed.contains(stream); }
}
