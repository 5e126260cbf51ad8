/*
 * Lets the kit bind each conversation row first, then hides the unread number on rows whose
 * notification status is DO_NOT_DISTURB.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * Conversation list adapter of the message tab: a muted conversation shows no unread number.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        // Because this runs after super, the GONE overrides the visibility that super set. A null
        // data leaves super's binding as it is.
        if (data != null && data.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            ((ViewHolder) v.getTag()).unReadMsgCount.setVisibility(View.GONE);
        }
    }
}
