// Stand-in for cn.rongcloud.rtc.api.RCRTCRemoteUser of the RongCloud RTC SDK: the public view of a remote room member.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import java.util.List;

public interface RCRTCRemoteUser extends RCRTCUser {
    boolean containsStream(RCRTCInputStream stream);
    void switchToNormalStream(IRCRTCResultCallback callback);
    void switchToTinyStream(IRCRTCResultCallback callback);
    List<RCRTCInputStream> getStreams();
    RCRTCInputStream getStream(String tag, RCRTCMediaType mediaType);
}
