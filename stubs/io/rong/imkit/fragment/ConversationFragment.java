// Stand-in for io.rong.imkit.fragment.ConversationFragment of RongCloud IMKit 4.x: the chat screen of one conversation; shows the
// messages of the in-process store, keeps them up to date from sent and received messages, answers the read-receipt requests
// of the messages it shows, and sends what the input bar gives.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment implements AbsListView.OnScrollListener, IExtensionClickListener,
        MessageListAdapter.OnItemHandlerListener {
    private static final int PAGE = 20;
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private MessageListAdapter mListAdapter;
    private ListView mList;
    private RongExtension mRongExtension;
    private PublicServiceProfile mPublicServiceProfile;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final RongIMClient.OnReceiveMessageWrapperListener mReceiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(final Message message, int left, boolean hasPackage, boolean offline) {
            onEvent(message);
            return false;
        }
    };

    @Override
    protected void initFragment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty()) {
            String name = segments.get(segments.size() - 1).toUpperCase(Locale.US);
            try {
                mConversationType = Conversation.ConversationType.valueOf(name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mTargetId = uri.getQueryParameter("targetId");
        if (mRongExtension != null) mRongExtension.setConversation(mConversationType, mTargetId);
        if (mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.PUBLIC_SERVICE) {
            getPublicServiceProfile(Conversation.PublicServiceType.setValue(mConversationType.getValue()), mTargetId);
        }
    }

    public Conversation.ConversationType getConversationType() { return mConversationType; }

    public String getTargetId() { return mTargetId; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongContext.getInstance().getEventBus().register(this);
        RongIMClient.addOnReceiveMessageListener(mReceiveListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The list and the input bar come from the conversation layout, which an app may override
        // (its own extension class under rc_extension).
        View root = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mList = root.findViewById(R.id.rc_list);
        mList.setOnScrollListener(this);
        mRongExtension = root.findViewById(R.id.rc_extension);
        mRongExtension.setFragment(this);
        mRongExtension.setExtensionClickListener(this);
        if (mConversationType != null) mRongExtension.setConversation(mConversationType, mTargetId);
        mListAdapter = onResolveAdapter(context);
        mListAdapter.setOnItemHandlerListener(this);
        mList.setAdapter(mListAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    /** A result for a plugin of the input bar (its request code names the plugin): handed to it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        RongIMClient.removeOnReceiveMessageListener(mReceiveListener);
        super.onDestroy();
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public MessageListAdapter getMessageAdapter() { return mListAdapter; }

    private void loadMessages() {
        if (mConversationType == null || mTargetId == null || mListAdapter == null) return;
        // Only the latest PAGE messages are loaded, and nothing loads older ones, unlike the kit,
        // which loads older history as the user scrolls back.
        RongIM.getInstance().getLatestMessages(mConversationType, mTargetId, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                mListAdapter.clear();
                if (messages != null) {
                    List<Message> list = new java.util.ArrayList<>(messages);
                    Collections.reverse(list);
                    for (Message m : list) mListAdapter.add(UIMessage.obtain(m));
                    respondReadReceipts(list);
                }
                mListAdapter.notifyDataSetChanged();
                if (mList != null) mList.setSelection(mListAdapter.getCount() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    /** Received messages shown here whose sender asked for a read receipt: answers them. */
    private void respondReadReceipts(List<Message> shown) {
        List<Message> asked = new java.util.ArrayList<>();
        for (Message m : shown) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && m.getReadReceiptInfo() != null
                    && m.getReadReceiptInfo().isReadReceiptMessage() && !m.getReadReceiptInfo().hasRespond()) asked.add(m);
        }
        if (!asked.isEmpty()) RongIMClient.getInstance().sendReadReceiptResponse(mConversationType, mTargetId, asked, null);
    }

    /** A message of this conversation was stored, sent or changed its state: shows it. */
    public void onEvent(final Message message) {
        if (message == null || mConversationType == null || message.getConversationType() != mConversationType
                || mTargetId == null || !mTargetId.equals(message.getTargetId())) return;
        mMainHandler.post(() -> {
            if (mListAdapter == null) return;
            int pos = mListAdapter.findPosition(message.getMessageId());
            if (pos >= 0) mListAdapter.getItem(pos).setMessage(message);
            else mListAdapter.add(UIMessage.obtain(message));
            mListAdapter.notifyDataSetChanged();
        });
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType publicServiceType, String publicServiceId) {
        RongIM.getInstance().getPublicServiceProfile(publicServiceType, publicServiceId,
                new RongIMClient.ResultCallback<PublicServiceProfile>() {
                    @Override
                    public void onSuccess(PublicServiceProfile profile) {
                        updatePublicServiceMenu(profile);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    /**
     * Only stores the profile, unlike the kit, which also builds the public service's menu into
     * the input bar from it.
     */
    public void updatePublicServiceMenu(PublicServiceProfile publicServiceProfile) {
        mPublicServiceProfile = publicServiceProfile;
    }

    public PublicServiceProfile getPublicServiceProfile() { return mPublicServiceProfile; }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (text == null || text.trim().isEmpty() || mConversationType == null) return;
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)), null, null,
                (io.rong.imlib.IRongCallback.ISendMessageCallback) null);
    }

    /** Pictures chosen in the picker (uri -> media type), sent as image messages. */
    @Override
    public void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin) {
        if (selectedMedias == null) return;
        for (Map.Entry<String, Integer> e : selectedMedias.entrySet()) {
            Uri uri = Uri.parse(e.getKey());
            RongIM.getInstance().sendImageMessage(Message.obtain(mTargetId, mConversationType, ImageMessage.obtain(uri, uri, origin)),
                    null, null, (RongIMClient.SendImageMessageCallback) null);
        }
    }

    public void onResendItemClick(Message message) {
        if (message == null) return;
        RongIM.getInstance().sendMessage(message, null, null, (io.rong.imlib.IRongCallback.ISendMessageCallback) null);
    }

    @Override
    public void onReadReceiptStateClick(Message message) {
    }

    @Override
    public boolean onWarningViewClick(int position, Message data, View v) {
        onResendItemClick(data);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * An empty body: scrolling loads no older messages here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onBackPressed() {
        if (mRongExtension != null && mRongExtension.isExtensionExpanded()) {
            mRongExtension.collapseExtension();
            return true;
        }
        return false;
    }
}
