/*
 * Restores the local user's published media after the RTC connection comes back. reconnect and
 * exchangeRemoteSdpAndSync both start an SDP exchange on the media connection. The resource list
 * the server returns goes through publish to republishIfChanged. That method compares each
 * returned resource with the room config's streams that share its media type and tag. A changed
 * URI triggers one combined unpublish-and-publish signal; otherwise the resources are published or
 * the caller is simply told of success. All state lives in the RongRTCEngine, PubSubManager and
 * LocalStreamManager singletons, and the class keeps none of its own.
 */
package cn.rongcloud.rtc.proxy;

import android.text.TextUtils;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.media.callback.ExchangeCallback;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReconnectTool {

    /**
     * Public entry taking a raw List. Its elements must be MediaResourceInfo, because
     * republishIfChanged iterates them as that type.
     */
    public static void publish(boolean publish, List resJson, final ErrorCallback errorCallback) {
        republishIfChanged(publish, resJson, errorCallback);
    }

    /**
     * Exchanges SDP with publish set to true, so resources whose URIs did not change are published
     * again. Only after that signal succeeds does it diff stream states. It then either pushes the
     * modified states or just refreshes the engine's local stream list from the local user.
     */
    public static void reconnect() {
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onUiSuccess() {
                FinLog.v("ReConnectTool", "Publish resources after rejoining the room. onUiSuccess");
                List<String> resourceReturn = diffResources();
                // diffResources returns null when there is no room or no room config. In that
                // case, as when no state changed, the else branch only refreshes the engine's
                // local streams from the local user.
                if (resourceReturn != null && resourceReturn.contains("need_modify_Resource")) {
                    modifyResources();
                } else {
                    if (RongRTCEngine.getInstance().getLocalUser() != null)
                        RongRTCEngine.getInstance().updateLocalStreams(RongRTCEngine.getInstance().getLocalUser().getStreams());
                }
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                FinLog.e("ReConnectTool", "Publish resources after rejoining the room. onUiFailed :" + errorCode);
            }
        };
        exchangeRemoteSdp(true, errorCallback);
    }

    /**
     * Builds two lists from the local user's streams that also appear in the engine's local stream
     * list, matched by indexOf and so by AVOutputStream.equals. list holds every matched stream,
     * and modifyResourceList holds only those whose resource state differs from the engine's copy.
     * Example: the local user has audio NORMAL and video DISABLED, and the engine's copies are
     * both NORMAL. list gets both, modifyResourceList gets only the video, and one request sends
     * both lists.
     */
    public static void modifyResources() {
        List<MediaResourceInfo> list = new ArrayList<>();
        List<AVOutputStream> localAvStreams = RongRTCEngine.getInstance().getLocalStreams();
        List<MediaResourceInfo> modifyResourceList = new ArrayList<>();
        if (localAvStreams != null && RongRTCEngine.getInstance().getLocalUser() != null) {
            List<AVOutputStream> outputStreams = RongRTCEngine.getInstance().getLocalUser().getStreams();
            if (outputStreams == null) {
                return;
            }
            for (AVOutputStream stream : outputStreams) {
                int index = localAvStreams.indexOf(stream);
                if (index >= 0) {
                    AVOutputStream avOutputStream = localAvStreams.get(index);
                    // The info is built from the local user's stream, so the state sent is that
                    // stream's state, not the engine's copy.
                    MediaResourceInfo info = new MediaResourceInfo(stream);
                    if (stream.getResourceState() != avOutputStream.getResourceState()) {
                        modifyResourceList.add(info);
                    }
                    list.add(info);
                }
            }
            FinLog.i("ReConnectTool", "modifyResourceList size :" + modifyResourceList.size());
            // Nothing is sent when every matched stream keeps its state, so a reconnect with no
            // state change costs no request.
            if (modifyResourceList.size() > 0) {
                PubSubManager.getInstance().setUserResources(list, modifyResourceList, new AttributeCallback(){
                    @Override
                    public void onSuccess() {
                        FinLog.d("ReConnectTool", "Reconnection modifyResource. success ");
                        // On success the engine's local stream record is refreshed from the local
                        // user, so a later diff compares against the states just sent.
                        if (RongRTCEngine.getInstance().getLocalUser() != null)
                            RongRTCEngine.getInstance().updateLocalStreams(RongRTCEngine.getInstance().getLocalUser().getStreams());
                    }

                    @Override
                    public void onError(RTCErrorCode code) {
                        FinLog.e("ReConnectTool", "Reconnection modifyResource. errorCode = " + code.getValue());
                    }
                });
            }
        }
    }

    /**
     * Fetches the current room's user data from IM and hands the returned users to the engine
     * under the room id. Returns without a request when there is no room or the room id is empty.
     */
    public static void syncUserData() {
        RtcRoom rongRTCRoom = RongRTCEngine.getInstance().getRoom();
        if (rongRTCRoom == null) {
            return;
        }
        // Captured before the asynchronous call, so the callback updates the room that was current
        // when the request was made, even if the engine's room changes meanwhile.
        final String roomId = rongRTCRoom.getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        IMLibRTCClient.getInstance().getRTCUserData(roomId, 1, new IRongCallback.IRTCDataCallback() {
            @Override
            public void onSuccess(List<RTCUser> list) {
                FinLog.v("ReConnectTool", "Reconnection. getRTCUserData->onSuccess. rtcUsers :" + list.size());
                RongRTCEngine.getInstance().updateRemoteUsers(roomId, list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                FinLog.e("ReConnectTool", "Reconnection. getRTCUserData->onError :" + errorCode);
            }
        });
    }

    /**
     * A missing RTC connection yields true; otherwise the connection's own readiness is returned.
     */
    public static boolean isReady() {
        return RongRTCEngine.getInstance().getRtcConnection() != null ? RongRTCEngine.getInstance().getRtcConnection().isReady() : true;
    }

    /**
     * Runs the same SDP exchange as reconnect but with publish set to false, so resources with
     * unchanged URIs are not published again; a URI change still leads to republish. On success
     * the remote users are resynced through syncUserData.
     */
    public static void exchangeRemoteSdpAndSync() {
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onUiSuccess() {
                FinLog.v("ReConnectTool", "exchangeRemoteSDPAndSyncUserData. onSuccess.");
                syncUserData();
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                FinLog.v("ReConnectTool", "exchangeRemoteSDPAndSyncUserData. onUiFailed  errorCode:" + errorCode);
            }
        };

        exchangeRemoteSdp(false, errorCallback);

    }


    /**
     * Compares the room config's streams with the engine's local streams and returns flags, each
     * at most once. need_unPublish means the config has fewer streams. need_Publish means it has
     * more, or holds a stream indexOf cannot find. need_modify_Resource means a matched stream's
     * resource state differs. Example: old audio and video, and config audio and video with the
     * video state changed: the sizes are equal, so only need_modify_Resource is returned. No room
     * or room config gives null; no difference gives an empty list.
     */
    public static List<String> diffResources() {
        RtcRoom room = RongRTCEngine.getInstance().getRoom();
        if (room != null && room.getRoomConfig() != null) {
            ReportUtil.libStatus(ReportUtil.TAG.DIFFDATA,
                    "desc", "diff data begin");
            List<AVOutputStream> oldLocalAvStreams = RongRTCEngine.getInstance().getLocalStreams();
            List<AVOutputStream> localAvStreams = room.getRoomConfig().getStreams();
            FinLog.i("ReConnectTool", "localAvStreams size ："
                    + localAvStreams.size()
                    + ",  oldLocalAvStreams :"
                    + oldLocalAvStreams.size());
            List<String> list = new ArrayList<>();
            // Only the size test detects removals: the loop below walks the config's streams
            // alone, so a stream that is gone from the config is never visited there.
            if (localAvStreams.size() < oldLocalAvStreams.size()) {
                if (!list.contains("need_unPublish")) {
                    list.add("need_unPublish");
                }
            }
            if (localAvStreams.size() > oldLocalAvStreams.size()) {
                if (!list.contains("need_Publish")) {
                    list.add("need_Publish");
                }
            }
            for (AVOutputStream stream : localAvStreams) {
                // Which streams count as the same is decided by AVOutputStream.equals through
                // indexOf, not by tag or URI here.
                int index = oldLocalAvStreams.indexOf(stream);
                if (index < 0) {
                    if (list.contains("need_Publish")) {
                        // 已经增加了 need_Publish 状态， 无需 add
                        continue;
                    }
                    list.add("need_Publish");
                } else {
                    AVOutputStream oldStream = oldLocalAvStreams.get(index);
                    // 状态不相同
                    if (stream.getResourceState() != oldStream.getResourceState()) {
                        if (list.contains("need_modify_Resource")) {
                            // 已经增加了 need_modify_Resource 状态
                            continue;
                        }
                        list.add("need_modify_Resource");
                    }
                }

            }

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FinLog.e("ReConnectTool", "resource status difference : " + list.get(i));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Asks the media connection to exchange SDP, always passing true as the first argument
     * whatever publish is. On success it hands the server's resource list and the publish flag to
     * publish. Without a media connection it only logs and returns, so errorCallback is not called
     * in that case.
     */
    public static void exchangeRemoteSdp(final boolean publish, final ErrorCallback errorCallback) {
        FinLog.i("ReConnectTool", "Whether to publish resources :" + publish);
        if (PubSubManager.getInstance().getMediaConnection() == null) {
            FinLog.e("ReConnectTool", "mediaServerHasChanged . exchangeRemoteSDP. RongRTCConnectionClien is empty.");
            return;
        }

        PubSubManager.getInstance().getMediaConnection().exchangeSdp(true, new ExchangeCallback() {
            @Override
            public void onSuccess(List<MediaResourceInfo> list, Object o) {
                FinLog.v("ReConnectTool", "mediaServerHasChanged . exchangeRemoteSDP. onSuccess.");
                publish(publish, list, errorCallback);
            }

            @Override
            public void onError(RTCErrorCode errorCode) {
                FinLog.e("ReConnectTool", "mediaServerHasChanged . exchangeRemoteSDP. errorCode :" + errorCode.getValue());
                errorCallback.onError(errorCode);
            }
        });
    }

    /**
     * Looks for any resource whose media type and tag match a room-config stream but whose URI
     * differs; the first such pair ends both loops. Example: the server returns the RongCloudRTC
     * video with URI B while the config stream holds URI A, so needUnpublish becomes true and
     * republish runs. With no mismatch, publish set to true sends the resources as new, and false
     * reports success at once. Without a room, a room config or a stream list, the callback is not
     * invoked.
     */
    private static void republishIfChanged(boolean publish, List<MediaResourceInfo> resource, final ErrorCallback errorCallback) {
        if (RongRTCEngine.getInstance().getRoom() != null && RongRTCEngine.getInstance().getRoom().getRoomConfig() != null) {
            List<AVOutputStream> avOutputStreams = RongRTCEngine.getInstance().getRoom().getRoomConfig().getStreams();
            if (avOutputStreams == null) {
                return;
            }
            boolean needUnpublish = false;
            for (MediaResourceInfo resourceInfo : resource) {
                for (AVOutputStream avOutputStream : avOutputStreams) {
                    String mediaResourceUri = resourceInfo.getUri();
                    String localMediaResourceUri = avOutputStream.getMediaUrl();
                    if (avOutputStream.getMediaType() == resourceInfo.getType()
                            && TextUtils.equals(avOutputStream.getTag(), resourceInfo.getTag())
                            && !mediaResourceUri.equals(localMediaResourceUri)) {
                        needUnpublish = true;

                        FinLog.e("ReConnectTool", "mediaResourceUri      : " + mediaResourceUri);
                        FinLog.e("ReConnectTool", "localMediaResourceUri : " + localMediaResourceUri);
                        break;
                    }
                }
                if (needUnpublish) {
                    break;
                }
            }
            FinLog.i("ReConnectTool", "need unpublish : " + needUnpublish);
            if (needUnpublish) {
                // A republish failure is logged and passed on to errorCallback.onError.
                republish(resource, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        FinLog.e("ReConnectTool", "republish.onSuccess");
                        if (errorCallback != null) {
                            errorCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        FinLog.e("ReConnectTool", "republish.onError :" + e.getValue());
                        if (errorCallback != null) {
                            errorCallback.onError(RTCErrorCode.valueOf(e.getValue()));
                        }
                    }
                });
            } else {
                if (publish) {
                    publishResources(resource, errorCallback);
                } else {
                    if (errorCallback != null) {
                        errorCallback.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * Serialises each resource's JSON object into one array string. A null list gives an empty
     * string, and an empty list gives "[]".
     */
    private static String toJson(List<MediaResourceInfo> resInfo) {
        String json = "";
        if (resInfo != null) {
            JSONArray array = new JSONArray();
            for (MediaResourceInfo info : resInfo) {
                array.put(info.getJsonObject());
            }
            json = array.toString();
        }
        return json;
    }

    /**
     * Sends one request that sets the total-content attribute to the full JSON and carries a
     * PublishResource status listing the resources' URIs. The local streams are updated before the
     * room check, so they change even when the request is then skipped for a missing room.
     */
    private static void publishResources(List<MediaResourceInfo> resource, final ErrorCallback errorCallback) {
        String json = toJson(resource);
        FinLog.d("ReConnectTool", "sendpublishResourceMessage()-> publish : " + json);
        updateLocalStreams(resource);
        if (RongRTCEngine.getInstance().getRoom() == null) {
            FinLog.e("ReConnectTool", "sendpublishResourceMessage error: RongRTCRoom is null !");
            return;
        }
        RTCStatusDate totalContentStatus = ResourceTools.getStatusDate("uris", json);
        RTCStatusDate publishResourceStatus = ResourceTools.getStatusDate("RCRTC:PublishResource",
                ResourceTools.getURIS(resource, true, ""));

        IMLibRTCClient.getInstance().rtcSetUserResource(RongRTCEngine.getInstance().getRoom().getRoomId(),
                new RTCStatusDate[]{totalContentStatus},
                "RCRTC:TotalContentResources",
                new RTCStatusDate[]{publishResourceStatus},
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        FinLog.i("ReConnectTool", "sendpublishResourceMessage.onSuccess");
                        if (errorCallback != null) {
                            errorCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        FinLog.i("ReConnectTool", "sendpublishResourceMessage.errorCode : " + errorCode.getValue());
                        if (errorCallback != null) {
                            errorCallback.onError(RTCErrorCode.valueOf(errorCode.getValue()));
                        }
                    }
                });

    }

    /**
     * For each resource, finds the local-user streams with equal media type and tag and copies the
     * server's stream id, type and URI onto them. Video tagged RongCloudRTC, and audio with any
     * tag, also take their state from LocalStreamManager's mute flags: muted gives DISABLED,
     * otherwise NORMAL. That state is written into both the stream and the resource info. Video
     * with other tags keeps its state. Each resource's tag must be non-null, and the loop stops as
     * soon as there is no local user or stream list.
     */
    private static void updateLocalStreams(List<MediaResourceInfo> resource) {

        for (MediaResourceInfo resourceInfo : resource) {

            if (RongRTCEngine.getInstance().getLocalUser() == null || RongRTCEngine.getInstance().getLocalUser().getStreams() == null) {
                break;
            }
            for (AVOutputStream avOutputStream : RongRTCEngine.getInstance().getLocalUser().getStreams()) {

                if (resourceInfo.getType() == avOutputStream.getMediaType() && resourceInfo.getTag().equals(avOutputStream.getTag())) {
                    avOutputStream.setMediaId(resourceInfo.getStreamId());
                    avOutputStream.setMediaType(resourceInfo.getType());
                    avOutputStream.setMediaUrl(resourceInfo.getUri());

                    if (resourceInfo.getType().equals(RCRTCMediaType.VIDEO)
                            && TextUtils.equals(resourceInfo.getTag(), "RongCloudRTC")) {
                        if (LocalStreamManager.getInstance().isVideoMuted()) {
                            resourceInfo.setRCRTCResourceState(RCRTCResourceState.DISABLED);
                            avOutputStream.setResourceState(RCRTCResourceState.DISABLED);
                        } else {
                            resourceInfo.setRCRTCResourceState(RCRTCResourceState.NORMAL);
                            avOutputStream.setResourceState(RCRTCResourceState.NORMAL);
                        }
                    }

                    if (resourceInfo.getType().equals(RCRTCMediaType.AUDIO)) {
                        if (LocalStreamManager.getInstance().isMicrophoneMuted()) {
                            resourceInfo.setRCRTCResourceState(RCRTCResourceState.DISABLED);
                            avOutputStream.setResourceState(RCRTCResourceState.DISABLED);
                        } else {
                            resourceInfo.setRCRTCResourceState(RCRTCResourceState.NORMAL);
                            avOutputStream.setResourceState(RCRTCResourceState.NORMAL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one rtcSetUserResource call carrying the full JSON as total content plus two statuses,
     * unpublish for the old resources and publish for the new ones. If the room, the local user or
     * its stream list is missing, it logs which one and returns without calling callback.
     */
    private static void republish(List<MediaResourceInfo> resource, RongIMClient.OperationCallback callback) {
        FinLog.d("ReConnectTool", "republish");
        if (RongRTCEngine.getInstance().getRoom() == null || RongRTCEngine.getInstance().getLocalUser() == null
                || RongRTCEngine.getInstance().getLocalUser().getStreams() == null) {
            FinLog.e("ReConnectTool", "republish->RongRTCRoom : " +
                    (RongRTCEngine.getInstance().getRoom() == null) +
                    " , LocalUser :" + (RongRTCEngine.getInstance().getLocalUser() == null) +
                    " , LocalAVStreams :" + (RongRTCEngine.getInstance().getLocalUser() == null
                    || RongRTCEngine.getInstance().getLocalUser().getStreams() == null));
            return;
        }

        // oldList is built from the local streams before updateLocalStreams rewrites them. It
        // feeds the unpublish status, while resource feeds the publish status.
        List<MediaResourceInfo> oldList = new ArrayList<>();
        for (AVOutputStream avOutputStream : RongRTCEngine.getInstance().getLocalUser().getStreams()) {
            oldList.add(new MediaResourceInfo(avOutputStream));
        }
        updateLocalStreams(resource);
        String json = toJson(resource);
        FinLog.d("ReConnectTool", "republish->totalContent: " + json);
        RTCStatusDate totalContentStatus = ResourceTools.getStatusDate("uris", json);
        RTCStatusDate unPublishResourceStatus = ResourceTools.getStatusDate("RCRTC:UnpublishResource",
                ResourceTools.getURIS(oldList, true, ""));
        RTCStatusDate publishResourceStatus = ResourceTools.getStatusDate("RCRTC:PublishResource",
                ResourceTools.getURIS(resource, true, ""));

        IMLibRTCClient.getInstance().rtcSetUserResource(RongRTCEngine.getInstance().getRoom().getRoomId(),
                new RTCStatusDate[]{totalContentStatus},
                "RCRTC:TotalContentResources",
                new RTCStatusDate[]{unPublishResourceStatus, publishResourceStatus},
                callback);
    }


}
