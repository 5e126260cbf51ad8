// Stand-in for io.rong.imkit.RongMessageItemLongClickActionManager of RongCloud IMKit 4.x: the shared list of long-press actions, ordered by priority,
// holding the kit's own actions (copy a text, delete, recall one's own message within two minutes) from the start.
package io.rong.imkit;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

public class RongMessageItemLongClickActionManager {
    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();
    private final List<MessageItemLongClickAction> actions = new ArrayList<>();

    /** How long after sending a message its sender may recall it (the kit's default). */
    private static final long RECALL_LIMIT_MS = 120_000L;

    private RongMessageItemLongClickActionManager() {
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_copy)
                .actionListener((context, m) -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(((TextMessage) m.getContent()).getContent());
                    return true;
                })
                .showFilter(m -> m.getContent() instanceof TextMessage)
                .build());
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_delete)
                .actionListener((context, m) -> {
                    RongIM.getInstance().deleteMessages(new int[]{m.getMessageId()}, null);
                    return true;
                })
                .build());
        actions.add(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_recall)
                .actionListener((context, m) -> {
                    RongIM.getInstance().recallMessage(m.getMessage(), null);
                    return true;
                })
                .showFilter(m -> m.getMessage().getMessageDirection() == Message.MessageDirection.SEND
                        && m.getMessage().getSentStatus() == Message.SentStatus.SENT
                        && !(m.getContent() instanceof RecallNotificationMessage)
                        && System.currentTimeMillis() - m.getMessage().getSentTime() <= RECALL_LIMIT_MS)
                .build());
    }

    public static RongMessageItemLongClickActionManager getInstance() { return INSTANCE; }

    public List<MessageItemLongClickAction> getMessageItemLongClickActions() { return actions; }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        addMessageItemLongClickAction(action, -1);
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action, int index) {
        if (action == null) return;
        actions.remove(action);
        if (index < 0 || index > actions.size()) actions.add(action);
        else actions.add(index, action);
    }

    public void removeMessageItemLongClickAction(MessageItemLongClickAction action) { actions.remove(action); }

    /** The actions whose filter accepts this message, highest priority first. */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UIMessage message) {
        List<MessageItemLongClickAction> result = new ArrayList<>();
        for (MessageItemLongClickAction a : actions) if (a.filter(message)) result.add(a);
        Collections.sort(result, (a, b) -> Integer.compare(b.priority, a.priority));
        return result;
    }
}
