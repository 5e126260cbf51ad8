// Stands in for the app server's video-surveillance directory (i/monitor/*): the monitored sites
// and their cameras, held in memory, seeded from the "monitors" array of backend-seed.json.
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths (a logged-in token; an unknown one gets 403):
 * <ul>
 *   <li>{@code i/monitor/query.page} {@code {"name","page","size"}}: one page of the sites whose
 *       name contains name, pinned ones first;</li>
 *   <li>{@code i/monitor/up}, {@code i/monitor/cancelup} {@code {"id"}}: pin a site to the top, or
 *       unpin it;</li>
 *   <li>{@code i/monitor/camera/list} {@code {"id"}}: the site's cameras;</li>
 *   <li>{@code i/monitor/camera/favorate}, {@code i/monitor/camera/unfavorate}
 *       {@code {"ids":"[\"code\",...]"}} (the list as JSON text): mark cameras favourite or not.</li>
 * </ul>
 */
public class MonitorBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Sites by id, in seed order: {id, name, up, cameras:[{code, name, favorate}]}. */
    private final Map<String, JsonObject> monitors = new LinkedHashMap<>();

    MonitorBackend(BackendServer server, JsonArray seed) {
        this.server = server;
        if (seed == null) return;
        for (JsonElement e : seed) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (!m.has("up")) m.addProperty("up", false);
            if (!m.has("cameras")) m.add("cameras", new JsonArray());
            monitors.put(BackendServer.string(m, "id"), m);
        }
    }

    /** The site as the server holds it (a copy), null if unknown. */
    public synchronized JsonObject monitor(String id) {
        JsonObject m = monitors.get(id);
        return m == null ? null : m.deepCopy();
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        if (server.sessionUser(request) == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) body = new JsonObject();
        switch (path) {
            case "i/monitor/query.page": {
                String name = BackendServer.string(body, "name");
                int page = body.has("page") ? body.get("page").getAsInt() : 0;
                int size = body.has("size") ? body.get("size").getAsInt() : 20;
                JsonArray found = new JsonArray();
                for (boolean up : new boolean[]{true, false}) {
                    for (JsonObject m : monitors.values()) {
                        if (m.get("up").getAsBoolean() == up && BackendServer.string(m, "name").contains(name)) found.add(summary(m));
                    }
                }
                JsonArray rows = new JsonArray();
                for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) rows.add(found.get(i));
                return server.reply(OK, "success", rows);
            }
            case "i/monitor/up":
            case "i/monitor/cancelup": {
                JsonObject m = monitors.get(BackendServer.string(body, "id"));
                if (m == null) return server.reply(REFUSED, "监控点不存在", null);
                m.addProperty("up", path.endsWith("/up"));
                return server.reply(OK, "success", null);
            }
            case "i/monitor/camera/list": {
                JsonObject m = monitors.get(BackendServer.string(body, "id"));
                if (m == null) return server.reply(REFUSED, "监控点不存在", null);
                return server.reply(OK, "success", m.getAsJsonArray("cameras").deepCopy());
            }
            case "i/monitor/camera/favorate":
            case "i/monitor/camera/unfavorate": {
                JsonArray ids;
                try {
                    ids = JsonParser.parseString(BackendServer.string(body, "ids")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return server.reply(REFUSED, "请求参数错误", null);
                }
                boolean favorate = path.endsWith("/favorate");
                for (JsonElement id : ids) {
                    for (JsonObject m : monitors.values()) {
                        for (JsonElement c : m.getAsJsonArray("cameras")) {
                            JsonObject camera = c.getAsJsonObject();
                            if (BackendServer.string(camera, "code").equals(id.getAsString())) camera.addProperty("favorate", favorate);
                        }
                    }
                }
                return server.reply(OK, "success", null);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static JsonObject summary(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("cameras");
        o.addProperty("cameraCount", m.getAsJsonArray("cameras").size());
        return o;
    }
}
