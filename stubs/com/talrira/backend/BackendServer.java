// Stands in for the app's server (the backend behind BASE_API_URL, which no one can reach from
// here): an HTTP server on 127.0.0.1 (okhttp3 MockWebServer with a Dispatcher) that answers the
// requests of the app's start chain from state held in memory, seeded from backend-seed.json.
package com.talrira.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for the start chain. Paths, after the optional environment code segment
 * (J_ECODE, "app" in the seed), all POST:
 * <ul>
 *   <li>{@code am/startup/getConfig}: the app configuration (no login needed);</li>
 *   <li>{@code am/sec/auth}: login with {@code {"username","password","pwdType","loginType"}}
 *       (pwdType "md5": the MD5 hex of the password; otherwise the password as typed); issues a
 *       token;</li>
 *   <li>{@code i/user/userInfo}: the logged-in user's details;</li>
 *   <li>{@code i/user/getOnLineType}: {@code {"userIds":[...]}} to each user's online state
 *       (online while the user holds a token);</li>
 *   <li>{@code i/user/logout}: drops the token;</li>
 *   <li>{@code am/sec/sendCode}: {@code {"mobile"}} of a known user: issues a 6-digit SMS code for
 *       that number (held here, what the SMS would carry); a login with loginType "mobileCode",
 *       the mobile as username and the code as password, accepts only the last code issued, once.</li>
 *   <li>{@code i/user/uploadSignature} (multipart, part "file"), {@code i/user/getSignature},
 *       {@code i/user/deleteSignature}: the user's handwritten signature image, {@code {"path"}}
 *       its address here (empty when none), served at {@code signature/<user id>}.</li>
 * </ul>
 * Every reply is HTTP 200 with the app's envelope {@code {"code","msg","data"}}: code 200 on
 * success, 401 for a wrong user name or password, 403 for a missing or unknown token (the app
 * logs out on 403), 400 for a body it cannot read. Other paths get HTTP 404. The token is read
 * from the "usertoken" field of the JSON in the Emp-Info header; only tokens issued by login and
 * not logged out are accepted.
 *
 * <p>Start: {@link #start()} (or {@link #start(File)}) binds 127.0.0.1 on a free port;
 * {@link #baseUrl()} is the server address for the app ({@link #enterConfigJson()} is the
 * app's own server setting, the "enter_config" preference, pointing at it). From a shell:
 * {@code mvn -q compile exec:java -Dexec.mainClass=com.talrira.backend.BackendServer}
 * (optional argument: the seed file; default {@value #DEFAULT_SEED}).
 */
public class BackendServer implements Closeable {

    public static final String DEFAULT_SEED = "stubs/com/talrira/backend/backend-seed.json";

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int BAD_LOGIN = 401;
    private static final int NOT_LOGGED_IN = 403;

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();

    private final String ecode;
    private final JsonObject config;
    private final JsonObject department;
    private final JsonArray startupImages;
    /** Users by user name. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Logged-in sessions: token to user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Device id each token was issued to. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** SMS codes issued and not yet used: mobile to code. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The newest published app version (what the version check answers), null before any. */
    private volatile JsonObject release;
    private volatile byte[] releasePackage;
    /** Crash logs the app uploaded, each as the text of its upload. */
    private final List<String> errorLogs = new java.util.concurrent.CopyOnWriteArrayList<>();

    public BackendServer(JsonObject seed) {
        ecode = seed.has("ecode") ? seed.get("ecode").getAsString() : "";
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        department = seed.has("department") ? seed.getAsJsonObject("department") : new JsonObject();
        startupImages = seed.has("startupImages") ? seed.getAsJsonArray("startupImages") : new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("username").getAsString(), user);
        }
    }

    /** Reads the seed file and starts the server. */
    public static BackendServer start(File seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendServer backend = new BackendServer(seed);
        backend.listen();
        return backend;
    }

    /** Starts with the seed in {@value #DEFAULT_SEED} (relative to the project directory). */
    public static BackendServer start() throws IOException {
        return start(new File(System.getProperty("backend.seed", DEFAULT_SEED)));
    }

    private void listen() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The server address, e.g. "http://127.0.0.1:40123/" (what the app's BASE_API_URL holds). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public int port() {
        return server.getPort();
    }

    /** The environment code the app puts in front of every path (its J_ECODE). */
    public String ecode() {
        return ecode;
    }

    /**
     * The app's server setting pointing at this server: the JSON the app keeps under the
     * "enter_config" preference (AppUtils.saveEnterConfig / getEnterConfig), whose host and
     * ecode replace BASE_API_URL and J_ECODE in AppUtils.Enterinit().
     */
    public String enterConfigJson() {
        JsonObject o = new JsonObject();
        o.addProperty("host", baseUrl());
        o.addProperty("ecode", ecode);
        o.addProperty("fullName", department.has("deptName") ? department.get("deptName").getAsString() : "");
        return gson.toJson(o);
    }

    /** Tokens currently accepted. */
    public int sessionCount() {
        return sessions.size();
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    // ---- request handling ----

    private MockResponse handle(RecordedRequest request) {
        String path = request.getPath();
        if (path == null) return new MockResponse().setResponseCode(404);
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        while (path.startsWith("/")) path = path.substring(1);
        if (!ecode.isEmpty() && path.startsWith(ecode + "/")) path = path.substring(ecode.length() + 1);

        switch (path) {
            case "am/startup/getConfig":
                return reply(OK, "success", config);
            case "am/sec/auth":
                return login(request);
            case "i/user/userInfo":
                return userInfo(request);
            case "i/user/getOnLineType":
                return onlineType(request);
            case "i/user/logout":
                return logout(request);
            case "am/sec/sendCode":
                return sendCode(request);
            case "am/startup/imgList.token":
                return startupImages();
            case "am/errorLog/upload":
                errorLogs.add(request.getBody().readUtf8());
                return reply(OK, "success", null);
            case "am/app/publish/check.do":
                return checkUpdate();
            case "am/app/publish/package.apk":
                return releasePackage == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new okio.Buffer().write(releasePackage));
            case "i/user/uploadSignature":
                return uploadSignature(request);
            case "i/user/getSignature":
                return getSignature(request);
            case "i/user/deleteSignature":
                return deleteSignature(request);
            default:
                if (path.startsWith(SIGNATURE_FILES)) {
                    byte[] image = signatures.get(path.substring(SIGNATURE_FILES.length()));
                    return image == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(image));
                }
                return new MockResponse().setResponseCode(404);
        }
    }

    // ---- handwritten signatures: i/user/uploadSignature (multipart, part "file"),
    // i/user/getSignature, i/user/deleteSignature; data {"path"}: the image's address here ----

    private static final String SIGNATURE_FILES = "signature/";
    /** Signature images by user id. */
    private final Map<String, byte[]> signatures = new ConcurrentHashMap<>();

    /** The signature image the user holds here, null when none. */
    public byte[] signature(String userId) {
        return signatures.get(userId);
    }

    private JsonObject signaturePath(String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("path", signatures.containsKey(userId) ? baseUrl() + SIGNATURE_FILES + userId : "");
        return data;
    }

    private MockResponse uploadSignature(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        byte[] file = multipartFile(request, "file");
        if (file == null || file.length == 0) return reply(BAD_REQUEST, "请求参数错误", null);
        signatures.put(string(user, "id"), file);
        return reply(OK, "success", signaturePath(string(user, "id")));
    }

    private MockResponse getSignature(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        return reply(OK, "success", signaturePath(string(user, "id")));
    }

    private MockResponse deleteSignature(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        signatures.remove(string(user, "id"));
        return reply(OK, "success", signaturePath(string(user, "id")));
    }

    /** The bytes of the named part of a multipart/form-data body, null when absent. */
    private static byte[] multipartFile(RecordedRequest request, String name) {
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            if (!part.substring(0, end).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** The loading-page images of the seed, their paths made into addresses on this server. */
    private MockResponse startupImages() {
        JsonArray data = new JsonArray();
        for (JsonElement e : startupImages) {
            JsonObject image = e.getAsJsonObject().deepCopy();
            image.addProperty("url", baseUrl() + string(image, "url"));
            data.add(image);
        }
        return reply(OK, "success", data);
    }

    /** The crash logs received so far. */
    public List<String> errorLogs() {
        return errorLogs;
    }

    /** Publishes a new app version: the version check answers it and its package is downloadable. */
    public void publishRelease(String version, String content, boolean forceUpdate, byte[] apk) {
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("size", String.format("%.1fM", apk.length / 1048576f));
        o.addProperty("content", content);
        o.addProperty("downloadUrl", baseUrl() + ecode + "/am/app/publish/package.apk");
        o.addProperty("forceUpdate", forceUpdate);
        releasePackage = apk;
        release = o;
    }

    /** The version check's envelope is the older one: info {code, msg} and result. */
    private MockResponse checkUpdate() {
        JsonObject info = new JsonObject();
        info.addProperty("code", "200");
        info.addProperty("msg", "success");
        JsonObject o = new JsonObject();
        o.add("info", info);
        if (release != null) o.add("result", release);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(o));
    }

    /** The SMS code last issued for a mobile number, null when none is outstanding (what the SMS carries). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private MockResponse sendCode(RecordedRequest request) {
        JsonObject body = jsonBody(request);
        String mobile = body == null ? "" : string(body, "mobile");
        if (mobile.isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        if (userByMobile(mobile) == null) return reply(BAD_REQUEST, "手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return reply(OK, "success", null);
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (mobile.equals(string(user, "mobile"))) return user;
        }
        return null;
    }

    private MockResponse login(RecordedRequest request) {
        JsonObject body = jsonBody(request);
        if (body == null || !body.has("username") || !body.has("password")) {
            return reply(BAD_REQUEST, "请求参数错误", null);
        }
        String pwdType = body.has("pwdType") && !body.get("pwdType").isJsonNull() ? body.get("pwdType").getAsString() : "";
        String given = body.get("password").getAsString();
        JsonObject user;
        if ("mobileCode".equals(string(body, "loginType"))) {
            String mobile = body.get("username").getAsString();
            String code = smsCodes.get(mobile);
            user = userByMobile(mobile);
            if (user == null || code == null || !passwordMatches(code, given, pwdType)) {
                return reply(BAD_LOGIN, "验证码错误", null);
            }
            smsCodes.remove(mobile);
        } else {
            user = users.get(body.get("username").getAsString());
            if (user == null || !passwordMatches(user.get("password").getAsString(), given, pwdType)) {
                return reply(BAD_LOGIN, "用户名或密码错误", null);
            }
        }
        String token = newToken();
        String userId = user.get("id").getAsString();
        JsonObject agent = empInfo(request);
        String deviceId = agent != null && agent.has("deviceId") && !agent.get("deviceId").isJsonNull()
                && !agent.get("deviceId").getAsString().isEmpty()
                ? agent.get("deviceId").getAsString() : "dev-" + newToken().substring(0, 12);
        sessions.put(token, userId);
        devices.put(token, deviceId);

        JsonObject loginUser = publicUser(user);
        loginUser.addProperty("usertoken", token);
        JsonObject data = new JsonObject();
        data.add("user", loginUser);
        data.addProperty("usertoken", token);
        data.addProperty("deviceId", deviceId);
        data.addProperty("location_uuid", "");
        data.addProperty("secondCheck", false);
        data.addProperty("hideBadge", false);
        return reply(OK, "success", data);
    }

    private MockResponse userInfo(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject data = publicUser(user);
        data.addProperty("phone", string(user, "phone"));
        data.addProperty("dutyName", string(user, "dutyName"));
        JsonArray departments = new JsonArray();
        departments.add(department.deepCopy());
        data.add("departments", departments);
        return reply(OK, "success", data);
    }

    private MockResponse onlineType(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || !body.has("userIds") || !body.get("userIds").isJsonArray()) {
            return reply(BAD_REQUEST, "请求参数错误", null);
        }
        List<String> online = new ArrayList<>(sessions.values());
        JsonArray data = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            String userId = id.getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("userId", userId);
            item.addProperty("onLineType", online.contains(userId) ? "online" : "offline");
            data.add(item);
        }
        return reply(OK, "success", data);
    }

    private MockResponse logout(RecordedRequest request) {
        String token = token(request);
        if (token == null || sessions.remove(token) == null) {
            return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        }
        devices.remove(token);
        return reply(OK, "success", null);
    }

    // ---- helpers ----

    private JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "username", "name", "gender", "mobile", "email", "jobNumber", "imid", "icon"}) {
            o.addProperty(key, string(user, key));
        }
        o.addProperty("deptId", string(department, "deptId"));
        o.addProperty("deptName", string(department, "deptName"));
        return o;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject sessionUser(RecordedRequest request) {
        String token = token(request);
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) return null;
        for (JsonObject user : users.values()) {
            if (userId.equals(string(user, "id"))) return user;
        }
        return null;
    }

    private String token(RecordedRequest request) {
        JsonObject agent = empInfo(request);
        String token = agent == null ? "" : string(agent, "usertoken");
        return token.isEmpty() ? null : token;
    }

    private JsonObject empInfo(RecordedRequest request) {
        String header = request.getHeader("Emp-Info");
        if (header == null || header.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(header);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject jsonBody(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean passwordMatches(String stored, String given, String pwdType) {
        if ("md5".equalsIgnoreCase(pwdType)) return md5Hex(stored).equalsIgnoreCase(given);
        return stored.equals(given);
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private MockResponse reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", System.currentTimeMillis());
        if (data != null) o.add("data", data);
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(gson.toJson(o));
    }

    /** Runs the server until the process is stopped; prints its address and the app setting. */
    public static void main(String[] args) throws Exception {
        final BackendServer backend = args.length > 0 ? start(new File(args[0])) : start();
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("enter_config: " + backend.enterConfigJson());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                backend.close();
            } catch (IOException ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
