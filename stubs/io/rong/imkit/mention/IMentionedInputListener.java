// Stand-in for io.rong.imkit.mention.IMentionedInputListener of RongCloud IMKit 4.x: called when "@" is typed in a group input bar;
// returning true means the app shows its own member picker.
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
