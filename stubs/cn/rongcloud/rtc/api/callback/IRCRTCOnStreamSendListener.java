// Stand-in for cn.rongcloud.rtc.api.callback.IRCRTCOnStreamSendListener of the RongCloud RTC SDK: the progress of a file stream being sent.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;

public interface IRCRTCOnStreamSendListener {
    void onStart(RCRTCVideoOutputStream stream);

    void onComplete(RCRTCVideoOutputStream stream);

    void onFailed();
}
