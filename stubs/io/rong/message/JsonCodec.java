// Part of the RongCloud IMLib 4.x stand-in (io.rong.message): shared JSON read/write for the built-in message bodies.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.RLog;
import io.rong.imlib.model.MessageContent;

public final class JsonCodec {
    private JsonCodec() {}

    public static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(data == null ? "{}" : new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            RLog.e("MessageContent", "decode " + e.getMessage());
            return new JSONObject();
        }
    }

    public static void readCommon(MessageContent content, JSONObject json) {
        try {
            if (json.has("user")) content.setUserInfo(content.parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("mentionedInfo")) content.setMentionedInfo(content.parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
            if (json.has("burnDuration")) {
                content.setDestruct(true);
                content.setDestructTime(json.optLong("burnDuration"));
            }
        } catch (JSONException e) {
            RLog.e("MessageContent", "decode " + e.getMessage());
        }
    }

    public static byte[] writeCommon(MessageContent content, JSONObject json) {
        try {
            if (content.getJSONUserInfo() != null) json.putOpt("user", content.getJSONUserInfo());
            if (content.getJsonMentionInfo() != null) json.putOpt("mentionedInfo", content.getJsonMentionInfo());
            if (content.isDestruct()) json.put("burnDuration", content.getDestructTime());
        } catch (JSONException e) {
            RLog.e("MessageContent", "encode " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            if (value != null) json.put(key, value);
        } catch (JSONException e) {
            RLog.e("MessageContent", "encode " + e.getMessage());
        }
    }
}
