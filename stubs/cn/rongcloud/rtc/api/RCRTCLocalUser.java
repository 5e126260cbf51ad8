// Stand-in for cn.rongcloud.rtc.api.RCRTCLocalUser of the RongCloud RTC SDK: the public view of the local room member.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import io.rong.imlib.model.MessageContent;
import java.util.List;
import java.util.Map;

public interface RCRTCLocalUser extends RCRTCUser {
    List<RCRTCOutputStream> getStreams();
    boolean containsStream(RCRTCOutputStream stream);
    void subscribeStream(RCRTCInputStream stream, IRCRTCResultCallback callback);
    void unpublishDefaultStreams(IRCRTCResultCallback callback);
    void publishStreams(List<? extends RCRTCOutputStream> streams, IRCRTCResultCallback callback);
    void unpublishStreams(List<RCRTCOutputStream> streams, IRCRTCResultCallback callback);
    void publishDefaultStreams(IRCRTCResultCallback callback);
    void publishDefaultLiveStreams(IRCRTCResultDataCallback<RCRTCLiveInfo> callback);
    void publishStream(RCRTCOutputStream stream, IRCRTCResultCallback callback);
    void unpublishStream(RCRTCOutputStream stream, IRCRTCResultCallback callback);
    void publishLiveStream(RCRTCOutputStream stream, IRCRTCResultDataCallback<RCRTCLiveInfo> callback);
    void unsubscribeStream(RCRTCInputStream stream, IRCRTCResultCallback callback);
    void subscribeStreams(List<? extends RCRTCInputStream> streams, IRCRTCResultCallback callback);
    void unsubscribeStreams(List<? extends RCRTCInputStream> streams, IRCRTCResultCallback callback);
    void setAttributeValue(String key, String value, MessageContent message, IRCRTCResultCallback callback);
    void deleteAttributes(List<String> keys, MessageContent message, IRCRTCResultCallback callback);
    void getAttributes(List<String> keys, IRCRTCResultDataCallback<Map<String, String>> callback);
    RCRTCCameraOutputStream getDefaultVideoStream();
    RCRTCMicOutputStream getDefaultAudioStream();
}
