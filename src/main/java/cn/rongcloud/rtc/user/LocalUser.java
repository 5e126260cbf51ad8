/*
 * Holds the local user's outgoing audio and video streams for one room and publishes or
 * unpublishes them through PubSubManager. It also writes, deletes and reads the user's attributes
 * in that room through the IM client. The stream list is a copy-on-write list handed to the engine
 * at construction. Publish methods add to it without duplicates, while unpublishStream is the one
 * method that removes from it. The non-live publish and unpublish methods first check the IM
 * connection and fail fast with a network-unavailable error. setDefaultStreams must run before the
 * default-stream methods.
 */
package cn.rongcloud.rtc.user;

import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.callback.DataCallback2;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地 User 描述对象
 */
@Deprecated
public class LocalUser extends User2 {

    /**
     * Both defaults stay null until setDefaultStreams is called.
     */
    private AVOutputStream videoStream;
    private AVOutputStream audioStream;
    private String roomId;
    /**
     * This is the same list instance passed to the engine, so adds and removes here are seen
     * wherever the engine keeps it.
     */
    private List<AVOutputStream> streams;

    public LocalUser(String roomId, String userId, String tag) {
        super(userId, tag);
        this.roomId = roomId;
        // Copy-on-write lets reset iterate while other threads publish or unpublish, without a
        // concurrent-modification failure.
        streams = new CopyOnWriteArrayList<>();
        RongRTCEngine.getInstance().registerStreams(streams);
    }

    /**
     * 销毁本地流对象
     */
    @Override
    public void reset() {
        Log.i("RongRTCLocalUser", "release()");
        // Resets every listed stream but keeps them in the list and keeps the default fields.
        for (AVOutputStream stream : streams) {
            stream.reset();
        }
    }

    /**
     * 设置本地默认音视频流
     *
     * @param videoStream 视频流
     * @param audioStream 音频流
     */
    public void setDefaultStreams(AVOutputStream videoStream, AVOutputStream audioStream) {
        this.videoStream = videoStream;
        this.audioStream = audioStream;
        // Both arguments must be non-null, since each is dereferenced here. Their media types are
        // forced to VIDEO and AUDIO whatever they were before.
        this.videoStream.setMediaType(RCRTCMediaType.VIDEO);
        this.audioStream.setMediaType(RCRTCMediaType.AUDIO);
    }

    public List<AVOutputStream> getStreams() {
        return streams;
    }

    /**
     * 获取所有流
     */
    @Deprecated
    public List<AVOutputStream> getStreamList() {
        return getStreams();
    }

    /**
     * 发布默认流
     */
    public void publishDefaultStreams(ErrorCallback errorCallback) {

        // When offline, the error is reported and passed to the callback, and nothing is added or
        // published.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            return;
        }

        // The contains checks keep each default stream in the list at most once across repeated
        // calls.
        if (!streams.contains(videoStream)) {
            streams.add(videoStream);
        }

        if (!streams.contains(audioStream)) {
            streams.add(audioStream);
        }


