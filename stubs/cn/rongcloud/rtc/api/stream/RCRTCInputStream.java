// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCInputStream of the RongCloud RTC SDK: a remote user's
// stream as the public API shows it.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStream;

public interface RCRTCInputStream extends RCRTCStream {
}
