// Stand-in for io.rong.imlib.IMLibRTCClient of RongCloud IMLib 4.x: the RTC signalling over the IM connection
// (join/exit a room, members' resource data, room data, ping). Rooms live in this process, shared by every
// client, keyed by room id; the member is the IM client's current user.
package io.rong.imlib;

import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IMLibRTCClient {
    private static final IMLibRTCClient INSTANCE = new IMLibRTCClient();
    /** room id -> (user id -> that member's data entries) */
    private static final Map<String, Map<String, Map<String, String>>> rooms = new LinkedHashMap<>();
    /** room id -> room data entries */
    private static final Map<String, Map<String, String>> roomData = new LinkedHashMap<>();
    private String voipInfo;

    public static IMLibRTCClient getInstance() { return INSTANCE; }

    /** The media server configuration the IM navigation hands out; without it a call cannot start. */
    public void setVoIPInfo(String voipInfo) { this.voipInfo = voipInfo; }

    public String getVoIPInfo() { return voipInfo; }

    private String me() { return RongIMClient.getInstance().getCurrentUserId(); }

    public void joinRTCRoomAndGetData(String roomId, int roomType, int liveType, IRongCallback.IRTCJoinRoomCallbackEx<String[]> callback) {
        List<RTCUser> users;
        synchronized (rooms) {
            if (me() == null) {
                // With no current user this stub fails at once with RC_NET_CHANNEL_INVALID.
                // Otherwise it only records the user in a local map, whereas the real client sends
                // the join to the server and gets the member list back from it.
                callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            Map<String, Map<String, String>> members = rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
            members.computeIfAbsent(me(), k -> new LinkedHashMap<>());
            users = snapshot(members);
        }
        // This stub makes up the strings passed to onSuccess: a fresh random UUID, and the room id
        // joined to the current user id by "_". The real client gets this data back from the
        // server.
        callback.onSuccess(users, new String[]{UUID.randomUUID().toString(), roomId + "_" + me()});
    }

    public void exitRTCRoom(String roomId, RongIMClient.OperationCallback callback) {
        synchronized (rooms) {
            Map<String, Map<String, String>> members = rooms.get(roomId);
            if (members != null) members.remove(me());
        }
        if (callback != null) callback.onSuccess();
    }

    public void getRTCUserData(String roomId, int order, IRongCallback.IRTCDataCallback callback) {
        List<RTCUser> users;
        synchronized (rooms) {
            Map<String, Map<String, String>> members = rooms.get(roomId);
            if (members == null) {
                callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            users = snapshot(members);
        }
        callback.onSuccess(users);
    }

    /** Stores the member's entries; the hidden entries are the notices to the others and are not kept. */
    public void rtcSetUserResource(String roomId, RTCStatusDate[] data, String objectName, RTCStatusDate[] hidden, RongIMClient.OperationCallback callback) {
        synchronized (rooms) {
            Map<String, Map<String, String>> members = rooms.get(roomId);
            Map<String, String> mine = members == null ? null : members.get(me());
            if (mine == null) {
                if (callback != null) callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            if (data != null) {
                for (RTCStatusDate entry : data) mine.put(entry.getKey(), entry.getValue());
            }
        }
        if (callback != null) callback.onSuccess();
    }

    public void rtcPutOuterDatum(String roomId, int type, String key, String value, String objectName, String content, RongIMClient.OperationCallback callback) {
        synchronized (rooms) {
            roomData.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(key, value);
        }
        if (callback != null) callback.onSuccess();
    }

    public void rtcDeleteOuterData(String roomId, int type, String[] keys, String objectName, String content, RongIMClient.OperationCallback callback) {
        synchronized (rooms) {
            Map<String, String> entries = roomData.get(roomId);
            if (entries != null && keys != null) {
                for (String key : keys) entries.remove(key);
            }
        }
        if (callback != null) callback.onSuccess();
    }

    public void rtcGetOuterData(String roomId, int type, String[] keys, IRongCallback.IRtcIODataCallback callback) {
        Map<String, String> out = new LinkedHashMap<>();
        synchronized (rooms) {
            Map<String, String> entries = roomData.get(roomId);
            if (entries != null) {
                for (Map.Entry<String, String> e : entries.entrySet()) {
                    if (keys == null || keys.length == 0 || java.util.Arrays.asList(keys).contains(e.getKey())) out.put(e.getKey(), e.getValue());
                }
            }
        }
        callback.onSuccess(out);
    }

    public void sendRTCPing(String roomId, RongIMClient.OperationCallback callback) {
        boolean in;
        synchronized (rooms) {
            Map<String, Map<String, String>> members = rooms.get(roomId);
            in = members != null && members.containsKey(me());
        }
        // This stub decides the ping result only by whether the current user is in its local room
        // map, while the real ping goes to the server.
        if (in) callback.onSuccess(); else callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
    }

    private static List<RTCUser> snapshot(Map<String, Map<String, String>> members) {
        List<RTCUser> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : members.entrySet()) {
            users.add(new RTCUser(e.getKey(), new LinkedHashMap<>(e.getValue())));
        }
        return users;
    }
}
