/*
 * Settles a SubscribeTask after negotiation. Streams still SUBSCRIBING become SUBSCRIBED on
 * success or go back to INIT on failure. The result is reported, the caller's ErrorCallback gets
 * success or the error code, and the task is finished.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.List;

public class SubscribeCallback implements NegotiateCallback {
    /**
     * Taken when the task ran; used only to log how long negotiation took.
     */
    private final long startTime;
    private final SubscribeTask task;

    public SubscribeCallback(SubscribeTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(SessionDescription description) {
        FinLog.d("RongRTCPubSubClient", "subscribeResources onSuccess() costTime = " + (System.currentTimeMillis() - startTime));

        for (CustomVideoInputStream inputStream : (List<CustomVideoInputStream>) task.streams) {
            // Streams in other states, such as ones already SUBSCRIBED when the task ran, are not
            // touched.
            if (inputStream.getState().equals(StreamState.SUBSCRIBING)) {
                inputStream.setState(StreamState.SUBSCRIBED);
            }
        }

        ReportUtil.appRes(ReportUtil.TAG.SUBSCRIBEAVSTREAM, task.manager.roomId);
        if (task.errorCallback != null) {
            task.errorCallback.onSuccess();
        }
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, errorCode, "roomId", task.manager.roomId);
        FinLog.e("RongRTCPubSubClient", "subscribeResources onFailed() errorCode: " + errorCode);

        for (CustomVideoInputStream inputStream : (List<CustomVideoInputStream>) task.streams) {
            // Resetting to INIT lets a later subscribe mark these streams SUBSCRIBING again,
            // because SubscribeTask only moves INIT streams.
            if (inputStream.getState().equals(StreamState.SUBSCRIBING)) {
                inputStream.setState(StreamState.INIT);
            }
        }

        if (task.errorCallback != null) {
            task.errorCallback.onError(errorCode);
        }
        task.finish();
    }
}
