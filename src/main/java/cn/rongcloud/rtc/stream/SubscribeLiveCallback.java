/*
 * Reports the outcome of live-URL negotiation to the task's optional Callback and then finishes
 * the SubscribeLiveTask. On success it also logs the time since the task started.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.Callback;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

public class SubscribeLiveCallback implements NegotiateCallback {
    private final long startTime;
    private final SubscribeLiveTask task;

    public SubscribeLiveCallback(SubscribeLiveTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(SessionDescription description) {
        // The success report carries a fixed code of 0.
        ReportUtil.appRes(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "code", 0);
        FinLog.i("RongRTCPubSubClient", "subscribeLiveSDP onSuccess() costTime = " + (System.currentTimeMillis() - startTime));
        Callback callback = task.callback;
        if (callback != null) {
            callback.onSuccess();
        }
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        ReportUtil.appError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, errorCode);
        FinLog.e("RongRTCPubSubClient", "subscribeLiveSDP onFailed() errorCode: " + errorCode);
        Callback callback = task.callback;
        if (callback != null) {
            callback.onError(errorCode);
        }
        task.finish();
    }
}
