// Stand-in for io.rong.imkit.widget.provider.PrivateConversationProvider of RongCloud IMKit 4.x: a private-chat row of the
// conversation list (title, time, last-message summary, do-not-disturb mark, read state).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.SpannableTextView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    public class ViewHolder {
        public SpannableTextView title;
        public TextView time;
        public SpannableTextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        holder.title = new SpannableTextView(context);
        holder.time = new TextView(context);
        holder.content = new SpannableTextView(context);
        holder.notificationBlockImage = new ImageView(context);
        holder.readStatus = new ImageView(context);
        // Title, time and marks on a line; the summary takes the row's width under them.
        LinearLayout head = new LinearLayout(context);
        head.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        head.addView(holder.time);
        head.addView(holder.notificationBlockImage);
        head.addView(holder.readStatus);
        layout.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(holder.content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data == null) {
            holder.title.setText(null);
            holder.time.setText(null);
            holder.content.setText(null);
            return;
        }
        String title = data.getUIConversationTitle();
        if (title == null) title = getTitle(data.getConversationTargetId());
        holder.title.setText(title);
        holder.time.setText(data.getUIConversationTime() <= 0 ? "" : DateUtils.formatDateTime(view.getContext(),
                data.getUIConversationTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
        if (data.getDraft() != null && data.getDraft().length() > 0) {
            holder.content.setText("[草稿] " + data.getDraft());
        } else {
            holder.content.setText(getSummary(data));
        }
        holder.notificationBlockImage.setVisibility(
                data.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? View.VISIBLE : View.GONE);
        holder.readStatus.setVisibility(data.getSentStatus() == Message.SentStatus.READ ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Spannable getSummary(UIConversation data) {
        if (data.getConversationContent() != null) return data.getConversationContent();
        MessageContent content = data.getMessageContent();
        if (content == null || RongContext.getInstance() == null) return new SpannableString("");
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        Spannable summary = provider == null ? null : provider.getContentSummary(content);
        return summary == null ? new SpannableString("") : summary;
    }

    @Override
    public String getTitle(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info == null ? userId : info.getName();
    }

    @Override
    public Uri getPortraitUri(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info == null ? null : info.getPortraitUri();
    }
}
