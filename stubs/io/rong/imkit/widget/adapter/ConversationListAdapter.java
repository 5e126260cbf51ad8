// Stand-in for io.rong.imkit.widget.adapter.ConversationListAdapter of RongCloud IMKit 4.x: rows of the conversation list; each
// row shows the portrait, unread count and the view made by the conversation type's provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter<UIConversation> {

    public class ViewHolder {
        public View layout;
        public AsyncImageView leftImageView;
        public TextView unReadMsgCount;
        public ProviderContainerView contentView;
    }

    public ConversationListAdapter(Context context) {
        super(context);
    }

    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = 0; i < getCount(); i++) {
            UIConversation c = getItem(i);
            if (c.getConversationType() == type && c.getConversationGatherState()) return i;
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < getCount(); i++) {
            UIConversation c = getItem(i);
            if (c.getConversationType() == type && c.getConversationTargetId() != null
                    && c.getConversationTargetId().equals(targetId)) return i;
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.layout = row;
        holder.leftImageView = new AsyncImageView(context);
        holder.contentView = new ProviderContainerView(context);
        holder.unReadMsgCount = new TextView(context);
        // The picture is face-sized; the content takes the width the picture and count leave.
        int face = (int) (48 * context.getResources().getDisplayMetrics().density);
        row.addView(holder.leftImageView, new LinearLayout.LayoutParams(face, face));
        row.addView(holder.contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.unReadMsgCount.setPadding(face / 6, 0, face / 6, 0);
        row.addView(holder.unReadMsgCount);
        row.setTag(holder);
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (data == null) return;
        IContainerItemProvider.ConversationProvider provider = RongContext.getInstance()
                .getConversationTemplate(data.getConversationType().getName());
        if (provider == null) {
            holder.contentView.removeAllViews();
        } else {
            View content = holder.contentView.inflate(provider);
            provider.bindView(content, position, data);
            holder.leftImageView.setAvatar(data.getIconUrl() != null ? data.getIconUrl()
                    : provider.getPortraitUri(data.getConversationTargetId()));
        }
        int unread = data.getUnReadMessageCount();
        holder.unReadMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unReadMsgCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
