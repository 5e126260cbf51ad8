/*
 * Negotiates a live URL on the manager's connection, with SubscribeLiveCallback delivering the
 * result. Without a connection it fails with RongRTCCodeRTCConnectionIsNull and finishes at once.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.Callback;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

public class SubscribeLiveTask extends Task {
    private final PubSubManager manager;
    /**
     * Fixed when the task is created, so a later subscribeLiveResources or release does not change
     * the URL this task negotiates.
     */
    private final String liveUrl;
    final Callback callback;

    public SubscribeLiveTask(PubSubManager manager, String liveUrl, Callback callback) {
        this.manager = manager;
        this.liveUrl = liveUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        final long startTime = System.currentTimeMillis();
        FinLog.i("RongRTCPubSubClient", "subscribeLiveResources() run -- " + liveUrl);
        if (manager.connection == null) {
            if (callback != null) {
                callback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
            }
            FinLog.i("RongRTCPubSubClient", "subscribeLiveResources() run -- onFailed RongRTCCodeRTCConnectionIsNull");
            ReportUtil.appError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
            finish();
            return;
        }
        manager.connection.negotiateLive(liveUrl, new SubscribeLiveCallback(this, startTime));
    }
}
