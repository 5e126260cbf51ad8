// Stands in for the app server's IM group service (i/im/group/*): groups held in memory, seeded
// from the "groups" array of backend-seed.json. Members are IM ids (the users' "imid"); the IM
// stand-in delivers group messages to them.
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Group paths, all POST with a JSON body and a logged-in token:
 * <ul>
 *   <li>{@code groups.token}: the caller's groups {@code [{id,name,icon}]};</li>
 *   <li>{@code favorite.token}: ids of the caller's favourite groups; {@code favorite} /
 *       {@code unfavorite} {@code {groupId}} add / drop one;</li>
 *   <li>{@code detail} {@code {groupId}}: the group with its members (members only);</li>
 *   <li>{@code join} {@code {groupId?, name?, imids:"[json]"}}: without groupId creates a group
 *       owned by the caller (name: the members' names when none is given), otherwise adds members;
 *       replies {@code {id,name,icon}};</li>
 *   <li>{@code kick} {@code {groupId, imids:"[json]"}}, {@code transfer} {@code {groupId, heirId}},
 *       {@code dismiss} {@code {groupId}}, {@code transformType}: owner only;
 *       {@code quit} {@code {groupId}}: a member leaves (the owner passes ownership on first);</li>
 *   <li>{@code edit.do} {@code {groupId, name?, memo?, isManage?}}: the owner, or any member
 *       while the group is not "owner manages only";</li>
 *   <li>{@code setNotify} / {@code setTop} {@code {groupId, isMuteNotify|isTop}}: the caller's
 *       own setting; {@code getQrCode}: a QR payload for a member.</li>
 * </ul>
 * Refusals come back as code 400 with a message, an unknown token as 403.
 */
public class GroupBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Groups by id: {id,name,icon,cid,memo,memoTime,manage,gType,imids:[...]} */
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Per caller IM id: favourite, top and muted group ids. */
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> tops = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> mutes = new ConcurrentHashMap<>();
    private int nextId = 1;

    GroupBackend(BackendServer server, JsonArray seed) {
        this.server = server;
        io.rong.imlib.RongIMClient.setGroupMembers(this::membersOf);
        if (seed == null) return;
        for (JsonElement e : seed) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            groups.put(g.get("id").getAsString(), g);
            if (g.has("favoriteOf")) {
                for (JsonElement imid : g.remove("favoriteOf").getAsJsonArray()) {
                    set(favorites, imid.getAsString()).add(g.get("id").getAsString());
                }
            }
        }
    }

    /** The members' IM ids of a group, none when there is no such group (the IM stand-in delivers by them). */
    public synchronized Set<String> membersOf(String groupId) {
        JsonObject g = groups.get(groupId);
        return g == null ? new LinkedHashSet<String>() : members(g);
    }

    /** The group as held here (a copy), null when there is none. */
    public synchronized JsonObject group(String id) {
        JsonObject g = groups.get(id);
        return g == null ? null : g.deepCopy();
    }

    /** The group ids the user with this IM id has marked favourite. */
    public synchronized Set<String> favoritesOf(String imid) {
        return new LinkedHashSet<>(set(favorites, imid));
    }

    /** The group ids the user with this IM id has muted / pinned. */
    public synchronized Set<String> mutedOf(String imid) {
        return new LinkedHashSet<>(set(mutes, imid));
    }

    public synchronized Set<String> topOf(String imid) {
        return new LinkedHashSet<>(set(tops, imid));
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String me = BackendServer.string(user, "imid");
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);
        String groupId = BackendServer.string(body, "groupId");

        switch (path) {
            case "i/im/group/groups.token": {
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) {
                    if (!members(g).contains(me)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", BackendServer.string(g, "id"));
                    item.addProperty("name", BackendServer.string(g, "name"));
                    item.addProperty("icon", BackendServer.string(g, "icon"));
                    list.add(item);
                }
                return server.reply(OK, "success", list);
            }
            case "i/im/group/favorite.token": {
                JsonArray ids = new JsonArray();
                for (String id : set(favorites, me)) ids.add(id);
                return server.reply(OK, "success", ids);
            }
            case "i/im/group/join":
                return join(me, body, groupId);
            default:
                break;
        }

        JsonObject g = groups.get(groupId);
        if (g == null) return server.reply(REFUSED, "群组不存在", null);
        Set<String> members = members(g);
        if (!members.contains(me)) return server.reply(REFUSED, "您不在该群组中", null);
        boolean owner = me.equals(BackendServer.string(g, "cid"));

        switch (path) {
            case "i/im/group/detail":
                return server.reply(OK, "success", detail(g, me));
            case "i/im/group/favorite":
                set(favorites, me).add(groupId);
                return server.reply(OK, "success", new JsonObject());
            case "i/im/group/unfavorite":
                set(favorites, me).remove(groupId);
                return server.reply(OK, "success", new JsonObject());
            case "i/im/group/setNotify":
                flag(mutes, me, groupId, BackendServer.string(body, "isMuteNotify"));
                return server.reply(OK, "success", null);
            case "i/im/group/setTop":
                flag(tops, me, groupId, BackendServer.string(body, "isTop"));
                return server.reply(OK, "success", null);
            case "i/im/group/quit": {
                members.remove(me);
                if (owner && !members.isEmpty()) g.addProperty("cid", members.iterator().next());
                if (members.isEmpty()) groups.remove(groupId);
                else putMembers(g, members);
                set(favorites, me).remove(groupId);
                return server.reply(OK, "success", new JsonObject());
            }
            case "i/im/group/getQrCode": {
                JsonObject data = new JsonObject();
                String text = "group:" + groupId;
                data.addProperty("base64QRImg", java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return server.reply(OK, "success", data);
            }
            case "i/im/group/edit.do": {
                if (!owner && g.has("manage") && g.get("manage").getAsBoolean()) {
                    return server.reply(REFUSED, "仅群主可修改群信息", null);
                }
                if (body.has("name")) g.addProperty("name", body.get("name").getAsString());
                if (body.has("memo")) {
                    g.addProperty("memo", body.get("memo").getAsString());
                    g.addProperty("memoTime", String.valueOf(System.currentTimeMillis()));
                }
                if (body.has("isManage")) {
                    if (!owner) return server.reply(REFUSED, "仅群主可修改群信息", null);
                    g.addProperty("manage", Boolean.parseBoolean(body.get("isManage").getAsString()));
                }
                return server.reply(OK, "success", new JsonObject());
            }
            default:
                break;
        }

        if (!owner) return server.reply(REFUSED, "仅群主可操作", null);
        switch (path) {
            case "i/im/group/kick": {
                for (String imid : imidList(body)) {
                    if (!imid.equals(me)) members.remove(imid);
                }
                putMembers(g, members);
                return server.reply(OK, "success", new JsonObject());
            }
            case "i/im/group/transfer": {
                String heir = BackendServer.string(body, "heirId");
                if (!members.contains(heir)) return server.reply(REFUSED, "该用户不在群组中", null);
                g.addProperty("cid", heir);
                return server.reply(OK, "success", new JsonObject());
            }
            case "i/im/group/dismiss":
                groups.remove(groupId);
                for (Set<String> s : favorites.values()) s.remove(groupId);
                return server.reply(OK, "success", new JsonObject());
            case "i/im/group/transformType": {
                boolean temporary = "TEMPORARY".equals(BackendServer.string(g, "gType"));
                if (!temporary) return server.reply(REFUSED, "该群组不是临时群", null);
                g.addProperty("gType", "NORMAL");
                return server.reply(OK, "success", new com.google.gson.JsonPrimitive(true));
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse join(String me, JsonObject body, String groupId) {
        Set<String> added = new LinkedHashSet<>(imidList(body));
        for (String imid : added) {
            if (userByImid(imid) == null) return server.reply(REFUSED, "用户不存在", null);
        }
        JsonObject g;
        if (groupId.isEmpty()) {
            added.add(me);
            if (added.size() < 2) return server.reply(REFUSED, "请选择群成员", null);
            g = new JsonObject();
            String id = "g" + (nextId++) + "-" + Long.toHexString(System.nanoTime());
            String name = BackendServer.string(body, "name");
            if (name.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String imid : added) {
                    if (sb.length() > 0) sb.append("、");
                    sb.append(BackendServer.string(userByImid(imid), "name"));
                }
                name = sb.toString();
            }
            g.addProperty("id", id);
            g.addProperty("name", name);
            g.addProperty("icon", "");
            g.addProperty("cid", me);
            g.addProperty("memo", "");
            g.addProperty("manage", false);
            g.addProperty("gType", "NORMAL");
            putMembers(g, added);
            groups.put(id, g);
        } else {
            g = groups.get(groupId);
            if (g == null) return server.reply(REFUSED, "群组不存在", null);
            Set<String> members = members(g);
            if (!members.contains(me)) return server.reply(REFUSED, "您不在该群组中", null);
            members.addAll(added);
            putMembers(g, members);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", BackendServer.string(g, "id"));
        data.addProperty("name", BackendServer.string(g, "name"));
        data.addProperty("icon", BackendServer.string(g, "icon"));
        return server.reply(OK, "success", data);
    }

    private JsonObject detail(JsonObject g, String me) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "name", "icon", "cid", "memo", "memoTime", "gType"}) {
            data.addProperty(key, BackendServer.string(g, key));
        }
        data.addProperty("manage", g.has("manage") && g.get("manage").getAsBoolean());
        data.addProperty("top", set(tops, me).contains(BackendServer.string(g, "id")));
        data.addProperty("muteNotify", set(mutes, me).contains(BackendServer.string(g, "id")));
        data.addProperty("timestamp", System.currentTimeMillis());
        JsonArray imids = new JsonArray();
        JsonArray users = new JsonArray();
        for (String imid : members(g)) {
            imids.add(imid);
            JsonObject u = userByImid(imid);
            JsonObject item = new JsonObject();
            item.addProperty("id", u == null ? imid : BackendServer.string(u, "id"));
            item.addProperty("name", u == null ? imid : BackendServer.string(u, "name"));
            item.addProperty("icon", u == null ? "" : BackendServer.string(u, "icon"));
            item.addProperty("gender", u == null ? "" : BackendServer.string(u, "gender"));
            item.addProperty("imid", imid);
            users.add(item);
        }
        data.add("imids", imids);
        data.add("users", users);
        return data;
    }

    private JsonObject userByImid(String imid) {
        for (JsonObject u : server.users.values()) {
            if (imid.equals(BackendServer.string(u, "imid"))) return u;
        }
        return null;
    }

    /** The "imids" field: a JSON array, or (as the app sends it) a string holding one. */
    private static Set<String> imidList(JsonObject body) {
        Set<String> out = new LinkedHashSet<>();
        if (!body.has("imids") || body.get("imids").isJsonNull()) return out;
        JsonElement e = body.get("imids");
        if (e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return out;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) out.add(i.getAsString());
        }
        return out;
    }

    private static Set<String> members(JsonObject g) {
        Set<String> out = new LinkedHashSet<>();
        if (g.has("imids")) {
            for (JsonElement e : g.getAsJsonArray("imids")) out.add(e.getAsString());
        }
        return out;
    }

    private static void putMembers(JsonObject g, Set<String> members) {
        JsonArray a = new JsonArray();
        for (String m : members) a.add(m);
        g.add("imids", a);
    }

    private static void flag(Map<String, Set<String>> map, String me, String groupId, String value) {
        if (Boolean.parseBoolean(value)) set(map, me).add(groupId);
        else set(map, me).remove(groupId);
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }
}
