// Stands in for the app server's subscription-account service (i/publicSign/*) and its push
// history (i/push/*): accounts held in memory, seeded from the "publicSigns" array of
// backend-seed.json ({mCid,name,icon,description,type,status,subscribedBy:[imid],messages:[...]}).
package com.talrira.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths, POST with a logged-in token:
 * <ul>
 *   <li>{@code i/publicSign/query.token}: the accounts the caller subscribes to;</li>
 *   <li>{@code i/publicSign/querySubscribe} {@code {keyword}}: accounts whose name contains the
 *       keyword ("0": all), each with the caller's subscribe flag;</li>
 *   <li>{@code i/publicSign/getInfo} {@code {mCid}}: one account;</li>
 *   <li>{@code i/publicSign/subscribe} {@code {mCid, subscribe:"true"|"false"}};</li>
 *   <li>{@code i/push/topHistory} {@code {mCid, rows}}: the latest messages of an account;</li>
 *   <li>{@code i/push/notice/query.token}: the subscribed accounts with their latest message as
 *       notice {@code {timestamp,title}};</li>
 *   <li>{@code i/push/history?channelId=<mCid>&usertoken=<token>} (GET, the page the web
 *       container opens): a plain HTML page listing the account's messages, newest first.</li>
 * </ul>
 * An unknown account gets code 400.
 */
public class PublicSignBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, Set<String>> subscribers = new LinkedHashMap<>();

    PublicSignBackend(BackendServer server, JsonArray seed) {
        this.server = server;
        if (seed == null) return;
        for (JsonElement e : seed) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String id = a.get("mCid").getAsString();
            Set<String> subs = new LinkedHashSet<>();
            if (a.has("subscribedBy")) {
                for (JsonElement s : a.remove("subscribedBy").getAsJsonArray()) subs.add(s.getAsString());
            }
            if (!a.has("messages")) a.add("messages", new JsonArray());
            accounts.put(id, a);
            subscribers.put(id, subs);
        }
    }

    /** Whether the user with this IM id subscribes to the account. */
    public synchronized boolean isSubscribed(String mCid, String imid) {
        Set<String> s = subscribers.get(mCid);
        return s != null && s.contains(imid);
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        if (path.equals("i/push/history")) return history(request);
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        String me = BackendServer.string(user, "imid");
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);

        switch (path) {
            case "i/publicSign/query.token": {
                JsonArray list = new JsonArray();
                for (JsonObject a : accounts.values()) {
                    String id = BackendServer.string(a, "mCid");
                    if (isSubscribed(id, me)) list.add(info(a, me));
                }
                return server.reply(OK, "success", list);
            }
            case "i/publicSign/querySubscribe": {
                String keyword = BackendServer.string(body, "keyword");
                JsonArray list = new JsonArray();
                for (JsonObject a : accounts.values()) {
                    if ("0".equals(keyword) || BackendServer.string(a, "name").contains(keyword)) list.add(info(a, me));
                }
                return server.reply(OK, "success", list);
            }
            case "i/push/notice/query.token": {
                JsonArray list = new JsonArray();
                for (JsonObject a : accounts.values()) {
                    if (!isSubscribed(BackendServer.string(a, "mCid"), me)) continue;
                    JsonObject item = info(a, me);
                    JsonArray messages = a.getAsJsonArray("messages");
                    if (messages.size() > 0) {
                        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
                        JsonObject notice = new JsonObject();
                        notice.addProperty("timestamp", BackendServer.string(last, "date"));
                        notice.addProperty("title", BackendServer.string(last, "title"));
                        item.add("notice", notice);
                    }
                    list.add(item);
                }
                return server.reply(OK, "success", list);
            }
            default:
                break;
        }

        String mCid = BackendServer.string(body, "mCid");
        JsonObject a = accounts.get(mCid);
        if (a == null) return server.reply(REFUSED, "公众号不存在", null);
        switch (path) {
            case "i/publicSign/getInfo":
                return server.reply(OK, "success", info(a, me));
            case "i/publicSign/subscribe": {
                boolean subscribe = Boolean.parseBoolean(BackendServer.string(body, "subscribe"));
                if (subscribe) subscribers.get(mCid).add(me);
                else subscribers.get(mCid).remove(me);
                JsonObject data = new JsonObject();
                data.addProperty("mCid", mCid);
                data.addProperty("subscribe", subscribe);
                return server.reply(OK, "success", data);
            }
            case "i/push/topHistory": {
                int rows;
                try {
                    rows = Integer.parseInt(BackendServer.string(body, "rows"));
                } catch (NumberFormatException e) {
                    rows = Integer.MAX_VALUE;
                }
                JsonArray messages = a.getAsJsonArray("messages");
                JsonArray out = new JsonArray();
                for (int i = messages.size() - 1; i >= 0 && out.size() < rows; i--) out.add(messages.get(i).deepCopy());
                return server.reply(OK, "success", out);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse history(RecordedRequest request) {
        if (server.userOfToken(request.getRequestUrl().queryParameter("usertoken")) == null) {
            return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        }
        JsonObject a = accounts.get(String.valueOf(request.getRequestUrl().queryParameter("channelId")));
        if (a == null) return server.reply(REFUSED, "公众号不存在", null);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(BackendServer.string(a, "name")).append("</title></head><body><ul>");
        JsonArray messages = a.getAsJsonArray("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            page.append("<li><a href=\"").append(BackendServer.string(m, "url")).append("\">")
                    .append(BackendServer.string(m, "title")).append("</a> ").append(BackendServer.string(m, "date")).append("</li>");
        }
        return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(page.append("</ul></body></html>").toString());
    }

    private JsonObject info(JsonObject a, String me) {
        JsonObject o = new JsonObject();
        String id = BackendServer.string(a, "mCid");
        o.addProperty("id", id);
        o.addProperty("mCid", id);
        for (String key : new String[]{"name", "icon", "description", "type", "status"}) {
            o.addProperty(key, BackendServer.string(a, key));
        }
        o.addProperty("subscribe", isSubscribed(id, me));
        return o;
    }
}
