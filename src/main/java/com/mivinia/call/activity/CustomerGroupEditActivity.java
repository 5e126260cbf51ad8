/*
 * Shows the members of one custom contact group and lets the user create, rename, re-populate or
 * empty that group, then saves the result through the group API. When the intent carries an
 * existing group, its members are looked up in the local contact store and kept in parallel lists:
 * the original snapshot, the ids still kept, the ids newly picked and the ids removed. The keyword
 * filter rebuilds the list the adapter displays from the full member list. On save, any removals
 * go to the server first and then the full member list, so the method order matters. In select
 * mode the screen also works with the shared SelectContactManager selection, and EventBus events
 * keep the checkboxes, bottom bar and result in step.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.im.common.navigation.ActivityFragmentKt;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.ContactContext;
import com.mivinia.call.api.APIUtils;
import com.mivinia.call.api.CustomGroupDetailResponse;
import com.mivinia.call.api.base.BaseModelCallback;
import com.mivinia.call.api.base.BaseResponse;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.bridge.LoadDialog;
import com.mivinia.call.choosecontact.ChooseContactActivity2;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.fragment.AddressListFragment2Kt;
import com.mivinia.call.model.CustomGroupInfo;
import com.mivinia.call.model.CustomGroupInfoCreator;
import com.mivinia.call.util.ToastUtils;
import com.mivinia.call.widget.RecycleViewDivider;
import com.mivinia.call.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes its base layout hooks from CustomerGroupEditActivity2 and fills in this screen's views,
 * member lists and save flow.
 */
public class CustomerGroupEditActivity extends CustomerGroupEditActivity2 {
    public Button btnConfirm;
    private LinearLayout bottom_choose_group_ll;
    public TextView bottom_choose_group_tv;
    public IndexableLayout mIndexableLayout;


    public static final String TAG = "CustomerGroupEditA";
    public BottomSelectedWidget mSelectedLayout;
    /**
     * Filtered list the adapter displays; it is the same instance given to setDatas, so it is
     * cleared and refilled in place rather than replaced.
     */
    public List<UserBean> mList = new ArrayList<>();
    public SearchView mSearchView;
    public MyHeaderAdapter mHeaderAdapter;
    private TextView mNameView;
    /**
     * Group being edited; for a new group it is an empty CustomGroupInfo created in findViewById,
     * so later code can read it without a null check.
     */
    public CustomGroupInfo mGroupInfo;
    /**
     * Set only when an existing group is passed in; it stays null for a new group when
     * createOrUpdateCustomGroup is called.
     */
    public String mGroupId;
    private String mTmpGroupName;

    private CustomerGroupEditAdapter mAdapter;

    /**
     * Rebuilt by renderUI from mOriginList, so on save it mostly repeats the ids already taken
     * from mOriginList; getSingle removes the repeats.
     */
    public List<String> mSelectedUids = new ArrayList<>();

    /**
     * Ids of the group's original members that are still kept; removeUser drops ids from it, and
     * onStartSelectUsers passes it to the chooser.
     */
    public List<String> mold = new ArrayList<>();
    /**
     * Ids of members picked in the chooser during this session, rebuilt from mnewList on each
     * chooser callback.
     */
    public List<String> mnew = new ArrayList<>();
    /**
     * Scratch list of the kept original members, refilled on each onStartSelectUsers call.
     */
    public List<DepartmentMemberBean> memberBeanList = new ArrayList<>();
    /**
     * Kept original members as UserBeans; the chooser callback places them ahead of the newly
     * picked members in mOriginList.
     */
    public List<UserBean> moldList = new ArrayList<>();
    public List<UserBean> mnewList = new ArrayList<>();
    /**
     * Ids of original members removed in this session; onClickSave sends them to customGroupRemove
     * before the group is rewritten.
     */
    public ArrayList<String> mdeleteList = new ArrayList<>();
    /**
     * Department ids that the chooser reported as fully selected; they are sent back to it on the
     * next launch.
     */
    public List<String> mFullDepartSelectionIdList = new ArrayList<>();
    /**
     * Snapshot of the members present when the screen opened, never changed afterwards; removeUser
     * checks it to decide whether a removal needs a server call.
     */
    public List<UserBean> oldestList = new ArrayList<>();
    private boolean mIsInEditMode = false;
    public boolean mIsSelectMode = false;
    public boolean submit = true;
    /**
     * Set by member removals and refresh events; together with isNameChanged it decides whether
     * save only renames the group and whether back asks to save.
     */
    public boolean isChanged = false;
    /**
     * Set on any edit of the header's name field, including the first text it is given.
     */
    public boolean isNameChanged = false;
    /**
     * True when an existing group was passed in; it selects the delete and remove paths in
     * onClickSave.
     */
    public boolean isoldgroup = false;
    public String name = "";

