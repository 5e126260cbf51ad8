// Stands in for the app server's app store (i/appstore/*): the catalogue held in memory, seeded
// from the "apps" array of backend-seed.json, and each user's installed apps with the version
// installed. Nothing here is sold: no answer says an app is paid for.
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * App store paths, all POST with a JSON body and a logged-in token:
 * <ul>
 *   <li>{@code getAppList} {@code {timestamp}}: the whole catalogue, each app with the caller's
 *       {@code installed}, {@code installedVersion} and {@code hasUpdate};</li>
 *   <li>{@code getInstalleds} {@code {keyword?}}: the caller's installed apps (names containing
 *       the keyword when one is given);</li>
 *   <li>{@code check.do}: the caller's installed apps whose installed version is not the
 *       current one;</li>
 *   <li>{@code getAppDetail} {@code {id}}: one app;</li>
 *   <li>{@code addAppEntry} / {@code rmAppEntry} {@code {id}}: install (at the current version)
 *       / remove an app for the caller.</li>
 * </ul>
 * An app's package is {@code package/<id>.<ext>} on this server (GET, no token): a zip holding an
 * index.html with the app's name. Seeded addresses without a scheme are made
 * into addresses on this server. Refusals come back as code 400, an unknown token as 403.
 */
public class AppStoreBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    /** Apps by id, as seeded (plus "installedBy": user ids). */
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    /** Per user id: app id to installed version. */
    private final Map<String, Map<String, String>> installed = new ConcurrentHashMap<>();

    AppStoreBackend(BackendServer server, JsonArray seed) {
        this.server = server;
        if (seed == null) return;
        for (JsonElement e : seed) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            String id = app.get("id").getAsString();
            if (app.has("installedBy")) {
                for (JsonElement user : app.remove("installedBy").getAsJsonArray()) {
                    installedOf(user.getAsString()).put(id, BackendServer.string(app, "version"));
                }
            }
            apps.put(id, app);
        }
    }

    /** The apps this user has installed: app id to the version installed. */
    public synchronized Map<String, String> installed(String userId) {
        return new LinkedHashMap<>(installedOf(userId));
    }

    /** Publishes a new version of an app: installed copies of an older one then have an update. */
    public synchronized void publishVersion(String appId, String version) {
        apps.get(appId).addProperty("version", version);
    }

    private Map<String, String> installedOf(String userId) {
        return installed.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        if (path.startsWith("i/appstore/package/")) return packageOf(path);
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        Map<String, String> mine = installedOf(BackendServer.string(user, "id"));
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);

        switch (path) {
            case "i/appstore/getAppList": {
                JsonArray list = new JsonArray();
                for (JsonObject app : apps.values()) list.add(view(app, mine));
                return server.reply(OK, "success", list);
            }
            case "i/appstore/getInstalleds": {
                String keyword = BackendServer.string(body, "keyword");
                JsonArray list = new JsonArray();
                for (JsonObject app : apps.values()) {
                    if (!mine.containsKey(BackendServer.string(app, "id"))) continue;
                    if (!BackendServer.string(app, "name").contains(keyword)) continue;
                    list.add(view(app, mine));
                }
                return server.reply(OK, "success", list);
            }
            case "i/appstore/check.do": {
                JsonArray list = new JsonArray();
                for (JsonObject app : apps.values()) {
                    JsonObject v = view(app, mine);
                    if (v.get("hasUpdate").getAsBoolean()) list.add(v);
                }
                return server.reply(OK, "success", list);
            }
            default:
                break;
        }

        String id = BackendServer.string(body, "id");
        JsonObject app = apps.get(id);
        if (app == null) return server.reply(REFUSED, "应用不存在", null);
        switch (path) {
            case "i/appstore/getAppDetail":
                return server.reply(OK, "success", view(app, mine));
            case "i/appstore/addAppEntry":
                mine.put(id, BackendServer.string(app, "version"));
                return server.reply(OK, "success", new JsonObject());
            case "i/appstore/rmAppEntry":
                if (mine.remove(id) == null) return server.reply(REFUSED, "应用未安装", null);
                return server.reply(OK, "success", new JsonObject());
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The app as the caller sees it. */
    private JsonObject view(JsonObject app, Map<String, String> mine) {
        JsonObject o = app.deepCopy();
        String address = BackendServer.string(o, "address");
        if (!address.isEmpty() && !address.contains("://")) {
            o.addProperty("address", server.baseUrl() + server.ecode() + "/" + address);
        }
        String installedVersion = mine.get(BackendServer.string(app, "id"));
        o.addProperty("installed", installedVersion != null);
        if (installedVersion != null) o.addProperty("installedVersion", installedVersion);
        o.addProperty("hasUpdate", installedVersion != null
                && !installedVersion.equals(BackendServer.string(app, "version")));
        return o;
    }

    /** An app's package: a zip with an index.html naming the app. */
    private MockResponse packageOf(String path) {
        String name = path.substring("i/appstore/package/".length());
        int dot = name.lastIndexOf('.');
        JsonObject app = apps.get(dot < 0 ? name : name.substring(0, dot));
        if (app == null) return new MockResponse().setResponseCode(404);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><body>" + BackendServer.string(app, "name") + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "application/zip")
                .setHeader("Content-Disposition", "attachment; filename=" + name)
                .setBody(new okio.Buffer().write(bytes.toByteArray()));
    }
}
