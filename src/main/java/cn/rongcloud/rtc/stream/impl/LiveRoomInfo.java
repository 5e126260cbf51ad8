/*
 * Holds one live session's room, user and publish endpoint, and keeps the list of CDN push URLs
 * that is sent to the server as a mix configuration. addPublishStreamUrl and
 * removePublishStreamUrl change the list first, then send the whole list as JSON through
 * sendMixConfig, and undo the change if that request fails. setMixConfig sends a caller-built
 * configuration down the same path. sendMixConfig needs an RTC token, a current room with a
 * session id and a local user before it issues an HTTP POST. The object can be parcelled, and the
 * push URL list travels with it.
 */
package cn.rongcloud.rtc.stream.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.RCRTCMixConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.media.MediaEngine;
import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.user.User2;
import cn.rongcloud.rtc.utils.ReportUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoomInfo implements Parcelable, RCRTCLiveInfo {

    private final String roomId;
    private final String liveUrl;
    private final String userId;
    private final String publishBaseUrl;

    /**
     * A CopyOnWriteArrayList, so the loop that builds a request iterates over a snapshot and does
     * not throw if another call edits the list meanwhile. The add path caps it at 10 entries. It
     * may hold the same URL twice, because adding never checks for duplicates.
     */
    private CopyOnWriteArrayList<String> publishStreamUrls;

    public LiveRoomInfo(String roomId, String liveUrl, String userId, String publishBaseUrl) {
        this.roomId = roomId;
        this.liveUrl = liveUrl;
        this.userId = userId;
        this.publishBaseUrl = publishBaseUrl;
        publishStreamUrls = new CopyOnWriteArrayList<>();
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getPublishUrl() {
        if (!TextUtils.isEmpty(publishBaseUrl) && !publishBaseUrl.startsWith("http")) {
            return "http://" + publishBaseUrl;
        }
        return publishBaseUrl;
    }

    @Override
    public void addPublishStreamUrl(String streamUrl, IRCRTCResultDataCallback<String[]> resultDataCallback) {
        updatePublishStreamUrl(streamUrl, true, resultDataCallback);
    }

    @Override
    public void removePublishStreamUrl(String streamUrl, IRCRTCResultDataCallback<String[]> resultDataCallback) {
        updatePublishStreamUrl(streamUrl, false, resultDataCallback);
    }

    /**
     * Edits the list before the server confirms, so the request body carries the new list; the
     * failure callback then undoes the edit. Every outcome hands the callback the list as it
     * stands after any rollback.
     */
    private void updatePublishStreamUrl(final String url, final boolean isAdd, final IRCRTCResultDataCallback<String[]> resultCallback) {
        final ReportUtil.TAG tag = isAdd ? ReportUtil.TAG.ADDPUBLISHSTREAMURL : ReportUtil.TAG.REMOVEPUBLISHSTREAMURL;
        if (TextUtils.isEmpty(url)) {
            ReportUtil.appError(tag, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "PubStreamUrl is Null");
            if (resultCallback != null) {
                resultCallback.onFailed(getPublishStreamUrls(), RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        ReportUtil.appTask(tag, "url", url);

        if (isAdd) {// 添加
            // Caps the list at 10: with 9 entries the add succeeds and makes 10, and the next add
            // is refused without sending anything.
            if (publishStreamUrls.size() >= 10) {
                ReportUtil.appError(tag, RTCErrorCode.RongRTCCodeCDNCountReachToLimit);
                if (resultCallback != null) {
                    resultCallback.onFailed(getPublishStreamUrls(), RTCErrorCode.RongRTCCodeCDNCountReachToLimit);
                }
                return;
            }
            publishStreamUrls.add(url);
        } else {// 删除
            // Removing a URL that is not present counts as success and sends no request, so
            // repeated removes of the same URL all succeed.
            if (!publishStreamUrls.contains(url)){
                ReportUtil.appRes(tag, "code|desc", 0, "removePublishStreamUrl Success");
                if (resultCallback != null) {
                    resultCallback.onSuccess(getPublishStreamUrls());
                }
                return;
            }
            publishStreamUrls.remove(url);
        }

        // Every current entry is wrapped as a push URL, not just the changed one, because the
        // server receives the complete list each time.
        ArrayList<RCRTCMixConfig.MediaConfig.CDNPushUrl> list = new ArrayList<>(publishStreamUrls.size());
        for (String s : publishStreamUrls) {
            list.add(new RCRTCMixConfig.MediaConfig.CDNPushUrl(s));
        }

        RCRTCMixConfig mixConfig = new RCRTCMixConfig(list);
        String json = new Gson().toJson(mixConfig);
        ReportUtil.appStatus(tag, "cdnConfig", json);

        sendMixConfig(tag, json, new IRCRTCResultDataCallback() {
            @Override
            public void onSuccess(Object data) {
                ReportUtil.appRes(tag, "code|desc", 0, tag.getTag() + " Success");
                if (resultCallback != null) {
                    resultCallback.onSuccess(getPublishStreamUrls());
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                // Rollback: a failed add removes the URL again, and a failed remove appends it
                // back at the end of the list rather than at its old position.
                if (isAdd) {
                    getPublishUrlList(LiveRoomInfo.this).remove(url);
                } else {
                    getPublishUrlList(LiveRoomInfo.this).add(url);
                }
                ReportUtil.appError(tag, errorCode);

                // 失败。返回实时的stream url
                if (resultCallback != null) {
                    resultCallback.onFailed(getPublishStreamUrls(), errorCode);
                }
            }
        });
    }
    /**
     * Copies the list into a new array, so callers can't alter the stored URLs through the result.
     */
    public String[] getPublishStreamUrls() {
        String[] arr = new String[publishStreamUrls.size()];
        return publishStreamUrls.toArray(arr);
    }

    @Override
    public void setMixConfig(RCRTCMixConfig mixConfig, final IRCRTCResultCallback resultCallback) {
        if (mixConfig == null) {
            ReportUtil.appError(ReportUtil.TAG.SETMIXCONFIG, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "mixConfig or rtcRoom or rtcRoom.getSessionId() is Null");
            if (resultCallback != null) {
                resultCallback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        // A config without a host user id or a media config is refused before any request is made.
        if (TextUtils.isEmpty(mixConfig.getHostUserId()) || mixConfig.getMediaConfig() == null) {
            ReportUtil.appError(ReportUtil.TAG.SETMIXCONFIG, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "MixConfig Parameter Error");
            if (resultCallback != null) {
                resultCallback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }

        String json = new Gson().toJson(mixConfig);
        final ReportUtil.TAG tag = ReportUtil.TAG.SETMIXCONFIG;
        ReportUtil.appTask(tag, "roomId|configUrl|config", roomId, publishBaseUrl, json);

        sendMixConfig(tag, json, new IRCRTCResultDataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The server response body is dropped; this path reports only success or failure.
                if (resultCallback != null) resultCallback.onSuccess();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (resultCallback != null) resultCallback.onFailed(errorCode);
            }
        });
    }

    // 发送SetMixConfig与CDN配置请求接口
    private void sendMixConfig(final ReportUtil.TAG tag, String requestJson, final IRCRTCResultDataCallback resultCallback) {
        // Preconditions are checked in a fixed order: RTC token, then current room with a session
        // id, then local user. The first one missing ends the call with onFailed and no HTTP
        // request.
        if (TextUtils.isEmpty(MediaEngine.getInstance().getRtcToken())) {
            RTCErrorCode errorCode = RTCErrorCode.RongRTCCodeRTCTokenIsNull;
            ReportUtil.appError(tag, errorCode);
            if (resultCallback != null) resultCallback.onFailed(errorCode);
            return;
        }
        RtcRoom room = RongRTCEngine.getInstance().getCurrentRoom();
        if (room == null || TextUtils.isEmpty(room.getSessionId())) {
            ReportUtil.appError(tag, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "mixConfig or rtcRoom or rtcRoom.getSessionId() is Null");
            if (resultCallback != null) resultCallback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            return;
        }
        User2 user = room.getLocalUser();
        if (user == null) {
            ReportUtil.appError(tag, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "localUser is Null");
            if (resultCallback != null) resultCallback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            return;
        }

        // POSTs the JSON to the publish URL plus "/server/mcu/config", with headers naming the
        // room, local user, app key, session and token.
        Request request = new Request.Builder()
            .url(getPublishUrl() + "/server/mcu/config")
            .method("POST")
            .addHeader("RoomId", getRoomId())
            .addHeader("UserId", user.getUserId())
            .addHeader("AppKey", RongRTCEngine.getInstance().getAppKey())
            .addHeader("SessionId", room.getSessionId())
            .addHeader("Token", MediaEngine.getInstance().getRtcToken())
            .body(requestJson)
            .build();

        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onFailure(int errorCode) {
                ReportUtil.appError(ReportUtil.TAG.SETMIXCONFIG, "code|desc", errorCode, "HttpRequest Failed");
                // The HTTP failure code is translated through RTCErrorCode.valueOf before it
                // reaches the caller; on success the raw response text is passed on.
                if (resultCallback != null) resultCallback.onFailed(RTCErrorCode.valueOf(errorCode));
            }

            @Override
            public void onResponse(String response) {
                ReportUtil.appRes(tag, roomId);
                if (resultCallback != null) resultCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in LiveRoomInfo(Parcel): four strings, then
        // the URL list. Changing one side alone shifts every field.
        dest.writeString(roomId);
        dest.writeString(liveUrl);
        dest.writeString(userId);
        dest.writeString(publishBaseUrl);
        dest.writeStringList(publishStreamUrls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveRoomInfo(Parcel in) {
        roomId = in.readString();
        liveUrl = in.readString();
        userId = in.readString();
        publishBaseUrl = in.readString();
        // The list must exist before readStringList, which fills the list it is given rather than
        // creating one.
        publishStreamUrls = new CopyOnWriteArrayList<>();
        in.readStringList(publishStreamUrls);
    }

    public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
        @Override
        public LiveRoomInfo createFromParcel(Parcel in) {
            return new LiveRoomInfo(in);
        }

        @Override
        public LiveRoomInfo[] newArray(int size) {
            return new LiveRoomInfo[size];
        }
    };

    /**
     * Returns the live list itself, not a copy; the failure callback in updatePublishStreamUrl
     * uses it to roll back edits.
     */
    public static CopyOnWriteArrayList getPublishUrlList(LiveRoomInfo bean){
        return bean.publishStreamUrls;
    }
    public static String roomIdOf(LiveRoomInfo bean){
        return bean.roomId;
    }
}
