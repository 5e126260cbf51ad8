/*
 * Process-wide singleton that owns the MediaConnection used to publish and subscribe streams in a
 * room. Each public publish, unpublish, subscribe, unsubscribe, live-subscribe and user-left call
 * checks its input, wraps the work in a Task subclass and submits it to the shared TaskExecutor.
 * Those tasks and their callbacks read the package-visible connection, roomId, localUser and
 * releasing fields, and call back into resourcesToJson, initLocalUserMedia2, notifyFailure and the
 * report-user helpers. The connection stays null until initConnection runs, and several tasks fail
 * early with RongRTCCodeRTCConnectionIsNull in that case. A lost connection or a change of network
 * state leads to reconnect, which renegotiates either with a plain SDP exchange or with the live
 * URL last stored by subscribeLiveResources.
 */
package cn.rongcloud.rtc.stream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.report.ReportUserInfo;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.Callback;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.core.StatsObserver;
import cn.rongcloud.rtc.core.VideoSink;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.callback.EngineCallback;
import cn.rongcloud.rtc.media.MediaConnection;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.media.NetState;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.media.task.TaskExecutor;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.user.LocalUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.common.RLog;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCStatusDate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubManager {

    /**
     * 房间号
     */
    String roomId;
    /**
     * Set by initConnection and copied onto each matched local stream by applyResourceState.
     */
    private String userId;
    /**
     * Must be set through setLocalUser before setUserResources or a successful publish exchange,
     * because initLocalUserMedia2 throws when it is null; UnpublishCallback also reads its stream
     * list.
     */
    LocalUser localUser;
    /**
     * Null until initConnection runs, and replaced by a new MediaConnection on each later call.
     */
    MediaConnection connection;
    private boolean autoReconnect = false;
    /**
     * True only while release is closing the connection; reconnect tasks and UserLeftTask finish
     * without work when they see it set.
     */
    boolean releasing = false;
    private boolean started = false;
    /**
     * 是否已经连接成功
     */
    private boolean connected;
    /**
     * Stored by subscribeLiveResources and cleared by release. A non-empty value makes reconnect
     * and RetryCallback renegotiate this URL instead of running exchangeSdp.
     */
    private String liveUrl;
    /**
     * Last state passed to onNetStateChanged, compared with the next state so that repeating the
     * same state does not reconnect again.
     */
    private NetState netState;

    /**
     * Acts as both the exchange callback and the negotiate callback for one reconnect task.
     * Success marks the manager connected and finishes the task. Failure retries the same
     * negotiation with this object as the callback, so the task stays open across retries until a
     * success or a give-up.
     */
    public class RetryCallback implements MediaConnection.ExchangeCallback, NegotiateCallback {
        private Task retryTask;

        public RetryCallback(Task task) {
            retryTask = task;
        }

        @Override
        public void onSuccess(List<MediaResourceInfo> resources, Object object) {
            connected = true;
            retryTask.finish();
        }

        @Override
        public void onSuccess(SessionDescription description) {
            connected = true;
            retryTask.finish();
        }

        @Override
        public void onError(RTCErrorCode errorCode) {
            // Gives up and finishes the task when there is nothing to retry on: no connection, a
            // connection that is not connected, or no active network. Otherwise the retry below is
            // issued at once, with no attempt count.
            if (connection == null || !connection.isConnected() || !isNetworkConnected()) {
                retryTask.finish();
                return;
            }
            // Takes the same path reconnect chose: an empty liveUrl means exchangeSdp with its
            // flag set to true, otherwise live negotiation of the stored URL.
            if (TextUtils.isEmpty(liveUrl)) {
                connection.exchangeSdp(true, this);
            } else {
                connection.negotiateLive(liveUrl, this);
            }
        }
    }

    /**
     * Lazy holder: the JVM creates the instance when getInstance first touches this class, and
     * class initialization happens once.
     */
    public static class InstanceHolder {
        public static PubSubManager instance = new PubSubManager();
    }

    private PubSubManager() {
    }

    public static PubSubManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The engine callback given to the connection forwards remote video and audio tracks to
     * RongRTCEngine and turns a lost connection into reconnect. The join, leave, stream-removed
     * and ICE events are ignored here.
     */
    public void initConnection(String userId) {
        this.userId = userId;
        connection = new MediaConnection(userId, new EngineCallback() {
            @Override
            public void onRemoteUserJoined(String streamId) {

            }

            @Override
            public void onRemoteUserLeft(String streamId, String mcuToken) {

            }

            @Override
            public void onRemoteStreamRemoved(String streamId) {

            }

            @Override
            public void onRemoteVideoTrack(String streamId, String trackId, RCRTCMediaType type, VideoTrack track) {
                RongRTCEngine.getInstance().notifyRemoteVideoTrack(streamId, trackId, type, track);
            }

            @Override
            public void onRemoteAudioTrack(String streamId, String trackId, RCRTCMediaType type, AudioTrack track) {
                RongRTCEngine.getInstance().notifyRemoteAudioTrack(streamId, trackId, type, track);
            }

            @Override
            public void onIceCandidate(String streamId, IceCandidate candidate) {

            }

            @Override
            public void onIceCandidates(String streamId, IceCandidate[] candidates) {

            }

            @Override
            public void onConnectionLost(String reason) {
                // The reason string is not used; any loss starts the same renegotiation.
                reconnect();
            }
        });
    }

    /**
     * Puts each resource's JSON object into a JSON array and returns its text. A null list and an
     * empty list both give "[]"; a list of two resources gives a two-element array.
     */
    String resourcesToJson(List<MediaResourceInfo> list) {
        JSONArray json = null;
        String jsonString = "[]";
        if (list != null) {
           json = new JSONArray();
           for (MediaResourceInfo info : list) {
               JSONObject obj = info.getJsonObject();
               json.put(obj);
           }
           jsonString = json.toString();
        }
        return jsonString;
    }

    /**
     * Publishes with room refresh on, the exchange flag off and only a data callback, so the
     * caller receives live info or an error through callback.
     */
    public void publishStreams(List<AVOutputStream> streams, DataCallback<RCRTCLiveInfo> callback) {
        publishStreamsInternal(true, false, streams, null, callback);
    }

    /**
     * @param refreshRoom 发布成功后是否刷新当前房间号
     */
    public void publishStreamsInternal(boolean refreshRoom, boolean offerFlag, List<AVOutputStream> streams, ErrorCallback errorCallback, DataCallback<RCRTCLiveInfo> callback) {
        // The task is reported before validation, so an empty list appears as both a task report
        // and an error report. The failure goes to only one callback, as notifyFailure decides.
        ReportUtil.appTask(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId", roomId);
        if (streams == null || streams.isEmpty()) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId|code|desc", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue(), "publish Stream List Is Empty");
            notifyFailure(errorCallback, callback, RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        Log.i("CenterManager", "pub-----------------------------");
        // The task is queued, not run, so this method returns before any stream is added to the
        // connection.
        PublishTask task = new PublishTask(this, errorCallback, streams, callback, offerFlag, refreshRoom);
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * Report users are keyed by the given tag (the track id in PublishTask); the first stream id
     * stored for a tag wins, and later calls with the same tag change nothing.
     */
    void addReportUser(String streamId, String tag) {
        if (connection.reportUsers.containsKey(tag)) {
            return;
        }
        ReportUserInfo reportUserInfo = new ReportUserInfo(localUser.getUserId(), streamId);
        connection.reportUsers.put(tag, reportUserInfo);
    }

    void removeReportUser(String tag) {
        connection.reportUsers.remove(tag);
    }

    /**
     * Delivers the error to at most one callback, preferring errorCallback; when both are null the
     * error is dropped.
     */
    void notifyFailure(ErrorCallback errorCallback, DataCallback<RCRTCLiveInfo> callback, RTCErrorCode errorCode) {
        if (errorCallback != null) {
            errorCallback.onError(errorCode);
        } else if (callback != null) {
            callback.onError(errorCode);
        }
    }

    /**
     * Defers validation, reporting and task submission to the engine's executor; results reach
     * only the ErrorCallback, because no data callback is passed.
     */
    public void publishStreamsAsync(final List<AVOutputStream> streams, final ErrorCallback callback) {
        RongRTCEngine.getInstance().getExecutor().myPost(new Runnable() {
            @Override
            public void run() {
                publishStreamsInternal(true, false, streams, callback, null);
            }
        });
    }

    public void unpublishStreams(boolean refreshRoom, List<AVOutputStream> streams, ErrorCallback callback) {
        ReportUtil.appTask(ReportUtil.TAG.UNPUBLISHAVSTREAM, "roomId", roomId);
        if (streams == null || streams.size() == 0) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, "roomId|code|desc", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue(), "unPublish Stream List is Empty");
            if(callback != null) callback.onError(RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        Log.i("CenterManager", "unpub-----------------------------");
        UnpublishTask task = new UnpublishTask(this, callback, streams, refreshRoom);
        TaskExecutor.getInstance().submit(task);
    }

    public void unpublishStreamList(List<AVOutputStream> streams, ErrorCallback callback) {
        this.unpublishStreams(true, streams, callback);
    }

    /**
     * The task report uses the engine's room id, while the error report uses this manager's
     * roomId.
     */
    public void subscribeStreams(List<CustomVideoInputStream> streams, ErrorCallback callback) {
        ReportUtil.appTask(ReportUtil.TAG.SUBSCRIBEAVSTREAM, "roomId|streams", RongRTCEngine.getInstance().getRoomId(),  ReportUtil.streamToString(streams));
        if (streams == null || streams.size() == 0) {
            ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, "roomId|code|desc", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue(), "subscribeResources, input stream is empty.");
            if (callback != null) callback.onError(RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        SubscribeTask task = new SubscribeTask(this, callback, streams);
        TaskExecutor.getInstance().submit(task);
    }

    public void unsubscribeStreams(List<CustomVideoInputStream> streams, ErrorCallback callback) {
        unsubscribeStreamsInternal(streams, callback);
    }

    /**
     * Unlike subscribeStreams, no empty-list check is made here, so the task runs with whatever
     * list is passed.
     */
    public void unsubscribeStreamsInternal(List<CustomVideoInputStream> streams, ErrorCallback callback) {
        ReportUtil.appTask(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, "roomId|streams", RongRTCEngine.getInstance().getRoomId(), ReportUtil.streamToString(streams));
        UnsubscribeTask task = new UnsubscribeTask(this, callback, streams);
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * Applies local mute state to matching local streams, then writes the JSON of infos under
     * "uris" and a hidden "RCRTC:ModifyResource" entry built from allResourceInfoList to the room
     * through IMLib. Only the not-in-room case calls callback on an early exit; a missing room or
     * an empty room id returns without notifying it.
     */
    public void setUserResources(List<MediaResourceInfo> infos, List<MediaResourceInfo> allResourceInfoList, AttributeCallback callback) {
        if (!RongRTCEngine.getInstance().isInRoom()) {
            callback.onError(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }

        String jsonString = resourcesToJson(infos);
        FinLog.i("RongRTCPubSubClient", "setRTCUserData publish " + jsonString);

        // Runs before the room checks, so stream state is updated even when the upload below is
        // skipped. jsonString was built before this call and does not include the states set here.
        initLocalUserMedia2(infos);

        if (RongRTCEngine.getInstance().getRtcRoom() == null){
            return;
        }

        String id = RongRTCEngine.getInstance().getRtcRoom().getRoomId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RTCStatusDate[] statusDate = new RTCStatusDate[1];

        // The visible attribute carries the caller's infos; the hidden attribute carries URIs from
        // the full resource list.
        RTCStatusDate date = ResourceTools.getStatusDate("uris", jsonString);
        statusDate[0] = date;

        RTCStatusDate[] paramHidden = new RTCStatusDate[1];

        RTCStatusDate date2 = ResourceTools.getStatusDate("RCRTC:ModifyResource", ResourceTools.getURIS(allResourceInfoList, true, ""));
        paramHidden[0] = date2;

        IMLibRTCClient.getInstance().rtcSetUserResource(id, statusDate, "RCRTC:TotalContentResources", paramHidden, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                FinLog.i("RongRTCPubSubClient", "modifyResource :onSuccess.");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode ec) {
                FinLog.e("RongRTCPubSubClient", "modifyResource :ErrorCode :" + ec.getValue());
                if (callback != null) {
                    // The IM error is mapped to RTCErrorCode by its numeric value.
                    int convertcode = ec.getValue();
                    RTCErrorCode converterrorCode = RTCErrorCode.valueOf(convertcode);
                    callback.onError(converterrorCode);
                }
            }
        });
    }

    /**
     * Queues a task that first clears connected and then renegotiates, with a RetryCallback owning
     * the task. The task finishes at once when there is no connection or release is in progress.
     */
    private void reconnect() {
        FinLog.v("RongRTCPubSubClient", "startReconnected()");
        Task task = new Task() {
            @Override
            public void run() {
                connected = false;
                if (connection == null || releasing) {
                    finish();
                    return;
                }
                if (TextUtils.isEmpty(liveUrl)) {
                    connection.exchangeSdp(true, new RetryCallback(this));
                } else {
                    connection.negotiateLive(liveUrl, new RetryCallback(this));
                }
            }
        };
        TaskExecutor.getInstance().submit(task);
    }

    public void onUserLeft() {
        FinLog.v("RongRTCPubSubClient", "userLeft");
        UserLeftTask task = new UserLeftTask(this);
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * liveUrl is stored before it is checked, so an empty value also clears the live path that
     * reconnect would otherwise use.
     */
    public void subscribeLiveResources(String liveUrl, Callback callback) {
        this.liveUrl = liveUrl;
        if (TextUtils.isEmpty(liveUrl)) {
            ReportUtil.appError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "liveUrl is empty.");
            if (callback != null) {
                FinLog.d("RongRTCPubSubClient", "subscribeLiveResources, liveUrl is empty.");
                callback.onError(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        SubscribeLiveTask task = new SubscribeLiveTask(this, liveUrl, callback);
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * Uses the engine's context; having no active network counts as disconnected.
     */
    private boolean isNetworkConnected() {
        Context context = RongRTCEngine.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocalUser(LocalUser localUser) {
        this.localUser = localUser;
    }

    /**
     * For each resource, applies its state to every local stream with the same media type and tag.
     * A resource that matches several streams updates each of them, and the work grows with
     * resources times streams.
     */
    void initLocalUserMedia2(List<MediaResourceInfo> infos) {
        if (null == localUser) {
            throw new
                    RuntimeException("initLocalUserMedia() local User is null !");
        } else {
            for (MediaResourceInfo info : infos) {
                for (AVOutputStream stream : localUser.getStreams()) {
                    if ((info.getType() == stream.getMediaType())
                            && (info.getTag().equals(stream.getTag()))) {
                        applyResourceState(stream, info);
                    }
                }
            }
        }
    }

    /**
     * Copies the stream id, type and URI from the resource and sets the owner to this manager's
     * userId. Only RongCloudRTC-tagged video and every audio resource take their state from
     * LocalStreamManager's mute flags, and the state is written to both the resource and the
     * stream. For example, a muted microphone makes an AUDIO resource DISABLED whatever its tag.
     */
    private void applyResourceState(AVOutputStream stream, MediaResourceInfo info) {
        stream.setMediaId(info.getStreamId());
        stream.setMediaType(info.getType());
        stream.setMediaUrl(info.getUri());
        stream.setUserId(userId);
        if (info.getType().equals(RCRTCMediaType.VIDEO)) {
            if (TextUtils.equals(info.getTag(), "RongCloudRTC")) {
                /**
                 * 如果video为disable状态,则将video的ResourceState设置为Disabled状态.
                 */
                if (LocalStreamManager.getInstance().isVideoMuted()) {
                    info.setRCRTCResourceState(RCRTCResourceState.DISABLED);
                    stream.setResourceState(RCRTCResourceState.DISABLED);
                } else {
                    info.setRCRTCResourceState(RCRTCResourceState.NORMAL);
                    stream.setResourceState(RCRTCResourceState.NORMAL);
                }
            }
        }

        /**
         * 根据本地麦克风是否静音设置音频资源的状态
         */
        if (info.getType().equals(RCRTCMediaType.AUDIO)) {
            if (LocalStreamManager.getInstance().isMicrophoneMuted()) {
                info.setRCRTCResourceState(RCRTCResourceState.DISABLED);
                stream.setResourceState(RCRTCResourceState.DISABLED);
            } else {
                info.setRCRTCResourceState(RCRTCResourceState.NORMAL);
                stream.setResourceState(RCRTCResourceState.NORMAL);
            }
        }
    }

    /**
     * Closes the connection but keeps the reference, so later tasks see a closed, non-null
     * connection. Clearing liveUrl makes any later reconnect use the SDP exchange.
     */
    public void release() {
        if (releasing) {
            return;
        }
        RLog.v("RongRTCPubSubClient", "release rongRTCConnectionClient start");
        if (connection != null) {
            // releasing is true only while close runs; a task that checks it afterwards sees false
            // again.
            releasing = true;
            connection.close();
        }
        liveUrl = null;
        releasing = false;
        RLog.v("RongRTCPubSubClient", "release rongRTCConnectionClient end");
    }

    public void setAutoReconnect(boolean autoReconnectEnable) {
        autoReconnect = autoReconnectEnable;
    }

    /**
     * 网络状态变化且不为 NONE 时,若仍在房间中则重新协商
     */
    public void onNetStateChanged(NetState state) {
        FinLog.v("RongRTCPubSubClient", "onNetStateChanged state = " + state);
        // Reconnects only on a real change to a state other than NONE, while a connection exists
        // and the engine is in a room. For example, state A followed by A does nothing, and NONE
        // followed by A reconnects.
        if (netState != state && state != NetState.NONE && connection != null && RongRTCEngine.getInstance().isInRoom()) {
            reconnect();
        }
        // Recorded after the check and even when no reconnect happens, so a NONE state is
        // remembered and the next state other than NONE triggers a reconnect.
        netState = state;
    }

    /**
     * With a connected connection, the connection renders the track. Otherwise the sink is
     * attached to the track directly, and an exception from addSink is logged, not thrown.
     */
    public void renderVideoTrack(VideoTrack videoTrack, VideoSink rendererSink) {
        if (connection != null && connection.isConnected()) {
            connection.renderTrack(videoTrack, rendererSink);
            FinLog.v("RongRTCPubSubClient", "renderVideoTrack:: " + videoTrack);
        } else {
            FinLog.v("RongRTCPubSubClient", "renderVideoTrack:: " + videoTrack);
            try {
                videoTrack.addSink(rendererSink);
            } catch (Exception e) {
                FinLog.e("RongRTCPubSubClient", "addSink error : " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing, and never calls observer, unless a connection exists and is connected.
     */
    public void collectStats(StatsObserver observer, MediaStreamTrack mediaTrack) {
        if (connection != null && connection.isConnected()) {
            connection.getStats(observer, mediaTrack);
        }
    }

    /**
     * 获取底层连接
     */
    public MediaConnection getMediaConnection() {
        return connection;
    }

    /**
     * Only submits a negotiation. On success, streams in needUnsubscribeSet that match no stream
     * in keepingSet by media id and type return to INIT.
     */
    public void unsubscribeResources(List<CustomVideoInputStream> keepingSet, final List<CustomVideoInputStream> needUnsubscribeSet) {
        FinLog.d("ResourceTools", "ResourceTools->onUnSubscribeResources");
        UnsubscribeResourcesTask task = new UnsubscribeResourcesTask(this, needUnsubscribeSet, keepingSet);
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * 重新订阅资源
     */
    public void resubscribeResources(List<CustomVideoInputStream> needSub, List<CustomVideoInputStream> needUnsub) {
        // Every stream to subscribe is marked SUBSCRIBING before the task is queued, whatever its
        // current state, so that ResubscribeCallback can promote or reset exactly these. needSub
        // must not be null.
        for (CustomVideoInputStream inputStream : needSub) {
            FinLog.i("ResourceTools", "Resubscribe : url : " + inputStream.getMediaUrl());
            inputStream.setState(StreamState.SUBSCRIBING);
        }
        // needUnsub is only logged here; its state is changed later by ResubscribeCallback.
        if (needUnsub != null && needUnsub.size() > 0) {
            for (CustomVideoInputStream inputStream : needUnsub) {
                FinLog.i("ResourceTools", "Resubscribe->needUnSub : url : " + inputStream.getMediaUrl());
            }
        }
        ResubscribeTask task = new ResubscribeTask(this, needSub, needUnsub);
        TaskExecutor.getInstance().submit(task);
    }
}
