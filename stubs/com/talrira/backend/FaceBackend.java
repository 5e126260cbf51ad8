// Stands in for the app server's face-recognition service (i/face/*): which users may use face
// recognition and have it turned on (the users' "facePermission" / "faceCheck" in
// backend-seed.json), the face unlocks recorded per user and the face each user enrolled (the
// recogniser's reference: a face login matches when the photo sent is that face), held in memory.
package com.talrira.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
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
 * <p>
 * {@code am/sec/auth/face} (no token: a login) takes multipart parts {@code username} and
 * {@code file} (the camera's photo) and answers like {@code am/sec/auth} when the photo is the
 * face that user enrolled; 400 without the permission, 401 when the face does not match.
 */
public class FaceBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int BAD_LOGIN = 401;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Face verifications recorded per user id. */
    private final Map<String, Integer> records = new ConcurrentHashMap<>();
    /** The enrolled face photo per username. */
    private final Map<String, byte[]> faces = new ConcurrentHashMap<>();

    FaceBackend(BackendServer server) {
        this.server = server;
    }

    /** How many face verifications the user has recorded here. */
    public int records(String userId) {
        return records.getOrDefault(userId, 0);
    }

    /** Enrols a face for the user (what the face vendor's enrolment leaves on the server). */
    public void enrol(String username, byte[] photo) {
        faces.put(username, photo.clone());
    }

    /** am/sec/auth/face: signs the user in when the photo matches the face enrolled for them. */
    MockResponse faceLogin(RecordedRequest request) {
        Map<String, byte[]> parts = multipart(request);
        byte[] name = parts.get("username");
        byte[] photo = parts.get("file");
        if (name == null || photo == null || photo.length == 0) return server.reply(REFUSED, "请求参数错误", null);
        String username = new String(name, StandardCharsets.UTF_8);
        JsonObject user = server.users.get(username);
        if (user == null) return server.reply(BAD_LOGIN, "用户名或密码错误", null);
        if (!flag(user, "facePermission")) return server.reply(REFUSED, "无人脸识别权限", null);
        byte[] enrolled = faces.get(username);
        if (enrolled == null || !Arrays.equals(enrolled, photo)) return server.reply(BAD_LOGIN, "人脸比对失败", null);
        return server.signedIn(user, request);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (end < 0 || at < 0 || at > end) continue;
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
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