    /**
     * Runs on the main thread after a selection change, including the one onToggle posts, and
     * redraws the rows' checkboxes and the bottom count bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        mAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
    }

    /**
     * Opens the screen in normal edit mode (not select mode) with submit set to true.
     */
    public static void start(Activity activity, CustomGroupInfo mGroupInfo) {
        CustomerGroupEditActivityKt.startCustomerGroupEditActivity(activity, mGroupInfo, false, true);
    }

    /**
     * Opens the screen in select mode, where rows show checkboxes bound to the shared selection.
     */
    public static void startSelect(Activity activity, CustomGroupInfo mGroupInfo, boolean submit) {
        start(activity, mGroupInfo, true, submit);
    }

    public static void start(Activity activity, CustomGroupInfo mGroupInfo, boolean isSelect, boolean submit) {
        CustomerGroupEditActivityKt.startCustomerGroupEditActivity(activity, mGroupInfo, isSelect, submit);
    }

    /**
     * Rebuilds the selection ids and refilters each time the screen comes back, for example after
     * the chooser or the detail screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        renderUI();
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    /**
     * The extras are read before super.onCreate, so the group and mode flags are already set when
     * the overridden setup methods run (findViewById reads mGroupInfo and mIsSelectMode).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mGroupInfo = getIntent().getParcelableExtra("group");
        mIsSelectMode = getIntent().getBooleanExtra("mIsSelectMode", false);
        submit = getIntent().getBooleanExtra("submit", true);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadViewLayout() {
        setContentView(setLayout());
    }

    //自定义布局
    public int setLayout() {
        return R.layout.contact_activity_customer_group_edit;
    }

    /**
     * Binds the views and, for an existing group, loads its members; it also sets the title, the
     * mode-dependent visibility and the keyword listener.
     */
    @Override
    public void findViewById() {
        super.findViewById();
        mSearchView = findViewById(R.id.searchView);
        mIndexableLayout = findViewById(R.id.indexable_layout);
        bottom_choose_group_ll = findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = findViewById(R.id.bottom_choose_group_tv);
        if (bottom_choose_group_tv != null)
            bottom_choose_group_tv.setOnClickListener(v -> onClickGroup());
        btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null)
            btnConfirm.setOnClickListener(v -> onClickConfirm());
        mSelectedLayout = findViewById(R.id.mSelectedLayout);
        // Edit mode is fixed here from whether a group was passed in; mGroupInfo is replaced with
        // an empty group further down, so this check must stay before that.
        mIsInEditMode = mGroupInfo != null;
        if (null != mGroupInfo) {
            mGroupId = mGroupInfo.getGroupId();
            // A group without members gets an empty list, so the id lookup below receives an empty
            // list and not null.
            if (null == mGroupInfo.getMembers())
                mGroupInfo.setMembers(new ArrayList<>());
            List<UserBean> mtmpList = mGroupInfo.getMembers();
            // Members are looked up again in the local store by id, so the list holds the stored
            // user records and not the copies carried in the parcel.
            List<DepartmentMemberBean> tmplList = DaoUtils.Companion.getInstance().getUserListByIds(new ArrayList<>(transformToIds(mtmpList)));
            mOriginList.addAll(transformToUserBeans(tmplList));
            // mold, mList and oldestList all start from the same members, so a member is at first
            // "kept", shown and counted as original.
            mold.clear();
            for (UserBean u : mOriginList) {
                mold.add(u.getId());
            }
            mList.addAll(mOriginList);
            oldestList.addAll(mOriginList);

        }
        // The keyword box is shown only for an existing group.
        if (mSearchView != null)
            mSearchView.setVisibility(mIsInEditMode ? View.VISIBLE : View.GONE);
        String groupName;
        if (mGroupInfo == null) {
            mGroupInfo = new CustomGroupInfo();
            mGroupInfo.setMembers(new ArrayList<>());
            groupName = getString(R.string.contact_add_custom_group);
            isoldgroup = false;
        } else {
            groupName = mGroupInfo.getName();
            isoldgroup = true;
        }
        setTopTitle(true, getString(R.string.contact_button_back), groupName, false, getString(R.string.contact_button_save));

