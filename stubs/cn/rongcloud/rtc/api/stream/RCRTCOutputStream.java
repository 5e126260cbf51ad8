// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCOutputStream of the RongCloud RTC SDK: the public view of a local stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStream;

public interface RCRTCOutputStream extends RCRTCStream {
}
