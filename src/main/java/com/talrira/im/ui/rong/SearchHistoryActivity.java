/*
 * Searches the stored history of one conversation for a typed keyword and lists the matching text
 * messages. Static entry points resolve the target (a private contact's IM id or a group id) and
 * hand off to a launcher that opens this screen. findViewById reads the intent extras and binds
 * the adapter to the shared searchData list. setListener then uses that adapter and search_et, so
 * it relies on findViewById having run first. Each edit bumps searchSeq, clears the list and
 * starts an asynchronous search whose callback appends results only if no newer edit has happened.
 * Tapping a row opens the conversation at that message's sent time and hides the keyboard.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrira.api.ApiUtils;
import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;
import com.talrira.talrira_rong.R;
import com.talrira.im.model.User;
import com.talrira.im.ui.rong.provider.UserProvider;

import io.rong.imkit.RongIMKt;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivityVariant {
    private ListView listView;
    /**
     * The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<UIMessage> searchData = new ArrayList<>();
    private SearchHistoryAdapter adapter;
    private EditText search_et;
    private TextView emptyView;
    private ApiUtils apiUtils;

    private String uid;
    private String imid;
    private String title;
    private Conversation.ConversationType conversationType;
    private boolean mHasMoreLocalMessages;
    private Message lastMessage;
    /**
     * A generation counter raised on each text change; a search callback compares it with the
     * value it captured to tell whether it is still current.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiUtils = new ApiUtils(this);
    }

    /**
     * Looks the contact up in UserProvider first and falls back to the contact provider. If
     * neither knows the id, it only logs and nothing is started. The IM id taken from the found
     * record is the one passed on.
     */
    public static void startByImIdFromPrivate(final Context mContext, final String imId, final String title) {
        final User user = UserProvider.instance.getUserByImId(imId);

        if (user != null) {
            startByImId(mContext, user.getImid(), Conversation.ConversationType.PRIVATE, title);
        }else{
            IContactProvider.UserInfo userInfo = BusinessContext.Companion.getContact().getUserInfoByImid(imId);
            if(userInfo != null){
                startByImId(mContext, userInfo.getImid(), Conversation.ConversationType.PRIVATE, title);
            }else{
                Log.e("SearchHistoryActivity", "user is null,username=" + imId);
            }
        }
    }

    /**
     * A null group id starts nothing.
     */
    public static void startByImIdFromGroup(final Context mContext, final String targetId, final String title) {
        if(targetId != null){
            startByImId(mContext, targetId, Conversation.ConversationType.GROUP, title);
        }
    }

    private static void startByImId(Context mContext, final String imid, final Conversation.ConversationType conversationType, final String title) {
        SearchHistoryActivityKt.startSearchHistoryActivity(mContext, imid, conversationType, title);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search_history);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setTopTitle(true, getString(R.string.rc_button_back), getString(R.string.search_message), false, "");
        listView = (ListView) findViewById(R.id.listview);
        search_et = (EditText) findViewById(R.id.search_et);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // Must run after the views above are found, because getData sets the adapter and empty
        // view on them.
        getData();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes searchData directly, which matches the adapter because its
            // getItem reads the same list by index.
            UIMessage msg = searchData.get(position);
            RongIMKt.startConversation(this, msg.getConversationType(), msg.getTargetId(), title, msg.getSentTime());
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(search_et.getWindowToken(), 0);
        });
    }


    @Override
    public void processLogic() {

    }

    private void getData() {
        // The id extra is trimmed when present; a missing extra stays null.
        uid = getIntent().getStringExtra("id");
        if (uid != null) {
            uid = uid.trim();
        }
        imid = getIntent().getStringExtra("imid");
        title = getIntent().getStringExtra("title");
        // The conversationType extra must be present and name a ConversationType value in any
        // letter case; a null extra or an unknown name throws here.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getStringExtra("conversationType").toUpperCase());

        adapter = new SearchHistoryAdapter(SearchHistoryActivity.this, searchData);
        emptyView.setText(R.string.rc_input_keyword);
        listView.setAdapter(adapter);
        // While searchData is empty, the ListView shows emptyView, which starts out prompting for
        // a keyword.
        listView.setEmptyView(emptyView);
    }

    private void getHistoryByInput(final String s) {
        // Asks for up to 1000 matches starting at time 0. Results arrive asynchronously, so a slow
        // reply to an earlier keyword is dropped once a newer edit has happened.
        final int seq = searchSeq;
        RongIMClient.getInstance().searchMessages(conversationType, imid, s, 1000, 0, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (seq != searchSeq) {
                    return;
                }
                // True only when exactly 50 results came back; for example, 50 sets it true, while
                // 49 or 1000 set it false.
                mHasMoreLocalMessages = messages.size() == 50;
                // When results exist but none is a TextMessage, nothing is added and the empty
                // view keeps its previous text.
                if (messages.size() != 0) {
                    for (Message msg : messages) {
                        // Only text messages become rows; every other content type is skipped.
                        if (msg.getContent() instanceof TextMessage) {
                            UIMessage uiMessage = UIMessage.obtain(msg);
                            searchData.add(uiMessage);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Taken from the raw result list, so it may be a message that was filtered out
                    // as non-text.
                    lastMessage = messages.get(messages.size() - 1);
                } else {
                    emptyView.setText(String.format(getString(R.string.rc_search_history_empty_message), s));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error shows the same "no results" text as an empty result, but only if this
                // search is still the current one.
                if (seq == searchSeq) {
                    emptyView.setText(String.format(getString(R.string.rc_search_history_empty_message), s));
                }
            }
        });
    }


    @Override
    public void setListener() {
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Incrementing before the new search makes any reply still in flight stale. For
                // example, typing "a" gives seq 1 and "ab" gives seq 2, so the reply for "a" (seq
                // 1) is dropped.
                searchSeq++;
                // Cleared before searching so that rows from the old keyword never mix with the
                // new results.
                searchData.clear();
                adapter.notifyDataSetChanged();
                // Empty input starts no search and restores the keyword prompt instead.
                if (!search_et.getText().toString().isEmpty()) {
                    getHistoryByInput(search_et.getText().toString());
                } else {
                    emptyView.setText(R.string.rc_input_keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
