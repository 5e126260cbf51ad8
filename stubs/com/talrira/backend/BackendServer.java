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
 *       token (a user whose seed has {@code "oaUser"} gets it in the reply's user);</li>
 *   <li>{@code i/user/userInfo}: the logged-in user's details (an unknown token: HTTP 403 too);</li>
 *   <li>{@code socket} (GET, websocket): the STOMP notice channel ({@link NoticeSocket});</li>
 *   <li>{@code i/user/getOnLineType}: {@code {"userIds":[...]}} to each user's online type, from the
 *       platforms of the user's sessions: "0" none, "1" phone only, "2" PC only, "3" PC and phone;</li>
 *   <li>{@code i/user/logout}: drops the token and tells the user's sockets the new online type;</li>
 *   <li>{@code am/sec/sendCode}: {@code {"mobile"}} of a known user: issues a 6-digit SMS code for
 *       that number (held here, what the SMS would carry); a login with loginType "mobileCode",
 *       the mobile as username and the code as password, accepts only the last code issued, once;
 *       a login with loginType "zhuyunSDK" takes as password the ticket the EPASS identity server
 *       (com.bamboocloud.epass.EPassServer) issued for that user name or mobile, once; one with
 *       loginType "thirdToken" whose user name has a sign job the Xinbuyun server
 *       (com.xinbuyun.sdk.XbyServer) completed takes that sign job id as password, once; one with
 *       loginType "ticket" takes the ticket the device verification (DeviceVerifyBackend) issued for
 *       that user name, once.</li>
 *   <li>{@code i/media/upload}: multipart, one or more "file" parts; keeps each file and answers
 *       {@code {"serverId"}} (the media ids, comma-separated);</li>
 *   <li>{@code i/media/download}: form field {@code media_id}: the file's bytes (HTTP 404 for an
 *       unknown id).</li>
 *   <li>{@code i/user/sendCode}: {@code {"mobile"}}, logged in, the session user's own mobile: issues
 *       the second-check SMS code; {@code i/device/bind} {@code {"mobile","code"}} accepts only
 *       that code, once, and marks the session's device as bound (a user whose seed has
 *       {@code "secondCheck":true} gets {@code secondCheck} true in the login reply);</li>
 *   <li>{@code i/user/setLoginLocation}: {@code {"location_uuid","longitude","latitude"}},
 *       logged in: kept as the session's login location;</li>
 *   <li>{@code i/websocket/kickout}: {@code {"platfrom"}}, logged in: ends the caller's user's
 *       other sessions on that platform (the platform is the Emp-Info "platform" at login); their
 *       notice sockets get the 403 notice.</li>
 *   <li>{@code am/enterprise/getConfig} (no ecode segment; the app's build names it as a full
 *       address, enterpriseConfigApi): {@code {"aliasName"}} to the enterprise settings with that
 *       code: this server's own ({@code name}/{@code fullName} the department name, {@code host}
 *       this server, {@code ecode}) when the code is its ecode, else an empty list.</li>
 *   <li>{@code i/im/user/getToken.do} (GET): an IM token for the logged-in user's imid, made valid
 *       for the IM service's connect (as the IM server would, asked by this server).</li>
 *   <li>{@code i/im/sensitiveword/query.token}, logged in: the seed's {@code sensitiveWords}
 *       ({@code [{id,type:"SHIELD"|"REPLACE",word,replaceWord,status:"ENABLED"}]}, none when absent).</li>
 *   <li>{@code i/user/uploadSignature} (multipart, part "file"), {@code i/user/getSignature},
 *       {@code i/user/deleteSignature}: the user's handwritten signature image, {@code {"path"}}
 *       its address here (empty when none), served at {@code signature/<user id>}.</li>
 * </ul>
 * Every reply (but the noted ones) is HTTP 200 with the app's envelope {@code {"code","msg","data"}}: code 200 on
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
    private final JsonArray sensitiveWords;
    /** Users by user name. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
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
    /** Second-check SMS codes issued and not yet used: mobile to code. */
    private final Map<String, String> checkCodes = new ConcurrentHashMap<>();
    /** Tokens whose device passed the second check. */
    private final Map<String, Boolean> boundDevices = new ConcurrentHashMap<>();
    /** Platform each token logged in from ("aPhone", "PC", ...). */
    private final Map<String, String> platforms = new ConcurrentHashMap<>();
    /** Login location each token reported. */
    private final Map<String, JsonObject> loginLocations = new ConcurrentHashMap<>();
    /** The personal-centre and cloud-disk paths. */
    public final PersonalAndDiskPaths extraPaths;
    /** IM groups (i/im/group/*). */
    public final GroupBackend groups;
    /** Subscription accounts and their pushes (i/publicSign/*, i/push/*). */
    public final PublicSignBackend publicSigns;
    /** VoIP conferences (i/im/voip/*). */
    public final VoipBackend voip;
    /** Favourite contacts, custom contact groups and the address-book sync. */
    public final ContactBackend contacts;
    /** The app store (i/appstore/*). */
    public final AppStoreBackend appStore;
    /** The work bench and top news (i/work/*, i/news/*). */
    public final WorkBackend work;
    /** Push device registration and app-event logs (am/device/register, am/logFile/upload). */
    public final PushBackend push;
    /** Face-recognition permission, switch and records (i/face/*). */
    public final FaceBackend face = new FaceBackend(this);
    /** The STOMP notice channel (socket). */
    public final NoticeSocket notices = new NoticeSocket(this);
    /** Video-surveillance sites and cameras (i/monitor/*). */
    public final MonitorBackend monitors;
    /** Device verification (am/device/challenge, am/device/verify). */
    public final DeviceVerifyBackend deviceVerify = new DeviceVerifyBackend(this);

    public BackendServer(JsonObject seed) {
        ecode = seed.has("ecode") ? seed.get("ecode").getAsString() : "";
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        department = seed.has("department") ? seed.getAsJsonObject("department") : new JsonObject();
        startupImages = seed.has("startupImages") ? seed.getAsJsonArray("startupImages") : new JsonArray();
        sensitiveWords = seed.has("sensitiveWords") ? seed.getAsJsonArray("sensitiveWords") : new JsonArray();
        extraPaths = new PersonalAndDiskPaths(this, seed);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("username").getAsString(), user);
        }
        groups = new GroupBackend(this, seed.getAsJsonArray("groups"));
        publicSigns = new PublicSignBackend(this, seed.getAsJsonArray("publicSigns"));
        voip = new VoipBackend(this);
        contacts = new ContactBackend(this);
        appStore = new AppStoreBackend(this, seed.getAsJsonArray("apps"));
        work = new WorkBackend(this, seed.getAsJsonObject("work"));
        push = new PushBackend(this);
        monitors = new MonitorBackend(this, seed.getAsJsonArray("monitors"));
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

    /**
     * Reads the seed file and starts the server on the given port (the port the app's build names
     * for a server on this machine, e.g. 8080 for its enterpriseConfigApi).
     */
    public static BackendServer start(File seedFile, int port) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendServer backend = new BackendServer(seed);
        backend.listen(port);
        return backend;
    }

    /** Starts with the seed in {@value #DEFAULT_SEED} (relative to the project directory). */
    public static BackendServer start() throws IOException {
        return start(new File(System.getProperty("backend.seed", DEFAULT_SEED)));
    }

    private void listen() throws IOException {
        listen(0);
    }

    private void listen(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /** The server address, e.g. "http://127.0.0.1:40123/" (what the app's BASE_API_URL holds). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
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
        try {
            server.shutdown();
        } catch (IOException busy) {
            // A handler still writing to a client that left ends on its own; the port is closed.
        }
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
            case "socket":
                return notices.upgrade();
            case "am/sec/auth":
                return login(request);
            case "am/sec/auth/face":
                return face.faceLogin(request);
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
            case "i/media/upload":
                return mediaUpload(request);
            case "i/media/download":
                return mediaDownload(request);
            case "i/user/sendCode":
                return sendCheckCode(request);
            case "i/device/bind":
                return bindDevice(request);
            case "i/user/setLoginLocation":
                return setLoginLocation(request);
            case "i/websocket/kickout":
                return kickout(request);
            case "am/enterprise/getConfig":
                return enterpriseConfig(request);
            case "i/im/user/getToken.do":
                return imToken(request);
            case "i/im/sensitiveword/query.token":
                return sessionUser(request) == null ? reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null) : reply(OK, "success", sensitiveWords);
            case "i/user/uploadSignature":
                return uploadSignature(request);
            case "i/user/getSignature":
                return getSignature(request);
            case "i/user/deleteSignature":
                return deleteSignature(request);
            case "i/im/filedown/createLog":
                return fileDownCreateLog(request);
            case "i/im/filedown/queryAll":
                return fileDownQueryAll(request);
            case "i/im/chatFile/send":
                return chatFileSend(request);
            case "i/docviewer/preview":
                return docPreview(request);
            case "docviewer/view":
                return docView(request);
            case "am/device/register":
            case "am/logFile/upload":
                return push.handle(path, request);
            case "am/device/challenge":
            case "am/device/verify":
                return deviceVerify.handle(path, request);
            default:
                if (path.startsWith(SIGNATURE_FILES)) {
                    byte[] image = signatures.get(path.substring(SIGNATURE_FILES.length()));
                    return image == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(image));
                }
                if (path.startsWith("i/im/group/")) return groups.handle(path, request);
                if (path.startsWith("i/publicSign/") || path.startsWith("i/push/")) return publicSigns.handle(path, request);
                if (path.startsWith("i/im/voip/")) return voip.handle(path, request);
                if (path.startsWith("i/addbook/") || path.startsWith("i/custgroup/") || path.startsWith("i/user/sync/")
                        || path.startsWith("i/user/note/") || path.startsWith("i/shortcut/")) return contacts.handle(path, request);
                if (path.startsWith("i/appstore/")) return appStore.handle(path, request);
                if (path.startsWith("i/face/")) return face.handle(path, request);
                if (path.startsWith("i/work/") || path.startsWith("i/news/") || path.equals("i/badge/getBadge")) return work.handle(path, request);
                if (path.startsWith("i/monitor/")) return monitors.handle(path, request);
                MockResponse more = extraPaths.handle(path, request);
                return more != null ? more : new MockResponse().setResponseCode(404);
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

    /** Uploaded media: id to file name and bytes. */
    private final Map<String, Map.Entry<String, byte[]>> media = new ConcurrentHashMap<>();

    /** The bytes kept for a media id, null when none. */
    public byte[] media(String id) {
        Map.Entry<String, byte[]> e = media.get(id);
        return e == null ? null : e.getValue();
    }

    /** The file name kept for a media id, null when none. */
    public String mediaName(String id) {
        Map.Entry<String, byte[]> e = media.get(id);
        return e == null ? null : e.getKey();
    }

    private MockResponse mediaUpload(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return reply(BAD_REQUEST, "请求参数错误", null);
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char, so file bytes survive the split.
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        List<String> ids = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            if (!headers.contains("name=\"file\"")) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            int f = headers.indexOf("filename=\"");
            String name = f < 0 ? "file" : headers.substring(f + 10, headers.indexOf('"', f + 10));
            String id = "m" + newToken().substring(0, 16);
            media.put(id, new java.util.AbstractMap.SimpleEntry<>(name, content.getBytes(StandardCharsets.ISO_8859_1)));
            ids.add(id);
        }
        if (ids.isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        JsonObject data = new JsonObject();
        data.addProperty("serverId", String.join(",", ids));
        return reply(OK, "success", data);
    }

    private MockResponse mediaDownload(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String id = "";
        for (String pair : request.getBody().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("media_id")) {
                try {
                    id = java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Map.Entry<String, byte[]> file = media.get(id);
        if (file == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Disposition", "attachment; filename=\"" + file.getKey() + "\"")
                .setBody(new okio.Buffer().write(file.getValue()));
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

    /** IM tokens issued: the latest one per user id (a new one replaces the old). */
    private final Map<String, String> imTokens = new ConcurrentHashMap<>();

    private MockResponse imToken(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String imToken = newToken();
        String old = imTokens.put(string(user, "id"), imToken);
        if (old != null) io.rong.imlib.RongIMClient.unregisterToken(old);
        io.rong.imlib.RongIMClient.registerToken(imToken, string(user, "imid"));
        return reply(OK, "success", new com.google.gson.JsonPrimitive(imToken));
    }

    /** The IM token last issued to a user id, null when none. */
    public String imToken(String userId) {
        return imTokens.get(userId);
    }

    JsonObject userByMobile(String mobile) {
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
        String signJob = "thirdToken".equals(string(body, "loginType"))
                ? com.xinbuyun.sdk.XbyServer.get().takeSignJob(body.get("username").getAsString()) : null;
        JsonObject user;
        if ("mobileCode".equals(string(body, "loginType"))) {
            String mobile = body.get("username").getAsString();
            String code = smsCodes.get(mobile);
            user = userByMobile(mobile);
            if (user == null || code == null || !passwordMatches(code, given, pwdType)) {
                return reply(BAD_LOGIN, "验证码错误", null);
            }
            smsCodes.remove(mobile);
        } else if ("zhuyunSDK".equals(string(body, "loginType"))) {
            // An EPASS login: the password is the ticket the EPASS identity server issued for this
            // user name or mobile, redeemed there once.
            String name = body.get("username").getAsString();
            String ticket = com.bamboocloud.epass.EPassServer.get().takeTicket(name);
            user = users.containsKey(name) ? users.get(name) : userByMobile(name);
            if (user == null || ticket == null || !passwordMatches(ticket, given, pwdType)) {
                return reply(BAD_LOGIN, "EPASS认证失败", null);
            }
        } else if ("ticket".equals(string(body, "loginType"))) {
            // A verified device's login: the ticket the device verification issued for this user, once.
            String name = body.get("username").getAsString();
            String ticket = deviceVerify.takeTicket(name);
            user = users.get(name);
            if (user == null || ticket == null || !passwordMatches(ticket, given, pwdType)) {
                return reply(BAD_LOGIN, "票证无效", null);
            }
        } else if (signJob != null) {
            // A Xinbuyun device login: the account id and the sign job the Xinbuyun server completed
            // for it (redeemed there once); the account id is the user's name here.
            user = users.get(body.get("username").getAsString());
            if (user == null || !passwordMatches(signJob, given, pwdType)) {
                return reply(BAD_LOGIN, "新不云认证失败", null);
            }
        } else {
            user = users.get(body.get("username").getAsString());
            if (user == null || !passwordMatches(user.get("password").getAsString(), given, pwdType)) {
                return reply(BAD_LOGIN, "用户名或密码错误", null);
            }
        }
        return signedIn(user, request);
    }

    /** Opens a session for a user whose credentials were accepted; the login reply. */
    MockResponse signedIn(JsonObject user, RecordedRequest request) {
        String token = newToken();
        String userId = user.get("id").getAsString();
        JsonObject agent = empInfo(request);
        String deviceId = agent != null && agent.has("deviceId") && !agent.get("deviceId").isJsonNull()
                && !agent.get("deviceId").getAsString().isEmpty()
                ? agent.get("deviceId").getAsString() : "dev-" + newToken().substring(0, 12);
        sessions.put(token, userId);
        devices.put(token, deviceId);
        String platform = agent == null ? "" : string(agent, "platform");
        platforms.put(token, platform.isEmpty() ? "aPhone" : platform);
        extraPaths.loggedIn(userId, deviceId, agent);
        notices.onlineStatus(userId);

        JsonObject loginUser = publicUser(user);
        loginUser.addProperty("usertoken", token);
        if (user.has("oaUser")) loginUser.addProperty("oaUser", user.get("oaUser").getAsBoolean());
        JsonObject data = new JsonObject();
        data.add("user", loginUser);
        data.addProperty("usertoken", token);
        data.addProperty("deviceId", deviceId);
        data.addProperty("location_uuid", "");
        data.addProperty("secondCheck", user.has("secondCheck") && user.get("secondCheck").getAsBoolean());
        data.addProperty("hideBadge", false);
        return reply(OK, "success", data);
    }

    private MockResponse userInfo(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        // The session check (MyApplication2.validateUser) reads the HTTP status; the others the envelope.
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null).setResponseCode(NOT_LOGGED_IN);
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
        JsonArray data = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            String userId = id.getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("userId", userId);
            item.addProperty("onLineType", onlineType(userId));
            data.add(item);
        }
        return reply(OK, "success", data);
    }

    private MockResponse logout(RecordedRequest request) {
        String token = token(request);
        String userId = token == null ? null : sessions.remove(token);
        if (userId == null) {
            return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        }
        devices.remove(token);
        platforms.remove(token);
        notices.onlineStatus(userId);
        return reply(OK, "success", null);
    }

    /** The second-check code last issued for a mobile number, null when none is outstanding. */
    public String checkCode(String mobile) {
        return checkCodes.get(mobile);
    }

    /** Whether the session holding this token passed the second check. */
    public boolean deviceBound(String token) {
        return boundDevices.containsKey(token);
    }

    /** The login location a session reported ({"location_uuid","longitude","latitude"}), or null. */
    public JsonObject loginLocation(String token) {
        return loginLocations.get(token);
    }

    /** The online type the app reads: bit 1 for a phone session, bit 2 for a PC session. */
    String onlineType(String userId) {
        int type = 0;
        for (String platform : sessionPlatforms(userId)) type |= "PC".equals(platform) ? 2 : 1;
        return String.valueOf(type);
    }

    /** The platforms of a user's open sessions, one entry per session. */
    public List<String> sessionPlatforms(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (userId.equals(e.getValue())) list.add(platforms.get(e.getKey()));
        }
        return list;
    }

    private MockResponse sendCheckCode(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        String mobile = body == null ? "" : string(body, "mobile");
        if (mobile.isEmpty() || !mobile.equals(string(user, "mobile"))) return reply(BAD_REQUEST, "手机号错误", null);
        checkCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return reply(OK, "success", null);
    }

    private MockResponse bindDevice(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        String mobile = body == null ? "" : string(body, "mobile");
        String code = checkCodes.get(mobile);
        if (code == null || !mobile.equals(string(user, "mobile")) || !code.equals(string(body, "code"))) {
            return reply(BAD_REQUEST, "验证码错误", null);
        }
        checkCodes.remove(mobile);
        boundDevices.put(token(request), true);
        return reply(OK, "success", null);
    }

    private MockResponse setLoginLocation(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || !body.has("longitude") || !body.has("latitude")) return reply(BAD_REQUEST, "请求参数错误", null);
        loginLocations.put(token(request), body);
        return reply(OK, "success", null);
    }

    private MockResponse enterpriseConfig(RecordedRequest request) {
        JsonObject body = jsonBody(request);
        String alias = body == null ? "" : string(body, "aliasName");
        if (alias.isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        JsonArray list = new JsonArray();
        if (alias.equals(ecode)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", string(department, "deptName"));
            o.addProperty("fullName", string(department, "deptName"));
            o.addProperty("host", baseUrl());
            o.addProperty("ecode", ecode);
            list.add(o);
        }
        return reply(OK, "success", list);
    }

    private MockResponse kickout(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        String platform = body == null ? "" : string(body, "platfrom");
        if (platform.isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        String self = token(request);
        String userId = string(user, "id");
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (!e.getKey().equals(self) && userId.equals(e.getValue()) && platform.equals(platforms.get(e.getKey()))) {
                sessions.remove(e.getKey());
                devices.remove(e.getKey());
                platforms.remove(e.getKey());
                notices.sessionEnded(e.getKey(), "您的账号已在其他设备登录");
            }
        }
        notices.onlineStatus(userId);
        return reply(OK, "success", null);
    }

    // ---- group chat files: who downloaded them ----

    /** Download records: "groupId/messageId" to the user ids that downloaded that file, in order. */
    private final Map<String, List<String>> fileDownloads = new ConcurrentHashMap<>();

    /** Records that the signed-in user downloaded the file of message messageId in group groupId. */
    private MockResponse fileDownCreateLog(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || string(body, "messageId").isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        List<String> users = fileDownloads.computeIfAbsent(string(body, "groupId") + "/" + string(body, "messageId"),
                k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if (!users.contains(string(user, "id"))) users.add(string(user, "id"));
        return reply(OK, "success", null);
    }

    /** Files sent in chats, as each sender's app reported them (messageId, chatId, chatType, fileName, fileUrl...). */
    private final List<JsonObject> chatFiles = new java.util.concurrent.CopyOnWriteArrayList<>();

    public List<JsonObject> chatFiles() {
        return chatFiles;
    }

    /** Keeps the record of a file the signed-in user sent in a chat, with the sender's id. */
    private MockResponse chatFileSend(RecordedRequest request) {
        JsonObject user = sessionUser(request);
        if (user == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || string(body, "messageId").isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        body.addProperty("senderId", string(user, "id"));
        chatFiles.add(body);
        return reply(OK, "success", null);
    }

    /** The members who downloaded the file of a group message and those who did not (name, icon). */
    private MockResponse fileDownQueryAll(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || string(body, "messageId").isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        List<String> downloaded = fileDownloads.getOrDefault(string(body, "groupId") + "/" + string(body, "messageId"), new ArrayList<>());
        JsonArray down = new JsonArray();
        JsonArray undown = new JsonArray();
        List<String> downImids = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (downloaded.contains(string(user, "id"))) {
                down.add(nameAndIcon(string(user, "name"), string(user, "icon")));
                downImids.add(string(user, "imid"));
            }
        }
        for (String imid : groups.membersOf(string(body, "groupId"))) {
            if (downImids.contains(imid)) continue;
            JsonObject member = null;
            for (JsonObject user : users.values()) {
                if (imid.equals(string(user, "imid"))) member = user;
            }
            undown.add(member == null ? nameAndIcon(imid, "") : nameAndIcon(string(member, "name"), string(member, "icon")));
        }
        JsonObject data = new JsonObject();
        data.add("downloadUsers", down);
        data.add("unDownloadUsers", undown);
        return reply(OK, "success", data);
    }

    /**
     * The document viewer: the address of a page showing the file at "downloadUrl", a file this
     * server holds (else 400 "文件不存在"), and its fileType: "pdf" for a PDF file, else "html"
     * (the page the converter makes; the converter of the real server is not part of this
     * stand-in, the page is the file itself). The file's name is the one it has in a cloud disk
     * here, else the address without its query.
     */
    private MockResponse docPreview(RecordedRequest request) {
        if (sessionUser(request) == null) return reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = jsonBody(request);
        if (body == null || string(body, "downloadUrl").isEmpty()) return reply(BAD_REQUEST, "请求参数错误", null);
        if (extraPaths.fileBytes(string(body, "downloadUrl")) == null) return reply(BAD_REQUEST, "文件不存在", null);
        JsonObject data = new JsonObject();
        try {
            data.addProperty("previewUrl", baseUrl() + ecode + "/docviewer/view?src="
                    + java.net.URLEncoder.encode(string(body, "downloadUrl"), "UTF-8"));
            String name = extraPaths.fileName(string(body, "downloadUrl"));
            if (name == null) name = string(body, "downloadUrl").replaceAll("[?#].*", "");
            data.addProperty("fileType", name.toLowerCase(java.util.Locale.ROOT).endsWith(".pdf") ? "pdf" : "html");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return reply(OK, "success", data);
    }

    /** The viewer's page of the file at "src" (the address docPreview handed out): its bytes, 404 for a file not held here. */
    private MockResponse docView(RecordedRequest request) {
        String src = request.getRequestUrl().queryParameter("src");
        byte[] bytes = src == null ? null : extraPaths.fileBytes(src);
        return bytes == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(bytes));
    }

    private static JsonObject nameAndIcon(String name, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("icon", icon);
        return o;
    }

    // ---- helpers ----

    JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "username", "name", "gender", "mobile", "email", "jobNumber", "imid", "icon"}) {
            o.addProperty(key, string(user, key));
        }
        o.addProperty("deptId", string(department, "deptId"));
        o.addProperty("deptName", string(department, "deptName"));
        return o;
    }

    /** The seed's department (the one the seed's users belong to). */
    JsonObject department() {
        return department;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    JsonObject sessionUser(RecordedRequest request) {
        return userOfToken(token(request));
    }

    /** The user a token was issued to, null when it is not (or no longer) accepted. */
    JsonObject userOfToken(String token) {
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

    JsonObject empInfo(RecordedRequest request) {
        String header = request.getHeader("Emp-Info");
        if (header == null || header.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(header);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject jsonBody(RecordedRequest request) {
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

    /** The app configuration the seed holds (am/startup/getConfig). */
    JsonObject config() {
        return config;
    }

    MockResponse reply(int code, String msg, JsonElement data) {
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
