package cn.rongcloud.rce.ui.chat.provider;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.rce.R;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.ui.utils.RceDateUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

/**
 * Rce私聊会话ItemProvider，显示日期及已读状态
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateChatItemProvider extends PrivateConversationProvider {

    private static final String TAG = "RcePrivateChatProvider";

    @Override
    public void bindView(final View v, int position, final UIConversation data) {
        super.bindView(v, position, data);
        PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder) v.getTag();
        // Stays hidden so the prefix written into the content text is the only read indicator.
        // This runs before every bind so a recycled row never keeps the base provider's status.
        holder.readStatus.setVisibility(View.GONE);
        if (data != null) {
            String conversationListFormatDate = RceDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
            holder.time.setText(conversationListFormatDate);
        }
        //没有草稿、没有@
        ProviderTag messageProviderTag = null;
        // The provider tag lookup is guarded because it needs the context singleton and a message
        // content. Without a tag, no prefix is applied and the base provider's text stays.
        if (RongContext.getInstance() != null && data != null && data.getMessageContent() != null) {
            messageProviderTag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
        }
        if (messageProviderTag != null && messageProviderTag.showReadState()) {
            // Assumes the tag's content class carries a MessageTag annotation, otherwise this
            // throws. For an approval message the content is rebuilt from HTML with the approval
            // prefix, and a later read or unread step may overwrite it.
            if (!TextUtils.isEmpty(messageProviderTag.messageContent().getAnnotation(MessageTag.class).value()) && "RCE:ApprovalMsg".equals(messageProviderTag.messageContent().getAnnotation(MessageTag.class).value())) {//审批类型消息 显示审批前缀
                holder.content.setText(Html.fromHtml(v.getContext().getString(R.string.rce_approval_prefix) + data.getConversationContent()));
            }
            // The prefix appears only if there is no draft and no mention, since those have their
            // own content text. The last message must also have come from the current user; a
            // null sender id or status keeps the base text.
            if (TextUtils.isEmpty(data.getDraft()) && !data.getMentionedFlag() && data.getConversationSenderId() != null && data.getConversationSenderId().equals(IMTask.IMKitApi.getCurrentUserId())) {
                // Other states, such as sending or failed, keep the base text.
                if (Message.SentStatus.SENT.equals(data.getSentStatus()) || Message.SentStatus.READ.equals(data.getSentStatus())) {
                    if (data.getSentStatus() == Message.SentStatus.READ) {
                        handleReadContent(v, holder, data);
                    } else {
                        handleUnreadContent(v, holder, data);
                    }
                }
            }
        }

    }

    /**
     * Writes "read" plus a space and the conversation content, with the prefix shown in gray.
     */
    private void handleReadContent(final View v, final PrivateConversationProvider.ViewHolder holder, final UIConversation data) {
        final String preStr = v.getContext().getString(R.string.rce_read_receipt_read);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        // A width of 60 or less is taken to mean the view has not been laid out yet. In that case
        // the text is built after layout via post instead of ellipsizing against a zero width.
        if (holder.content.getWidth() > 60) {
            // The content is ellipsized to the width minus 40 px so the prefix and text fit on one
            // line. For example, a width of 300 gives 260 px of room.
            CharSequence sequence = TextUtils.ellipsize(preStr + " " + data.getConversationContent(), holder.content.getPaint(), (holder.content.getWidth() - 40), TextUtils.TruncateAt.END);
            final SpannableString spannableString = new SpannableString(sequence);
            // The span covers only the prefix characters. Ellipsizing cuts from the end, so the
            // prefix at the start is kept unless the view is narrower than the prefix itself.
            spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            // Emoji are converted after ellipsizing so the span offsets refer to the plain text.
            AndroidEmoji.ensure(builder);
            holder.content.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    final SpannableString spannableString;
                    // The width is checked again after layout. If it is still narrow, the full
                    // text is shown without ellipsizing.
                    if (holder.content.getWidth() > 60) {
                        CharSequence sequence = TextUtils.ellipsize(preStr + " " + data.getConversationContent(), holder.content.getPaint(), (holder.content.getWidth() - 40), TextUtils.TruncateAt.END);
                        spannableString = new SpannableString(sequence);
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString = new SpannableString(preStr + " " + data.getConversationContent());
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    builder.append(spannableString);
                    AndroidEmoji.ensure(builder);
                    holder.content.setText(builder, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }

    /**
     * Same as handleReadContent but with the unread prefix and colour. It also reserves 60 px
     * instead of 40, so a width of 300 leaves 240 px.
     */
    private void handleUnreadContent(final View v, final PrivateConversationProvider.ViewHolder holder, final UIConversation data) {
        final String preStr = v.getContext().getString(R.string.rce_read_receipt_unread);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        if (holder.content.getWidth() > 60) {
            CharSequence sequence = TextUtils.ellipsize(preStr + " " + data.getConversationContent(), holder.content.getPaint(), (holder.content.getWidth() - 60), TextUtils.TruncateAt.END);
            final SpannableString spannableString = new SpannableString(sequence);
            spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            AndroidEmoji.ensure(builder);
            holder.content.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    final SpannableString spannableString;
                    if (holder.content.getWidth() > 60) {
                        CharSequence sequence = TextUtils.ellipsize(preStr + " " + data.getConversationContent(), holder.content.getPaint(), (holder.content.getWidth() - 60), TextUtils.TruncateAt.END);
                        spannableString = new SpannableString(sequence);
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString = new SpannableString(preStr + " " + data.getConversationContent());
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    builder.append(spannableString);
                    AndroidEmoji.ensure(builder);
                    holder.content.setText(builder, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }
}
