// Stand-in for cn.rongcloud.rtc.stream.impl.AudioStreamImpl of the RongCloud RTC SDK: a remote audio stream seen through the public API.
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.stream2.VideoInputStream;

public class AudioStreamImpl extends InputStreamImpl {
    public AudioStreamImpl(VideoInputStream input) {
        super(input);
    }
}
