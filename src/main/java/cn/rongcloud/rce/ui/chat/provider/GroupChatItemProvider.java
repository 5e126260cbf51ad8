/*
 * Renders one row of the conversation list for group chats: newView inflates the row layout and
 * caches its child views in a ViewHolder stored as the view's tag, and bindView fills them from a
 * UIConversation. The preview line is built by one of several paths chosen in priority order:
 * mention, draft, read receipt for the user's own sent message, recall notice, or plain
 * last-message text. Each text path colours a leading label, ellipsizes to the measured width, and
 * posts itself to run after layout when the view has no width yet. The read-receipt path is
 * asynchronous and uses ViewHolder.boundConversation to ignore results that arrive after the row
 * was rebound.
 */
package cn.rongcloud.rce.ui.chat.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.rce.R;
import cn.rongcloud.rce.lib.GroupTask2;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.log.RceLog;
import cn.rongcloud.rce.lib.message.GroupNoticeMessage;
import cn.rongcloud.rce.lib.model.GroupInfo;
import cn.rongcloud.rce.ui.utils.RceDateUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.SpannableTextView;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds this provider to conversations of type "group" in the kit's conversation list.
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class GroupChatItemProvider extends GroupConversationProvider {
    /**
     * Log tag shared by Log.e and RceLog.e calls in this class.
     */
    public final String TAG = "GroupChatItemProvider";

    /**
     * Builds the row once per recycled view; bindView later reads the holder back with getTag and
     * casts it, so every view it receives must come from here.
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflating with a null parent means the root's XML layout parameters are not applied at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.rce_fragment_group_chat_provider, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (SpannableTextView) view.findViewById(R.id.tv_user_name);
        holder.time = (TextView) view.findViewById(R.id.rc_conversation_time);
        holder.type = (TextView) view.findViewById(R.id.iv_group_type);
        holder.content = (SpannableTextView) view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = (ImageView) view.findViewById(R.id.rc_conversation_status);
        view.setTag(holder);
        return view;
    }

    /**
     * Fills a row, possibly reused, from data; fields not touched by the chosen path keep whatever
     * an earlier bind left in them.
     */
    @Override
    public void bindView(final View view, int position, final UIConversation data) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Remembers which conversation this row now shows so the async read-receipt callback can
        // tell whether the row was rebound meanwhile.
        holder.boundConversation = data;

        // A null conversation only clears the three texts; the type tag and icons are left
        // unchanged.
        if (data == null) {
            holder.title.setText(null);
            holder.time.setText(null);
            holder.content.setText(null);
        } else {
            holder.title.setText(data.getUIConversationTitle());

            String displayDate = RceDateUtils.getConversationListFormatDate(data.getUIConversationTime(), view.getContext());
            holder.time.setText(displayDate);

            // Group type comes from the conversation's extra string, which must be the exact name
            // of a GroupType constant, since valueOf throws IllegalArgumentException for any other
            // non-null string.
            GroupInfo.GroupType type = null;

            if (data.getExtra() != null) {
                type = GroupInfo.GroupType.valueOf(data.getExtra());
            }

            // No extra or a custom group hides the tag; department, company and all groups show
            // their own label.
            if (type == null || type.equals(GroupInfo.GroupType.CUSTOM)) {
                holder.type.setVisibility(View.GONE);
            } else {
                holder.type.setVisibility(View.VISIBLE);
                if (type.equals(GroupInfo.GroupType.DEPARTMENT)) {
                    holder.type.setText(R.string.rce_group_tag_department);
                } else if (type.equals(GroupInfo.GroupType.COMPANY)) {
                    holder.type.setText(R.string.rce_group_tag_company);
                } else if (type.equals(GroupInfo.GroupType.ALL)) {
                    holder.type.setText(R.string.rce_group_tag_all);
                }
            }

            // A mention wins over a draft, so a conversation with both shows the mention text.
            if (!TextUtils.isEmpty(data.getDraft()) || data.getMentionedFlag()) {
                if (data.getMentionedFlag())
                    handleMentionedContent(view, holder, data);
                else {
                    handleDraftContent(view, holder, data);
                }
            } else if (data.getConversationSenderId() != null && data.getConversationSenderId().equals(IMTask.IMKitApi.getCurrentUserId()) && (Message.SentStatus.SENT.equals(data.getSentStatus()) || Message.SentStatus.READ.equals(data.getSentStatus()))) {
                // Fetches just the newest message, whose read-receipt info feeds isAllReaded.
                RongIM.getInstance().getLatestMessages(data.getConversationType(),
                        data.getConversationTargetId(), 1, new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                if (messages != null && messages.size() > 0) {
                                    Message message = messages.get(0);
                                    isAllReaded(view.getContext(), data.getConversationTargetId(), message, new SimpleResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccessOnUiThread(Boolean isReaded) {
                                            // The row may have been recycled for another
                                            // conversation while the lookups ran; writing then
                                            // would put this conversation's text on the wrong row.
                                            if (holder.boundConversation != data) {
                                                return;
                                            }
                                            if(isReaded){
                                                handleReadContent(view, holder, data);
                                            }else {
                                                handleUnreadContent(view, holder, data);
                                            }
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                Log.e(TAG, "getLatestMessages#onError#errorCode=" + e);
                            }
                        });


            } else if (data.getMessageContent() instanceof RecallNotificationMessage) {
                // Recall notices replace the preview with a "who recalled" line instead of the
                // message content.
                handleRecallMessage(holder, data);
            } else {
                Spannable showContent;
                SpannableStringBuilder spannable = new SpannableStringBuilder();

                CharSequence content;
                // Group notices show a localized notice label, a colon and the notice body rather
                // than the kit's generic content.
                if(data.getMessageContent() instanceof GroupNoticeMessage){
                    content = view.getContext().getString(R.string.rce_group_notice) + ": " + ((GroupNoticeMessage) data.getMessageContent()).getContent();
                }else{
                    content = data.getConversationContent();
                }

                // Empty or null content logs and clears the preview.
                if (content != null && !TextUtils.isEmpty(content.toString())) {
                    // A width of 60 or less is treated as not measured yet; otherwise text is cut
                    // to width minus 60 px, for example 300 px leaves 240 px before the ellipsis.
                    if (holder.content.getWidth() > 60) {
                        CharSequence truncateContent = TextUtils.ellipsize(content,
                                holder.content.getPaint(),
                                holder.content.getWidth() - 60,
                                TextUtils.TruncateAt.END);
                        spannable.append(truncateContent);
                        // Replaces emoji in the builder with emoji spans after truncation, so the
                        // width check was made on the raw text.
                        AndroidEmoji.ensure(spannable);
                        showContent = spannable;
                        holder.content.setText(showContent);
                    } else {
                        final CharSequence showStr = content;
                        // Posting defers the work until after the next layout, when getWidth can
                        // return the real size; if the width is still 60 or less the full text is
                        // shown uncut.
                        holder.content.post(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.content.getWidth() > 60) {
                                    CharSequence truncateContent = TextUtils.ellipsize(showStr, holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
                                    spannable.append(truncateContent);

                                } else {
                                    spannable.append(showStr);
                                }
                                AndroidEmoji.ensure(spannable);
                                holder.content.setText(spannable);
                            }
                        });
                    }
                } else {
                    RceLog.e(TAG, "showStr is empty");
                    holder.content.setText("");
                }
            }

            // The read-status icon is hidden on every bind.
            holder.readStatus.setVisibility(View.GONE);

            // The provider tag of the last message's content class decides whether a send warning
            // may be shown.
            ProviderTag tag = null;

            if (RongContext.getInstance() != null) {
                if (data.getMessageContent() != null)
                    tag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
            }

            // The warning icon needs all of: status FAILED or SENDING, a tag that allows warnings,
            // and the current user as sender.
            if (data.getSentStatus() != null &&
                    (data.getSentStatus() == Message.SentStatus.FAILED || data.getSentStatus() == Message.SentStatus.SENDING)
                    && tag != null && tag.showWarning() && data.getConversationSenderId() != null && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {

                // The failure icon's pixel width, decoded from the resource on each bind, becomes
                // the square size for both the failure and sending icons.
                int imageId = BitmapFactory.decodeResource(view.getResources(), io.rong.imkit.R.drawable.rc_conversation_list_msg_send_failure).getWidth();
                Drawable drawable = null;
                // With a draft present no icon is chosen, since the draft text took over the
                // preview.
                if (data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {

                    drawable = view.getContext().getResources().getDrawable(io.rong.imkit.R.drawable.rc_conversation_list_msg_send_failure);

                } else if (data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())) {
                    drawable = view.getContext().getResources().getDrawable(io.rong.imkit.R.drawable.rc_conversation_list_msg_sending);
                }

                if (drawable != null) {
                    drawable.setBounds(0, 0, imageId, imageId);
                    // Sets 10 px of space between the icon and the preview text.
                    holder.content.setCompoundDrawablePadding(10);
                    holder.content.setCompoundDrawables(drawable, null, null, null);
                }

            } else {
                // Clears any icon a previous bind left on this reused row.
                holder.content.setCompoundDrawables(null, null, null, null);
            }

            Conversation.ConversationNotificationStatus status = data.getNotificationStatus();

            // The block icon is shown only for do-not-disturb conversations and hidden otherwise,
            // including a null status.
            if (status != null && status.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                holder.notificationBlockImage.setVisibility(View.VISIBLE);
            } else {
                holder.notificationBlockImage.setVisibility(View.GONE);
            }
        }
    }

    // Reports true when every group member except the sender has read the message.
    private void isAllReaded(final Context context, final String groupId, Message message, final SimpleResultCallback<Boolean> callback){

        // The keys of the receipt's responder map are the user ids whose read receipts count
        // toward the total.
        List<String> targetIds = new ArrayList<>(message.getReadReceiptInfo().getRespondUserIdList().keySet());
        GroupTask2.Companion.getGroupInfo2(context, groupId, new SimpleResultCallback<GroupInfo>() {
            @Override
            public void onSuccessOnUiThread(GroupInfo groupInfo) {
                // The sender is subtracted from the member count because they never send a receipt
                // for their own message.
                final int allCount = groupInfo.getMemberCnt() - 1;
                // The count returned here for the responder ids is compared to allCount; for
                // example memberCnt 6 gives allCount 5, and readCnt 5 gives 0 and true while
                // readCnt 3 gives 2 and false.
                GroupTask2.Companion.membersCountInGroup(context, groupId, targetIds, new SimpleResultCallback<Integer>() {
                    @Override
                    public void onSuccessOnUiThread(Integer readCnt) {
                        int count = allCount - readCnt;
                        callback.onSuccess(count == 0);
                    }
                });
            }
        });

    }

    /**
     * Writes a recall line into the preview; a null notification content leaves the preview
     * unchanged.
     */
    private void handleRecallMessage(ViewHolder holder, UIConversation data) {

        RecallNotificationMessage notificationMessage = (RecallNotificationMessage) data.getMessageContent();

        if (notificationMessage != null) {
            String operatorId = notificationMessage.getOperatorId();
            String currentId = RongIM.getInstance().getCurrentUserId();
            String content = null;
            // A recall by the current user gets the fixed "you recalled" text; others get a name
            // followed by the "recalled a message" text.
            if (operatorId.equals(currentId)) {
                content = RongContext.getInstance().getString(io.rong.imkit.R.string.rc_you_recalled_a_message);
            } else {
                // Looked up from the kit's user info cache and used as a fallback name.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(notificationMessage.getOperatorId());

                // In groups the operator's group nickname comes first, then the user name, then
                // the raw operator id.
                if (data.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.GROUP) {

                    final GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(data.getConversationTargetId(), operatorId);

                    if (groupUserInfo != null && !TextUtils.isEmpty(groupUserInfo.getNickname())) {
                        content = groupUserInfo.getNickname() + RongContext.getInstance().getString(io.rong.imkit.R.string.rc_recalled_a_message);
                    } else if (userInfo != null && userInfo.getName() != null) {
                        content = userInfo.getName() + RongContext.getInstance().getString(io.rong.imkit.R.string.rc_recalled_a_message);
                    } else {
                        content = notificationMessage.getOperatorId() + RongContext.getInstance().getString(io.rong.imkit.R.string.rc_recalled_a_message);
                    }
                } else {

                    // Outside groups there is no nickname step: the user name, else the operator
                    // id.
                    if (userInfo != null && userInfo.getName() != null) {
                        content = userInfo.getName() + RongContext.getInstance().getString(io.rong.imkit.R.string.rc_recalled_a_message);
                    } else {
                        content = notificationMessage.getOperatorId() + RongContext.getInstance().getString(io.rong.imkit.R.string.rc_recalled_a_message);
                    }

                }

            }

            holder.content.setText(content);

        }

    }

    /**
     * Builds a preview with the localized mention label first, coloured with the mention colour,
     * followed by the message text or group notice.
     */
    private void handleMentionedContent(final View view, final ViewHolder holder, final UIConversation data) {
        Spannable showContent;
        SpannableStringBuilder draftString = new SpannableStringBuilder();
        final String mentionedString = view.getContext().getString(io.rong.imkit.R.string.rc_message_content_mentioned);

        CharSequence content;
        if(data.getMessageContent() instanceof GroupNoticeMessage){
            // The notice branch joins the mention label and the notice label without a space,
            // unlike the plain branch.
            content = mentionedString +
                view.getContext().getString(R.string.rce_group_notice) + ": " + ((GroupNoticeMessage) data.getMessageContent()).getContent();
        }else{
            content = mentionedString + " " + data.getConversationContent();
        }

        // Kept final so the posted runnable can use the untruncated text once the view has a
        // width.
        final CharSequence showStr = content;

        // Measured case: truncate to width minus 60 px, colour the label, and set the text
        // immediately.
        if (holder.content.getWidth() > 60) {
            content = TextUtils.ellipsize(showStr,
                    holder.content.getPaint(),
                    holder.content.getWidth() - 60,
                    TextUtils.TruncateAt.END);

            Spannable span = new SpannableString(content);
            // The colour covers only the first mentionedString.length() characters, that is the
            // label, and exclusive edges keep text inserted at either end uncoloured.
            span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_mentioned_color)), 0, mentionedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            draftString.append(span);
            AndroidEmoji.ensure(draftString);
            showContent = draftString;
            holder.content.setText(showContent, TextView.BufferType.SPANNABLE);

        } else {
            // Unmeasured case: same steps after layout, or the whole text uncut if the width is
            // still 60 or less.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.content.getWidth() > 60) {
                        CharSequence content = TextUtils.ellipsize(showStr,
                                holder.content.getPaint(),
                                holder.content.getWidth() - 60,
                                TextUtils.TruncateAt.END);
                        Spannable span = new SpannableString(content);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_mentioned_color)), 0, mentionedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        draftString.append(span);
                    } else {
                        Spannable span = new SpannableString(showStr);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_mentioned_color)), 0, mentionedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        draftString.append(span);
                    }

                    AndroidEmoji.ensure(draftString);
                    holder.content.setText(draftString, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }


    /**
     * Builds a preview of the localized draft label, a space and the saved draft, with the label
     * in the draft colour.
     */
    private void handleDraftContent(final View view, final ViewHolder holder, final UIConversation data) {
        SpannableStringBuilder draftString = new SpannableStringBuilder();
        final String draftStr = view.getContext().getString(io.rong.imkit.R.string.rc_message_content_draft);
        // Built before the width check so both the immediate and the posted path truncate the same
        // text.
        final CharSequence showStr = draftStr + " " + data.getDraft();

        Spannable showContent;
        if (holder.content.getWidth() > 60) {
            CharSequence content = TextUtils.ellipsize(showStr,
                    holder.content.getPaint(),
                    holder.content.getWidth() - 60,
                    TextUtils.TruncateAt.END);
            Spannable span = new SpannableString(content);
            // Only the label's characters get the draft colour; the draft text keeps the view's
            // normal colour.
            span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_draft_color)), 0, draftStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            draftString.append(span);
            AndroidEmoji.ensure(draftString);
            showContent = draftString;
            holder.content.setText(showContent, TextView.BufferType.SPANNABLE);

        } else {
            // Runs after layout when the width was unknown; the builder captured here is filled
            // only inside the runnable.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.content.getWidth() > 60) {
                        CharSequence content = TextUtils.ellipsize(showStr,
                                holder.content.getPaint(),
                                holder.content.getWidth() - 60,
                                TextUtils.TruncateAt.END);
                        Spannable span = new SpannableString(content);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_draft_color)), 0, draftStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        draftString.append(span);
                    } else {
                        Spannable span = new SpannableString(showStr);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(io.rong.imkit.R.color.rc_draft_color)), 0, draftStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        draftString.append(span);
                    }

                    AndroidEmoji.ensure(draftString);
                    holder.content.setText(draftString, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }


    /**
     * Preview for an own message that all other members have read: a read label in grey text
     * followed by the conversation content.
     */
    private void handleReadContent(final View view, final ViewHolder holder, final UIConversation data) {
        SpannableStringBuilder readString = new SpannableStringBuilder();
        String preStr = view.getContext().getString(R.string.rce_read_receipt_read);
        Spannable showContent;
        // This path trims to width minus 40 px, not 60, so for 300 px it keeps 260 px of text.
        if (holder.content.getWidth() > 60) {
            String showStr = preStr + " " + data.getConversationContent();
            CharSequence content = TextUtils.ellipsize(showStr,
                    holder.content.getPaint(),
                    holder.content.getWidth() - 40,
                    TextUtils.TruncateAt.END);
            Spannable span = new SpannableString(content);
            // Greys only the label; the message text after the space stays in the default colour.
            span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            readString.append(span);
            AndroidEmoji.ensure(readString);
            showContent = readString;
            holder.content.setText(showContent, TextView.BufferType.SPANNABLE);

        } else {
            // Deferred until layout; if the width is still 60 or less the label and content are
            // shown uncut.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    Spannable span;
                    if (holder.content.getWidth() > 60) {
                        String showStr = preStr + " " + data.getConversationContent();
                        CharSequence content = TextUtils.ellipsize(showStr,
                                holder.content.getPaint(),
                                holder.content.getWidth() - 40,
                                TextUtils.TruncateAt.END);
                        span = new SpannableString(content);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String showStr = preStr + " " + data.getConversationContent();
                        span = new SpannableString(showStr);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_gray_text)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    readString.append(span);
                    AndroidEmoji.ensure(readString);
                    holder.content.setText(readString, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }


    /**
     * Preview for an own message some members have not read yet: an unread label in its own colour
     * followed by the content, trimmed to width minus 60 px.
     */
    private void handleUnreadContent(final View view, final ViewHolder holder, final UIConversation data) {
        SpannableStringBuilder unReadString = new SpannableStringBuilder();
        String preStr = view.getContext().getString(R.string.rce_read_receipt_unread);
        Spannable showContent;
        if (holder.content.getWidth() > 60) {
            String showStr = preStr + " " + data.getConversationContent();
            CharSequence content = TextUtils.ellipsize(showStr,
                    holder.content.getPaint(),
                    holder.content.getWidth() - 60,
                    TextUtils.TruncateAt.END);
            Spannable span = new SpannableString(content);
            // The span length is taken from the label alone, so only the label is coloured.
            span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unReadString.append(span);
            AndroidEmoji.ensure(unReadString);
            showContent = unReadString;
            holder.content.setText(showContent, TextView.BufferType.SPANNABLE);

        } else {
            // Same deferral as the other preview builders when the view has not been laid out.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    Spannable span;
                    if (holder.content.getWidth() > 60) {
                        String showStr = preStr + " " + data.getConversationContent();
                        CharSequence content = TextUtils.ellipsize(showStr,
                                holder.content.getPaint(),
                                holder.content.getWidth() - 60,
                                TextUtils.TruncateAt.END);
                        span = new SpannableString(content);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String showStr = preStr + " " + data.getConversationContent();
                        span = new SpannableString(showStr);
                        span.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.color_read_receipt_unread)), 0, preStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    unReadString.append(span);
                    AndroidEmoji.ensure(unReadString);
                    holder.content.setText(unReadString, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }

    /**
     * Cached child views for one row, created in newView and reused on every bind of that view.
     */
    public class ViewHolder {

        public SpannableTextView title;
        public TextView time;
        public TextView type;
        public SpannableTextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
        /**
         * The conversation last passed to bindView, compared by reference in the read-receipt
         * callback.
         */
        public UIConversation boundConversation;

    }
}
