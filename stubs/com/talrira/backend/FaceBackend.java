// Stands in for the app server's face-recognition service (i/face/*): which users may use face
// recognition and have it turned on (the users' "facePermission" / "faceCheck" in
// backend-seed.json), and the face unlocks recorded per user, held in memory.
package com.talrira.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Face paths, all POST with a logged-in token; the answer is in the reply's code:
 * <ul>
 *   <li>{@code i/face/user/permission}: 200 when the caller may use face recognition;</li>
 *   <li>{@code i/face/check}: 200 when face verification is turned on for the caller;</li>
 *   <li>{@code i/face/record}: records one face verification of the caller, 200 while the
 *       caller has the permission.</li>
 * </ul>
 * A refusal comes back as code 400, an unknown token as 403.
 */
public class FaceBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Face verifications recorded per user id. */
    private final Map<String, Integer> records = new ConcurrentHashMap<>();

    FaceBackend(BackendServer server) {
        this.server = server;
    }

    /** How many face verifications the user has recorded here. */
    public int records(String userId) {
        return records.getOrDefault(userId, 0);
    }

    MockResponse handle(String path, RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        boolean permitted = flag(user, "facePermission");
        switch (path) {
            case "i/face/user/permission":
                return permitted ? server.reply(OK, "success", null) : server.reply(REFUSED, "无人脸识别权限", null);
            case "i/face/check":
                return permitted && flag(user, "faceCheck") ? server.reply(OK, "success", null)
                        : server.reply(REFUSED, "未开启人脸验证", null);
            case "i/face/record":
                if (!permitted) return server.reply(REFUSED, "无人脸识别权限", null);
                records.merge(BackendServer.string(user, "id"), 1, Integer::sum);
                return server.reply(OK, "success", null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static boolean flag(JsonObject user, String key) {
        return user.has(key) && user.get(key).getAsBoolean();
    }
}
