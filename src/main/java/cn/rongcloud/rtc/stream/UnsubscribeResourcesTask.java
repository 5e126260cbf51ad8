/*
 * Starts a negotiation that drops some remote streams while keeping others, and leaves state
 * changes to UnsubscribeResourcesCallback. Without a connection it logs and finishes with no state
 * change and no caller notified.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.List;

public class UnsubscribeResourcesTask extends Task {
    /**
     * Streams to drop and streams to keep, both read by the callback; the keeping list may be
     * null.
     */
    final List unsubscribing;
    final List keeping;
    private final PubSubManager manager;

    public UnsubscribeResourcesTask(PubSubManager manager, List unsubscribing, List keeping) {
        this.manager = manager;
        this.unsubscribing = unsubscribing;
        this.keeping = keeping;
    }

    @Override
    public void run() {
        if (manager.connection == null) {
            FinLog.e("RongRTCPubSubClient", "" + RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getReason());
            finish();
            return;
        }
        manager.connection.negotiate(new UnsubscribeResourcesCallback(this));
    }
}
