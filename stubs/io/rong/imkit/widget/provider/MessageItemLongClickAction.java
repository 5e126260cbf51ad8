// Stand-in for io.rong.imkit.widget.provider.MessageItemLongClickAction of RongCloud IMKit 4.x: one entry of a message's long-press menu.
package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.UIMessage;

public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }

    public interface Filter {
        boolean filter(UIMessage message);
    }

    private String title;
    private int titleResId;
    public int priority;
    public MessageItemLongClickListener listener;
    public Filter filter;

    private MessageItemLongClickAction(String title, int titleResId, int priority, MessageItemLongClickListener listener, Filter filter) {
        this.title = title;
        this.titleResId = titleResId;
        this.priority = priority;
        this.listener = listener;
        this.filter = filter;
    }

    public String getTitle(Context context) {
        return titleResId > 0 ? context.getString(titleResId) : title;
    }

    public boolean filter(UIMessage message) {
        return filter == null || filter.filter(message);
    }

    public static class Builder {
        private String title;
        private int titleResId;
        private int priority;
        private MessageItemLongClickListener listener;
        private Filter filter;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleResId(int resId) {
            this.titleResId = resId;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder showFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(title, titleResId, priority, listener, filter);
        }
    }
}
