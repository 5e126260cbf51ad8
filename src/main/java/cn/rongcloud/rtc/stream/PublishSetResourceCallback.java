/*
 * Finishes a publish once the room resources were written through IMLib. On success it may switch
 * the engine to the current room id and marks the negotiated streams published in StreamRegistry.
 * It then answers the caller: a data callback gets LiveRoomInfo built from the exchange result
 * JSON, and an error callback gets plain success. Each path ends by finishing the PublishTask.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.stream.impl.LiveRoomInfo;
import cn.rongcloud.rtc.registry.StreamRegistry;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

public class PublishSetResourceCallback extends RongIMClient.OperationCallback{
    private final PublishCallback callback;
    /**
     * The second value from the SDP exchange, treated as a JSONObject when it is not null.
     */
    private final Object exchangeResult;

    public PublishSetResourceCallback(PublishCallback callback, Object result) {
        this.callback = callback;
        this.exchangeResult = result;
    }

    public void onSuccess() {
        FinLog.d("RongRTCPubSubClient", "pub->rtcSetUserResource->onSuccess");
        // refreshRoom is the flag set by the publish entry point; the engine takes the id of its
        // current room info only when that info exists.
        if (callback.task.refreshRoom && RongRTCEngine.getInstance().getCurrentRoomInfo() != null) {
            RongRTCEngine.getInstance().setRoomId(RongRTCEngine.getInstance().getCurrentRoomInfo().getRoomId());
        }

        // Published state is recorded before the callback branch, so it stays set even when the
        // JSON or live-info step below fails.
        StreamRegistry.instance.updatePublishState(true, callback.streams);
        // liveUrl is optional and stays null when absent; a missing configUrl becomes an empty
        // string through optString.
        if (this.exchangeResult != null && callback.task.dataCallback != null) {
            String liveUrl = null;
            LiveRoomInfo roomInfo = null;
            JSONObject obj = (JSONObject) exchangeResult;
            try {
                if (obj.has("liveUrl")) {
                    liveUrl = obj.getString("liveUrl");
                }
                roomInfo = new LiveRoomInfo(callback.task.manager.roomId,
                        liveUrl,
                        RongRTCEngine.getInstance().getUserId(),
                        obj.optString("configUrl"));
                ReportUtil.appRes(ReportUtil.TAG.PUBLISHAVSTREAM, callback.task.manager.roomId);
            } catch (Exception e) {
                FinLog.e("RongRTCPubSubClient", e.getMessage());
                ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId|code|desc", callback.task.manager.roomId, RTCErrorCode.JsonParseError.getValue(), "Exception: " + e.getMessage() + " , json: " + ((JSONObject) exchangeResult).toString());
                // A JSON failure sends JsonParseError to the data callback, finishes the task and
                // returns early.
                callback.task.dataCallback.onError(RTCErrorCode.JsonParseError);
                callback.task.finish();
                return;
            }
            callback.task.dataCallback.onSuccess(roomInfo);
        } else {
            if (callback.task.dataCallback != null) {
                ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.LiveInfoIsNull, "roomId", callback.task.manager.roomId);
                callback.task.dataCallback.onError(RTCErrorCode.LiveInfoIsNull);
            } else if (callback.task.errorCallback != null) {
                ReportUtil.appRes(ReportUtil.TAG.PUBLISHAVSTREAM, callback.task.manager.roomId);
                callback.task.errorCallback.onSuccess();
            }
        }
        callback.task.finish();
    }


    @Override
    public void onError(RongIMClient.ErrorCode ec) {
        FinLog.d("RongRTCPubSubClient", "pub->rtcSetUserResource->onError:" + ec.getValue());
        ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId|code|desc", callback.task.manager.roomId, ec.getValue(), ec.getMessage());
        // Every IM error becomes RongRTCCodeIMError for the caller; the IM value appears only in
        // the report.
        callback.task.manager.notifyFailure(callback.task.errorCallback, callback.task.dataCallback, RTCErrorCode.RongRTCCodeIMError);
        callback.task.finish();
    }
}
