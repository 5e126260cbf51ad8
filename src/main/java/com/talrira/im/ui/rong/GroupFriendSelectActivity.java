/*
 * A member-picker screen for a group or a one-to-one chat, with three modes read from the "type"
 * extra: removing members, choosing conference participants, or handing group ownership to one
 * member. onCreate reads the extras and binds the views, then initViews fills the list, and
 * selectGroup may later replace that list with members fetched from the server. Typing in the
 * search box rebuilds the visible list from originUsers. The confirm button (onRightClick) reads
 * the selection flags stored on each User and, depending on the mode, removes members through
 * quitGroup, transfers ownership through changeMaster, or passes ids to behaviorListener.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.talrira.feature.rong.GroupFriendSelectActivityVariant;

import com.talrira.api.ApiUtils;
import com.talrira.talrira_rong.R;
import com.talrira.im.MasterChangeResponse;
import com.talrira.im.api.GroupResponse;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.event.EventManager;
import com.talrira.im.model.Group;
import com.talrira.im.model.User;
import com.talrira.im.ui.rong.provider.UserProvider;
import com.talrira.im.ui.rong.utils.GroupCreator;
import com.talrira.im.ui.rong.utils.MasterInfo;
import com.talrira.im.ui.rong.widget.RecycleViewDivider;
import com.talrira.im.utils.DialogWithYesOrNoUtils;
import com.talrira.im.utils.HViewHolder;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.LoadDialog;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.FluentIterable;
import com.mivinia.call.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GroupFriendSelectActivity extends GroupFriendSelectActivityVariant implements MasterInfo {

    /**
     * Values for the "type" extra; they decide what confirming does and how a row click treats the
     * selection.
     */
    public static final int TYPE_KICK = 0;
    public static final int TYPE_MEETING = 1;
    public static final int TYPE_GROUP_TRANSFER = 2;
    public ListView mListView;
    public SearchView searchView;
    public IndexableLayout indexableLayout;
    public GroupFriendSelectAdapter mAdapter;
    /**
     * Backs the plain ListView adapter; the filter methods and lifecycle callbacks clear and
     * refill this list in place because the field is final.
     */
    public final List<User> mUsers = new ArrayList<>();
    public String mGroupId;
    public int type = TYPE_KICK;
    public boolean isGroup = true;
    public Group mGroup;
    /**
     * Defaults to the shared instance; replacing that instance is how the conference mode gets its
     * handling.
     */
    public GroupFriendSelectBehaviorListener behaviorListener = GroupFriendSelectBehaviorListener.instance;
    private User mUser;
    private boolean showed;
    private ApiUtils apiUtils;
    private RongAPIUtils rongAPIUtils;
    private boolean useIndexable = true;
    /**
     * The unfiltered source list that every search starts from; it first comes from the "users"
     * extra, and the indexable path of selectGroup replaces it with the fetched members.
     */
    private List<User> originUsers;

    /**
     * Delegates to the Kotlin helper, which builds the launching Intent from these arguments.
     */
    public static void start(Context context, String targetId, List<User> userList, int type, boolean isGroup) {
        GroupFriendSelectActivityKt.startGroupFriendSelectActivity(context, targetId, userList, type, isGroup);
    }

    /**
     * A result code of 0 backs out of the screen; otherwise, when the request code equals
     * RESULT_OK, the comma-separated "uids" extra is read, and an empty value also backs out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int FRIENDS_CODE = 0;
        if (resultCode == FRIENDS_CODE) {
            onBackPressed();
        } else if (requestCode == RESULT_OK) {
            String uids = data.getStringExtra("uids");
            if (uids.length() == 0) {
                onBackPressed();
            }
            final int KICK_CODE = 1;
            if (requestCode == KICK_CODE && resultCode == RESULT_OK) {
                quitGroup(uids);
            }
        }
    }

    /**
     * Gathers the selected users from userIndexableList, so only users in the current, possibly
     * search-filtered list are counted. The action then depends on the mode.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // toList takes an immutable snapshot, so later changes to the selection do not alter what
        // the dialogs below act on.
        final Collection<User> selectedUserCollection = FluentIterable.from(userIndexableList)
                .transform(UserIndexableProxy.transformToUser())
                .filter(User.predicateIsSelected())
                .toList();
        if (type == TYPE_GROUP_TRANSFER) {
            // Takes the first selected user; the click handler keeps at most one user selected in
            // transfer mode, and nothing happens when no user is selected.
            if (selectedUserCollection.isEmpty()) {
                return;
            }
            // In transfer mode exactly one user is acted on: the first element of the snapshot.
            final User user = selectedUserCollection.toArray(new User[]{})[0];
            // Ownership moves only when the user confirms the dialog; cancelling leaves everything
            // as it was.
            DialogWithYesOrNoUtils.getInstance().showDialog(mContext, String.format(getString(R.string.rc_group_transfer_tip_message2), user.getRealName()), new DialogWithYesOrNoUtils.DialogCallBack() {
                @Override
                public void executeEvent() {
                    changeMaster(user.getImid());
                }

                @Override
                public void executeEditEvent(String editText) {

                }

                @Override
                public void updatePassword(String oldPassword, String newPassword) {

                }
            });
            return;
        }
        // Confirming with nothing selected in remove or conference mode just closes the screen.
        if (selectedUserCollection.size() == 0) {
            onBackPressed();
        } else if (type == TYPE_KICK) {
            // Builds the display list for the dialog, for example users "Ann" and "Bob" become
            // "Ann, Bob"; a null entry adds an empty name.
            final String concatenatedName = TextUtils.join(", ", Collections2.transform(selectedUserCollection,
                    new Function<User, String>() {
                        @Override
                        public String apply(@Nullable User user) {
                            return user == null ? "" : user.getRealName();
                        }
                    }));
            DialogWithYesOrNoUtils.getInstance().showDialog(mContext, String.format(getString(R.string.rc_group_remove_member_tip_message2), concatenatedName), new DialogWithYesOrNoUtils.DialogCallBack() {
                @Override
                public void executeEvent() {
                    // Collections2.transform returns a lazy view, so the ids are read from the
                    // User objects only when quitGroup iterates them.
                    Collection<String> imids = Collections2.transform(selectedUserCollection, new Function<User, String>() {
                        @Override
                        public String apply(User user) {
                            return user.getImid();
                        }
                    });
                    quitGroup(imids);
                }

                @Override
                public void executeEditEvent(String editText) {

                }

                @Override
                public void updatePassword(String oldPassword, String newPassword) {

                }
            });
        } else {
            // Conference mode sends the qsid of each selected user to the listener and closes the
            // screen, whatever the listener does.
            ArrayList<String> qsids = new ArrayList<String>();
            for (User u : selectedUserCollection) {
                qsids.add(u.getQsid());
            }
            behaviorListener.onCreateConference(this, qsids);
            finish();
        }
    }

    /**
     * Needs type and originUsers to be set first, because both list paths and the click logic read
     * them. useIndexable picks between the letter-indexed RecyclerView and the plain ListView, and
     * hides the other view.
     */
    private void initViews() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the visible list from originUsers and then refreshes the
                // matching adapter.
                if (useIndexable) {
                    filterByKeywordIndexable(s.toString(), true);
                    GroupFriendSelectActivity.this.notifyDataSetChanged();
                } else {
                    filterByKeyword(s.toString(), true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        if (useIndexable) {
            mListView.setVisibility(View.GONE);
            indexableLayout.setVisibility(View.VISIBLE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); // 线性布局
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 默认是 VERTICAL
            indexableLayout.setLayoutManager(mLayoutManager); // 设置 RecyclerView 的布局管理
            indexableLayout.getRecyclerView().addItemDecoration(new RecycleViewDivider(
                    mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spiteColor)));
            // The adapter receives the mode so it can draw rows to suit that mode.
            mIndexableAdapter = new GroupFriendSelectIndexableAdapter(mContext, this, type);
            indexableLayout.setAdapter(mIndexableAdapter);

            mIndexableAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<UserIndexableProxy>() {
                @Override
                public void onItemClick(View v, int originalPosition, int currentPosition, UserIndexableProxy proxy) {
                    User user = proxy.getProxy();
                    // Transfer mode keeps at most one user selected: every selection is cleared,
                    // then the tapped user is toggled. For example, with A selected, tapping B
                    // leaves only B selected, and tapping B again clears it in the loop and then
                    // toggles it back on, so it stays selected.
                    if (type == TYPE_GROUP_TRANSFER) {
                        for (UserIndexableProxy indexableProxy : userIndexableList) {
                            User indexableUser = indexableProxy.getProxy();
                            if(indexableUser.isSelected()) {
                                indexableUser.setSelected(false);
                            }
                        }
                        user.setSelected(!user.isSelected());
                        notifyDataSetChanged();
                    } else {
                        // The other modes toggle just the tapped user and update that row's
                        // checkbox at once, before the list is refreshed.
                        user.setSelected(!user.isSelected());
                        ((CheckBox) HViewHolder.get(v, R.id.item_checkbox)).setChecked(user.isSelected());
                        notifyDataSetChanged();
                    }
                }
            });

            // 刷新数据
            mIndexableAdapter.setDatas(userIndexableList);

            // 是否开启仿 MD 风格的悬浮字母
            indexableLayout.setOverlayStyle_MaterialDesign(getResources().getColor(com.talrira.im.common.R.color.app_theme_color));

            indexableLayout.setCompareMode(0);
            indexableLayout.showAllLetter(false);

            indexableLayout.setAdapter(mIndexableAdapter);
            //default: user = originUsers
            userIndexableList.clear();
            // The initial content is every user from originUsers, wrapped in proxies for the
            // indexable adapter.
            userIndexableList.addAll(FluentIterable.from(originUsers)
                    .transform(UserIndexableProxy.transformFromUser())
                    .toList());
            notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.VISIBLE);
            indexableLayout.setVisibility(View.GONE);
            // The plain path shows mUsers through GroupFriendSelectAdapter, which handles row
            // clicks itself.
            mAdapter = new GroupFriendSelectAdapter(this, mUsers, this, type);
            if (type == TYPE_GROUP_TRANSFER) {
                mAdapter.setCheckboxVisible(false);
                setRightVisibility(View.GONE);
            } else {
                mAdapter.setCheckboxVisible(false);
                setRightVisibility(View.GONE);
                btn_right.setText(R.string.right_ok);
            }
            mListView.setAdapter(mAdapter);
            // The confirm button text gets a translucent white colour (alpha 0x66).
            btn_right.setTextColor(Color.parseColor("#66ffffff"));
            //default: user = originUsers
            mUsers.clear();
            mUsers.addAll(originUsers);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Trims the keyword and rebuilds userIndexableList from originUsers. A null, empty or blank
     * keyword restores every user; otherwise only users matching User.predicateByKeyword stay, so
     * "  ann " is matched as "ann". The notify flag only scrolls back to the top, and the caller
     * refreshes the adapter.
     */
    private void filterByKeywordIndexable(String keyword, boolean notify) {
        if (keyword != null) keyword = keyword.trim();
        userIndexableList.clear();
        FluentIterable<User> iterable = FluentIterable.from(originUsers);
        if (TextUtils.isEmpty(keyword)) {
            userIndexableList.addAll(iterable.transform(UserIndexableProxy.transformFromUser()).toList());
        } else {
            userIndexableList.addAll(iterable.filter(User.predicateByKeyword(keyword)).transform(UserIndexableProxy.transformFromUser()).toList());
        }
        if (notify) {
            indexableLayout.scrollTo(0, 0);
        }
    }

    /**
     * The same filtering for the plain list, writing into mUsers instead; the caller calls
     * notifyDataSetChanged.
     */
    private void filterByKeyword(String keyword, Boolean notify) {
        if (keyword != null) keyword = keyword.trim();
        mUsers.clear();
        if (TextUtils.isEmpty(keyword)) {
            mUsers.addAll(originUsers);
        } else {
            mUsers.addAll(FluentIterable.from(originUsers).filter(User.predicateByKeyword(keyword)).toList());
        }

        if (notify) {
            mListView.scrollTo(0, 0);
        }
    }

    /**
     * mUsers is cleared after the superclass has handled the back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mUsers.clear();
    }

    /**
     * Splits the comma-separated ids, for example "a,b" gives ["a","b"], and asks the server to
     * remove them from mGroupId. The loading dialog is shown here and dismissed in onAfter, which
     * runs after either outcome.
     */
    @Deprecated
    private void quitGroup(final String uids) {
        LoadDialog.show(mContext);
        String[] uidList = uids.split(",");
        rongAPIUtils.quitGroup(mGroupId, Arrays.asList(uidList), null, new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {
            @Override
            public void onSuccess(BaseResponse2 groupResponse, Call call, Response response) {
                super.onSuccess(groupResponse, call, response);
                // Returns early when the helper reports an API error for a non-null response. In
                // that case no quit event is posted and the screen stays open.
                if (apiUtils.showApiSucceedErrorToast(groupResponse) && groupResponse != null) {
                    return;
                }
                // Tells other screens which ids left the group, passing the original
                // comma-separated string.
                EventBus.getDefault().post(new EventManager.OnGroupQuit(mGroupId, uids));
                // Asks for the group again; the reply only serves to show an error toast, and
                // finish() runs right away without waiting for it.
                rongAPIUtils.getGroupById(mGroupId, new BaseModelCallback2<GroupResponse>(GroupResponse.class) {
                    @Override
                    public void onSuccess(GroupResponse groupResponse, Call call, Response response) {
                        super.onSuccess(groupResponse, call, response);
                        if (apiUtils.showApiSucceedErrorToast(groupResponse)) return;
                    }
                });
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                apiUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(@Nullable BaseResponse2 s, Exception e) {
                super.onAfter(s, e);
                LoadDialog.dismiss(mContext);
            }
        });
    }

  /**
   * Same removal flow as the string variant, but it takes the ids as a collection and joins them
   * with commas for the event, so ["a","b"] is posted as "a,b" in both variants.
   */
  private void quitGroup(final Collection<String> imids) {
        LoadDialog.show(mContext);
        rongAPIUtils.quitGroup(mGroupId, imids, null, new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {
            @Override
            public void onSuccess(BaseResponse2 groupResponse, Call call, Response response) {
                super.onSuccess(groupResponse, call, response);
                if (apiUtils.showApiSucceedErrorToast(groupResponse) && groupResponse != null) {
                    return;
                }
                EventBus.getDefault().post(new EventManager.OnGroupQuit(mGroupId, TextUtils.join(",", imids)));
                rongAPIUtils.getGroupById(mGroupId, new BaseModelCallback2<GroupResponse>(GroupResponse.class) {
                    @Override
                    public void onSuccess(GroupResponse groupResponse, Call call, Response response) {
                        super.onSuccess(groupResponse, call, response);
                        if (apiUtils.showApiSucceedErrorToast(groupResponse)) return;
                    }
                });
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                apiUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(@Nullable BaseResponse2 s, Exception e) {
                super.onAfter(s, e);
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * Order matters: the API helpers must exist before selectGroup uses them, and type and
     * originUsers must be read before initViews uses them. Showing the confirm button after
     * initViews leaves it visible even where the plain path hid it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiUtils = new ApiUtils(this);
        rongAPIUtils = new RongAPIUtils(this);
        type = getIntent().getIntExtra("type", TYPE_KICK);
        // postValue sends the mode to the view model asynchronously, so observers may see it after
        // onCreate has returned.
        getViewModel().getType().postValue(type);
        mGroupId = getIntent().getStringExtra("targetId");
        isGroup = getIntent().getBooleanExtra("isGroup",true);
        // The launching intent must carry a serializable "users" list; the unchecked cast assumes
        // its elements are User.
        originUsers = (List<User>) getIntent().getExtras().getSerializable("users");

        mListView = (ListView) findViewById(R.id.listview);
        indexableLayout = (IndexableLayout) findViewById(R.id.group_friend_select_indexable_layout);
        searchView = (SearchView) findViewById(R.id.group_friend_select_searchView);
        initViews();
        selectGroup();
        mBtnLeft.setText(R.string.rc_button_back);
        setRightVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.rc_button_confirm);
    }

    /**
     * Empties mUsers after the superclass has finished tearing down the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUsers.clear();
    }

    /**
     * Remove mode keeps the list that came with the intent. For a group, the member list is
     * fetched from the server without the current user. For a one-to-one chat, mGroupId is treated
     * as the other user's IM id, and that user is added if UserProvider knows them.
     */
    private void selectGroup() {
        if (type == TYPE_KICK) {
            return;
        }
        if (isGroup) {
            LoadDialog.show(this);
            rongAPIUtils.getGroupById(mGroupId, new BaseModelCallback2<GroupResponse>(GroupResponse.class) {
                @Override
                public void onSuccess(GroupResponse groupResponse, Call call, Response response) {
                    super.onSuccess(groupResponse, call, response);
                    // An API error or empty data leaves the list as initViews built it.
                    if (apiUtils.showApiSucceedErrorToast(groupResponse)) return;
                    if (groupResponse.getData() == null) return;
                    mGroup = GroupCreator.create(groupResponse.getData());

                    String currentUserId = UserProvider.instance.getCurrentUserId();
                    FluentIterable<User> iterable =
                            FluentIterable
                                    .from(mGroup.getUsers())
                                    .filter(User.predicateWithoutUserId(currentUserId));
                    if (useIndexable) {
                        // Replacing originUsers makes later searches filter the fetched members,
                        // not the list passed in the intent.
                        originUsers = iterable.toList();
                        userIndexableList.clear();
                        userIndexableList.addAll(iterable
                                .transform(UserIndexableProxy.transformFromUser())
                                .toList()
                        );
                        notifyDataSetChanged();
                    } else {
                        // The plain path adds the fetched members to whatever mUsers already holds
                        // and leaves originUsers as it was received.
                        mUsers.addAll(iterable.toList());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    apiUtils.showApiErrorToast();
                }

                @Override
                public void onAfter(@Nullable GroupResponse s, Exception e) {
                    super.onAfter(s, e);
                    LoadDialog.dismiss(GroupFriendSelectActivity.this);
                }
            });
        } else {
            User user = UserProvider.instance.getUserByImId(mGroupId);
            if (user != null) {
                if (useIndexable) {
                    userIndexableList.add(new UserIndexableProxy(user));
                    notifyDataSetChanged();
                } else {
                    mUsers.add(user);
                    mAdapter.notifyDataSetChanged(mUsers);
                }
            }
        }
    }


    /**
     * Asks the server to make imid the group owner. A result from the network or the cache shows
     * the success toast and closes the screen, while an error shows the failure toast and keeps it
     * open. Each callback dismisses the loading dialog itself.
     */
    @Override
    public void changeMaster(String imid) {
        LoadDialog.show(mContext);
        rongAPIUtils.group_transfer(mGroupId, imid, new BaseModelCallback2<MasterChangeResponse>(MasterChangeResponse.class) {
            @Override
            public void onSuccess(MasterChangeResponse masterChangeResponse, Call call, Response response) {
                super.onSuccess(masterChangeResponse, call, response);
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.rc_gropu_transfer_success));
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.rc_group_transfer_failure));
            }

            @Override
            public void onCacheSuccess(MasterChangeResponse masterChangeResponse, Call call) {
                super.onCacheSuccess(masterChangeResponse, call);
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.rc_gropu_transfer_success));
                finish();
            }
        });
    }

}
