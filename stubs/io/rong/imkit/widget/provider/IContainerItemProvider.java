// Stand-in for io.rong.imkit.widget.provider.IContainerItemProvider of RongCloud IMKit 4.x: the
// item-view providers of the conversation (MessageProvider) and conversation-list (ConversationProvider) views.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage>, Cloneable {
        @SuppressWarnings("unchecked")
        @Override
        public void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        public void onItemLongClick(View view, int position, K content, UIMessage message) {
        }

        public String getPushContent(Context context, UIMessage message) {
            Spannable summary = getContentSummary(context, (K) message.getContent());
            return summary == null ? "" : summary.toString();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {
        Spannable getSummary(T data);

        String getTitle(String id);

        Uri getPortraitUri(String id);
    }
}
