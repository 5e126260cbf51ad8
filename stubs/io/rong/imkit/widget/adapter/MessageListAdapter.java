// Stand-in for io.rong.imkit.widget.adapter.MessageListAdapter of RongCloud IMKit 4.x: rows of the conversation screen; each row
// holds sender portrait, name, send state, read-receipt views and the view made by the message type's item provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter<UIMessage> {

    public interface OnItemHandlerListener {
        boolean onWarningViewClick(int position, Message data, View v);

        void onReadReceiptStateClick(Message message);
    }

    public class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public ProviderContainerView contentView;
        public ProgressBar progressBar;
        public ImageView warning;
        public TextView readReceipt;
        public TextView readReceiptRequest;
        public TextView readReceiptStatus;
        public TextView sentStatus;
        public TextView time;
        public LinearLayout layout;
    }

    private OnItemHandlerListener mOnItemHandlerListener;

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        mOnItemHandlerListener = listener;
    }

    /** Whether the sender may ask for read receipts of this message. */
    public boolean allowReadReceiptRequest(Message message) {
        // This stub always returns false; IMKit decides from the message instead.
        return false;
    }

    /** Position of the row showing the message with this id, or -1. */
    public int findPosition(int messageId) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getMessageId() == messageId) return i;
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        holder.time = new TextView(context);
        holder.nameView = new TextView(context);
        holder.layout = new LinearLayout(context);
        holder.leftIconView = new AsyncImageView(context);
        holder.contentView = new ProviderContainerView(context);
        holder.rightIconView = new AsyncImageView(context);
        holder.layout.addView(holder.leftIconView);
        holder.layout.addView(holder.contentView);
        holder.layout.addView(holder.rightIconView);
        holder.progressBar = new ProgressBar(context);
        holder.warning = new ImageView(context);
        holder.warning.setImageResource(R.drawable.rc_conversation_list_msg_send_failure);
        holder.sentStatus = new TextView(context);
        holder.readReceipt = new TextView(context);
        holder.readReceiptRequest = new TextView(context);
        holder.readReceiptStatus = new TextView(context);
        row.addView(holder.time);
        row.addView(holder.nameView);
        row.addView(holder.layout);
        row.addView(holder.progressBar);
        int mark = (int) (24 * context.getResources().getDisplayMetrics().density);
        row.addView(holder.warning, new LinearLayout.LayoutParams(mark, mark));
        row.addView(holder.sentStatus);
        row.addView(holder.readReceipt);
        row.addView(holder.readReceiptRequest);
        row.addView(holder.readReceiptStatus);
        row.setTag(holder);
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(final View v, final int position, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null || data == null || data.getContent() == null) return;
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        holder.time.setText(DateUtils.formatDateTime(v.getContext(), send ? data.getSentTime() : data.getReceivedTime(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
        UserInfo user = data.getUserInfo() != null ? data.getUserInfo()
                : RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        holder.nameView.setText(user == null ? data.getSenderUserId() : user.getName());
        holder.leftIconView.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(send ? View.VISIBLE : View.GONE);
        (send ? holder.rightIconView : holder.leftIconView).setAvatar(user == null ? null : user.getPortraitUri());

        final ProviderTag tag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());
        final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        Message.SentStatus status = data.getSentStatus();
        holder.progressBar.setVisibility(send && status == Message.SentStatus.SENDING && (tag == null || tag.showProgress()) ? View.VISIBLE : View.GONE);
        holder.warning.setVisibility(send && status == Message.SentStatus.FAILED && (tag == null || tag.showWarning()) ? View.VISIBLE : View.GONE);
        holder.warning.setOnClickListener(view -> {
            if (mOnItemHandlerListener != null) mOnItemHandlerListener.onWarningViewClick(position, data.getMessage(), view);
        });
        // These four views stay hidden in this stub for every message, and the listener's
        // onReadReceiptStateClick is never called. IMKit shows read-receipt state on rows whose
        // provider tag sets showReadState.
        holder.sentStatus.setVisibility(View.GONE);
        holder.readReceipt.setVisibility(View.GONE);
        holder.readReceiptRequest.setVisibility(View.GONE);
        holder.readReceiptStatus.setVisibility(View.GONE);
        if (provider == null) {
            holder.contentView.removeAllViews();
            return;
        }
        final View content = holder.contentView.inflate(provider);
        provider.bindView(content, position, data);
        content.setOnClickListener(view -> provider.onItemClick(view, position, data.getContent(), data));
        content.setOnLongClickListener(view -> {
            provider.onItemLongClick(view, position, data.getContent(), data);
            return true;
        });
    }
}
