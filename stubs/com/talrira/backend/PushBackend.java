// Stands in for the app server's device registration for push (am/device/register) and its
// app-event log upload (am/logFile/upload): what each user registered and uploaded, in memory.
package com.talrira.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths (a logged-in token; an unknown one gets 403, but for registration):
 * <ul>
 *   <li>{@code am/device/register} (JSON {@code {deviceId, pushType?, pushToken?, ...}}): the
 *       caller's device and push channel; a later registration replaces the earlier one; the
 *       reply's data is the app configuration. The login screen registers before sign-in: that
 *       device is answered but kept for no user;</li>
 *   <li>{@code am/logFile/upload} (multipart, part "file"): an app-event log, kept as its text.</li>
 * </ul>
 */
public class PushBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Per user id: the latest device registration. */
    private final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();
    /** Per user id: the event logs uploaded. */
    private final Map<String, List<String>> eventLogs = new ConcurrentHashMap<>();

    PushBackend(BackendServer server) {
        this.server = server;
    }

    /** The user's latest device registration (a copy), null before any. */
    public JsonObject registration(String userId) {
        JsonObject o = registrations.get(userId);
        return o == null ? null : o.deepCopy();
    }

    /** The event logs the user uploaded, as text (multipart bodies). */
    public List<String> eventLogs(String userId) {
        return eventLogs.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    MockResponse handle(String path, RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null && !path.equals("am/device/register")) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String userId = user == null ? null : BackendServer.string(user, "id");
        switch (path) {
            case "am/device/register": {
                JsonObject body = BackendServer.jsonBody(request);
                if (body == null || BackendServer.string(body, "deviceId").isEmpty()) {
                    return server.reply(REFUSED, "请求参数错误", null);
                }
                if (userId != null) registrations.put(userId, body);
                // The reply carries the app configuration (the login flow reads it as ConfigFeature.ConfigData).
                return server.reply(OK, "success", server.config().deepCopy());
            }
            case "am/logFile/upload": {
                String text = request.getBody().readUtf8();
                if (!text.contains("name=\"file\"")) return server.reply(REFUSED, "请求参数错误", null);
                eventLogs(userId).add(text);
                return server.reply(OK, "success", new JsonObject());
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
