/*
 * Lists custom contact groups, either for browsing and managing them or, in select mode, for
 * picking groups whose members join the contact selection. Loaded groups arrive in renderUI, which
 * keeps only ENABLED ones in mOriginList and sets their disabled and checked flags in select mode.
 * It then filters them by the search text into mList, the list the adapter shows. Checkbox toggles
 * go to SelectContactManager and are broadcast over EventBus, and this activity handles those
 * events to redraw the list and bottom bar or to finish with RESULT_OK. Data reloads on every
 * onResume, and outside select mode a long press deletes a group on the server before removing it
 * locally.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.EmptyRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.feature.contact.customgroup.CustomGroupListActivityBase;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.adapter.CustomGroupListVariantAdapter;
import com.mivinia.call.api.APIUtils;
import com.mivinia.call.api.base.BaseModelCallback;
import com.mivinia.call.api.base.BaseResponse;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.bridge.LoadDialog;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.listener.OnItemClickListener;
import com.mivinia.call.model.CustomGroupInfo;
import com.mivinia.call.widget.RecycleViewDivider;
import com.mivinia.call.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerGroupListActivity extends CustomGroupListActivityBase {


    /**
     * Opens the list in browse mode.
     */
    public static void start(final Activity context) {
        start(context, false);
    }

    public static void start(final Activity context, boolean isSelect) {
        CustomerGroupListActivityKt.startCustomerGroupListActivity(context, isSelect);
    }

    /**
     * Launches CustomerGroupListVaraintsActivity for a result, with the mode in the mIsSelectMode
     * extra that initData reads back with false as the default. The resultCode argument is what
     * startActivityForResult receives as its request code.
     */
    public static void start(final Activity context, boolean mIsSelectMode, int resultCode) {
        Intent intent = new Intent(context, CustomerGroupListVaraintsActivity.class);
        intent.putExtra("mIsSelectMode", mIsSelectMode);
        context.startActivityForResult(intent, resultCode);
    }

    private EmptyRecyclerView mRecyclerView;
    private LinearLayout bottom_choose_group_ll;
    private TextView bottom_choose_group_tv;
    private Button btnConfirm;
    public boolean mIsSelectMode;
    /**
     * Declared as CustomGroupListAdapter but assigned a CustomGroupListVariantAdapter in initData,
     * which is built over mList.
     */
    public CustomGroupListAdapter mAdapter;
    public View emptyView;
    /**
     * The filtered list the adapter shows. filterByKeyword clears and refills it in place, and
     * removeGroup cuts it by index.
     */
    public List<CustomGroupInfo> mList = new ArrayList<CustomGroupInfo>();
    /**
     * Holds only the ENABLED groups from the last load, and every keyword filter starts from it.
     */
    public List<CustomGroupInfo> mOriginList = new ArrayList<CustomGroupInfo>();
    /**
     * A raw copy of the last loaded groups, disabled ones included.
     */
    public List<CustomGroupInfo> oldList = new ArrayList<CustomGroupInfo>();
    public SearchView mSearchView;

    /**
     * Posted by CustomerGroupEditAdapter and by onToggle. Redraws every row and the bottom
     * selection summary so both match SelectContactManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        mAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadViewLayout() {
        //获取布局文件

        setContentView(setLayout());
        mSearchView = findViewById(R.id.searchView);
        emptyView = findViewById(R.id.contact_customer_group_list_empty_ll);
        bottom_choose_group_ll = findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = findViewById(R.id.bottom_choose_group_tv);
        // These views are null-checked because setLayout can be overridden to supply a layout that
        // lacks them.
        if(bottom_choose_group_tv != null){
            bottom_choose_group_tv.setOnClickListener(v -> onClickGroup());
        }
        btnConfirm = findViewById(R.id.btnConfirm);
        if(btnConfirm != null){
            btnConfirm.setOnClickListener(v -> onClickConfirm());
        }
        if (top_iv_right != null) {
            top_iv_right.setImageResource(R.drawable.main_activtiy_add_normal);
            // The add button is hidden in select mode, so no group can be created while picking.
            top_iv_right.setVisibility(mIsSelectMode ? View.GONE : View.VISIBLE);
        }
    }

    public int setLayout() {
        return R.layout.contact_activity_customer_group_list;
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void findViewById() {
        super.findViewById();
        // initData runs right after the base lookup and reads bottom_choose_group_ll, mSearchView
        // and emptyView, so loadViewLayout must already have set them.
        initData();
    }

    public void initData() {
        mIsSelectMode = getIntent().getBooleanExtra("mIsSelectMode", false);
        setTopTitle(true, getString(R.string.contact_button_back), getString(R.string.contact_custom_group), true, "");
        // The bottom bar is shown only in select mode, but renderBottomSelectGroup fills its text
        // and button even when it is hidden.
        bottom_choose_group_ll.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
        renderBottomSelectGroup();
        mRecyclerView = findViewById(R.id.recyclerview);
        if (mRecyclerView != null) {
            mRecyclerView.setEmptyView(emptyView);
        }

        // The search box starts hidden. filterByKeyword() reveals it once a load yields at least
        // one group.
        mSearchView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // The divider is drawn only when the useUi3 build flag is off or absent.
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 0, 2, getResources().getColor(R.color.spiteColor)));
        }
        mAdapter = new CustomGroupListVariantAdapter(mList, this);
        // The mode is set before the adapter is attached, so the first bind already shows or hides
        // the checkboxes.
        mAdapter.setSelectMode(this.mIsSelectMode);
        mRecyclerView.setAdapter(mAdapter);
        mSearchView.mKeyWordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters at once, starting from mOriginList.
                filterByKeyword(editable.toString());
            }
        });
    }

    public void onClickConfirm() {
        this.finish();
    }

    public void onClickGroup() {
        startActivity(new Intent(this, AddContactsActivity.class));
    }

    public void renderBottomSelectGroup() {
        // Example: with 3 users chosen and 2 department ids, the summary is
        // contact_select_count_tips formatted with 3 and 2, and the button shows the confirm text
        // plus (3/max), where max comes from SelectContactManager2. With nobody chosen, the empty
        // tip shows and confirm is disabled.
        final boolean hasSelected = SelectContactManager.INSTANCE.getSelectedUserIds().size() > 0;
        if (hasSelected) {
            bottom_choose_group_tv.setText(String.format(getString(R.string.contact_select_count_tips),
                    SelectContactManager.INSTANCE.getSelectedUserIds().size(),
                    SelectContactManager.INSTANCE.getDepartIdList().size()));
        } else {
            bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
        }

        btnConfirm.setEnabled(hasSelected);
        btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)",
                SelectContactManager.INSTANCE.getSelectedUserIds().size(),
                SelectContactManager2.INSTANCE.getMax()));
        // Theme colours replace the layout's colours only when ContactContext reports a theme in
        // use.
        if (ContactContext.instance.isUseTheme()) {
            int themeColor = ContactContext.instance.getThemeColor();
            if (bottom_choose_group_tv != null) {
                bottom_choose_group_tv.setTextColor(themeColor);
            }
            AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this, hasSelected, themeColor);
        }
    }

    @Override
    public void setListener() {
        if (this.top_iv_right != null) {
            // Passing null opens the edit screen without an existing group.
            this.top_iv_right.setOnClickListener(v -> CustomerGroupEditActivity.start(this.mContext, null));
        }
        mAdapter.setOnItemClickListener(new OnItemClickListener<CustomGroupInfo>() {
            @Override
            public void simpleClick(CustomGroupInfo customGroupInfo, int i, RecyclerView.ViewHolder viewHolder) {
                // The current select mode is passed along, so the edit screen opens in the
                // matching mode.
                CustomerGroupEditActivity.start(mContext, customGroupInfo, mIsSelectMode, false);
            }
        });
        // Deleting by long press is offered only in browse mode. The mode is checked once here, so
        // it must be settled before setListener runs.
        if (!this.mIsSelectMode) {
            mAdapter.setOnLongClickListener((data, pos, viewHolder) -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.contact_custom_group_delete_group_tip);
                builder.setMessage(R.string.contact_custom_group_delete_group_tip_message);
                // Deletion waits for confirmation, and pos is the position the adapter reported at
                // the long press.
                builder.setPositiveButton(R.string.contact_button_confirm, (dialog, which) -> removeGroup(data, pos));
                builder.setNegativeButton(R.string.contact_button_cancel, null);
                builder.show();
            });
        }
        mAdapter.setOnCheckboxClickListener(this::onToggle);
    }

    public void filterByKeyword(final String keyword) {
        if (null == mOriginList) {
            return;
        }
        // Trimming makes spaces alone count as no keyword. Matching uses String.contains, which is
        // case-sensitive, so " Sales " becomes "Sales" and matches "Sales team" but not "sales
        // team".
        final String theKeyword = keyword.trim();
        mList.clear();
        for (CustomGroupInfo member : mOriginList) {
            if (!TextUtils.isEmpty(theKeyword)) {
                if (member.getName().contains(theKeyword)) {
                    mList.add(member);
                }
            } else {
                mList.add(member);
            }
        }
        mAdapter.setList(mList);
        // Scrolling back to the top keeps the first match in view after the list shrinks.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Rebuilds the visible list from every enabled group, keeping the keyword still in the search
     * box, and reveals the search box once at least one group is shown.
     */
    public void filterByKeyword() {
        if (null == mOriginList) {
            return;
        }
        filterByKeyword(mSearchView.mKeyWordView.getText().toString());
        // Nothing here hides the box again, so it stays visible even if a later load or filter
        // leaves the list empty.
        if (mList.size() > 0)
            mSearchView.setVisibility(View.VISIBLE);
        // A full refresh follows because renderUI may have changed the disabled and checked flags
        // on groups that remain in the list.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm event) {
        // Only a selecting screen closes on this event. In browse mode it is ignored.
        if (mIsSelectMode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnFriendSelect event) {
        // Follows the same rule as OnToggleConfirm: only a select-mode screen returns RESULT_OK
        // and closes.
        if (mIsSelectMode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The position is captured when the long press happens. mList is cut at that index, and the
     * group itself is removed from mOriginList.
     */
    public void removeGroup(final CustomGroupInfo data, final int pos) {
        // The loading dialog is dismissed in onAfter, not in onSuccess or onError.
        LoadDialog.show(mContext);
        APIUtils.getInstance().delCustomGroup(data.getGroupId(), new BaseModelCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                super.onSuccess(baseResponse, call, response);
                // When showApiSucceedErrorToast returns true, both lists stay as they were.
                if (AppUtils.showApiSucceedErrorToast(baseResponse)) {
                    return;
                }
                // The group is also dropped from mOriginList so the next keyword filter does not
                // bring it back.
                mOriginList.remove(data);
                mList.remove(pos);
                mAdapter.notifyItemRemoved(pos);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AppUtils.showApiErrorToast();
            }

            @Override
            public void onAfter(BaseResponse baseResponse, Exception e) {
                super.onAfter(baseResponse, e);
                LoadDialog.dismiss(mContext);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up groups created or edited in CustomerGroupEditActivity
        // once the user returns here.
        loadData();
    }

    public void loadData() {
        getViewModel().loadData();
    }

    public void onToggle(CustomGroupInfo data, int pos, boolean checked) {
        // Members are converted one at a time. A group with null members yields an empty list,
        // which is still saved or removed and broadcast.
        final List<DepartmentMemberBean> items = new ArrayList<DepartmentMemberBean>();
        if (data.getMembers() != null) {
            for (UserBean member : data.getMembers()) {
                items.add(member.convertToDepartmentMemberBean());
            }
        }
        if (checked) {
            SelectContactManager.INSTANCE.saveCustomerGroup(data, items);
        } else {
            SelectContactManager.INSTANCE.removeCustomerGroup(data, items);
        }
        // The first event comes back to this screen's onEvent and redraws its rows and bottom bar.
        // The second carries the toggled state and the converted members to other subscribers.
        EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
        EventBus.getDefault().post(new EventManager.OnToggleSelectContactResult(checked, items));
    }

    @Override
    public void renderUI(ArrayList<CustomGroupInfo> data) {
        // A null load is ignored, and the lists from the previous load stay on screen.
        if (data != null) {
            mOriginList.clear();
            oldList.clear();
            oldList.addAll(data);
            for(int i = 0; i < oldList.size(); i++){
                // The status is trimmed and compared exactly, so "ENABLED " passes while "enabled"
                // does not.
                if (oldList.get(i).getStatus().trim().equals("ENABLED")) {
                    mOriginList.add(oldList.get(i));
                }
            }
            if (mIsSelectMode) {
                // A group is disabled only if all members are disabled, and checked only if all members are selected
                for (CustomGroupInfo group : mOriginList) {
                    boolean disabled = true;
                    boolean isChecked = true;
                    // With zero members this loop never runs, so that group ends up both disabled
                    // and checked. With members A and B where only A is selected, isChecked turns
                    // false at B and never returns to true.
                    for (UserBean member : group.getMembers()) {
                        if (disabled && SelectContactManager.INSTANCE.getDisableUsers().contains(member.getId())) {
                        } else {
                            disabled = false;
                        }
                        if (isChecked && SelectContactManager.INSTANCE.getSelectedUserIdList().contains(member.getId())) {
                        } else {
                            isChecked = false;
                        }
                    }
                    group.setDisabled(disabled);
                    group.setChecked(isChecked);
                }
            }
            // Any text still in the search box is applied again to the reloaded groups.
            filterByKeyword();

        }
    }
}
