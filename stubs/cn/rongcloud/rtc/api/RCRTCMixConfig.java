// Stand-in for cn.rongcloud.rtc.api.RCRTCMixConfig of the RongCloud RTC SDK: the live mix configuration sent to the media server: host, layout and CDN push addresses.
package cn.rongcloud.rtc.api;

import java.util.List;

public class RCRTCMixConfig {
    private String hostUserId;
    private MediaConfig mediaConfig;

    public RCRTCMixConfig() {
    }

    public RCRTCMixConfig(List<MediaConfig.CDNPushUrl> cdnPushUrls) {
        this.mediaConfig = new MediaConfig();
        this.mediaConfig.cdn = cdnPushUrls;
    }

    public String getHostUserId() { return hostUserId; }

    public void setHostUserId(String hostUserId) { this.hostUserId = hostUserId; }

    public MediaConfig getMediaConfig() { return mediaConfig; }

    public void setMediaConfig(MediaConfig mediaConfig) { this.mediaConfig = mediaConfig; }

    public static class MediaConfig {
        private List<CDNPushUrl> cdn;

        public List<CDNPushUrl> getCdn() { return cdn; }

        public static class CDNPushUrl {
            private final String pushUrl;

            public CDNPushUrl(String pushUrl) { this.pushUrl = pushUrl; }

            public String getPushUrl() { return pushUrl; }
        }
    }
}
