// Stands in for the app server's VoIP conference service (i/im/voip/*): media ids it issued and
// the invitations sent under them, held in memory.
package com.talrira.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * {@code i/im/voip/getMediaId}: issues a media id {@code {mediaId}} to a logged-in caller;
 * {@code i/im/voip/sendInvite} {@code {conversation_type,target_ids,object_name,content,...}}:
 * records the invitation (target_ids required). Code 403 for an unknown token, 400 for an
 * invitation without targets.
 */
public class VoipBackend {

    private static final int OK = 200;
    private static final int REFUSED = 400;
    private static final int NOT_LOGGED_IN = 403;

    private final BackendServer server;
    private final List<String> mediaIds = new ArrayList<>();
    private final List<JsonObject> invites = new ArrayList<>();

    VoipBackend(BackendServer server) {
        this.server = server;
    }

    public synchronized List<String> mediaIds() {
        return new ArrayList<>(mediaIds);
    }

    /** Invitations received, each with the sender's IM id under "sender". */
    public synchronized List<JsonObject> invites() {
        return new ArrayList<>(invites);
    }

    synchronized MockResponse handle(String path, RecordedRequest request) {
        JsonObject user = server.sessionUser(request);
        if (user == null) return server.reply(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
        JsonObject body = BackendServer.jsonBody(request);
        if (body == null) return server.reply(REFUSED, "请求参数错误", null);
        switch (path) {
            case "i/im/voip/getMediaId": {
                String id = UUID.randomUUID().toString();
                mediaIds.add(id);
                JsonObject data = new JsonObject();
                data.addProperty("mediaId", id);
                return server.reply(OK, "success", data);
            }
            case "i/im/voip/sendInvite": {
                if (!body.has("target_ids") || !body.get("target_ids").isJsonArray()
                        || body.getAsJsonArray("target_ids").size() == 0) {
                    return server.reply(REFUSED, "请求参数错误", null);
                }
                JsonObject invite = body.deepCopy();
                invite.addProperty("sender", BackendServer.string(user, "imid"));
                invites.add(invite);
                return server.reply(OK, "success", null);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
