// Stand-in for cn.rongcloud.rtc.api.RCRTCRoom of the RongCloud RTC SDK: the public view of a joined room.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.MessageContent;
import java.util.List;
import java.util.Map;

public interface RCRTCRoom {
    void setRemoteAudioDataListener(IRCRTCAudioDataListener observer);
    RCRTCLocalUser getLocalUser();
    String getRoomId();
    List<RCRTCRemoteUser> getRemoteUsers();
    RCRTCRemoteUser getRemoteUser(String userId);
    String getSessionId();
    void muteAllRemoteAudio(boolean mute);
    void setRoomAttributeValue(String key, String value, MessageContent message, IRCRTCResultCallback callback);
    void deleteRoomAttributes(List<String> keys, MessageContent message, IRCRTCResultCallback callback);
    void getRoomAttributes(List<String> keys, IRCRTCResultDataCallback<Map<String, String>> callback);
    void registerRoomListener(IRCRTCRoomEventsListener listener);
    void unregisterRoomListener();
    void sendMessage(MessageContent message, IRongCallback.ISendMessageCallback callback);
}
