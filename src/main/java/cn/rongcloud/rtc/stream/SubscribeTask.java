/*
 * Marks the requested remote streams as subscribing and starts a negotiation on the manager's
 * connection; SubscribeCallback then settles their state and tells the caller.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.List;

public class SubscribeTask extends Task {
    final PubSubManager manager;
    final ErrorCallback errorCallback;
    final List streams;

    public SubscribeTask(PubSubManager manager, ErrorCallback callback, List streams) {
        this.manager = manager;
        this.errorCallback = callback;
        this.streams = streams;
    }

    @Override
    public void run() {
        // Taken before the connection check so that SubscribeCallback can log the full negotiation
        // time.
        long startTime = System.currentTimeMillis();
        FinLog.d("RongRTCPubSubClient", "subscribeResources() run");
        if (manager.connection == null) {
            ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, RTCErrorCode.RongRTCCodeRTCConnectionIsNull, "roomId", manager.roomId);
            if (errorCallback != null) errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
            finish();
            return;
        }

        /**
         *  订阅时将streams的状态置为SUBSCRIBING状态
         *  回调的时候,将订阅成功的稿定为订阅成功,订阅失败的更改为INIT状态
         */
        for (CustomVideoInputStream inputStream : (List<CustomVideoInputStream>) streams) {
            // Only INIT streams move to SUBSCRIBING. For example, a stream already SUBSCRIBED
            // keeps its state, and SubscribeCallback does not change it either.
            if (inputStream.getState().equals(StreamState.INIT)) {
                inputStream.setState(StreamState.SUBSCRIBING);
            }
            FinLog.d("RongRTCPubSubClient", "subscribeResources() inputStream.getMediaUrl(): " + inputStream.getMediaUrl() + " type: " + inputStream.getMediaType());
        }

        manager.connection.negotiate(new SubscribeCallback(this, startTime));
    }
}
