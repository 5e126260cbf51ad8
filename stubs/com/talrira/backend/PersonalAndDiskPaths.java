// Part of the stand-in for the app's server (see BackendServer): the personal-centre paths
// (password, profile) and the cloud disk ("yunpan": folders, files, storage) of each user, held in
// memory.
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths (all POST, JSON body, token in Emp-Info):
 * <ul>
 *   <li>{@code am/user/sendCode} {@code {"username","mobile"}} (no login): issues a 6-digit code for a
 *       user's own mobile; {@code am/user/verifyCode} {@code {"mobile","code"}} checks it;
 *       {@code am/user/resetPassword} {@code {"username","mobile","code","password"}} sets the
 *       password and uses the code up;</li>
 *   <li>{@code i/user/setPassword} {@code {"oldPass","newPass"}}: 400 "原密码错误" unless oldPass is the
 *       password; otherwise the password becomes newPass;</li>
 *   <li>{@code i/user/updateInfo} {@code {"name","mobile","email","phone"}}: sets the non-null
 *       fields on the user;</li>
 *   <li>{@code i/yunpan/query.token}: {@code {"folders":[...],"files":[...],"userStorage":{"used","total"}}};</li>
 *   <li>{@code i/yunpan/folder/create} {@code {"name","parentId","sortNo"}}: 400 on an empty name;
 *       otherwise the new folder {@code {"id","name","parentId","sortNo","status":"ENABLED","timestamp"}};</li>
 *   <li>{@code i/yunpan/folder/update} {@code {"id","name","parentId"}}, {@code i/yunpan/file/update}
 *       {@code {"id","name","folderId"}}: renames or moves; the updated entry;</li>
 *   <li>{@code i/yunpan/file/upload} (multipart "name", "md5", "folderId", "file"): the new file;
 *       GET {@code files/{id}} (its fileUrl): its bytes (404 once deleted);</li>
 *   <li>{@code i/yunpan/folder/delete}, {@code i/yunpan/file/delete} {@code {"ids"}} (comma-joined):
 *       each entry's status becomes "DISABLED" (400 "文件不存在" when one is unknown);</li>
 *   <li>{@code i/clientApp/version.token}: the published versions (seed "versions");</li>
 *   <li>{@code i/user/loginLog/query.page} {@code {"page","size"}}: one page of the user's logins
 *       (every login through am/sec/auth is logged), newest first;</li>
 *   <li>{@code i/device/query.token}: the devices the user logged in on; {@code i/device/detail},
 *       {@code enable} {@code {"deviceId","isEnable"}}, {@code lose} {@code {"deviceId","isLose"}},
 *       {@code rename} {@code {"deviceId","name"}}, {@code unbind} {@code {"deviceId"}};</li>
 *   <li>{@code i/user/uploadIcon} (multipart "icon"): the user's new icon address {@code {"icon"}};</li>
 *   <li>{@code i/file/upload} (multipart "dirType", "file"...): the files' addresses (served at files/{id});
 *       {@code i/feedback/save} {@code {"content","attachments"}}: 400 on empty content;</li>
 *   <li>{@code i/favorite/create} {@code {"title","address","type"}}, {@code i/favorite/query.token}
 *       (all, with their status), {@code i/favorite/delete} {@code {"id"}} (status "DISABLED");</li>
 *   <li>{@code i/privacy/getPrivacy}, {@code i/privacy/setPrivacy} {@code {"privacyType"}}: who may
 *       see the user's details ("AllUser" until set).</li>
 * </ul>
 */
public class PersonalAndDiskPaths {

    private static final long QUOTA = 1024L * 1024 * 1024;

    private final BackendServer server;
    /** Folders of each user id. */
    private final Map<String, List<JsonObject>> folders = new ConcurrentHashMap<>();
    /** Files of each user id. */
    private final Map<String, List<JsonObject>> files = new ConcurrentHashMap<>();

