package cn.rongcloud.rce.ui.chat.provider;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.rce.lib.GroupTask2;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.log.RceLog;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * rce 消息列表Adapter
 */
public class RceMessageListAdapter extends MessageListAdapter {
    private static final String TAG = "RceMessageListAdapter";
    private Context mContext;
    private int memberCount;

    /**
     * Stores the count minus one so the value excludes the current user. For example, a group of 5
     * gives 4 possible readers.
     */
    public void setMemberCount(int count) {
        this.memberCount = count - 1;
    }

    public RceMessageListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 消息是否支持已读回执请求
     */
    @Override
    public boolean allowReadReceiptRequest(Message message) {
        if (message != null) {
            MessageContent content = message.getContent();
            if (content != null
                    && (content instanceof TextMessage
                    || content instanceof VoiceMessage
                    || content instanceof MediaMessageContent
                    || content instanceof LocationMessage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindView(View v, final int position, final UIMessage data) {
        super.bindView(v, position, data);
        MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) v.getTag();
        if (data == null) {
            return;
        }

        if (holder == null) {
            RLog.e("MessageListAdapter", "view holder is null !");
            return;
        }

        // Assumes the message content is non-null.
        ProviderTag tag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());
        ProviderContainerView contentView = holder.contentView;

        // All three receipt views are hidden first so a recycled row shows nothing unless the code
        // below turns a view back on.
        holder.readReceipt.setVisibility(View.GONE);
        holder.readReceiptRequest.setVisibility(View.GONE);
        holder.readReceiptStatus.setVisibility(View.GONE);
        holder.readReceiptStatus.setTag(data);

        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            updateReadReceiptView(contentView, holder, data, position, tag);
        }
    }

    private void updateReadReceiptView(final View v, final MessageListAdapter.ViewHolder holder, final UIMessage data, final int position, ProviderTag tag) {
        boolean readReceiptStatus = false;
        // 120 is the fallback request window in seconds, used when the resource is missing. If the
        // boolean is missing, read receipts stay off.
        int readReceiptInterval = 120;
        try {
            readReceiptStatus = mContext.getResources().getBoolean(R.bool.rc_read_receipt);
            readReceiptInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_read_receipt_request_interval);

        } catch (Resources.NotFoundException e) {
            RceLog.e(TAG, "rc_read_receipt not configure in rc_config.xml");
            e.printStackTrace();
        }
        if (readReceiptStatus && RongContext.getInstance().isReadReceiptConversationType(data.getConversationType())
                && data.getMessageDirection().equals(Message.MessageDirection.SEND)) {
            // In private chats the label shows only for READ or SENT messages. For any other state
            // the view is hidden.
            if (data.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                if (data.getContent() != null) {
                    tag = RongContext.getInstance().getMessageProviderTag(data.getContent().getClass());
                }
                if (tag != null && tag.showReadState()) {
                    holder.readReceipt.setVisibility(View.VISIBLE);
                    if (data.getSentStatus().equals(Message.SentStatus.READ)) {
                        holder.readReceipt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.readReceipt.setText(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_private_read));
                        holder.readReceipt.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.color_gray_text));
                    } else if (data.getSentStatus().equals(Message.SentStatus.SENT)) {
                        holder.readReceipt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.readReceipt.setText(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_private_unread));
                        holder.readReceipt.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.rc_read_receipt_status));
                    } else {
                        holder.readReceipt.setVisibility(View.GONE);
                    }
                }
            } else if (data.getConversationType().equals(Conversation.ConversationType.GROUP)
                    || data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {

                // The request button is offered only on the newest outgoing message, so every
                // later item is scanned for another SEND.
                boolean isLastSendMessage = true;
                for (int i = position + 1; i < getCount(); i++) {
                    if (getItem(i).getMessageDirection().equals(Message.MessageDirection.SEND)) {
                        isLastSendMessage = false;
                        break;
                    }
                }
                if (allowReadReceiptRequest(data.getMessage()) && !TextUtils.isEmpty(data.getUId())) {
                    // The sent time is compared with server-adjusted local time. The request is
                    // offered only within readReceiptInterval seconds of sending, and only if no
                    // request has been made yet.
                    if ((System.currentTimeMillis() - RongIMClient.getInstance().getDeltaTime() - data.getSentTime() < readReceiptInterval * 1000) && isLastSendMessage
                            && (data.getReadReceiptInfo() == null || !data.getReadReceiptInfo().isReadReceiptMessage())) {
                        holder.readReceiptRequest.setVisibility(View.VISIBLE);
                        holder.readReceiptRequest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.readReceiptRequest.setText(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_request_unread_number));
                        holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.rc_read_receipt_status));
                    } else if (data.getReadReceiptInfo() != null && data.getReadReceiptInfo().isReadReceiptMessage()) {
                        //如果respondUserIdList为空则表示全部未读
                        HashMap<String, Long> respondUserIdList = data.getReadReceiptInfo().getRespondUserIdList();
                        holder.readReceiptStatus.setVisibility(View.VISIBLE);
                        // An empty or missing responder map means nobody has read yet, so every
                        // other member counts as unread.
                        if (respondUserIdList == null || respondUserIdList.size() == 0) {
                            holder.readReceiptStatus.setText(String.format(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_unread_number), memberCount));
                            holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.rc_read_receipt_status));
                        } else {
                            final Set entrySet = respondUserIdList.keySet();
                            ArrayList<String> idList = new ArrayList<>(entrySet);
                            // Responders are counted only if they are still group members, so
                            // people who left are not counted as read. For example, with
                            // memberCount 4 and 3 member responders, 1 is shown as unread.
                            GroupTask2.Companion.membersCountInGroup(v.getContext(), data.getTargetId(), idList, new SimpleResultCallback<Integer>() {
                                @Override
                                public void onSuccessOnUiThread(Integer integer) {
                                    if (holder.readReceiptStatus.getTag() != data) {
                                        return;
                                    }
                                    //找出用户列表中是群成员的数量
                                    int readCount = integer;
                                    //未读数量=总群成员-已读群成员数量-自身
                                    int unreadcount = memberCount - readCount;
                                    if (unreadcount == 0) {
                                        holder.readReceiptStatus.setText(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_all_read));
                                        holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.color_gray_text));
                                        // Once everyone has read, the status is no longer
                                        // clickable. Note that the unread branch does not set it
                                        // back to clickable on a recycled row.
                                        holder.readReceiptStatus.setClickable(false);
                                    } else {
                                        holder.readReceiptStatus.setText(String.format(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_unread_number), unreadcount));
                                        holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.rc_read_receipt_status));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        // The listeners are rebound on every bind so they capture this row's data and holder, not
        // a recycled one's.
        holder.readReceiptRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // On success the message is marked locally as a read receipt message so the next
                // bind shows the status instead of the request. A missing info object is created
                // for this.
                RongIMClient.getInstance().sendReadReceiptRequest(data.getMessage(), new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        ReadReceiptInfo info = data.getReadReceiptInfo();
                        if (info == null) {
                            info = new ReadReceiptInfo();
                            data.setReadReceiptInfo(info);
                        }
                        info.setIsReadReceiptMessage(true);
                        // A memberCount of 0 means no other members, so the message is shown as
                        // read by all.
                        if (memberCount == 0) {
                            holder.readReceiptStatus.setText(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_all_read));
                            holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.color_gray_text));
                            holder.readReceiptStatus.setClickable(false);
                        } else {
                            holder.readReceiptStatus.setText(String.format(v.getResources().getString(cn.rongcloud.rce.R.string.rce_read_receipt_unread_number), memberCount));
                            holder.readReceiptStatus.setTextColor(v.getContext().getResources().getColor(cn.rongcloud.rce.R.color.rc_read_receipt_status));
                        }
                        holder.readReceiptRequest.setVisibility(View.GONE);
                        holder.readReceiptStatus.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        RLog.e(TAG, "sendReadReceiptRequest failed, errorCode = " + errorCode);
                    }
                });
            }
        });
        holder.readReceiptStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_getItemHandlerListener() != null) {
                    _getItemHandlerListener().onReadReceiptStateClick(data.getMessage());
                }
            }
        });
    }

    /**
     * Reads the base class's private listener field through reflection because there is no
     * accessor. Returns null if the field is missing or inaccessible, and the click is then
     * ignored.
     */
    private MessageListAdapter.OnItemHandlerListener _getItemHandlerListener() {
        try {
            Field field = MessageListAdapter.class.getDeclaredField("mOnItemHandlerListener");
            field.setAccessible(true);
            return (MessageListAdapter.OnItemHandlerListener) field.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View newView(final Context context, int position, final ViewGroup group) {
        View result = super.newView(context, position, group);
        final MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) result.getTag();
        // Sets the same top padding of size_20 and right and bottom padding of size_4 on all three
        // receipt views.
        holder.readReceiptRequest.setPadding(0, (int) (result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_20)), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4));
        holder.readReceiptStatus.setPadding(0, (int) (result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_20)), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4));
        holder.readReceipt.setPadding(0, (int) (result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_20)), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4), (int) result.getResources().getDimension(cn.rongcloud.rce.R.dimen.rce_dimen_size_4));
        return result;
    }
}
