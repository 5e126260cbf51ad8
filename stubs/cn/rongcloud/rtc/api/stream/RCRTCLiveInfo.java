// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCLiveInfo of the RongCloud RTC SDK: a published live stream,
// its CDN push addresses and mix configuration.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.RCRTCMixConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;

public interface RCRTCLiveInfo {
    String getRoomId();

    String getLiveUrl();

    String getUserId();

    void addPublishStreamUrl(String streamUrl, IRCRTCResultDataCallback<String[]> callback);

    void removePublishStreamUrl(String streamUrl, IRCRTCResultDataCallback<String[]> callback);

    void setMixConfig(RCRTCMixConfig mixConfig, IRCRTCResultCallback callback);
}
