// Stand-in for io.rong.imkit.fragment.ConversationListFragment of RongCloud IMKit 4.x: the conversation list, read from the
// in-process message store and kept up to date from received messages and kit events.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends UriFragment {
    private ConversationListAdapter mAdapter;
    private ListView mList;
    private TextView mEmptyView;
    private final List<Conversation.ConversationType> mSupportTypes = new ArrayList<>();
    private final List<Conversation.ConversationType> mGatheredTypes = new ArrayList<>();
    private final RongIMClient.OnReceiveMessageWrapperListener mReceiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(final Message message, final int left, boolean hasPackage, boolean offline) {
            if (getActivity() != null) getActivity().runOnUiThread(() -> {
                if (shouldUpdateConversation(message, left)) refresh();
            });
            return false;
        }
    };

    @Override
    protected void initFragment(Uri uri) {
        mSupportTypes.clear();
        mGatheredTypes.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String v = uri.getQueryParameter(type.getName());
            if (v == null) continue;
            mSupportTypes.add(type);
            if ("true".equals(v)) mGatheredTypes.add(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongContext.getInstance().getEventBus().register(this);
        RongIMClient.addOnReceiveMessageListener(mReceiveListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The list, its empty text, search entry and online bar come from the conversation-list
        // layout, which the app overrides.
        View root = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        mEmptyView = root.findViewById(R.id.rc_empty_tv);
        mList = root.findViewById(R.id.rc_list);
        if (mAdapter == null) mAdapter = onResolveAdapter(context);
        mList.setAdapter(mAdapter);
        // Only a plain click is handled, unlike the kit, which also opens a menu to pin or remove
        // the conversation on a long press.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation ui = mAdapter.getItem(position);
                if (ui == null) return;
                RongIM.ConversationListBehaviorListener l = RongContext.getInstance().getConversationListBehaviorListener();
                if (l != null && l.onConversationClick(getActivity(), view, ui)) return;
                RongIM.getInstance().startConversation(getActivity(), ui.getConversationType(),
                        ui.getConversationTargetId(), ui.getUIConversationTitle());
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        RongIMClient.removeOnReceiveMessageListener(mReceiveListener);
        super.onDestroy();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        mAdapter = new ConversationListAdapter(context);
        return mAdapter;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
        if (mList != null) mList.setAdapter(adapter);
    }

    public boolean getGatherState(Conversation.ConversationType type) {
        return mGatheredTypes.contains(type);
    }

    /** Hook for each row made from a stored conversation. */
    public void onUIConversationCreated(UIConversation uiConversation) {
    }

    /** Whether a received message should refresh the list. */
    public boolean shouldUpdateConversation(Message message, int left) {
        return true;
    }

    /** Like the kit, the rows are read again only when the event changes a row's top state (or names a missing row). */
    public void onEventMainThread(Event.ConversationTopEvent setTopEvent) {
        if (mAdapter == null || setTopEvent == null) return;
        int index = mAdapter.findPosition(setTopEvent.getConversationType(), setTopEvent.getTargetId());
        if (index >= 0 && mAdapter.getItem(index).isTop() == setTopEvent.isTop()) return;
        refresh();
    }

    /** The app's user-info provider answered: a private row with that user is read again, with the name. */
    public void onEventMainThread(UserInfo userInfo) {
        if (mAdapter != null && mAdapter.findPosition(Conversation.ConversationType.PRIVATE, userInfo.getUserId()) >= 0) refresh();
    }

    /** A message was sent or changed its state: the rows are read again. */
    public void onEvent(Message message) {
        if (getActivity() != null) getActivity().runOnUiThread(this::refresh);
    }

    /** Reloads the rows from the message store. */
    private void refresh() {
        if (mAdapter == null) return;
        Conversation.ConversationType[] types = mSupportTypes.toArray(new Conversation.ConversationType[0]);
        RongIMClient.ResultCallback<List<Conversation>> callback = new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mAdapter.clear();
                if (conversations != null) {
                    for (Conversation c : conversations) {
                        boolean gathered = getGatherState(c.getConversationType());
                        if (gathered && mAdapter.findGatheredItem(c.getConversationType()) >= 0) continue;
                        UIConversation ui = UIConversation.obtain(getActivity(), c, gathered);
                        onUIConversationCreated(ui);
                        mAdapter.add(ui);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mEmptyView != null) mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };
        RongIM.getInstance().getConversationList(callback, types);
    }
}