        // The bottom count bar with its confirm button is shown only in select mode.
        bottom_choose_group_ll.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
        renderBottomSelectGroup();

        // In select mode the save action in the title bar is hidden, since that mode ends through
        // the confirm event instead.
        if (mIsSelectMode) {
            if (top_tv_right != null)
                if (checkNotNull(top_tv_right, "top_tv_right"))
                    top_tv_right.setVisibility(View.INVISIBLE);
        }
        // Save starts in a dim colour; showDelDialog, the name watcher and refresh events switch
        // it to full black or white once there is a change.
        if (top_tv_right != null)
            top_tv_right.setTextColor(Color.parseColor("#66ffffff"));
        // initView must run after the member lists are filled, because it hands mList to the
        // adapter and builds the header from mGroupInfo.
        initView();
        mSearchView = findViewById(R.id.searchView);
        if (mSearchView != null)
            mSearchView.mKeyWordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing refilters and scrolls back to the top, unlike the no-argument
                    // filterByKeyword, which keeps the scroll position.
                    filterByKeyword(s.toString(), true);
                }
            });
    }

    /**
     * Sets up the indexed list with mList as its data, the row click handlers and a one-item
     * header that holds the group name field and the add-member button.
     */
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIndexableLayout.setLayoutManager(layoutManager);
        mAdapter = new CustomerGroupEditAdapter(mContext);
        mIndexableLayout.setAdapter(mAdapter);

        // Select mode has to be set on the adapter before the data, so rows are drawn with
        // checkboxes from their first bind.
        mAdapter.setSelectMode(mIsSelectMode);
        mAdapter.setOnCheckboxClickListener(this::onToggle);
        mAdapter.setDatas(mList);

        // The divider and the side letter index bar are added only when the useUi3 flag is off.
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            //设置分割线
            mIndexableLayout.getRecyclerView().addItemDecoration(
                    new RecycleViewDivider(
                            mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spiteColor)));
        }

        //设置右侧的索引条是否显示
        mIndexableLayout.setIndexBarVisibility(!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false));

        //设置右侧字母提示样式
        mIndexableLayout.setOverlayStyle_MaterialDesign(getResources().getColor(R.color.app_theme_color));

        mIndexableLayout.setCompareMode(0);
        mIndexableLayout.showAllLetter(false);
        // The click uses the row's own entity, so it still opens the correct user while a keyword
        // filter is active.
        mAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            UserDetailActivity.start(mContext, entity.getId());
        });
        if (!mIsSelectMode) {
            // 长按菜单相关
            mAdapter.setOnItemContentLongClickListener((v, originalPosition, currentPosition, entity) -> {
                // The index comes from mOriginList and not from the visible position, because
                // removeUser removes by index from the full list and the filtered list may be
                // shorter.
                showDelDialog(mOriginList.indexOf(entity));
                return true;
            });
        }

        mAdapter.notifyDataSetChanged();
        // The header takes a one-element list so that it renders exactly one header row for this
        // group.
        List<CustomGroupInfo> headerGroupList = new ArrayList<>();
        headerGroupList.add(mGroupInfo);
        mHeaderAdapter = new MyHeaderAdapter(null, null, headerGroupList, v -> {
            // The typed name is copied into the header before the chooser opens, so the header
            // keeps it as its group name.
            mHeaderAdapter.mGroupName = mNameView.getText().toString();
            onStartSelectUsers();
        });
        mIndexableLayout.addHeaderAdapter(mHeaderAdapter);
    }

    //选择框确定点击操作
    public void onClickConfirm() {
        finish();

    }

    //选择框点击更改组操作
    public void onClickGroup() {
        // Opens AddContactsActivity to change the selection; the count here is redrawn through the
        // data-set-changed event.
        Intent intent = new Intent(CustomerGroupEditActivity.this, AddContactsActivity.class);
        startActivity(intent);
    }

    //选择组操作逻辑
    public void renderBottomSelectGroup() {
        // Confirm is enabled only when the shared selection holds at least one user id; for
        // example, 3 users selected with a maximum of 50 gives a confirm label ending in "(3/50)".
        boolean btnConfirmEnable = false;
        if (SelectContactManager.INSTANCE.getSelectedUserIds().size() > 0) {
            btnConfirmEnable = true;
        }

        boolean finalBtnConfirmEnable = btnConfirmEnable;
        boolean finalBtnConfirmEnable1 = btnConfirmEnable;
        if (bottom_choose_group_ll != null && bottom_choose_group_tv != null) {
            if (finalBtnConfirmEnable) {
                // The tip is filled with the number of selected users and then the number of
                // selected departments.
                bottom_choose_group_tv.setText(String.format(getString(R.string.contact_select_count_tips), SelectContactManager.INSTANCE.getSelectedUserIds().size(), SelectContactManager.INSTANCE.getDepartIdList().size()));
            } else {
                bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
            }
            btnConfirm.setEnabled(finalBtnConfirmEnable1);
            btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)", SelectContactManager.INSTANCE.getSelectedUserIds().size(), SelectContactManager2.INSTANCE.getMax()));

            if (ContactContext.instance.isUseTheme()) {
                int accentColor = ContactContext.instance.getThemeColor();
                if (bottom_choose_group_tv != null)
                    bottom_choose_group_tv.setTextColor(accentColor);
                AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this, finalBtnConfirmEnable, accentColor);
            }
        }
    }

    //保存点击操作，成员为空时删除群组
    public void onClickSave() {
        // The name is trimmed, so a name made only of spaces counts as empty.
        name = mNameView.getText().toString().trim();
        if (top_tv_right != null) {
            // Save is disabled while a request is pending so a second tap cannot send it twice;
            // every exit path below turns it back on, either directly or from a callback.
            top_tv_right.setEnabled(false);
            if (android.text.TextUtils.isEmpty(name.trim())) {
                ToastUtils.show("组名不能为空");
                top_tv_right.setEnabled(true);
                return;
            }
        }
        // When only the name was edited in an existing group, the lighter rename call is used and
        // the member list is not sent.
        if (isInEditMode() && isNameChanged && !isChanged) {
            UpdateCustomGroupName(name);
            return;
        }
        // The ids of the current members are sent together with mSelectedUids; because renderUI
        // fills both from mOriginList the list usually holds each id twice, for example [a, b, a,
        // b], and createOrUpdateCustomGroup reduces it to [a, b].
        ArrayList<String> ids = new ArrayList<>();
        ids.addAll(transformToIds(mOriginList));
        ids.addAll(mSelectedUids);
        // When no members remain, an existing group is deleted on the server; a new group is not
        // created and a toast is shown.
        if (ids.isEmpty()) {
            if (isoldgroup) {
                LoadDialog.show(this);
                APIUtils.getInstance().delCustomGroup(mGroupInfo.getGroupId(), new BaseModelCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                        super.onSuccess(baseResponse, call, response);
                        // A response that showApiSucceedErrorToast flags ends here; the loading
                        // dialog is still closed by onAfter.
                        if (AppUtils.showApiSucceedErrorToast(baseResponse))
                            return;
                        LoadDialog.dismiss(CustomerGroupEditActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AppUtils.showApiErrorToast();
                    }

                    @Override
                    public void onAfter(BaseResponse baseResponse, Exception e) {
                        super.onAfter(baseResponse, e);
                        LoadDialog.dismiss(CustomerGroupEditActivity.this);
                    }
                });
            } else
                ToastUtils.show("未选择群组成员");
            // Save is turned back on right away because the delete callback only finishes the
            // screen and does not change the button.
            if (top_tv_right != null)
                top_tv_right.setEnabled(true);
            return;
        }

        if (isoldgroup) {
            // Removals go first and the full member list is sent only after they succeed, so the
            // server does not hold members that were removed.
            if (mdeleteList.size() > 0) {
                // Repeats are removed, since removing the same original member more than once can
                // add its id more than once.
                mdeleteList = getSingle(mdeleteList);

                APIUtils.getInstance().customGroupRemove(mGroupId, mdeleteList, new BaseModelCallback<BaseResponse>(BaseResponse.class, this) {

                    @Override
                    public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                        super.onSuccess(baseResponse, call, response);
                        if (AppUtils.showApiSucceedErrorToast(baseResponse)) {
                            if (top_tv_right != null)
                                top_tv_right.setEnabled(true);
                            return;
                        }
                        // The member list is sent only from the success path, so if the removal
                        // fails the group is not rewritten.
                        createOrUpdateCustomGroup(name, ids);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AppUtils.showApiErrorToast();
                        if (top_tv_right != null)
                            top_tv_right.setEnabled(true);
                    }
                });
            } else {
                createOrUpdateCustomGroup(name, ids);
            }
        } else {
            createOrUpdateCustomGroup(name, ids);
        }
    }

    /**
     * Returns a new list with the first occurrence of each element, in the original order: [a, b,
     * a, c] gives [a, b, c]. It uses contains on a growing list, so its cost grows with the square
     * of the list length.
     */
    public ArrayList getSingle(ArrayList list) {
        ArrayList mlist = new ArrayList<>();
        for (Object o : list) {
            if (!mlist.contains(o)) {
                mlist.add(o);
            }
        }
        return mlist;
    }

    /**
     * The same endpoint handles creating and updating: mGroupId is null when the screen was opened
     * without a group.
     */
    public void createOrUpdateCustomGroup(String name, ArrayList<String> ids) {
        ArrayList<String> temlist = getSingle(ids);

        APIUtils.getInstance().createOrUpdateCustomGroup(mGroupId, name, temlist, new BaseModelCallback<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                super.onSuccess(baseResponse, call, response);
                if (AppUtils.showApiSucceedErrorToast(baseResponse))
                    return;
                ToastUtils.show(isInEditMode() ? "修改成功" : "创建成功");
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AppUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(BaseResponse baseResponse, Exception e) {
                super.onAfter(baseResponse, e);
                // Save is turned back on after the call, whatever the outcome, but only when
                // useUi3 is off.
                if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false))
                    if (top_tv_right != null)
                        if (checkNotNull(top_tv_right, "top_tv_right"))
                            top_tv_right.setEnabled(true);
            }
        });
    }

    //编辑群组名称
    public void UpdateCustomGroupName(String name) {
        // Sends only the new name for the current group id, then closes the screen on success with
        // the same toasts as a full save.
        APIUtils.getInstance().UpdateCustomGroupName(mGroupId, name, new BaseModelCallback<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                super.onSuccess(baseResponse, call, response);
                if (AppUtils.showApiSucceedErrorToast(baseResponse))
                    return;
                ToastUtils.show(isInEditMode() ? "修改成功" : "创建成功");
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AppUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(BaseResponse baseResponse, Exception e) {
                super.onAfter(baseResponse, e);
                if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false))
                    if (top_tv_right != null)
                        if (checkNotNull(top_tv_right, "top_tv_right"))
                            top_tv_right.setEnabled(true);
            }
        });
    }

    /**
     * Refilters with the text already in the search box and keeps the scroll position; without a
     * search view the list is left as it is.
     */
    @Override
    public void filterByKeyword() {
        if (mSearchView != null) {
            filterByKeyword(mSearchView.mKeyWordView.getText().toString(), false);
        }
    }

    /**
     * Rebuilds mList from mOriginList by a case-sensitive substring match on the nickname; for
     * example " li " is trimmed to "li" and keeps "Alice" but drops "ALICE".
     */
    @Override
    public void filterByKeyword(String s, final boolean scrollTop) {
        if (mOriginList == null) return;
        s = s.trim();
        mList.clear();
        // An empty keyword keeps every member, so clearing the box shows the whole group again.
        for (UserBean user : mOriginList) {
            // 过滤之
            if (TextUtils.isEmpty(s) || user.getNickname().contains(s)) { // 为空或者匹配成功
                mList.add(user);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Scrolling to the top is done only when asked, so that programmatic refilters after a
        // removal keep the user's place.
        if (scrollTop && mIndexableLayout != null) {
            mIndexableLayout.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Adds a row's user to the shared single-user selection or removes it, converting the row to
     * the DepartmentMemberBean form that SelectContactManager stores.
     */
    public void onToggle(UserBean userBean, int position, boolean isChecked) {
        DepartmentMemberBean bean = userBean.convertToDepartmentMemberBean();
        if (isChecked) {
            SelectContactManager.INSTANCE.saveSingle(bean);
        } else {
            SelectContactManager.INSTANCE.removeSingle(bean);
        }
        // The first event makes this screen, and any other subscriber, redraw its checkboxes and
        // counts; the second carries the toggled member and its new state.
        EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
        EventBus.getDefault().post(new EventManager.OnToggleSelectContactResult(isChecked, bean));
    }

    /**
     * Asks for confirmation before removing the member at this mOriginList index; the removal is
     * kept locally until save.
     */
    public void showDelDialog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.contact_custom_group_delete_tip);
        builder.setMessage(R.string.contact_custom_group_delete_tip_message);
        builder.setPositiveButton(R.string.contact_button_confirm, (dialog, which) -> {
            // The removal marks the group as changed and turns save back on, so leaving with back
            // will ask whether to save.
            isChanged = true;
            if (null != top_tv_right) {
                top_tv_right.setEnabled(true);
                top_tv_right.setTextColor(AddressListFragment2Kt.isUi2() ? Color.BLACK : Color.WHITE);
            }
            removeUser(position);
        });
        builder.setNegativeButton(R.string.contact_button_cancel, null);
        builder.show();
    }


    /**
     * Shown on back when something changed: save runs the normal save flow, and not saving simply
     * closes the screen.
     */
    public void showBackDelDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.contact_custom_group_save_tip_message);
        builder.setPositiveButton(R.string.contact_button_save, (dialog, which) -> {
            onClickSave();
        });
        builder.setNegativeButton(R.string.contact_button_no_save, (dialog, which) -> finish());
        builder.show();
    }

    /**
     * Removes the member from the full list and from every id list, so a later save, chooser
     * launch or filter no longer includes it.
     */
    public void removeUser(final int position) {
        // remove the user and its id from the lists
        UserBean user = mOriginList.get(position);
        mOriginList.remove(position);
        // Refilters at once so the removed row also leaves the displayed list.
        filterByKeyword();
        mSelectedUids.remove(user.getId());
        mold.remove(user.getId());
        mnew.remove(user.getId());
        // Only members from the opening snapshot need a server removal; a member picked in this
        // session was never saved, so dropping it from the list is enough.
        if (isoldgroup && oldestList.contains(user))
            mdeleteList.add(user.getId());
    }

    /**
     * Rebuilds the kept original members from their ids and opens the chooser with the kept ids,
     * the newly picked ids and the fully selected departments.
     */
    public void onStartSelectUsers() {
        // moldList is refilled from mold here, so original members removed earlier are not brought
        // back by the chooser callback.
        moldList.clear();
        memberBeanList.clear();
        for (String u : mold) {
            memberBeanList.add(DaoUtils.Companion.getInstance().getUserById(u));
        }
        List<DepartmentMemberBean> tmplList = DaoUtils.Companion.getInstance().getUserListByIds(new ArrayList<>(transformDepartmentMemberBeanListToIds(memberBeanList)));
        moldList.addAll(transformToUserBeans(tmplList));
        // The callback replaces the member list with the kept originals followed by the users now
        // picked, so picks from an earlier chooser session are replaced rather than added to.
        ChooseContactActivity2.startSelectUsers(mContext, mold.toArray(new String[0]), mnew.toArray(new String[0]), mFullDepartSelectionIdList.toArray(new String[0]), true, (context, groupId, users, fullDepartSelectionList) -> {
            List<DepartmentMemberBean> tmplnewlist = DaoUtils.Companion.getInstance().getUserListByIds(new ArrayList<>(transformDepartmentMemberBeanListToIds(users)));
            // mOriginList is rebuilt in place, which keeps any reference to the same list instance
            // valid.
            mOriginList.clear();
            mOriginList.addAll(moldList);
            mOriginList.addAll(transformToUserBeans(tmplnewlist));
            mnewList.clear();
            mnewList.addAll(transformToUserBeans(tmplnewlist));
            mFullDepartSelectionIdList.clear();
            if (fullDepartSelectionList != null)
                mFullDepartSelectionIdList.addAll(fullDepartSelectionList);
            mnew.clear();
            for (UserBean u : mnewList) {
                mnew.add(u.getId());
            }
            // mList is set to every member without the keyword filter, so a typed keyword takes
            // effect again only on the next filter.
            mList.clear();
            mList.addAll(mOriginList);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            // Tells other listeners that the group's member selection changed.
            EventBus.getDefault().post(new EventManager.OnCustomGroupUserSelect());
            // The chooser is finished here only when it is a normal activity and not one hosted as
            // a fragment.
            if (!ActivityFragmentKt.isActivityFragment(this))
                context.finish();
        });
    }


    /**
     * Save starts disabled and is enabled only after a change; back asks about saving only when a
     * change was recorded.
     */
    @Override
    public void setListener() {
        if (top_tv_right != null)
            if (checkNotNull(top_tv_right, "top_tv_right")) {
                top_tv_right.setOnClickListener(view -> onClickSave());
                top_tv_right.setEnabled(false);
                top_rl_left.setOnClickListener(view -> {
                    // For an existing group, a trimmed name that differs from the stored one
                    // counts as a change even if the watcher did not fire.
                    if (isoldgroup) {
                        if (!mGroupInfo.getName().trim().equals(mNameView.getText().toString().trim())) {
                            isChanged = true;
                        }
                    } else {
                        // A new group with no members is not treated as changed on back;
                        // isNameChanged can still trigger the save prompt.
                        if (mOriginList.size() == 0) {
                            isChanged = false;
                        }
                    }
                    if (isChanged || isNameChanged)
                        showBackDelDialog();
                    else {
                        finish();
                    }
                });
            }
    }

    /**
     * Initial fill of the selection ids and the displayed list once setup is done.
     */
    @Override
    public void processLogic() {
        renderUI();
    }

    /**
     * Fetches the group's details by id and replaces the member list with the result, from cache
     * or from the network, then redraws; the loading dialog is closed in onAfter as well as on
     * success.
     */
    private void loadGroupInfoData() {
        LoadDialog.show(this);
        APIUtils.getInstance().getCustomGroupDetail(mGroupId, new BaseModelCallback<CustomGroupDetailResponse>(CustomGroupDetailResponse.class) {
            @Override
            public void onSuccess(CustomGroupDetailResponse customGroupListResponse, Call call, Response response) {
                super.onSuccess(customGroupListResponse, call, response);
                // Returns early when showApiSucceedErrorToast flags the response, so the members
                // are not replaced; onAfter still closes the loading dialog.
                if (AppUtils.showApiSucceedErrorToast(customGroupListResponse))
                    return;
                LoadDialog.dismiss(CustomerGroupEditActivity.this);
                setGroupInfo(CustomGroupInfoCreator.create(customGroupListResponse.getData()));
                renderUI();
            }

            @Override
            public void onCacheSuccess(CustomGroupDetailResponse customGroupListResponse, Call call) {
                super.onCacheSuccess(customGroupListResponse, call);
                setGroupInfo(CustomGroupInfoCreator.create(customGroupListResponse.getData()));
                renderUI();
                LoadDialog.dismiss(CustomerGroupEditActivity.this);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AppUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(CustomGroupDetailResponse customGroupListResponse, Exception e) {
                super.onAfter(customGroupListResponse, e);
                LoadDialog.dismiss(CustomerGroupEditActivity.this);
            }
        });
    }

    /**
     * Replaces the group and rebuilds mOriginList from the local store records for the group's
     * member ids.
     */
    private void setGroupInfo(CustomGroupInfo groupInfo) {
        mGroupInfo = groupInfo;

        List<DepartmentMemberBean> tmplList = DaoUtils.Companion.getInstance().getUserListByIds(new ArrayList<>(transformToIds(mGroupInfo.getMembers())));
        mOriginList.clear();
        mOriginList.addAll(transformToUserBeans(tmplList));
    }

    /**
     * Resyncs state from mOriginList: the selection ids, the header name, the checkbox states in
     * select mode and the filtered list.
     */
    public void renderUI() {
        mSelectedUids.clear();
        for (UserBean u : mOriginList) {
            mSelectedUids.add(u.getId());
        }
        // The header may not exist yet on the first call, so it gets the group name only when it
        // is already built.
        if (mHeaderAdapter != null)
            mHeaderAdapter.mGroupName = mGroupInfo.getName();
        // A checkbox is marked checked when the shared selection contains an equal
        // DepartmentMemberBean, so this relies on that type's equals.
        if (mIsSelectMode) {

            for (UserBean u : mOriginList) {
                u.setChecked(SelectContactManager.INSTANCE.getSingleList().contains(u.convertToDepartmentMemberBean()));
            }
        }

        // Refilters last, after the checked flags are set on the same user objects, so redrawn
        // rows show them.
        filterByKeyword();
    }

    /**
     * Runs on the main thread after an external toggle: it marks the group as changed, enables
     * save when useUi3 is off and rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleRefresh event) {
        isChanged = true;
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false))
            if (null != top_tv_right) {
                top_tv_right.setEnabled(true);
                top_tv_right.setTextColor(AddressListFragment2Kt.isUi2() ? Color.BLACK : Color.WHITE);
            }
        renderUI();
    }

    /**
     * Confirming the selection closes the screen with RESULT_OK only in select mode; in edit mode
     * the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm event) {
        if (mIsSelectMode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Header for the group's single row: it shows the name field, the add-member button and,
     * outside select mode, the member count.
     */
    public class MyHeaderAdapter extends IndexableHeaderAdapter<CustomGroupInfo> {
        /**
         * Value returned as this header's view type.
         */
        private static final int TYPE = 2;
        private View.OnClickListener mOnAddBtnClickListener;
        public String mGroupName;

        /**
         * The click listener is kept for the add-member button, which is wired only in non-select
         * mode.
         */
        public MyHeaderAdapter(String index, String indexTitle, List<CustomGroupInfo> datas, View.OnClickListener onAddBtnClickListener) {
            super(index, indexTitle, datas);
            this.mOnAddBtnClickListener = onAddBtnClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            VH vh;
            // Each time a header view is created, it is stored in the activity's mNameView, so
            // save and back read the name from the latest header view.
            if (CustomerGroupEditActivity.this.mIsSelectMode) {
                View view = LayoutInflater.from(CustomerGroupEditActivity.this).inflate(R.layout.contact_header_customer_group_edit_select_mode, parent, false);
                vh = new VH(view);
                vh.mGroupNameView.setText(mGroupName);
                mNameView = vh.mGroupNameView;
            } else {
                // 非选择模式，可编辑组名并添加成员
                View view = LayoutInflater.from(CustomerGroupEditActivity.this).inflate(CustomerGroupEditActivity.this.HeaderCustomerGroupLayout(), parent, false);
                vh = new VH(view);
                vh.mGroupNameView.setText(mGroupName);
                vh.mAddUserBtn.setOnClickListener(mOnAddBtnClickListener);
                mNameView = vh.mGroupNameView;
                // The watcher marks the name as changed and enables save on any text change,
                // including the first setText if it runs after this is added.
                mNameView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        isNameChanged = true;
                        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false))
                            if (null != top_tv_right) {
                                top_tv_right.setTextColor(AddressListFragment2Kt.isUi2() ? Color.BLACK : Color.WHITE);
                                top_tv_right.setEnabled(true);
                            }
                    }
                });
            }
            return vh;
        }

        /**
         * Gives the header a fixed view type.
         */
        @Override
        public int getItemViewType() {
            return TYPE;
        }

        /**
         * The count is redrawn from mOriginList on each bind, so after members are added or
         * removed it shows the current size, for example "(4)" for four members.
         */
        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CustomGroupInfo entity) {
            if (!CustomerGroupEditActivity.this.mIsSelectMode) {
                // 显示成员人数
                TextView memberCountView = holder.itemView.findViewById(R.id.member_count);
                // The count is shown only outside select mode, since only that header is expected
                // to have a member_count view.
                memberCountView.setText(String.format(getString(R.string.contact_member) + "(%s)", mOriginList.size()));
            }
        }

        /**
         * Holds the name field and the add-member button of the header layout; the add button is
         * only wired in non-select mode.
         */
        public class VH extends RecyclerView.ViewHolder {
            private TextView mGroupNameView;
            private View mAddUserBtn;

            public VH(View itemView) {
                super(itemView);

                mGroupNameView = itemView.findViewById(R.id.group_name);
                mAddUserBtn = itemView.findViewById(R.id.add_member);
            }
        }
    }

    /**
     * Layout used for the editable header in non-select mode; like setLayout it is public, so a
     * subclass can supply its own layout.
     */
    public int HeaderCustomerGroupLayout() {
        return R.layout.contact_header_customer_group_edit;
    }

}
