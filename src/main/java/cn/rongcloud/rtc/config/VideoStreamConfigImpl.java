/*
 * Describes one video stream's bitrate bounds, frame rate and resolution. Its setters are private,
 * so values come only from VideoStreamConfigBuilder. The builder records optional choices, using
 * -1 for an unset rate and null for an unset fps or resolution. build makes a new config on each
 * call and copies in only the chosen values through the static apply helpers. When a resolution is
 * chosen, any rate left unset is taken from that resolution's bitrate bounds; without one, unset
 * rates stay -1 and the defaults of 15 fps and 480x640 remain.
 */
package cn.rongcloud.rtc.config;

import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;

public class VideoStreamConfigImpl implements RCRTCVideoStreamConfig {

    /**
     * -1 means no bitrate was chosen. The getters return it when the builder set neither the rate
     * nor a resolution.
     */
    private int maxRate = -1;
    private int minRate = -1;
    private RCRTCParamsType.RCRTCVideoFps videoFps = RCRTCParamsType.RCRTCVideoFps.Fps_15;
    private RCRTCParamsType.RCRTCVideoResolution videoResolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;

    @Override
    public int getMaxRate() {
        return maxRate;
    }

    @Override
    public int getMinRate() {
        return minRate;
    }

    @Override
    public RCRTCParamsType.RCRTCVideoFps getVideoFps() {
        return videoFps;
    }

    @Override
    public RCRTCParamsType.RCRTCVideoResolution getVideoResolution() {
        return videoResolution;
    }

    private void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    private void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    private void setVideoFps(RCRTCParamsType.RCRTCVideoFps videoFps) {
        this.videoFps = videoFps;
    }

    private void setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
        this.videoResolution = resolution;
    }

    public static class VideoStreamConfigBuilder extends RCRTCVideoStreamConfig.Builder {

        /**
         * -1 marks a rate as not set, so passing -1 to setMaxRate or setMinRate has the same
         * effect as never calling them.
         */
        private int maxRate = -1;
        private int minRate = -1;
        /**
         * null keeps the config's default, so passing null to the setter also counts as unset.
         */
        private RCRTCParamsType.RCRTCVideoFps videoFps;
        private RCRTCParamsType.RCRTCVideoResolution videoResolution;

        @Override
        public RCRTCVideoStreamConfig build() {
            // A fresh instance is made on each build, so later builder calls never change a config
            // already returned.
            VideoStreamConfigImpl config = new VideoStreamConfigImpl();
            if(this.maxRate != -1) {
                applyMaxRate(config, this.maxRate);
            }
            if(this.minRate != -1) {
                applyMinRate(config, this.minRate);
            }
            if(videoFps != null) {
                applyVideoFps(config, this.videoFps);
            }
            // Example: calling only setVideoResolution(R) gives resolution R, max
            // R.getMaxBitRate() and min R.getMinBitRate(). Adding setMaxRate(2000) keeps max at
            // 2000 while min still comes from R.
            if(videoResolution != null) {
                applyVideoResolution(config, this.videoResolution);
                // rates left unset fall back to the resolution's bitrate bounds
                if(this.maxRate == -1) {
                    applyMaxRate(config, this.videoResolution.getMaxBitRate());
                }
                if(this.minRate == -1) {
                    applyMinRate(config, videoResolution.getMinBitRate());
                }
            }
            return config;
        }

        @Override
        public Builder setMaxRate(int maxRate) {
            this.maxRate = maxRate;
            return this;
        }

        @Override
        public Builder setMinRate(int minRate) {
            this.minRate = minRate;
            return this;
        }

        @Override
        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        @Override
        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            this.videoResolution = resolution;
            return this;
        }
    }

    /**
     * build sets values only through these helpers, and each one calls the matching private
     * setter.
     */
    private static void applyMaxRate(VideoStreamConfigImpl config, int maxRate) {
        config.setMaxRate(maxRate);
    }

    private static void applyMinRate(VideoStreamConfigImpl config, int minRate) {
        config.setMinRate(minRate);
    }

    private static void applyVideoFps(VideoStreamConfigImpl config, RCRTCParamsType.RCRTCVideoFps videoFps) {
        config.setVideoFps(videoFps);
    }

    private static void applyVideoResolution(VideoStreamConfigImpl config, RCRTCParamsType.RCRTCVideoResolution resolution) {
        config.setVideoResolution(resolution);
    }
}
