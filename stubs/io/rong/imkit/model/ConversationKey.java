// Stand-in for io.rong.imkit.model.ConversationKey of RongCloud IMKit 4.x: the (target id, conversation type) key of a conversation.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class ConversationKey {
    private static final String SEPARATOR = "#@6RONG_CLOUD9@#";

    private String key;
    private String targetId;
    private Conversation.ConversationType type;

    private ConversationKey() {}

    public static ConversationKey obtain(String targetId, Conversation.ConversationType type) {
        if (targetId == null || targetId.isEmpty() || type == null) return null;
        ConversationKey k = new ConversationKey();
        k.targetId = targetId;
        k.type = type;
        k.key = targetId + SEPARATOR + type.getValue();
        return k;
    }

    public static ConversationKey obtain(String key) {
        if (key == null || !key.contains(SEPARATOR)) return null;
        int i = key.indexOf(SEPARATOR);
        try {
            int v = Integer.parseInt(key.substring(i + SEPARATOR.length()));
            return obtain(key.substring(0, i), Conversation.ConversationType.setValue(v));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public Conversation.ConversationType getType() { return type; }
    public void setType(Conversation.ConversationType type) { this.type = type; }
}
