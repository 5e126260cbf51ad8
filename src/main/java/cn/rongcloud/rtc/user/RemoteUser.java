/*
 * Tracks a remote participant's media streams and screens subscription requests before handing
 * them to PubSubManager. Streams are identified by media type plus media id, and addStream skips
 * any stream already held. parseRemoteUser builds a user from a JSON array of resources and leaves
 * out APPLICATION entries. Equality falls back to comparing user ids when the parent's equals says
 * no.
 */
package cn.rongcloud.rtc.user;

import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.stream.StreamState;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RemoteUser extends User2 {
    /**
     * Copy-on-write list: each loop iterates over a snapshot, so adding or removing streams during
     * a loop does not throw.
     */
    private List<CustomVideoInputStream> streams;

    public RemoteUser(String userId, String sessionId) {
        super(userId, sessionId);
        this.streams = new CopyOnWriteArrayList<>();
    }

    public void addStream(CustomVideoInputStream stream) {
        if (TextUtils.isEmpty(stream.getTag())) {
            // An empty tag stores an empty entry for this user id in the engine's userDataMap.
            // This happens even when the stream itself is a duplicate and is not added.
            RongRTCEngine.getInstance().userDataMap.put(getUserId(), "");
            FinLog.d("RongRTCRemoteUser", "2.0 version's user :: " + getUserId());
        }
        if (!hasStream(stream)) {
            streams.add(stream);
        }

    }

    public void removeStream(CustomVideoInputStream stream) {
        if (hasStream(stream)) {
            streams.remove(stream);
        }
    }

    /**
     * Matches on media type with == and on media id with equals, ignoring tag and state. Each
     * stored item's media id must be non-null; the argument's may be null.
     */
    public boolean hasStream(CustomVideoInputStream stream) {
        if (streams != null) {
            for (CustomVideoInputStream item : streams) {
                if (item.getMediaType() == stream.getMediaType() && item.getMediaId().equals(stream.getMediaId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 订阅多个音视频资源
     *
     * @param inputStreamList 需要订阅的媒体资源列表
     * @param errorCallback   回调函数
     */
    public void subscribeAVStream2(final List<CustomVideoInputStream> inputStreamList, ErrorCallback errorCallback) {
        // The checks run in order, and each one reports through ReportUtil and errorCallback and
        // then returns: network unavailable, then any requested resource not held by this user,
        // then every requested stream already subscribed or subscribing. A null or empty list
        // skips the last two checks and goes straight to subscribeStreams.
        if (RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
            ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", RongRTCEngine.getInstance().getRoomId());
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.RongRTCCodeNetworkUnavailable);
            }
            return;
        }
        if (inputStreamList != null && inputStreamList.size() > 0) {
            if (RongRTCUtils.resourceNotExist(streams, inputStreamList)) {
                ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, RTCErrorCode.RongRTCCodeSubscribeNotExistResources, "roomId", RongRTCEngine.getInstance().getRoomId());
                if (errorCallback != null) {
                    errorCallback.onError(RTCErrorCode.RongRTCCodeSubscribeNotExistResources);
                }
                return;
            }
        }
        if (inputStreamList != null && inputStreamList.size() > 0) {
            // The flag starts true and flips once any requested stream matches a held stream of
            // the same type and id that is neither SUBSCRIBED nor SUBSCRIBING. Example: audio is
            // SUBSCRIBED and video is not yet subscribed; the video clears the flag, so
            // subscribeStreams receives both. A null element ends the scan with the flag as it
            // stands.
            boolean isDuplicate = true;
            for (CustomVideoInputStream stream : inputStreamList) {
                if (stream == null) {
                    break;
                }
                for (CustomVideoInputStream existStream : streams) {
                    if (existStream.getMediaType() == stream.getMediaType()
                            && TextUtils.equals(stream.getMediaId(), existStream.getMediaId())
                            && existStream.getState() != StreamState.SUBSCRIBED
                            && existStream.getState() != StreamState.SUBSCRIBING) {
                        isDuplicate = false;
                        break;
                    }
                }
                if (!isDuplicate) {
                    break;
                }
            }

            if (isDuplicate) {
                ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM, RTCErrorCode.RongRTCCodeSubscribeDuplicateResources, "roomId", RongRTCEngine.getInstance().getRoomId());
                if (errorCallback != null) {
                    errorCallback.onError(RTCErrorCode.RongRTCCodeSubscribeDuplicateResources);
                }
                return;
            }
        }

        FinLog.i("RongRTCRemoteUser", "subscribeAVStream()");
        PubSubManager.getInstance().subscribeStreams(inputStreamList, errorCallback);
    }

    public List<CustomVideoInputStream> getStreams() {
        return streams;
    }

    /**
     * Returns the first stream whose media id, type and tag all equal the resource's, or null.
     * Unlike hasStream, the tag must match too, and each held stream's id and tag must be
     * non-null.
     */
    public CustomVideoInputStream findStream(MediaResourceInfo resInfo) {
        if (resInfo == null) {
            return null;
        }
        CustomVideoInputStream stream = null;
        if (streams != null) {
            for (CustomVideoInputStream item : streams) {
                if (item.getMediaId().equals(resInfo.getStreamId()) && item.getMediaType().equals(resInfo.getType()) && item.getTag().equals(resInfo.getTag())) {
                    stream = item;
                    break;
                }
            }
        }
        return stream;
    }

    @Override
    public void reset() {
        // Resets each held stream but keeps it in the list; clearStreams is what empties the list.
        for (CustomVideoInputStream stream : streams) {
            stream.reset();
        }
    }

    public void clearStreams() {
        if (streams != null) {
            streams.clear();
        }
    }

    @Override
    public boolean equals(Object o) {
        // A match from the parent's equals is returned as is. Otherwise any two RemoteUsers with
        // equal user ids count as equal; hashCode stays the parent's.
        boolean isEqual = super.equals(o);
        if (!isEqual && o instanceof RemoteUser) {
            return TextUtils.equals(this.getUserId(), ((RemoteUser) o).getUserId());
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Each array element must be a JSON object with msid, mediaType, uri and state; tag defaults
     * to an empty string, which addStream records in userDataMap. A JSONException stops parsing
     * and returns the user with the streams added so far. A null or empty string gives a user with
     * no streams, and the session id is always null.
     */
    public static RemoteUser parseRemoteUser(String userId, String resourceJson) {
        RemoteUser remoteUser = new RemoteUser(userId, null);
        if (!TextUtils.isEmpty(resourceJson)) {
            try {
                JSONArray array = new JSONArray(resourceJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = (JSONObject) array.get(i);
                    String msid = item.getString("msid");
                    int mediaType = item.getInt("mediaType");
                    String uri = item.getString("uri");
                    String tag = "";
                    if (item.has("tag")) {
                        tag = item.getString("tag");
                    }
                    int resourceState = item.getInt("state");
                    RCRTCResourceState state = RCRTCResourceState.valueOf(resourceState);
                    RCRTCMediaType type = RCRTCMediaType.getMediaType(mediaType);
                    if (type != RCRTCMediaType.APPLICATION) {
                        remoteUser.addStream(new CustomVideoInputStream(msid, type, uri, tag, userId, state));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return remoteUser;
    }
}
