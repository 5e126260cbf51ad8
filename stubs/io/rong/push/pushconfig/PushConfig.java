// Stand-in for io.rong.push.pushconfig.PushConfig of RongCloud IMLib 4.x: which vendor push channels are enabled, with their keys.
package io.rong.push.pushconfig;

public class PushConfig {
    private String miAppId, miAppKey, oppoAppKey, oppoAppSecret, meiZuAppId, meiZuAppKey;
    private boolean enableHWPush, enableVivoPush, enableFCM;

    public String getMiAppId() { return miAppId; }
    public String getMiAppKey() { return miAppKey; }
    public String getOppoAppKey() { return oppoAppKey; }
    public String getOppoAppSecret() { return oppoAppSecret; }
    public String getMeiZuAppId() { return meiZuAppId; }
    public String getMeiZuAppKey() { return meiZuAppKey; }
    public boolean isEnableHWPush() { return enableHWPush; }
    public boolean isEnableVivoPush() { return enableVivoPush; }
    public boolean isEnableFCM() { return enableFCM; }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            config.enableHWPush = enable;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.enableVivoPush = enable;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            config.meiZuAppId = appId;
            config.meiZuAppKey = appKey;
            return this;
        }

        public Builder enableFCM(boolean enable) {
            config.enableFCM = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
