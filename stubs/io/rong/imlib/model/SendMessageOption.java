// Stand-in for io.rong.imlib.model.SendMessageOption of RongCloud IMLib 4.x: per-send options (voip push flag).
package io.rong.imlib.model;

public class SendMessageOption {
    private boolean isVoIPPush;

    public boolean isVoIPPush() { return isVoIPPush; }
    public void setVoIPPush(boolean voIPPush) { this.isVoIPPush = voIPPush; }
}
