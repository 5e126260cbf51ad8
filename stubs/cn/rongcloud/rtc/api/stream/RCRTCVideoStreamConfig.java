// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig of the RongCloud RTC SDK: the
// public video stream settings and their builder (the engine's builder is VideoStreamConfigBuilder).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.config.VideoStreamConfigImpl;

public interface RCRTCVideoStreamConfig {

    int getMaxRate();

    int getMinRate();

    RCRTCParamsType.RCRTCVideoFps getVideoFps();

    RCRTCParamsType.RCRTCVideoResolution getVideoResolution();

    abstract class Builder {

        public static Builder create() {
            return new VideoStreamConfigImpl.VideoStreamConfigBuilder();
        }

        public abstract RCRTCVideoStreamConfig build();

        public abstract Builder setMaxRate(int maxRate);

        public abstract Builder setMinRate(int minRate);

        public abstract Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps videoFps);

        public abstract Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution);
    }
}
