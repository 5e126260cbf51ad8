// Stands in for the app server's work bench (i/work/*) and top news (i/news/queryTopNews): the
// work sections, banners, news and reminder counts held in memory, seeded from the "work" object
// of backend-seed.json, and the apps each user has hidden from the bench.
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Work paths, all POST with a JSON body and a logged-in token:
 * <ul>
 *   <li>{@code i/work/query.token} {@code {timestamp}}: {@code {groups:[{sortNo,title,apps:[...]}],
 *       banner:[{uri,title,address,sortNo}], display:[ids the caller has hidden], timestamp}};</li>
 *   <li>{@code i/work/setDisplay} {@code {ids:[...]}}: the apps the caller hides (replaces the
 *       earlier ones);</li>
 *   <li>{@code i/work/reminder.token} {@code {timestamp}}: {@code [{entryId,num}]};
 *       {@code i/work/getBadgeByEntryId} {@code {entryId}}: {@code {entryId,num}};</li>
 *   <li>{@code i/news/queryTopNews}: {@code [{id,title,issueTime,issuer,address}]};</li>
 *   <li>{@code i/badge/getBadge}: {@code {badge}}, the items waiting in all entries (the app's
 *       icon badge when the app configuration's function_list.app_badge is "apiBadge").</li>
 * </ul>
 * Banner uris without a scheme are made into addresses on this server. Refusals come back as code
 * 400, an unknown token as 403.
 */
public class WorkBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    private final JsonArray groups;
    private final JsonArray banners;
    private final JsonArray news;
    /** Entry id to the number of items waiting in it. */
    private final Map<String, Integer> reminders = new ConcurrentHashMap<>();
    /** Per user id: the app ids hidden from the bench. */
    private final Map<String, Set<String>> hidden = new ConcurrentHashMap<>();
    private long timestamp = System.currentTimeMillis();

    WorkBackend(BackendServer server, JsonObject seed) {
        this.server = server;
        if (seed == null) seed = new JsonObject();
        groups = seed.has("groups") ? seed.getAsJsonArray("groups").deepCopy() : new JsonArray();
        banners = seed.has("banner") ? seed.getAsJsonArray("banner").deepCopy() : new JsonArray();
        news = seed.has("news") ? seed.getAsJsonArray("news").deepCopy() : new JsonArray();
        if (seed.has("reminders")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("reminders").entrySet()) {
                reminders.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        if (seed.has("hiddenBy")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hiddenBy").entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) hiddenOf(e.getKey()).add(id.getAsString());
            }
        }
    }

    /** The app ids this user has hidden from the bench. */
    public synchronized Set<String> hidden(String userId) {
        return new LinkedHashSet<>(hiddenOf(userId));
    }

    /** Sets how many items wait in an entry (what the reminder paths answer); the sockets hear the badge changed. */
    public synchronized void setReminder(String entryId, int num) {
        reminders.put(entryId, num);
        timestamp = System.currentTimeMillis();
        server.notices.badgeChanged();
    }

    private Set<String> hiddenOf(String userId) {
        return hidden.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        Set<String> mine = hiddenOf(BackendServer.string(user, "id"));
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);

        switch (path) {
            case "i/work/query.token": {
                JsonObject o = new JsonObject();
                o.add("groups", groups.deepCopy());
                JsonArray banner = new JsonArray();
                for (JsonElement e : banners) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    String uri = BackendServer.string(b, "uri");
                    if (!uri.contains("://")) b.addProperty("uri", server.baseUrl() + uri);
                    banner.add(b);
                }
                o.add("banner", banner);
                JsonArray display = new JsonArray();
                for (String id : mine) display.add(id);
                o.add("display", display);
                o.addProperty("timestamp", String.valueOf(timestamp));
                return server.reply(OK, "success", o);
            }
            case "i/work/setDisplay": {
                if (!body.has("ids") || !body.get("ids").isJsonArray()) return server.reply(REFUSED, "请求参数错误", null);
                mine.clear();
                for (JsonElement id : body.getAsJsonArray("ids")) mine.add(id.getAsString());
                timestamp = System.currentTimeMillis();
                return server.reply(OK, "success", null);
            }
            case "i/work/reminder.token": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : reminders.entrySet()) list.add(reminder(e.getKey(), e.getValue()));
                return server.reply(OK, "success", list);
            }
            case "i/work/getBadgeByEntryId": {
                String entryId = BackendServer.string(body, "entryId");
                if (entryId.isEmpty()) return server.reply(REFUSED, "请求参数错误", null);
                return server.reply(OK, "success", reminder(entryId, reminders.getOrDefault(entryId, 0)));
            }
            case "i/badge/getBadge": {
                int total = 0;
                for (int num : reminders.values()) total += num;
                JsonObject o = new JsonObject();
                o.addProperty("badge", total);
                return server.reply(OK, "success", o);
            }
            case "i/news/queryTopNews":
                return server.reply(OK, "success", news.deepCopy());
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static JsonObject reminder(String entryId, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("entryId", entryId);
        o.addProperty("num", num);
        return o;
    }
}
