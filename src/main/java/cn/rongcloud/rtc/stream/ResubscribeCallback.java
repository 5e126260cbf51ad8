/*
 * Settles the stream states after a ResubscribeTask's negotiation. Success turns streams still
 * SUBSCRIBING into SUBSCRIBED and sets every stale stream to INIT. Failure turns streams still
 * SUBSCRIBING back to INIT and sets every stale stream to SUBSCRIBED. The task is finished either
 * way.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.List;

public class ResubscribeCallback implements NegotiateCallback {
    public final ResubscribeTask task;

    public ResubscribeCallback(ResubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(SessionDescription description) {
        FinLog.i("ResourceTools", "Resubscribe->onSuccess");
        for (CustomVideoInputStream subscribed : (List<CustomVideoInputStream>) task.resources) {
            // Only streams still SUBSCRIBING are promoted, so a stream whose state changed after
            // resubscribeResources marked it is left alone.
            if (subscribed.getState().equals(StreamState.SUBSCRIBING)) {
                subscribed.setState(StreamState.SUBSCRIBED);
            }
        }
        if (task.staleResources != null && task.staleResources.size() > 0) {
            for (CustomVideoInputStream unsubscribed : (List<CustomVideoInputStream>) task.staleResources) {
                unsubscribed.setState(StreamState.INIT);
            }
        }
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        FinLog.i("ResourceTools", "Resubscribe->onFailed :" + errorCode);
        for (CustomVideoInputStream subscribed : (List<CustomVideoInputStream>) task.resources) {
            if (subscribed.getState().equals(StreamState.SUBSCRIBING)) {
                subscribed.setState(StreamState.INIT);
            }
        }
        if (task.staleResources != null && task.staleResources.size() > 0) {
            for (CustomVideoInputStream unsubscribed : (List<CustomVideoInputStream>) task.staleResources) {
                // Stale streams are restored whatever their current state, which reverses the INIT
                // that success would have set.
                unsubscribed.setState(StreamState.SUBSCRIBED);
            }
        }
        task.finish();
    }
}