    /** The client versions published (seed "versions"), newest first. */
    private final JsonArray versions;
    /** Logins of each user id, newest first: {"deviceId","modelName","productName","loginedDate","address"}. */
    private final Map<String, List<JsonObject>> loginLog = new ConcurrentHashMap<>();
    /** Bound devices of each user id by device id: {"deviceId","modelName","productName","status","lost","timestamp"}. */
    private final Map<String, Map<String, JsonObject>> boundDevices = new ConcurrentHashMap<>();
    /** Feedback received: the saved bodies {"content","attachments"} plus "userId". */
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Favourites of each user id: {"id","title","address","type","status","timestamp"}. */
    private final Map<String, List<JsonObject>> favorites = new ConcurrentHashMap<>();
    /** Password-reset SMS codes issued and not yet used: mobile to code. */
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** Bytes of each cloud file id, served at files/{id} (the file's fileUrl). */
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    /** Privacy type of each user id (who may see the user's details). */
    private final Map<String, String> privacy = new ConcurrentHashMap<>();

    PersonalAndDiskPaths(BackendServer server, JsonObject seed) {
        this.server = server;
        versions = seed.has("versions") ? seed.getAsJsonArray("versions") : new JsonArray();
    }

    /** Records a login: an entry in the user's login log, and the device bound to the user. */
    void loggedIn(String userId, String deviceId, JsonObject agent) {
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                .format(new java.util.Date());
        String platform = agent == null ? "" : BackendServer.string(agent, "platform");
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceId", deviceId);
        entry.addProperty("modelName", deviceId);
        entry.addProperty("productName", platform);
        entry.addProperty("loginedDate", date);
        entry.addProperty("address", "127.0.0.1");
        loginLog.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(0, entry);
        Map<String, JsonObject> devices = boundDevices.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            device.addProperty("modelName", deviceId);
            device.addProperty("productName", platform);
            device.addProperty("status", "ENABLE");
            device.addProperty("lost", false);
            devices.put(deviceId, device);
        }
        device.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        device.addProperty("lastLoginedDate", date);
        device.addProperty("lastBindLocation", "127.0.0.1");
    }

    /** A user's bound device (for checks from outside), null when not bound. */
    public JsonObject device(String userId, String deviceId) {
        Map<String, JsonObject> devices = boundDevices.get(userId);
        return devices == null ? null : devices.get(deviceId);
    }