        FinLog.i("RongRTCLocalUser", "publishDefaultAVStream()");
        // The whole list is published, not just the two defaults, so streams added earlier by
        // publishStream are sent again too.
        PubSubManager.getInstance().publishStreamsAsync(streams, errorCallback);
    }

    /**
     * 直播发布默认流
     */
    public void publishLiveDefaultStreams(DataCallback<RCRTCLiveInfo> dataCallback) {
        // The live path has no connection check and reports a task instead of failing fast.
        if (!streams.contains(videoStream)) {
            streams.add(videoStream);
        }

        if (!streams.contains(audioStream)) {
            streams.add(audioStream);
        }


        ReportUtil.appTask(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId", roomId);

        // Like the non-live version, this publishes every listed stream, with results coming back
        // through the data callback.
        PubSubManager.getInstance().publishStreams(streams, dataCallback);
    }

    /**
     * 取消发布默认流
     */
    public void unpublishDefaultStreams(ErrorCallback errorCallback) {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            return;
        }

        FinLog.i("RongRTCLocalUser", "unPublishDefaultAVStream()");
        // The whole list is unpublished, but the streams stay in it, so a later reset still resets
        // them.
        PubSubManager.getInstance().unpublishStreamList(streams, errorCallback);
    }

    /**
     * 发布一个流
     */
    public void publishStream(AVOutputStream stream, ErrorCallback errorCallback) {

        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            FinLog.e("RongRTCLocalUser", "publishAVStream NETWORK_UNAVAILABLE");
            return;
        }

        //避免重复
        if (!streams.contains(stream)) {
            // The stream stays in the shared list so reset covers it, even though only this one
            // stream is sent below.
            streams.add(stream);
        }
        // A fresh one-element list keeps the publish limited to this stream rather than the whole
        // shared list.
        List<AVOutputStream> localList = new ArrayList<>();
        localList.add(stream);

        FinLog.i("RongRTCLocalUser", "publishAVStream");
        PubSubManager.getInstance().publishStreamsAsync(localList, errorCallback);
    }

    /**
     * 发布一组流
     */
    public void publishStreams(List<AVOutputStream> streams, ErrorCallback errorCallback) {

        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);

            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            FinLog.e("RongRTCLocalUser", "publishAVStream NETWORK_UNAVAILABLE");
            return;
        }

        //避免重复
        for (AVOutputStream outputStream : streams) {
            // Example: the list holds [A] and the call passes [A, B]. The list becomes [A, B] and
            // both A and B are published.
            if (!this.streams.contains(outputStream)) {
                this.streams.add(outputStream);
            }
        }

        List<AVOutputStream> localList = new ArrayList<>();
        // A shallow copy, so later changes to the caller's list don't alter what gets published.
        localList.addAll(streams);

        FinLog.i("RongRTCLocalUser", "publishAVStream");
        PubSubManager.getInstance().publishStreamsAsync(localList, errorCallback);
    }

    /**
     * 直播发布一个流
     */
    public void publishLiveStream(AVOutputStream stream, DataCallback dataCallback) {
        //避免重复
        if (stream != audioStream && stream != videoStream && !this.streams.contains(stream)) {
            // A stream is added only when it is neither default stream (compared by identity) and
            // not already listed. A default stream is still published below, but it isn't added to
            // the list here.
            this.streams.add(stream);
        }

        List<AVOutputStream> localList = new ArrayList<>();
        localList.add(stream);

        FinLog.i("RongRTCLocalUser", "publishLiveAVStream");
        PubSubManager.getInstance().publishStreams(localList, dataCallback);
    }

    /**
     * 取消发布一个流
     */
    public void unpublishStream(AVOutputStream stream, ErrorCallback errorCallback) {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            return;
        }

        // The stream leaves the list before the unpublish request goes out. If it was never
        // listed, a not-exist error is reported and no request is made.
        if (!streams.remove(stream)) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeUnpublishNotExistStream, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeUnpublishNotExistStream);
            }
            return;
        }

        List<AVOutputStream> localList = new ArrayList<>();
        localList.add(stream);

        FinLog.i("RongRTCLocalUser", "unpublishAVStream");
        PubSubManager.getInstance().unpublishStreamList(localList, errorCallback);
    }

    /**
     * 取消发布一组流
     */
    public void unpublishStreams(List<AVOutputStream> streams, ErrorCallback errorCallback) {

        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            return;
        }

        // Unlike unpublishStream, this leaves the streams in the shared list.
        List<AVOutputStream> localList = new ArrayList<>();
        localList.addAll(streams);

        FinLog.i("RongRTCLocalUser", "unpublishAVStream");
        PubSubManager.getInstance().unpublishStreamList(localList, errorCallback);
    }

    /**
     * 设置和自己相关的属性
     *
     * @param key      属性键
     * @param value    属性值
     * @param content  属性对应的消息体
     * @param callback 结果回调
     */
    public void setAttribute(String key, String value, MessageContent content, final AttributeCallback callback) {

        String messageName = null, encodeContent = null;
        if (content != null) {
            // The content's class must carry a MessageTag annotation, otherwise getAnnotation
            // returns null and this line throws.
            messageName = content.getClass().getAnnotation(MessageTag.class).value();
            // The encoded bytes are turned into text with the platform default charset.
            encodeContent = new String(content.encode());
        }

        // Missing content is reported as an empty string.
        ReportUtil.appTask(ReportUtil.TAG.setAttributeValue, "value|key|content", value, key, TextUtils.isEmpty(encodeContent) ? "" : encodeContent);

        RongIMClient.OperationCallback operationCallback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ReportUtil.appRes(ReportUtil.TAG.setAttributeValue, roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ReportUtil.appError(ReportUtil.TAG.setAttributeValue, errorCode.getValue(), errorCode.getMessage());
                if (callback != null) {
                    callback.onError(RTCErrorCode.valueOf(errorCode.getValue()));
                }
            }
        };

        // With no caller callback, the IM client gets none either, so the success and error
        // reports inside it are skipped too.
        operationCallback = (callback == null ? null : operationCallback);

        IMLibRTCClient.getInstance().rtcPutOuterDatum(this.roomId,
                2, key, value,
                messageName, encodeContent,
                operationCallback);
    }

    /**
     * 删除和自己相关的属性
     *
     * @param keyList  属性键集合
     * @param content  属性对应的消息体
     * @param callback 结果回调
     */
    public void deleteAttribute(List<String> keyList, MessageContent content, final AttributeCallback callback) {
        String messageName = null, encodeContent = null;
        if (content != null) {
            messageName = content.getClass().getAnnotation(MessageTag.class).value();
            encodeContent = new String(content.encode());
        }

        // keysToJson runs before the null check below and returns an empty string for a null list,
        // so this report never fails.
        ReportUtil.appTask(ReportUtil.TAG.deleteAttribute, "keys|content", keysToJson(keyList), TextUtils.isEmpty(encodeContent) ? "" : encodeContent);

        // A null key list only records a parameter error; the caller's callback is never invoked.
        if (keyList == null) {
            ReportUtil.appError(ReportUtil.TAG.deleteAttribute, RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        // The array is sized to the list so toArray fills it in place. An empty list sends an
        // empty key array.
        String[] keys = new String[keyList.size()];
        keyList.toArray(keys);

        RongIMClient.OperationCallback operationCallback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ReportUtil.appRes(ReportUtil.TAG.deleteAttribute, roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ReportUtil.appError(ReportUtil.TAG.deleteAttribute, errorCode.getValue(), errorCode.getMessage());
                if (callback != null) {
                    callback.onError(RTCErrorCode.valueOf(errorCode.getValue()));
                }
            }
        };

        operationCallback = (callback == null ? null : operationCallback);

        IMLibRTCClient.getInstance().rtcDeleteOuterData(this.roomId,
                2, keys,
                messageName, encodeContent,
                operationCallback);
    }

    private String keysToJson(List<String> keyList) {
        String outString = "";
        // Both null and empty give an empty string. Example: ["a", "b"] becomes the JSON text
        // ["a","b"].
        if (keyList == null || keyList.isEmpty()) {
            return outString;
        }

        JSONArray outJsonArr = new JSONArray();

        for (String s : keyList) {
            outJsonArr.put(s);
        }

        outString = outJsonArr.toString();

        return outString;
    }

    /**
     * 获取和自己相关的属性
     *
     * @param keyList  属性键集合
     * @param callback 结果回调
     */
    public void getAttributes(List<String> keyList, final DataCallback2<Map<String, String>> callback) {
        ReportUtil.appTask(ReportUtil.TAG.getAttribute, "keys", keysToJson(keyList));

        // As in deleteAttribute, a null key list returns without invoking the callback.
        if (keyList == null) {
            ReportUtil.appError(ReportUtil.TAG.getAttribute, RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        String[] keys = new String[keyList.size()];
        keyList.toArray(keys);

        IRongCallback.IRtcIODataCallback operationCallback = new IRongCallback.IRtcIODataCallback() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                ReportUtil.appRes(ReportUtil.TAG.getAttribute, roomId);
                if (callback != null) {
                    // On success, the key-to-value map from the IM client is handed over
                    // unchanged.
                    callback.onSuccess(stringStringMap);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ReportUtil.appError(ReportUtil.TAG.getAttribute, errorCode.getValue(), errorCode.getMessage());
                if (callback != null) {
                    callback.onError(RTCErrorCode.valueOf(errorCode.getValue()));
                }
            }
        };

        IMLibRTCClient.getInstance().rtcGetOuterData(this.roomId, 2, keys, operationCallback);
    }

    public AVOutputStream getVideoStream() {
        return videoStream;
    }

    /**
     * 解析用户JSON串信息
     */
    public static List<AVOutputStream> parseStreams(String remoteUri, String data) {
        // Empty or null data yields an empty list. On malformed JSON the stack trace is printed
        // and the streams parsed before the error are returned.
        List<AVOutputStream> streams = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // msid, mediaType, uri and state are required, and a missing one throws
                    // JSONException, which stops the loop. tag is optional and defaults to "".
                    String mediaId = object.getString("msid");
                    int iType = object.getInt("mediaType");
                    String mediaURI = object.getString("uri");
                    String tag = "";
                    if (object.has("tag")) {
                        tag = object.getString("tag");
                    }
                    RCRTCResourceState state = RCRTCResourceState.valueOf(object.getInt("state"));

                    RCRTCMediaType mediaType = RCRTCMediaType.getMediaType(iType);
                    // APPLICATION entries are skipped. Example: three entries where the second is
                    // APPLICATION give a two-stream list.
                    if (mediaType != RCRTCMediaType.APPLICATION) {
                        AVOutputStream stream = new AVOutputStream();
                        stream.setMediaId(mediaId);
                        stream.setMediaType(mediaType);
                        stream.setMediaUrl(mediaURI);
                        stream.setResourceState(state);
                        stream.setTag(tag);
                        // The remoteUri argument becomes each stream's user id.
                        stream.setUserId(remoteUri);
                        streams.add(stream);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return streams;
    }
}
