// Stand-in for cn.rongcloud.rtc.media.callback.ExchangeCallback of the RongCloud RTC SDK: the result of an SDP exchange with the media server: the resources it confirmed.
package cn.rongcloud.rtc.media.callback;

import cn.rongcloud.rtc.media.MediaConnection;

public interface ExchangeCallback extends MediaConnection.ExchangeCallback {
}
