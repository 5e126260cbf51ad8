// Stands in for the app server's notice channel: the STOMP 1.1 endpoint over a websocket at
// "socket" (what MyStompClient opens), pushing the notices that the server's own state changes make.
package com.talrira.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import ua.naiksoftware.stomp.StompHeader;
import ua.naiksoftware.stomp.client.StompCommand;
import ua.naiksoftware.stomp.client.StompMessage;

/**
 * Frames: CONNECT with the Emp-Info header ({@code usertoken, deviceId, platform}; a token not
 * issued by login gets ERROR and the socket closes), SUBSCRIBE / UNSUBSCRIBE to any destination,
 * SEND (taken, nothing answered), DISCONNECT. Notices, as MESSAGE frames {@code {code,msg,data}}:
 * <ul>
 *   <li>when a session of a user signs in, signs out or is kicked out, {@code data}
 *       {@code {type:"onLineType", body:{userId, type}}} (the online type of i/user/getOnLineType)
 *       on {@code /user/<userId>/user/notice} to every socket subscribed there;</li>
 *   <li>when a session ends on the server (i/websocket/kickout), code 403 on the device topic
 *       {@code /user/<deviceId>/user/notice} of that session's sockets, which then close;</li>
 *   <li>when the waiting items change (the app badge), {@code data} {@code {type:"refreshData",
 *       body:{userId, type:"apiBadge"}}} on each socket's device topic.</li>
 * </ul>
 */
public class NoticeSocket {

    private final BackendServer server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicLong messageIds = new AtomicLong();

    NoticeSocket(BackendServer server) {
        this.server = server;
    }

    /** The answer to the socket request: the upgrade to a websocket speaking STOMP. */
    MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** The destinations the sockets of this user id subscribe to. */
    public List<String> subscriptions(String userId) {
        List<String> list = new java.util.ArrayList<>();
        for (Connection c : connections) {
            if (userId.equals(c.userId)) list.addAll(c.subscriptions.keySet());
        }
        return list;
    }

    /** A session ended on the server: its sockets get the 403 notice and close. */
    void sessionEnded(String token, String msg) {
        for (Connection c : connections) {
            if (!token.equals(c.token)) continue;
            JsonObject notice = new JsonObject();
            notice.addProperty("code", 403);
            notice.addProperty("msg", msg);
            c.push("/user/" + c.deviceId + "/user/notice", notice);
            c.socket.close(1000, msg);
        }
    }

    /** The app badge changed: every socket gets the refreshData notice on its device topic. */
    void badgeChanged() {
        for (Connection c : connections) {
            c.push("/user/" + c.deviceId + "/user/notice", notice("refreshData", c.userId, "apiBadge"));
        }
    }

    void onlineStatus(String userId) {
        String type = server.onlineType(userId);
        for (Connection c : connections) c.push("/user/" + userId + "/user/notice", notice("onLineType", userId, type));
    }

    private static JsonObject notice(String type, String userId, String bodyType) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("type", bodyType);
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("body", body);
        JsonObject notice = new JsonObject();
        notice.addProperty("code", 200);
        notice.addProperty("msg", "success");
        notice.add("data", data);
        return notice;
    }

    /** One socket: who connected on it and what it subscribed (destination to subscription id). */
    private final class Connection extends WebSocketListener {
        volatile WebSocket socket;
        volatile String token, userId, deviceId;
        final Map<String, String> subscriptions = new ConcurrentHashMap<>();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            StompMessage frame = StompMessage.from(text);
            if (frame == null) return;
            switch (frame.getStompCommand()) {
                case StompCommand.CONNECT:
                    connect(webSocket, frame);
                    break;
                case StompCommand.SUBSCRIBE:
                    subscriptions.put(frame.findHeader(StompHeader.DESTINATION), frame.findHeader(StompHeader.ID));
                    break;
                case StompCommand.UNSUBSCRIBE:
                    subscriptions.values().remove(frame.findHeader(StompHeader.ID));
                    break;
                case StompCommand.DISCONNECT:
                    webSocket.close(1000, "");
                    break;
                default:
                    break;
            }
        }

        private void connect(WebSocket webSocket, StompMessage frame) {
            JsonObject agent;
            try {
                agent = JsonParser.parseString(String.valueOf(frame.findHeader("Emp-Info"))).getAsJsonObject();
            } catch (RuntimeException e) {
                agent = new JsonObject();
            }
            JsonObject user = server.userOfToken(BackendServer.string(agent, "usertoken"));
            if (user == null) {
                webSocket.send(new StompMessage(StompCommand.ERROR, java.util.Collections.singletonList(
                        new StompHeader("message", "403")), "登录已失效，请重新登录").compile());
                webSocket.close(1000, "403");
                return;
            }
            token = BackendServer.string(agent, "usertoken");
            userId = BackendServer.string(user, "id");
            deviceId = BackendServer.string(agent, "deviceId");
            webSocket.send(new StompMessage(StompCommand.CONNECTED, java.util.Collections.singletonList(
                    new StompHeader("version", "1.1")), null).compile());
            connections.add(this);
        }

        void push(String destination, JsonObject notice) {
            String id = subscriptions.get(destination);
            if (id == null) return;
            socket.send(new StompMessage(StompCommand.MESSAGE, java.util.Arrays.asList(
                    new StompHeader(StompHeader.DESTINATION, destination),
                    new StompHeader("subscription", id),
                    new StompHeader(StompHeader.MESSAGE_ID, String.valueOf(messageIds.incrementAndGet())),
                    new StompHeader(StompHeader.CONTENT_TYPE, "application/json;charset=UTF-8")), notice.toString()).compile());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, "");
            left();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            left();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            left();
        }

        private void left() {
            connections.remove(this);
        }
    }
}
