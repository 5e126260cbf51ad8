// Stand-in for cn.rongcloud.rtc.event.RoomEventListener of the RongCloud RTC SDK: the engine-side room events.
package cn.rongcloud.rtc.event;

import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.user.RemoteUser;
import io.rong.imlib.model.Message;
import java.util.List;

public interface RoomEventListener {
    void onRemoteUserPublishResource2(RemoteUser remoteUser, List<CustomVideoInputStream> streams);

    void onRemoteUserMuteAudio2(RemoteUser remoteUser, CustomVideoInputStream stream, boolean mute);

    void onRemoteUserMuteVideo2(RemoteUser remoteUser, CustomVideoInputStream stream, boolean mute);

    void onRemoteUserUnpublishResource2(RemoteUser remoteUser, List<CustomVideoInputStream> streams);

    void onUserJoined2(RemoteUser remoteUser);

    void onUserLeft2(RemoteUser remoteUser);

    void onUserOffline2(RemoteUser remoteUser);

    void onVideoTrackAdd2(String userId, String tag);

    void onFirstRemoteVideoFrame2(String userId, String tag);

    void onLeaveRoom2();

    void onReceiveMessage2(Message message);

    void onKickedByServer2();
}
