/*
 * Completes an unpublish once the room resources were written. Success marks the streams
 * unpublished in StreamRegistry, switches the engine's room id when refreshRoom is set, reports
 * and tells the caller. An IM error is reported and passed on as an RTCErrorCode mapped from its
 * numeric value. Both paths finish the UnpublishTask.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.registry.StreamRegistry;
import cn.rongcloud.rtc.utils.ReportUtil;

import io.rong.imlib.RongIMClient;

public class UnpublishSetResourceCallback extends RongIMClient.OperationCallback {
    private final UnpublishCallback callback;

    public UnpublishSetResourceCallback(UnpublishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Unpublished state is recorded first, before the room id switch and the caller's
        // callback.
        StreamRegistry.instance.updatePublishState(false, callback.streams);
        if (callback.task.refreshRoom && RongRTCEngine.getInstance().getCurrentRoomInfo() != null) {
            RongRTCEngine.getInstance().setRoomId(RongRTCEngine.getInstance().getCurrentRoomInfo().getRoomId());
        }
        ReportUtil.appRes(ReportUtil.TAG.UNPUBLISHAVSTREAM, callback.task.manager.roomId);
        if (callback.task.errorCallback != null) {
            callback.task.errorCallback.onSuccess();
        }
        callback.task.finish();
    }

    @Override
    public void onError(RongIMClient.ErrorCode ec) {
        ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, "roomId|code|desc", callback.task.manager.roomId, ec.getValue(), ec.getMessage());
        if (callback.task.errorCallback != null) {
            callback.task.errorCallback.onError(RTCErrorCode.valueOf(ec.getValue()));
        }
        callback.task.finish();
    }
}
