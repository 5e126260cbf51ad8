// Stands in for the app server's address-book service (i/addbook/*, i/custgroup/*, i/user/sync/,
// i/user/note/*, i/shortcut/*):
// favourite contacts, custom contact groups and department shortcuts held in memory per user, and
// the address-book export the app downloads as zip files, made from the seed's department and users
// (or the rows a test sets).
package com.talrira.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Address-book paths (a logged-in token in Emp-Info, except the zip downloads):
 * <ul>
 *   <li>{@code i/addbook/favorite/query.token} (GET): the caller's favourite user ids;
 *       {@code i/addbook/favorite.do} / {@code i/addbook/unfavorite.do} {@code {favoriteUid}}: add /
 *       drop one;</li>
 *   <li>{@code i/custgroup/query.token} (GET): the caller's custom groups
 *       {@code [{id,name,icon,status,users:[{id,userName,nickname,phone,email,sex,status}]}]};
 *       {@code i/custgroup/detail?groupId}: {@code {id,name,icon,users:[{id,name,gender}]}};
 *       {@code i/custgroup/join} {@code {groupId?, name, ids:"[json]"}}: without groupId creates a
 *       group, otherwise renames it and adds the members; {@code i/custgroup/rename}
 *       {@code {groupId,name}}; {@code i/custgroup/remove} {@code {groupId, ids:"[json]"}};
 *       {@code i/custgroup/delete} {@code {groupId}};</li>
 *   <li>{@code i/user/sync/} {@code {timestamp, rangeMD5Str}}: when the caller's timestamp is not the
 *       address book's version, {@code data} {@code {department_url, user_url, encryption:false,
 *       rangeMD5Str}} points at two zip files on this server ({@code i/user/sync/file/<id>}, each
 *       one JSON entry {@code {"data":[...]}}); otherwise {@code data} is absent. The envelope's
 *       {@code timestamp} is the address book's version. The address book is the seed's department
 *       and users, or the rows given to {@link #setAddressBook}.</li>
 *   <li>{@code i/user/note/query.token} {@code {timestamp}}: the caller's notes on other users
 *       {@code [{id,noteUserId,noteName,noteMemo}]}; {@code i/user/note/setNoteName}
 *       {@code {noteUserId, noteName?, noteMemo?}}: sets the caller's note on that user;</li>
 *   <li>{@code i/shortcut/query.token} {@code {timestamp}}: the caller's department shortcuts
 *       {@code [{departmentId,status}]} (status "ENABLED" or "DISABLED");
 *       {@code i/shortcut/create} / {@code i/shortcut/delete} {@code {departmentId}}: pin / unpin
 *       one, data the department id (create is refused, code 400, for a department given to
 *       {@link #refuseShortcut}).</li>
 * </ul>
 * An unknown token gets code 403, a refused call code 400.
 */
public class ContactBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    private final Gson gson = new Gson();
    /** Per user id: favourite user ids. */
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    /** Custom groups by id: {id,name,icon,owner,users:[ids]}. */
    private final Map<String, JsonObject> customGroups = new LinkedHashMap<>();
    /** Zip files handed out by the sync: id to bytes. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The address book's version (what the sync answers as its timestamp). */
    private long version = System.currentTimeMillis();
    /** The address book's rows set by a test (null: the seed's department and users). */
    private JsonArray bookDepartments, bookMembers;
    private int nextId = 1;
    /** Per user id: department shortcuts, department id to "ENABLED" / "DISABLED". */
    private final Map<String, Map<String, String>> shortcuts = new ConcurrentHashMap<>();
    /** Per user id: that user's notes on other users, by noted user id. */
    private final Map<String, Map<String, JsonObject>> notes = new ConcurrentHashMap<>();
    /** Departments this server refuses to pin. */
    private final Set<String> unpinnable = new LinkedHashSet<>();
    /** Department ids whose pinning was refused. */
    private final List<String> refused = new ArrayList<>();
    /** The paths asked here, in order. */
    private final List<String> paths = new ArrayList<>();

    ContactBackend(BackendServer server) {
        this.server = server;
    }

    /** The favourite user ids of the user with this id. */
    public synchronized Set<String> favoritesOf(String userId) {
        return new LinkedHashSet<>(set(favorites, userId));
    }

    /** The custom groups owned by this user id, as held here (copies). */
    public synchronized JsonArray customGroupsOf(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject g : customGroups.values()) {
            if (userId.equals(BackendServer.string(g, "owner"))) list.add(g.deepCopy());
        }
        return list;
    }

    /**
     * Replaces the address book the sync hands out (a new version): department rows
     * {@code {id,name,parentId ("0" at the top),sortNo}} and member rows
     * {@code {id,userId,imid,username,name,mobile,deptId,...}}, as the app stores them.
     */
    public synchronized void setAddressBook(JsonArray departments, JsonArray members) {
        bookDepartments = departments.deepCopy();
        bookMembers = members.deepCopy();
        version++;
    }

    /** Department ids whose pinning i/shortcut/create refused, in order. */
    public synchronized List<String> refusedShortcuts() {
        return new ArrayList<>(refused);
    }

    /** Sets a department shortcut of the user with this id, as pinned or unpinned on another device. */
    public synchronized void setShortcut(String userId, String departmentId, String status) {
        shortcuts.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(departmentId, status);
    }

    /** The department shortcuts of the user with this id (department id to status). */
    public synchronized Map<String, String> shortcutsOf(String userId) {
        return new LinkedHashMap<>(shortcuts.getOrDefault(userId, new LinkedHashMap<>()));
    }

    /** From now on, i/shortcut/create for this department is refused. */
    public synchronized void refuseShortcut(String departmentId) {
        unpinnable.add(departmentId);
    }

    /** The address-book paths the app asked, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        paths.add(path);
        if (path.startsWith("i/user/sync/file/")) {
            byte[] zip = files.get(path.substring("i/user/sync/file/".length()));
            return zip == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "application/zip").setBody(new okio.Buffer().write(zip));
        }
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String me = BackendServer.string(user, "id");
        JsonObject body = "GET".equals(request.getMethod()) ? query(request) : BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);

        switch (path) {
            case "i/addbook/favorite/query.token": {
                JsonArray ids = new JsonArray();
                for (String id : set(favorites, me)) ids.add(id);
                return server.reply(OK, "success", ids);
            }
            case "i/addbook/favorite.do":
            case "i/addbook/unfavorite.do": {
                String uid = BackendServer.string(body, "favoriteUid");
                if (userById(uid) == null) return server.reply(REFUSED, "用户不存在", null);
                if (path.equals("i/addbook/favorite.do")) set(favorites, me).add(uid);
                else set(favorites, me).remove(uid);
                return server.reply(OK, "success", null);
            }
            case "i/custgroup/query.token": {
                JsonArray list = new JsonArray();
                for (JsonObject g : customGroups.values()) {
                    if (!me.equals(BackendServer.string(g, "owner"))) continue;
                    JsonObject item = summary(g);
                    item.addProperty("status", "ENABLED");
                    JsonArray users = new JsonArray();
                    for (JsonElement id : g.getAsJsonArray("users")) {
                        JsonObject u = userById(id.getAsString());
                        if (u == null) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", BackendServer.string(u, "id"));
                        o.addProperty("userName", BackendServer.string(u, "username"));
                        o.addProperty("nickname", BackendServer.string(u, "name"));
                        o.addProperty("phone", BackendServer.string(u, "mobile"));
                        o.addProperty("email", BackendServer.string(u, "email"));
                        o.addProperty("sex", BackendServer.string(u, "gender"));
                        o.addProperty("status", "ENABLED");
                        users.add(o);
                    }
                    item.add("users", users);
                    list.add(item);
                }
                return server.reply(OK, "success", list);
            }
            case "i/custgroup/join":
                return join(me, body);
            case "i/user/sync/":
                return sync(body);
            case "i/user/note/query.token": {
                JsonArray list = new JsonArray();
                for (JsonObject note : notes.getOrDefault(me, new LinkedHashMap<>()).values()) list.add(note.deepCopy());
                return server.reply(OK, "success", list);
            }
            case "i/user/note/setNoteName": {
                String noteUserId = BackendServer.string(body, "noteUserId");
                if (noteUserId.isEmpty()) return server.reply(REFUSED, "请求参数错误", null);
                JsonObject note = notes.computeIfAbsent(me, k -> new LinkedHashMap<>()).computeIfAbsent(noteUserId, k -> new JsonObject());
                note.addProperty("id", me + "/" + noteUserId);
                note.addProperty("noteUserId", noteUserId);
                for (String key : new String[]{"noteName", "noteMemo"}) {
                    if (body.has(key)) note.addProperty(key, BackendServer.string(body, key));
                }
                JsonArray list = new JsonArray();
                list.add(note.deepCopy());
                return server.reply(OK, "success", list);
            }
            case "i/shortcut/query.token": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : shortcutsOf(me).entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("departmentId", e.getKey());
                    item.addProperty("status", e.getValue());
                    list.add(item);
                }
                return server.reply(OK, "success", list);
            }
            case "i/shortcut/create":
            case "i/shortcut/delete": {
                String id = BackendServer.string(body, "departmentId");
                if (id.isEmpty() || (path.equals("i/shortcut/create") && unpinnable.contains(id))) {
                    refused.add(id);
                    return server.reply(REFUSED, "部门不存在", null);
                }
                setShortcut(me, id, path.equals("i/shortcut/create") ? "ENABLED" : "DISABLED");
                return server.reply(OK, "success", new com.google.gson.JsonPrimitive(id));
            }
            default:
                break;
        }

        JsonObject g = customGroups.get(BackendServer.string(body, "groupId"));
        if (g == null || !me.equals(BackendServer.string(g, "owner"))) return server.reply(REFUSED, "分组不存在", null);
        switch (path) {
            case "i/custgroup/detail": {
                JsonObject o = summary(g);
                JsonArray users = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("users")) {
                    JsonObject u = userById(id.getAsString());
                    if (u == null) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("id", BackendServer.string(u, "id"));
                    m.addProperty("name", BackendServer.string(u, "name"));
                    m.addProperty("gender", BackendServer.string(u, "gender"));
                    users.add(m);
                }
                o.add("users", users);
                return server.reply(OK, "success", o);
            }
            case "i/custgroup/rename": {
                String name = BackendServer.string(body, "name").trim();
                if (name.isEmpty()) return server.reply(REFUSED, "分组名称不能为空", null);
                g.addProperty("name", name);
                return server.reply(OK, "success", null);
            }
            case "i/custgroup/remove": {
                Set<String> drop = ids(body);
                JsonArray kept = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("users")) {
                    if (!drop.contains(id.getAsString())) kept.add(id);
                }
                g.add("users", kept);
                return server.reply(OK, "success", null);
            }
            case "i/custgroup/delete":
                customGroups.remove(BackendServer.string(g, "id"));
                return server.reply(OK, "success", null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse join(String me, JsonObject body) {
        String groupId = BackendServer.string(body, "groupId");
        String name = BackendServer.string(body, "name").trim();
        JsonObject g;
        if (groupId.isEmpty()) {
            if (name.isEmpty()) return server.reply(REFUSED, "分组名称不能为空", null);
            g = new JsonObject();
            g.addProperty("id", "cg" + nextId++);
            g.addProperty("name", name);
            g.addProperty("icon", "");
            g.addProperty("owner", me);
            g.add("users", new JsonArray());
            customGroups.put(BackendServer.string(g, "id"), g);
        } else {
            g = customGroups.get(groupId);
            if (g == null || !me.equals(BackendServer.string(g, "owner"))) return server.reply(REFUSED, "分组不存在", null);
            if (!name.isEmpty()) g.addProperty("name", name);
        }
        Set<String> members = new LinkedHashSet<>();
        for (JsonElement id : g.getAsJsonArray("users")) members.add(id.getAsString());
        for (String id : ids(body)) {
            if (userById(id) != null) members.add(id);
        }
        JsonArray users = new JsonArray();
        for (String id : members) users.add(id);
        g.add("users", users);
        return server.reply(OK, "success", summary(g));
    }

    /** The address book as two zip files, when the caller's copy is not the current version. */
    private MockResponse sync(JsonObject body) {
        String rangeMD5Str = Integer.toHexString(server.users.keySet().hashCode());
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "success");
        o.addProperty("timestamp", version);
        if (!String.valueOf(version).equals(BackendServer.string(body, "timestamp")) && bookDepartments != null) {
            JsonArray depts = bookDepartments.deepCopy();
            JsonArray members = bookMembers.deepCopy();
            for (JsonElement e : depts) e.getAsJsonObject().addProperty("timestamp", version);
            for (JsonElement e : members) e.getAsJsonObject().addProperty("timestamp", version);
            JsonObject data = new JsonObject();
            data.addProperty("department_url", file("department", depts));
            data.addProperty("user_url", file("user", members));
            data.addProperty("encryption", false);
            data.addProperty("rangeMD5Str", rangeMD5Str);
            o.add("data", data);
        } else if (!String.valueOf(version).equals(BackendServer.string(body, "timestamp"))) {
            JsonObject seedDept = server.department();
            JsonObject dept = new JsonObject();
            dept.addProperty("id", BackendServer.string(seedDept, "deptId"));
            dept.addProperty("name", BackendServer.string(seedDept, "deptName"));
            dept.addProperty("fullName", BackendServer.string(seedDept, "deptName"));
            // A top department's parent is "0" in the address book (what the app takes as the root).
            String parentId = BackendServer.string(seedDept, "parentId");
            dept.addProperty("parentId", parentId.isEmpty() ? "0" : parentId);
            dept.addProperty("status", "ENABLED");
            dept.addProperty("sortNo", "1");
            dept.addProperty("timestamp", version);
            JsonArray depts = new JsonArray();
            depts.add(dept);
            JsonArray members = new JsonArray();
            int sortNo = 1;
            for (JsonObject u : server.users.values()) {
                JsonObject m = new JsonObject();
                m.addProperty("id", BackendServer.string(u, "id"));
                m.addProperty("userId", BackendServer.string(u, "id"));
                m.addProperty("imid", BackendServer.string(u, "imid"));
                m.addProperty("username", BackendServer.string(u, "username"));
                m.addProperty("name", BackendServer.string(u, "name"));
                m.addProperty("mobile", BackendServer.string(u, "mobile"));
                m.addProperty("phone", BackendServer.string(u, "phone"));
                m.addProperty("email", BackendServer.string(u, "email"));
                m.addProperty("gender", BackendServer.string(u, "gender"));
                m.addProperty("dutyName", BackendServer.string(u, "dutyName"));
                m.addProperty("icon", BackendServer.string(u, "icon"));
                m.addProperty("deptId", BackendServer.string(seedDept, "deptId"));
                m.addProperty("status", "ENABLED");
                m.addProperty("sortNo", sortNo++);
                m.addProperty("timestamp", version);
                members.add(m);
            }
            JsonObject data = new JsonObject();
            data.addProperty("department_url", file("department", depts));
            data.addProperty("user_url", file("user", members));
            data.addProperty("encryption", false);
            data.addProperty("rangeMD5Str", rangeMD5Str);
            o.add("data", data);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(gson.toJson(o));
    }

    /** Zips {"data": rows} as name.json and returns the address it is served at. */
    private String file(String name, JsonArray rows) {
        JsonObject content = new JsonObject();
        content.add("data", rows);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + ".json"));
            zip.write(gson.toJson(content).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String id = name + (nextId++) + ".zip";
        files.put(id, bytes.toByteArray());
        return server.baseUrl() + server.ecode() + "/i/user/sync/file/" + id;
    }

    private JsonObject summary(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", BackendServer.string(g, "id"));
        o.addProperty("name", BackendServer.string(g, "name"));
        o.addProperty("icon", BackendServer.string(g, "icon"));
        return o;
    }

    private JsonObject userById(String id) {
        for (JsonObject u : server.users.values()) {
            if (id.equals(BackendServer.string(u, "id"))) return u;
        }
        return null;
    }

    /** The "ids" field: a JSON array encoded in a string. */
    private static Set<String> ids(JsonObject body) {
        Set<String> ids = new LinkedHashSet<>();
        String text = BackendServer.string(body, "ids");
        if (text.isEmpty()) return ids;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonArray()) for (JsonElement id : e.getAsJsonArray()) ids.add(id.getAsString());
        } catch (RuntimeException ignored) {
        }
        return ids;
    }

    /** A GET request's query parameters as a JSON object. */
    private static JsonObject query(RecordedRequest request) {
        JsonObject o = new JsonObject();
        okhttp3.HttpUrl url = request.getRequestUrl();
        if (url == null) return o;
        for (String name : url.queryParameterNames()) o.addProperty(name, url.queryParameter(name));
        return o;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }
}
