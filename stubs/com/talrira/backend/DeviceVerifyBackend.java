// Stands in for the app server's device verification: which user each device is bound to,
// the challenge last issued to each device, and the one-use login tickets it answered with.
package com.talrira.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths (no login needed; the device is the Emp-Info header's deviceId):
 * <ul>
 *   <li>{@code am/device/challenge}: a new challenge for the device, {@code {"challenge"}};</li>
 *   <li>{@code am/device/verify} ({@code {"challenge"}}): the device's last challenge, once; for a
 *       device bound to a user: {@code {"user_info":{"username"},"ticket":{"ticket"}}}, the ticket
 *       a one-use password for that user's login with loginType "ticket"; otherwise refused.</li>
 * </ul>
 */
public class DeviceVerifyBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;

    private final BackendServer server;
    /** Device id to the user name it is bound to. */
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    /** Device id to the challenge last issued to it. */
    private final Map<String, String> challenges = new ConcurrentHashMap<>();
    /** User name to the ticket last issued for it. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    DeviceVerifyBackend(BackendServer server) {
        this.server = server;
    }

    /** Binds the device to the user (what the server's administrator does). */
    public void bind(String deviceId, String username) {
        bindings.put(deviceId, username);
    }

    /** The ticket issued for the user, redeemed once. */
    String takeTicket(String username) {
        return tickets.remove(username);
    }

    MockResponse handle(String path, RecordedRequest request) {
        JsonObject agent = server.empInfo(request);
        String deviceId = agent == null ? "" : BackendServer.string(agent, "deviceId");
        if (deviceId.isEmpty()) return server.reply(REFUSED, "设备未识别", null);
        if (path.equals("am/device/challenge")) {
            String challenge = UUID.randomUUID().toString();
            challenges.put(deviceId, challenge);
            JsonObject data = new JsonObject();
            data.addProperty("challenge", challenge);
            return server.reply(OK, "success", data);
        }
        JsonObject body = BackendServer.jsonBody(request);
        String challenge = challenges.remove(deviceId);
        if (challenge == null || body == null || !challenge.equals(BackendServer.string(body, "challenge"))) {
            return server.reply(REFUSED, "设备校验失败", null);
        }
        String username = bindings.get(deviceId);
        if (username == null) return server.reply(REFUSED, "设备未授权", null);
        String ticket = UUID.randomUUID().toString();
        tickets.put(username, ticket);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("username", username);
        JsonObject ticketInfo = new JsonObject();
        ticketInfo.addProperty("ticket", ticket);
        JsonObject data = new JsonObject();
        data.add("user_info", userInfo);
        data.add("ticket", ticketInfo);
        return server.reply(OK, "success", data);
    }
}
