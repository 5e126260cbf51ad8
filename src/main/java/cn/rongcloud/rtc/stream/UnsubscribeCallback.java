/*
 * Settles an UnsubscribeTask after negotiation. On success, streams still UNSUBSCRIBING go to INIT
 * and all task streams leave StreamRegistry's subscribed set. On failure, streams still
 * UNSUBSCRIBING go back to SUBSCRIBED. In both cases the caller's ErrorCallback is told and the
 * task is finished.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.registry.StreamRegistry;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.List;

public class UnsubscribeCallback implements NegotiateCallback {
    private final UnsubscribeTask task;

    public UnsubscribeCallback(UnsubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(SessionDescription description) {
        for (CustomVideoInputStream removeStream : (List<CustomVideoInputStream>) task.streams) {
            if (removeStream.getState().equals(StreamState.UNSUBSCRIBING)) {
                removeStream.setState(StreamState.INIT);
            }
        }
        // Every stream in the task is removed from the registry, including ones that were not
        // SUBSCRIBED when the task ran.
        StreamRegistry.instance.removeSubscribed(task.streams);
        ReportUtil.appRes(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, task.manager.roomId);
        if (task.errorCallback != null) {
            task.errorCallback.onSuccess();
        }
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        ReportUtil.appError(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, errorCode, "roomId", task.manager.roomId);

        for (CustomVideoInputStream removeStream : (List<CustomVideoInputStream>) task.streams) {
            // Only the streams this task moved to UNSUBSCRIBING are restored.
            if (removeStream.getState().equals(StreamState.UNSUBSCRIBING)) {
                removeStream.setState(StreamState.SUBSCRIBED);
            }
        }
        if (task.errorCallback != null) task.errorCallback.onError(errorCode);
        FinLog.e("RongRTCPubSubClient", "unSubscribeResources onFailed() errorCode: " + errorCode);
        task.finish();
    }
}
