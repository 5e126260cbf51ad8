/*
 * Marks subscribed remote streams as unsubscribing and starts a negotiation, with
 * UnsubscribeCallback settling their state and telling the caller. Without a connection it fails
 * with RongRTCCodeRTCConnectionIsNull and finishes at once.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.List;

public class UnsubscribeTask extends Task {
    final PubSubManager manager;
    final ErrorCallback errorCallback;
    /**
     * The caller's list; no empty check is made, so an empty list still negotiates and reports
     * success or failure.
     */
    final List streams;

    public UnsubscribeTask(PubSubManager manager, ErrorCallback callback, List streams) {
        this.manager = manager;
        this.errorCallback = callback;
        this.streams = streams;
    }

    @Override
    public void run() {
        FinLog.i("RongRTCPubSubClient", "unSubscribeResources run()");
        if (manager.connection == null) {
            ReportUtil.appError(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, RTCErrorCode.RongRTCCodeRTCConnectionIsNull, "roomId", manager.roomId);
            if (errorCallback != null) errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
            finish();
            return;
        }

        /**
         * 退订的时候,更改streams的状态,如果需要删除的是SUBSCRIBED状态,就将状态置为UNSUBSCRIBING
         * 回调正常,将状态置为INIT,如果回调异常,将状态置回SUBSCRIBED
         */
        for (CustomVideoInputStream removeStream : (List<CustomVideoInputStream>) streams) {
            if (removeStream.getState().equals(StreamState.SUBSCRIBED)) {
                removeStream.setState(StreamState.UNSUBSCRIBING);
            }
        }
        manager.connection.negotiate(new UnsubscribeCallback(this));


    }
}
