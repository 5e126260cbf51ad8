/*
 * Renders each UIMessage of a list it shares with its caller as a row with the sender's name,
 * portrait, formatted send time and text. The name and portrait depend on the conversation type.
 * Received customer-service messages use the user info carried in the message content. Group
 * messages prefer the group nickname and then cached user info, and other messages use cached user
 * info. When no info is found, the row falls back to the sender id and the default portrait. Rows
 * are recycled through a view holder kept in each view's tag.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talrira.business.rong.ImageViewExKt;

import com.talrira.talrira_rong.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, not a copy; changes made by the caller appear after notifyDataSetChanged.
     */
    private List<UIMessage> data;
    /**
     * Formats with the default locale and time zone into year, month, day and 24-hour minutes,
     * with literal separators taken from the pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public SearchHistoryAdapter(Context context, List<UIMessage> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UIMessage getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // message.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchHistoryViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // item root.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder = new SearchHistoryViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.header = (AsyncImageView) view.findViewById(R.id.head);
            view.setTag(holder);
        } else {
            // When a row is recycled, its views keep their old values, so every branch below
            // sets the name, portrait and content again.
            holder = (SearchHistoryViewHolder) view.getTag();
        }
        UIMessage mData = getItem(i);
        // A row whose message is null skips all binding, so a recycled view keeps whatever it
        // showed before.
        if (mData.getMessage() != null) {
            // Only incoming customer-service messages take the sender info from the message
            // content itself.
            if (mData.getMessage().getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && mData.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                UserInfo info = null;
                if (mData.getMessage().getContent() != null) {
                    // Null content leaves info null, which leads to the sender-id fallback below.
                    info = mData.getMessage().getContent().getUserInfo();
                }
                if (info != null) {
                    holder.name.setText(info.getName());
                    ImageViewExKt.showSearchResultUserIcon(
                            holder.header,
                            this.context,
                            mData.getMessage().getContent().getUserInfo().getPortraitUri(),
                            R.drawable.rc_defultpor,
                            R.drawable.rc_defultpor);
                } else {
                    holder.name.setText(mData.getMessage().getSenderUserId());
                    holder.header.setImageResource(R.drawable.rc_defultpor);
                }
            } else if (mData.getMessage().getConversationType() == Conversation.ConversationType.GROUP) {
                // Looks up a member's info within this group, keyed by the group's target id and
                // the sender's id.
                GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(mData.getMessage().getTargetId(), mData.getMessage().getSenderUserId());
                ConversationKey key = ConversationKey.obtain(mData.getMessage().getTargetId(), mData.getMessage().getConversationType());
                RongContext.getInstance().getPublicServiceInfoFromCache(key.getKey());
                if (groupUserInfo != null) {
                    // This branch sets the name and the default portrait.
                    holder.name.setText(groupUserInfo.getNickname());
                    holder.header.setImageResource(R.drawable.rc_defultpor);
                } else {
                    // With no group-specific info, it falls back to the sender's global cached
                    // user info.
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mData.getMessage().getSenderUserId());
                    if (userInfo == null) {
                        holder.name.setText(mData.getMessage().getSenderUserId());
                        holder.header.setImageResource(R.drawable.rc_defultpor);
                    } else {
                        holder.name.setText(userInfo.getName());
                        ImageViewExKt.showSearchResultUserIcon(
                                holder.header,
                                this.context,
                                userInfo.getPortraitUri(),
                                R.drawable.rc_defultpor,
                                R.drawable.rc_defultpor);

                    }
                }
            } else {
                // Private and all other conversation types name the sender from the cached user
                // info.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mData.getMessage().getSenderUserId());
                if (userInfo == null) {
                    holder.name.setText(mData.getMessage().getSenderUserId());
                    holder.header.setImageResource(R.drawable.rc_defultpor);
                } else {
                    holder.name.setText(userInfo.getName());
                    ImageViewExKt.showSearchResultUserIcon(
                            holder.header,
                            this.context,
                            userInfo.getPortraitUri(),
                            R.drawable.rc_defultpor,
                            R.drawable.rc_defultpor);
                }
            }
            // getSentTime is in milliseconds since the epoch, which is the form Date expects.
            holder.time.setText(dateFormat.format(new Date(mData.getMessage().getSentTime())));
            // Non-text rows clear the content text.
            if (mData.getMessage().getContent() instanceof TextMessage) {
                holder.contentView.setText(mData.getTextMessageContent());
            } else {
                holder.contentView.setText("");
            }
        }
        return view;
    }

    /**
     * Caches the four child views so that findViewById runs only when a row is first inflated.
     */
    public class SearchHistoryViewHolder {
        public TextView name;
        public TextView contentView;
        public TextView time;
        public AsyncImageView header;
    }
}
