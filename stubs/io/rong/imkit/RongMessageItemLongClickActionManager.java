// Stand-in for io.rong.imkit.RongMessageItemLongClickActionManager of RongCloud IMKit 4.x: the shared list of long-press actions, ordered by priority.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;

public class RongMessageItemLongClickActionManager {
    private static final RongMessageItemLongClickActionManager INSTANCE = new RongMessageItemLongClickActionManager();
    private final List<MessageItemLongClickAction> actions = new ArrayList<>();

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
