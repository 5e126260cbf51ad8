/*
 * Joins and leaves an RTC room through the IM library's RTC client, and keeps membership alive
 * with a periodic ping. joinRoom stores the room id and type, asks the IM client to join and
 * return member data, takes the room token from the attached data, starts the heartbeat, and
 * splits members into the local user's streams and remote users. If the local entry carried
 * streams, they are written back as unpublished resources before an RtcRoom reaches the callback,
 * and success is given only when the IM client has non-empty VoIP info. The timer callbacks share
 * pingErrorCode and pingFailedCount. A success after a channel-invalid or timeout failure
 * reconciles published resources, and certain failures rejoin through reconnectRoom, which calls
 * joinRoom with isRejoin true.
 */
package cn.rongcloud.rtc.proxy;

import static cn.rongcloud.rtc.utils.ReportUtil.TAG.JOINROOM;
import static cn.rongcloud.rtc.utils.ReportUtil.TAG.REJOINROOM;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.callback.JoinCallback;
import cn.rongcloud.rtc.media.MediaEngine;
import cn.rongcloud.rtc.media.connection.ExchangeCallback;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room2.RoomOptions;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.user.LocalUser;
import cn.rongcloud.rtc.user.RemoteUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RongIMSignalWrapper {

    private static final String TAG = "RongIMSignalWrapper";

    /**
     * Error code of the last failed ping, with 0 meaning no pending error. onError sets it, and
     * the next success reads it to decide whether to reconcile resources, then sets it back to 0.
     */
    private int pingErrorCode = 0;
    /**
     * Consecutive ping failures. Every successful ping sets it back to 0, and the not-ready path
     * gives up once it reaches 4.
     */
    private int pingFailedCount;

    /**
     * Taken from the engine on each successful join. It identifies the user's own entry in the
     * member list and is handed to every RtcRoom built here.
     */
    private LocalUser localUser;

    /**
     * Set on join and cleared only when exit succeeds. The heartbeat pings only while it is
     * non-empty, and reconnectRoom rejoins this id.
     */
    private String roomId;

    /**
     * Room type remembered so that reconnectRoom can rejoin with the same type it joined with.
     */
    private RoomOptions.RoomType roomInfo;

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so scheduleHeartbeat always replaces
     * it and stopHeartbeat sets it to null.
     */
    private Timer pingTimer = new Timer();

    /**
     * Asynchronous, so the outcome only arrives through callback. isRejoin does three things: it
     * skips the JOINROOM task report (reconnectRoom reports REJOINROOM itself), it picks the
     * REJOINROOM tag for errors, and it keeps the local stream list from being parsed again.
     */
    public void joinRoom(String roomId, final RoomOptions.RoomType roomType, final RoomOptions.MediaType2 livetype,
                         final boolean isRejoin, final JoinCallback callback) {
        if (!isRejoin) {
            ReportUtil.libTask(JOINROOM, "roomId|uid|roomType|liveType", roomId, RongIMClient.getInstance()
                    .getCurrentUserId(), roomType.getValue(), livetype.getValue());
        }
        // Both fields are written before the request is sent, so a later reconnectRoom can rejoin
        // with the same id and type.
        this.roomId = roomId;
        this.roomInfo = roomType;

        IMLibRTCClient.getInstance().joinRTCRoomAndGetData(roomId, roomType.getValue(), livetype.getValue(),
                new IRongCallback.IRTCJoinRoomCallbackEx<String[]>() {
                    /*
                     * userList : 当前房间内参会用户列表 attachData： rtc SDK 传输的额外数据
                     */
                    @Override
                    public void onSuccess(List<RTCUser> userList, String[] attachData) {
                        // Without a local user the join is reported as an error and the callback
                        // receives a failure.
                        localUser = RongRTCEngine.getInstance().getLocalUser();
                        if (null == localUser) {
                            ReportUtil.libError(isRejoin ? REJOINROOM : JOINROOM, "roomId|code|desc", roomId, -1, "localUser is Null");
                            if (null != callback) {
                                callback.onFailed(RTCErrorCode.valueOf(-1));
                            }
                            return;
                        }
                        // The heartbeat callbacks branch on this flag, so it must be set before
                        // scheduleHeartbeat runs below.
                        RongRTCEngine.getInstance().setInRoom(true);

                        // attachData is positional: index 0 is the room token and index 1 the
                        // extra info handed to RtcRoom. For example, a one-element array sets the
                        // token but leaves attachInfo null, and a null or empty array leaves both
                        // untouched.
                        String attachInfo = null;
                        if (null != attachData) {
                            if (attachData.length >= 1) {
                                String roomToken = attachData[0];
                                MediaEngine.getInstance().setRoomToken(roomToken);
                            }
                            if (attachData.length >= 2) {
                                attachInfo = attachData[1];
                            }
                        }

                        // Started as soon as the join succeeds, before any resource sync.
                        // Rescheduling cancels an earlier timer, so repeated joins do not stack
                        // ping tasks.
                        scheduleHeartbeat();

                        // Keyed by user id, so a duplicate id in userList overwrites the earlier
                        // remote user.
                        Map<String, RemoteUser> remoteUserMap = new HashMap<>();
                        List<AVOutputStream> avOutputStreamList = null;
                        if (null != userList) {
                            FinLog.d(TAG, "RTCUser size : " + userList.size());

                            for (RTCUser rtcUser : userList) {
                                String userJSON = null;

                                String rcrtcUserId = rtcUser.getUid();
                                // The "uris" entry holds the JSON describing that user's streams.
                                // When the data map is missing, null is passed on to the parsers.
                                Map<String, String> userMap = rtcUser.getData();
                                if (userMap != null) {
                                    userJSON = userMap.get("uris");
                                }

                                if (localUser != null && localUser.getUserId().equals(rcrtcUserId)) {
                                    // Reconnect not to reset avOutputStreamList
                                    if (!isRejoin)
                                        avOutputStreamList = LocalUser.parseStreams(rcrtcUserId, userJSON);
                                } else {
                                    FinLog.v(TAG, "json = " + userJSON);
                                    RemoteUser remoteUser = RemoteUser.parseRemoteUser(rcrtcUserId, userJSON);
                                    remoteUserMap.put(rcrtcUserId, remoteUser);
                                }
                            }
                        }

                        // The sync step runs only when the user's own entry listed streams on a
                        // first join. A rejoin, or an own entry with no streams, goes straight to
                        // notifyRoomJoined.
                        if (avOutputStreamList == null || avOutputStreamList.isEmpty()) {
                            notifyRoomJoined(remoteUserMap, roomId, attachInfo, isRejoin, callback);
                        } else {
                            // 当前在列表中自己的UserId 使用 IM 的方法进行 Resource 同步
                            setUserResources(avOutputStreamList, remoteUserMap, roomId, attachInfo, isRejoin, callback);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ReportUtil.libError(isRejoin ? REJOINROOM : JOINROOM, "roomId|code|desc", roomId,
                                errorCode.getValue(), errorCode.getMessage());
                        if (null != callback) {
                            callback.onFailed(RTCErrorCode.valueOf(errorCode.getValue()));
                        }
                    }

                });
    }

    /**
     * Turns each local stream into a MediaResourceInfo, then sets "uris" to an empty list and
     * writes the streams under the unpublish key. Both the success and the error callback continue
     * to notifyRoomJoined, so a failed sync never fails the join.
     */
    private void setUserResources(List<AVOutputStream> streams, final Map<String, RemoteUser> remoteMap, final String roomId,
                                  final String attachInfo, final boolean isRejoin, final JoinCallback callback) {
        List<MediaResourceInfo> mediaResourceInfoList = new ArrayList<>();
        for (AVOutputStream stream : streams) {
            mediaResourceInfoList.add(new MediaResourceInfo(stream));
        }
        /*
         * 清空 uris，并把本地已有的流作为未发布资源同步
         */
        RTCStatusDate urisStatus[] = new RTCStatusDate[]{ResourceTools.getStatusDate("uris", "[]")};
        // The stream list is serialized by ResourceTools.getURIS with the arguments shown. The
        // result becomes the single status entry stored under the unpublish key.
        RTCStatusDate unPublishResourceStatus[] = new RTCStatusDate[]{ResourceTools.getStatusDate("RCRTC:UnpublishResource",
                ResourceTools.getURIS(mediaResourceInfoList, true, ""))};

        // The two status arrays are sent together in one call, under the total-content key.
        IMLibRTCClient.getInstance().rtcSetUserResource(roomId, urisStatus, "RCRTC:TotalContentResources",
                unPublishResourceStatus, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        notifyRoomJoined(remoteMap, roomId, attachInfo, isRejoin, callback);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // 同步失败时也继续完成加入房间
                        notifyRoomJoined(remoteMap, roomId, attachInfo, isRejoin, callback);
                    }
                });
    }

    /**
     * Builds the room from the localUser field set in joinRoom's success handler, then reports.
     * The room is built even when VoIP info is empty, but in that case the callback receives
     * RongRTCCodeVoIPNotAvailable instead.
     */
    private void notifyRoomJoined(Map<String, RemoteUser> remoteUserMap, String roomId, String attachInfo,
                                  boolean isRejoin, JoinCallback callback) {
        RtcRoom rtcRoom = new RtcRoom(roomId, localUser, remoteUserMap, attachInfo);
        reportVoIPStatus(remoteUserMap, roomId, isRejoin);
        if (null != callback) {
            if (!TextUtils.isEmpty(IMLibRTCClient.getInstance().getVoIPInfo())) {
                callback.onSuccess(rtcRoom);
            } else {
                callback.onFailed(RTCErrorCode.RongRTCCodeVoIPNotAvailable);
            }
        }
    }

    /**
     * Applies the same empty-VoIP test as notifyRoomJoined. It logs either the not-available error
     * or result code 0, under the rejoin or join tag, and it runs even when the caller passed no
     * callback.
     */
    private void reportVoIPStatus(Map<String, RemoteUser> remoteUserMap, String roomId, boolean isRejoin) {
        if (TextUtils.isEmpty(IMLibRTCClient.getInstance().getVoIPInfo())) {
            ReportUtil.libError(isRejoin ? REJOINROOM : JOINROOM, RTCErrorCode.RongRTCCodeVoIPNotAvailable, "roomId", roomId);
        } else {
            ReportUtil.libRes(isRejoin ? REJOINROOM : JOINROOM, "roomId|code", roomId, 0);
        }
    }

    /**
     * The heartbeat stops before the exit request, so no ping runs afterwards even if the exit
     * fails. In that case roomId keeps the old id, but no timer remains to use it.
     */
    public void exitRoom(final String roomId, final AttributeCallback callback) {
        stopHeartbeat();
        IMLibRTCClient.getInstance().exitRTCRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                FinLog.d("RongIMSignalWrapper", "exitRTCRoom success ");
                // Clearing the id makes any ping task still queued skip sending.
                RongIMSignalWrapper.this.roomId = null;
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                FinLog.e("RongIMSignalWrapper", "exitRTCRoom error = " + errorCode);
                if (null != callback) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode.getValue()));
                }
            }
        });
    }
    /**
     * Reads the current id from the IM client on every call, with nothing cached.
     */
    public String getCurrentUserId2() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * 开启定时任务 每隔10s 向服务器发送一次心跳包 以保持连接状态
     */
    private void scheduleHeartbeat() {
        // A null timer means stopHeartbeat ran earlier. Otherwise the old one is cancelled so only
        // one ping task ever runs.
        if (pingTimer == null) {
            pingTimer = new Timer();
        } else {
            pingTimer.cancel();
            pingTimer = new Timer();
        }
        // Runs on the Timer's thread, with delay 0 and period 10 * 1000 ms. The first ping is sent
        // immediately, then one every 10 seconds.
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the field on every tick, so clearing roomId after a successful exit stops
                // the pings without touching the timer.
                if (!TextUtils.isEmpty(RongIMSignalWrapper.this.roomId)) {
                    IMLibRTCClient.getInstance().sendRTCPing(roomId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // Any exception during reconciliation is only logged. Execution still
                            // falls through to reset pingFailedCount at the end of onSuccess.
                            try {
                                FinLog.v(TAG, "sendRTCPing() success.");
                                // Reports a failure code left over from an earlier ping that this
                                // success follows.
                                if (pingErrorCode != 0) {
                                    FinLog.e(TAG, "sendRTCPing() success. mPingErrorCode : "
                                            + pingErrorCode + ", IM SDK_VERSION : 4.0.1.1");
                                }
                                // Reconciliation runs only when a RC_NET_CHANNEL_INVALID or
                                // RC_MSG_RESP_TIMEOUT failure is followed by a success while in
                                // the room. For example, a timeout stores its code, and the next
                                // success runs the diff once and clears the code, so later
                                // successes skip it.
                                if (RongRTCEngine.getInstance().isInRoom() && (pingErrorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID.getValue()
                                        || pingErrorCode == RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT.getValue())) {
                                    pingErrorCode = 0;
                                    // The loop acts on the tags need_Publish, need_unPublish and
                                    // need_modify_Resource, removing each as it handles it. Any
                                    // other tag is only logged.
                                    final List<String> stringList = ReconnectTool.diffResources();
                                    if (null != stringList && stringList.size() > 0) {
                                        for (int i = 0; i < stringList.size(); i++) {
                                            String tag = stringList.get(i);
                                            FinLog.e(TAG, "differStream tag :" + tag);
                                            if ("need_Publish".equals(tag)) {
                                                // After the current element is removed, the next one
                                                // shifts into slot i, so i-- keeps it from being
                                                // skipped. For example, with [need_Publish,
                                                // need_modify_Resource] at i=0, i becomes -1, the
                                                // loop increments it to 0, and need_modify_Resource
                                                // is read next.
                                                stringList.remove("need_Publish");
                                                i--;
                                                // 本地是发布流的一方 发布流
                                                ReconnectTool.exchangeRemoteSdp(true, new ErrorCallback() {
                                                    @Override
                                                    public void onUiSuccess() {
                                                        FinLog.v(TAG, "Reconnect . publishResource->onUiSuccess");
                                                        ReconnectTool.syncUserData();
                                                        if (stringList.contains("need_modify_Resource")) {
                                                            stringList.remove("need_modify_Resource");
                                                            ReconnectTool.modifyResources();
                                                        } else {
                                                            if (RongRTCEngine.getInstance().getLocalUser() != null) {
                                                                RongRTCEngine.getInstance().setLocalResources(RongRTCEngine.getInstance().getLocalUser().getStreams());
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onUiFailed(RTCErrorCode rtcErrorCode) {
                                                        FinLog.e(TAG, "Reconnect . publishResource->onUiFailed :" + rtcErrorCode);
                                                    }

                                                });
                                            } else if ("need_unPublish".equals(tag)) {
                                                // Here return leaves the whole timer callback, so
                                                // tags after this one are not handled on this ping.
                                                RtcRoom room = RongRTCEngine.getInstance().getRoom();
                                                if (room == null || room.getRoomConfig() == null) {
                                                    return;
                                                }
                                                stringList.remove("need_unPublish");
                                                i--;

                                                // The streams to unpublish are the engine's local
                                                // resources that are missing from the room config's
                                                // stream list, compared with contains. For example,
                                                // current [A, B] and config [A] give tmplist [B].
                                                List<AVOutputStream> currentList = RongRTCEngine.getInstance().getLocalResources();
                                                List<AVOutputStream> localList = room.getRoomConfig().getStreams();
                                                List<AVOutputStream> tmplist = new ArrayList<>();
                                                for (AVOutputStream avOutputStream : currentList) {
                                                    if (!localList.contains(avOutputStream)) {
                                                        tmplist.add(avOutputStream);
                                                    }
                                                }
                                                FinLog.i(TAG, "Reconnect-> start unPublishResource.tmplist size :" + tmplist.size());
                                                if (tmplist.size() > 0) {
                                                    // Each stream is removed from the local user's list
                                                    // and unpublished on its own. Every success callback
                                                    // repeats the modify-or-record step and the user
                                                    // data sync, so two streams cause two syncs.
                                                    for (int j = 0; j < tmplist.size(); j++) {
                                                        RongRTCEngine.getInstance().getLocalUser().getStreams().remove(tmplist.get(j));
                                                        List<AVOutputStream> removeList = new ArrayList<>();
                                                        removeList.add(tmplist.get(j));
                                                        PubSubManager.getInstance().unpublishStreams(false, removeList, new ErrorCallback() {
                                                            @Override
                                                            public void onUiSuccess() {
                                                                FinLog.i(TAG, "Reconnect->unPublishResource() onUiSuccess.");
                                                                if (stringList.contains("need_modify_Resource")) {
                                                                    stringList.remove("need_modify_Resource");
                                                                    ReconnectTool.modifyResources();
                                                                } else {
                                                                    if (RongRTCEngine.getInstance().getLocalUser() != null) {
                                                                        RongRTCEngine.getInstance().setLocalResources(RongRTCEngine.getInstance().getLocalUser().getStreams());
                                                                    }
                                                                }
                                                                ReconnectTool.syncUserData();
                                                            }

                                                            @Override
                                                            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                                                                FinLog.i(TAG, "Reconnect->unPublishResource()->errorCode :" + rtcErrorCode);
                                                            }
                                                        });
                                                    }
                                                }
                                            } else if ("need_modify_Resource".equals(tag)) {
                                                // The tag is removed before the connection check, so
                                                // with no media connection it is dropped and this
                                                // ping's callback ends.
                                                stringList.remove("need_modify_Resource");
                                                i--;
                                                if (null == PubSubManager.getInstance().getMediaConnection()) {
                                                    return;
                                                }
                                                // Renegotiates SDP first, and only on success pushes
                                                // the modified resources and syncs user data. A
                                                // failure is only logged.
                                                PubSubManager.getInstance().getMediaConnection().exchangeRemoteSdp(true, new ExchangeCallback() {
                                                    @Override
                                                    public void onSuccess(List<MediaResourceInfo> mediaResourceInfoList, Object o) {
                                                        FinLog.v(TAG, "Reconnect,need_modify_Resource->exchangeRemoteSDP"
                                                                + "  onSuccess.");
                                                        ReconnectTool.modifyResources();
                                                        ReconnectTool.syncUserData();
                                                    }

                                                    @Override
                                                    public void onFailed(RTCErrorCode rtcErrorCode) {
                                                        FinLog.e(TAG, "Reconnect,need_modify_Resource->exchangeRemoteSDP. errorCode :"
                                                                + rtcErrorCode.getValue());
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        // Also reached when the diff returns an empty list. In
                                        // that case a full SDP exchange and sync runs, provided
                                        // the engine is in the room and has a media connection.
                                        FinLog.i(TAG, "stringList == null.");
                                        if (RongRTCEngine.getInstance().isInRoom()
                                                && PubSubManager.getInstance().getMediaConnection() != null) {
                                            FinLog.i(TAG, "exchangeRemoteSDPAndSyncUserData.");
                                            ReconnectTool.exchangeRemoteSdpAndSync();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                FinLog.e(TAG, e.getMessage());
                            }
                            // Any successful ping resets the failure count, even when
                            // reconciliation threw.
                            pingFailedCount = 0;
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // Kept so that the next successful ping can decide whether
                            // reconciliation is needed.
                            pingErrorCode = errorCode.getValue();
                            pingFailedCount++;
                            FinLog.e(TAG, "sendRTCPing() error =  " + pingErrorCode
                                    + " , pingFailedCount :" + pingFailedCount + " , netWorkAvailable = "
                                    + isNetworkConnected() + " ,IM connectionStatus = "
                                    + RongIMClient.getInstance().getCurrentConnectionStatus()
                                    + " , isInRoom : " + RongRTCEngine.getInstance().isInRoom());

                            // There are two paths. When ReconnectTool is ready, the IM connection
                            // and room state decide what happens. Otherwise the heartbeat gives up
                            // on the fourth consecutive failure, about 30 seconds after the first
                            // one at the 10 second period.
                            if (ReconnectTool.isReady()) {
                                // 当网络状态重新连接成功后再判断， 与IM 拉取数据， 是否在房间， 房间号是否匹配
                                if (RongIMClient.getInstance().getCurrentConnectionStatus()
                                        == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                                        && RongRTCEngine.getInstance().isInRoom()
                                        && (errorCode.getValue() == 40001 || errorCode.getValue() == RTCErrorCode.RongRTCCodeNoMatchedRoom.getValue())) {
                                    pingErrorCode = 0;
                                    pingFailedCount = 0;
                                    // No longer in the room
                                    RongRTCEngine.getInstance().setLocalResources(new ArrayList<AVOutputStream>());
                                    reconnectRoom();
                                }
                                // Checked after any rejoin request. When the engine is no longer
                                // in the room, it is reset and pings stop, and pingErrorCode is
                                // cleared so nothing later tries to reconcile.
                                if (!RongRTCEngine.getInstance().isInRoom()) {
                                    pingErrorCode = 0;
                                    RongRTCEngine.getInstance().reset();
                                    stopHeartbeat();
                                    FinLog.e(TAG, "Not in the room, stop Ping.");
                                }
                            } else {
                                // Four failures in a row with ReconnectTool not ready reset the
                                // engine and stop the heartbeat. Both counters are cleared first.
                                if (pingFailedCount >= 4) {
                                    pingErrorCode = 0;
                                    pingFailedCount = 0;
                                    FinLog.e(TAG, "The number of heartbeats has arrived.");
                                    RongRTCEngine.getInstance().reset();
                                    stopHeartbeat();
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 10 * 1000);
    }

    /**
     * Used only in the ping failure log. It returns false when there is no active network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RongRTCEngine.getInstance().getContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Sets the field to null after cancelling, so repeated calls do nothing and scheduleHeartbeat
     * knows it must create a fresh timer.
     */
    public void stopHeartbeat() {
        if (null != pingTimer) {
            try {
                pingTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pingTimer = null;
        }
    }

    /**
     * Rejoins with the stored roomId and roomInfo and the media type from the engine's room
     * options. It reports the REJOINROOM task here because joinRoom skips the task report when
     * isRejoin is true. On success ReconnectTool reconnects and syncs user data, and a failure is
     * ignored.
     */
    private void reconnectRoom() {
        RoomOptions.MediaType2 mediaType2 = RongRTCEngine.getInstance().getRoomOptions().getMediaType();
        ReportUtil.libTask(REJOINROOM, "roomId|uid|roomType|liveType", roomId, RongIMClient.getInstance()
                .getCurrentUserId(), roomInfo.getValue(), mediaType2.getValue());

        joinRoom(roomId, roomInfo, mediaType2, true, new JoinCallback() {
            @Override
            public void onSuccess(RtcRoom rtcRoom) {
                // Reconnect is successful
                ReconnectTool.reconnect();
                ReconnectTool.syncUserData();
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                // Reconnect is failed
            }
        });
    }
}