    /** The user's cloud folders (for checks from outside). */
    public List<JsonObject> folders(String userId) {
        return folders.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    public List<JsonObject> files(String userId) {
        return files.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    MockResponse handle(String path, RecordedRequest request) {
        if ("i/yunpan/file/upload".equals(path)) return upload(request);
        if ("i/file/upload".equals(path)) return attachmentUpload(request);
        if ("i/user/uploadIcon".equals(path)) return uploadIcon(request);
        if (path.startsWith("am/user/")) return resetPassword(path, request);
        if (path.startsWith("files/")) {
            byte[] bytes = fileBytes(server.baseUrl() + path);
            return bytes == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/octet-stream")
                    .setBody(new okio.Buffer().write(bytes));
        }
        switch (path) {
            case "i/user/setPassword":
            case "i/user/updateInfo":
            case "i/yunpan/query.token":
            case "i/yunpan/folder/create":
            case "i/yunpan/folder/update":
            case "i/yunpan/file/update":
            case "i/yunpan/folder/delete":
            case "i/yunpan/file/delete":
            case "i/clientApp/version.token":
            case "i/user/loginLog/query.page":
            case "i/device/query.token":
            case "i/device/detail":
            case "i/device/enable":
            case "i/device/lose":
            case "i/device/unbind":
            case "i/device/rename":
            case "i/privacy/getPrivacy":
            case "i/privacy/setPrivacy":
            case "i/feedback/save":
            case "i/favorite/create":
            case "i/favorite/query.token":
            case "i/favorite/delete":
                break;
            default:
                return null;
        }
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(403, "登录已失效，请重新登录", null);
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(400, "请求参数错误", null);
        String userId = BackendServer.string(user, "id");
        switch (path) {
            case "i/user/setPassword":
                if (!BackendServer.string(user, "password").equals(BackendServer.string(body, "oldPass"))) {
                    return server.reply(400, "原密码错误", null);
                }
                if (BackendServer.string(body, "newPass").isEmpty()) return server.reply(400, "新密码不能为空", null);
                user.addProperty("password", BackendServer.string(body, "newPass"));
                return server.reply(200, "success", null);
            case "i/user/updateInfo":
                for (String key : new String[]{"name", "mobile", "email", "phone"}) {
                    if (body.has(key) && !body.get(key).isJsonNull()) user.addProperty(key, body.get(key).getAsString());
                }
                return server.reply(200, "success", null);
            case "i/yunpan/query.token":
                return server.reply(200, "success", listing(userId));
            case "i/clientApp/version.token":
                return server.reply(200, "success", versions.deepCopy());
            case "i/user/loginLog/query.page": {
                List<JsonObject> log = loginLog.getOrDefault(userId, new CopyOnWriteArrayList<>());
                int page = body.has("page") ? body.get("page").getAsInt() : 0;
                int size = body.has("size") ? body.get("size").getAsInt() : 10;
                JsonArray rows = new JsonArray();
                for (int i = page * size; i < Math.min(log.size(), (page + 1) * size); i++) rows.add(log.get(i).deepCopy());
                return server.reply(200, "success", rows);
            }
            case "i/device/query.token": {
                JsonArray rows = new JsonArray();
                for (JsonObject d : boundDevices.getOrDefault(userId, new ConcurrentHashMap<>()).values()) rows.add(d.deepCopy());
                return server.reply(200, "success", rows);
            }
            case "i/device/detail":
            case "i/device/enable":
            case "i/device/lose":
            case "i/device/unbind":
            case "i/device/rename": {
                String deviceId = BackendServer.string(body, "deviceId");
                JsonObject device = device(userId, deviceId);
                if (device == null) return server.reply(400, "设备不存在", null);
                if (path.endsWith("enable")) {
                    device.addProperty("status", body.has("isEnable") && body.get("isEnable").getAsBoolean() ? "ENABLE" : "DISABLE");
                } else if (path.endsWith("lose")) {
                    device.addProperty("lost", body.has("isLose") && body.get("isLose").getAsBoolean());
                } else if (path.endsWith("unbind")) {
                    boundDevices.get(userId).remove(deviceId);
                    return server.reply(200, "success", null);
                } else if (path.endsWith("rename")) {
                    if (BackendServer.string(body, "name").trim().isEmpty()) return server.reply(400, "名称不能为空", null);
                    device.addProperty("modelName", BackendServer.string(body, "name"));
                }
                return server.reply(200, "success", device.deepCopy());
            }
            case "i/privacy/getPrivacy": {
                JsonObject data = new JsonObject();
                data.addProperty("privacyType", privacy.getOrDefault(userId, "AllUser"));
                return server.reply(200, "success", data);
            }
            case "i/feedback/save": {
                if (BackendServer.string(body, "content").trim().isEmpty()) return server.reply(400, "反馈内容不能为空", null);
                JsonObject entry = body.deepCopy();
                entry.addProperty("userId", userId);
                feedback.add(entry);
                return server.reply(200, "success", null);
            }
            case "i/favorite/create": {
                if (BackendServer.string(body, "address").isEmpty()) return server.reply(400, "请求参数错误", null);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", UUID.randomUUID().toString());
                entry.addProperty("title", BackendServer.string(body, "title"));
                entry.addProperty("address", BackendServer.string(body, "address"));
                entry.addProperty("type", BackendServer.string(body, "type"));
                entry.addProperty("status", "ENABLED");
                entry.addProperty("timestamp", System.currentTimeMillis());
                favorites(userId).add(entry);
                return server.reply(200, "success", entry.deepCopy());
            }
            case "i/favorite/query.token": {
                JsonArray rows = new JsonArray();
                for (JsonObject f : favorites(userId)) rows.add(f.deepCopy());
                return server.reply(200, "success", rows);
            }
            case "i/favorite/delete": {
                JsonObject entry = byId(favorites(userId), BackendServer.string(body, "id"));
                if (entry == null) return server.reply(400, "收藏不存在", null);
                entry.addProperty("status", "DISABLED");
                entry.addProperty("timestamp", System.currentTimeMillis());
                return server.reply(200, "success", entry.deepCopy());
            }
            case "i/privacy/setPrivacy":
                if (BackendServer.string(body, "privacyType").isEmpty()) return server.reply(400, "请求参数错误", null);
                privacy.put(userId, BackendServer.string(body, "privacyType"));
                return server.reply(200, "success", null);
            case "i/yunpan/folder/create": {
                String name = BackendServer.string(body, "name").trim();
                if (name.isEmpty()) return server.reply(400, "文件夹名称不能为空", null);
                JsonObject folder = new JsonObject();
                folder.addProperty("id", UUID.randomUUID().toString());
                folder.addProperty("name", name);
                folder.addProperty("parentId", BackendServer.string(body, "parentId"));
                String sortNo = BackendServer.string(body, "sortNo");
                folder.addProperty("sortNo", sortNo.isEmpty() ? 0 : Integer.parseInt(sortNo));
                folder.addProperty("status", "ENABLED");
                folder.addProperty("timestamp", System.currentTimeMillis());
                folders(userId).add(folder);
                return server.reply(200, "success", folder);
            }
            case "i/yunpan/folder/delete":
            case "i/yunpan/file/delete": {
                List<JsonObject> list = path.contains("folder") ? folders(userId) : files(userId);
                List<JsonObject> entries = new ArrayList<>();
                for (String id : BackendServer.string(body, "ids").split(",")) {
                    if (id.isEmpty()) continue;
                    JsonObject entry = byId(list, id);
                    if (entry == null) return server.reply(400, "文件不存在", null);
                    entries.add(entry);
                }
                for (JsonObject entry : entries) {
                    entry.addProperty("status", "DISABLED");
                    entry.addProperty("timestamp", System.currentTimeMillis());
                }
                return server.reply(200, "success", null);
            }
            case "i/yunpan/folder/update":
            case "i/yunpan/file/update": {
                List<JsonObject> list = path.contains("folder") ? folders(userId) : files(userId);
                JsonObject entry = byId(list, BackendServer.string(body, "id"));
                if (entry == null) return server.reply(400, "文件不存在", null);
                if (body.has("name") && !BackendServer.string(body, "name").isEmpty()) {
                    entry.addProperty("name", BackendServer.string(body, "name"));
                }
                // a move: the new parent folder ("" for the root)
                String parentKey = path.contains("folder") ? "parentId" : "folderId";
                if (body.has(parentKey)) entry.addProperty(parentKey, BackendServer.string(body, parentKey));
                entry.addProperty("timestamp", System.currentTimeMillis());
                return server.reply(200, "success", entry);
            }
            default:
                return null;
        }
    }

    public List<JsonObject> feedback() {
        return feedback;
    }

    public List<JsonObject> favorites(String userId) {
        return favorites.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    /** {@code i/file/upload}: multipart "dirType" and one or more "file" parts; the files' addresses. */
    private MockResponse attachmentUpload(RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(403, "登录已失效，请重新登录", null);
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return server.reply(400, "请求参数错误", null);
        List<byte[]> files = new java.util.ArrayList<>();
        Map<String, byte[]> parts = multipart(request.getBody().readByteArray(), type.substring(b + 9).replace("\"", ""), files);
        if (files.isEmpty()) return server.reply(400, "请选择文件", null);
        JsonArray urls = new JsonArray();
        for (byte[] bytes : files) {
            String id = UUID.randomUUID().toString();
            contents.put(id, bytes);
            urls.add(server.baseUrl() + "files/" + id);
        }
        return server.reply(200, "success", urls);
    }

    /** {@code i/user/uploadIcon}: multipart "icon"; the user's icon becomes its address; {@code {"icon"}}. */
    private MockResponse uploadIcon(RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(403, "登录已失效，请重新登录", null);
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return server.reply(400, "请求参数错误", null);
        byte[] icon = multipart(request.getBody().readByteArray(), type.substring(b + 9).replace("\"", ""), new java.util.ArrayList<>()).get("icon");
        if (icon == null || icon.length == 0) return server.reply(400, "请选择图片", null);
        String id = UUID.randomUUID().toString();
        contents.put(id, icon);
        user.addProperty("icon", server.baseUrl() + "files/" + id);
        JsonObject data = new JsonObject();
        data.addProperty("icon", BackendServer.string(user, "icon"));
        return server.reply(200, "success", data);
    }

    /** The password-reset code last sent to a mobile number, null when none is outstanding (what the SMS carries). */
    public String resetCode(String mobile) {
        return resetCodes.get(mobile);
    }

    /** {@code am/user/sendCode}, {@code verifyCode}, {@code resetPassword}: no login needed. */
    private MockResponse resetPassword(String path, RecordedRequest request) {
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(400, "请求参数错误", null);
        String mobile = BackendServer.string(body, "mobile");
        JsonObject user = server.userByMobile(mobile);
        switch (path) {
            case "am/user/sendCode":
                if (user == null || !BackendServer.string(user, "username").equals(BackendServer.string(body, "username"))) {
                    return server.reply(400, "用户名与手机号不匹配", null);
                }
                resetCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return server.reply(200, "success", null);
            case "am/user/verifyCode":
                if (user == null || !BackendServer.string(body, "code").equals(resetCodes.get(mobile))) {
                    return server.reply(400, "验证码错误", null);
                }
                return server.reply(200, "success", null);
            case "am/user/resetPassword":
                if (user == null || !BackendServer.string(body, "code").equals(resetCodes.get(mobile))
                        || !BackendServer.string(user, "username").equals(BackendServer.string(body, "username"))) {
                    return server.reply(400, "验证码错误", null);
                }
                if (BackendServer.string(body, "password").isEmpty()) return server.reply(400, "新密码不能为空", null);
                resetCodes.remove(mobile);
                user.addProperty("password", BackendServer.string(body, "password"));
                return server.reply(200, "success", null);
            default:
                return null;
        }
    }

    /** {@code i/yunpan/file/upload}: multipart form "name", "md5", "folderId" (absent: the root), "file". */
    private MockResponse upload(RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(403, "登录已失效，请重新登录", null);
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return server.reply(400, "请求参数错误", null);
        Map<String, byte[]> parts = multipart(request.getBody().readByteArray(), type.substring(b + 9).replace("\"", ""), new java.util.ArrayList<>());
        byte[] file = parts.get("file");
        String name = parts.containsKey("name") ? new String(parts.get("name"), java.nio.charset.StandardCharsets.UTF_8) : "";
        if (file == null || name.isEmpty()) return server.reply(400, "请选择文件", null);
        String folderId = parts.containsKey("folderId") ? new String(parts.get("folderId"), java.nio.charset.StandardCharsets.UTF_8) : "";
        return server.reply(200, "success", addFile(BackendServer.string(user, "id"), folderId, name, file).deepCopy());
    }

    /** The parts of a multipart/form-data body by their form name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary, List<byte[]> fileParts) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                parts.put(m.group(1), value);
                if ("file".equals(m.group(1))) fileParts.add(value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Adds a file of the given bytes to a user's cloud folder (what an upload leaves). */
    public JsonObject addFile(String userId, String folderId, String name, byte[] bytes) {
        JsonObject file = new JsonObject();
        file.addProperty("id", UUID.randomUUID().toString());
        file.addProperty("name", name);
        file.addProperty("folderId", folderId);
        file.addProperty("status", "ENABLED");
        file.addProperty("timestamp", System.currentTimeMillis());
        file.addProperty("bytes", (long) bytes.length);
        file.addProperty("fileSize", String.valueOf(bytes.length));
        file.addProperty("fileUrl", server.baseUrl() + "files/" + file.get("id").getAsString());
        files(userId).add(file);
        contents.put(file.get("id").getAsString(), bytes);
        return file;
    }

    private JsonObject listing(String userId) {
        JsonObject data = new JsonObject();
        JsonArray f = new JsonArray();
        for (JsonObject o : folders(userId)) f.add(o.deepCopy());
        JsonArray g = new JsonArray();
        long used = 0;
        for (JsonObject o : files(userId)) {
            g.add(o.deepCopy());
            if ("ENABLED".equals(BackendServer.string(o, "status"))) used += o.get("bytes").getAsLong();
        }
        data.add("folders", f);
        data.add("files", g);
        JsonObject storage = new JsonObject();
        storage.addProperty("used", String.valueOf(used));
        storage.addProperty("total", String.valueOf(QUOTA));
        data.add("userStorage", storage);
        return data;
    }

    /** The id of the file this address asks for as GET files/{id} does (query aside), null for another address. */
    private String fileId(String fileUrl) {
        String files = server.baseUrl() + "files/";
        return fileUrl.startsWith(files) ? fileUrl.substring(files.length()).replaceAll("[?#].*", "") : null;
    }

    /** The cloud file entry at this address, null when none here has it. */
    private JsonObject fileEntry(String fileUrl) {
        String id = fileId(fileUrl);
        for (List<JsonObject> list : files.values()) {
            JsonObject o = id == null ? null : byId(list, id);
            if (o != null) return o;
        }
        return null;
    }

    /** The name of the cloud file at this address (its fileUrl), null when none here has it. */
    String fileName(String fileUrl) {
        JsonObject o = fileEntry(fileUrl);
        return o == null ? null : BackendServer.string(o, "name");
    }

    /** The bytes of the file served at this address (a cloud file's or an upload's fileUrl), null when none here is or the cloud file is deleted. */
    byte[] fileBytes(String fileUrl) {
        String id = fileId(fileUrl);
        JsonObject o = fileEntry(fileUrl);
        return id == null || o != null && "DISABLED".equals(BackendServer.string(o, "status")) ? null : contents.get(id);
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (id.equals(BackendServer.string(o, "id"))) return o;
        }
        return null;
    }
}
