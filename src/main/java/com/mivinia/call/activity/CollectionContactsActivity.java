/*
 * Shows the user's favourite (collected) contacts in a searchable list, with a bottom bar that
 * shows the selection counts and holds a confirm button. processLogic builds one of two adapters
 * depending on useIndexableView, then getData asks the server for the collected user ids. Those
 * ids are resolved to members through the local DAO, and refreshData copies the members into
 * mOriginList. Every displayed list is rebuilt from mOriginList by the keyword filters, using the
 * last typed text kept in mKeyword, so a reload keeps the current search. EventBus events refetch
 * the data, redraw the selection state or close the screen.
 */
package com.mivinia.call.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.widget.IndexBar;
import cn.talrira.common.ui.indexpinyin.IndexBar.decoration.TitleItemDecoration;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.adapter.MemberAdapter;
import com.mivinia.call.adapter.MemberIndexableAdapter;
import com.mivinia.call.adapter.MemberIndexableVariantAdapter;
import com.mivinia.call.adapter.MemberVariantAdapter;
import com.mivinia.call.api.APIUtils2;
import com.mivinia.call.api.AddbookQueryResponse;
import com.mivinia.call.api.base.BaseModelCallback;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.bridge.LoadDialog;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy;
import com.mivinia.call.util.LogUtils;
import com.mivinia.call.util.ScreenUtils;
import com.mivinia.call.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CollectionContactsActivity extends CollectionContactsActivityBase {

    private RecyclerView rvData;
    /**
     * Last member list read from the DAO; it is replaced on each successful fetch.
     */
    private List<DepartmentMemberBean> prolist = new ArrayList<>();
    /**
     * Last search text, null until the user types; refreshData applies it again so that a data
     * reload keeps the filter.
     */
    private String mKeyword;
    private APIUtils2 apiUtils2 = ContactContext.createApiUtils2();
    private final DaoUtils daoUtils = DaoUtils.Companion.getInstance();

    /**
     * Closes the screen with no exit animation, because overridePendingTransition(0, 0) runs right
     * after finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm event) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the EventBus subscription so that events posted after destroy no longer reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnCollectionChanged event) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        // processLogic creates only the adapter that matches useIndexableView, so the same flag
        // picks which one to refresh; the other adapter is null.
        if (useIndexableView) {
            mAdapter.notifyDataSetChanged();

        } else {
            userAdapter.notifyDataSetChanged();
        }
        renderBottomSelectGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactSubmit event) {
        finish();
        overridePendingTransition(0, 0);
    }

    public LinearLayout bottom_choose_group_ll;
    public Button btnConfirm;
    public TextView bottom_choose_group_tv;
    public Context context;
    public MemberIndexableAdapter mAdapter;
    public ConstraintLayout indexableFrameLayout;
    public IndexBar mIndexBar;
    public TextView tvSideBarHint;
    public LinearLayoutManager layoutManager;
    public MemberAdapter userAdapter;
    public SearchView searchView;

    /**
     * Master copy of the loaded members; the two display lists below are always rebuilt from it,
     * and filtering never edits it.
     */
    public final List<DepartmentMemberBean> mOriginList = new ArrayList<>();
    /**
     * Rows for the plain adapter, used when useIndexableView is false.
     */
    public final List<DepartmentMemberBean> userList = new ArrayList<>();
    /**
     * processLogic reads this flag to choose the adapter, and the filter and event code read it
     * again to pick the matching list, so it must not change after processLogic runs.
     */
    public boolean useIndexableView = true;
    /**
     * Rows for the indexed adapter; each member is wrapped in a proxy that the index bar and the
     * title decoration read.
     */
    public final List<DepartmentMemberBeanIndexableProxy> userIndexableList = new ArrayList<>();

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_frequent_contacts);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        bottom_choose_group_ll = findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = findViewById(R.id.bottom_choose_group_tv);
        // The text view and the button may be absent from the layout, so listeners are attached
        // only when the view is found.
        if (bottom_choose_group_tv != null) {
            bottom_choose_group_tv.setOnClickListener(v -> onClickGroup());
        }
        btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> onClickConfirm());
        }

        searchView = (SearchView) findViewById(R.id.contact_frequent_list_search);

        rvData = findViewById(R.id.rvData);
        tvSideBarHint = findViewById(R.id.tvSideBarHint);
        indexableFrameLayout = findViewById(R.id.indexableFrameLayout);
        mIndexBar = findViewById(R.id.indexBar);

        setTopTitle(true, getString(R.string.contact_button_back), getString(R.string.contact_favorite_contact),
                false, "");
        // Here the bottom bar is shown whatever the select mode; renderBottomSelectGroup needs
        // btnConfirm and bottom_choose_group_tv to have been found above.
        bottom_choose_group_ll.setVisibility(View.VISIBLE);
        renderBottomSelectGroup();
    }

    public void onClickConfirm() {
        finish();
    }

    public void onClickGroup() {
        startActivity(new Intent(CollectionContactsActivity.this, AddContactsActivity.class));
    }

    public void renderBottomSelectGroup() {
        SelectContactManager selectContactManager = SelectContactManager.INSTANCE;
        // Confirm is enabled only once at least one user is selected.
        boolean enable = selectContactManager.getSelectedUserIds().size() > 0;
        if (enable) {
            // Example: with 3 selected users and 2 selected departments, the tips string gets 3
            // and 2 as its arguments.
            bottom_choose_group_tv.setText(
                    getString(R.string.contact_select_count_tips,
                            selectContactManager.getSelectedUserIds().size(),
                            selectContactManager.getDepartIdList().size()
                    )
            );
        } else {
            bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
        }
        btnConfirm.setEnabled(enable);
        // With 3 users selected and a maximum of 50, the button reads the confirm label followed
        // by "(3/50)".
        btnConfirm.setText(
                String.format(
                        getString(R.string.contact_button_confirm) + "(%d/%d)",
                        selectContactManager.getSelectedUserIds().size(),
                        SelectContactManager2.INSTANCE.getMax()
                )
        );

        // Theme colours are applied only when the shared ContactContext has theming turned on;
        // otherwise the layout's own colours stay.
        if (ContactContext.instance.isUseTheme()) {
            int theme = ContactContext.instance.getThemeColor();
            if (bottom_choose_group_tv != null) {
                bottom_choose_group_tv.setTextColor(theme);
            }
            AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this, enable, theme);
        }
    }

    @Override
    public void setListener() {
        if (searchView != null) {
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Saved before filtering so that refreshData can apply the same text again
                    // after a reload.
                    mKeyword = s.toString();
                    // The list is filtered on every edit, after the text has changed.
                    if (useIndexableView) {
                        filterByKeywordIndexable(s.toString(), true);
                    } else {
                        filterByKeyword(s.toString(), true);
                    }
                }
            });
        }
    }

    public void filterByKeyword(String keyword, boolean scrollTop) {
        // A null keyword stays null and TextUtils.isEmpty treats it as empty, which shows every
        // member; whitespace-only input trims to empty and does the same.
        if (!(keyword == null)) {
            keyword = keyword.trim();
        }
        userList.clear();
        if (TextUtils.isEmpty(keyword)) {
            userList.addAll(mOriginList);
        } else {
            // The two-argument filterByKeyword is a separate overload that returns the matches
            // found in mOriginList.
            userList.addAll(filterByKeyword(keyword, mOriginList));
        }
        userAdapter.notifyDataSetChanged();
        // Typing scrolls to the top, while a reload from refreshData passes false and keeps the
        // scroll position.
        if (scrollTop) {
            rvData.scrollToPosition(0);
        }
    }

    /**
     * Rebuilds the indexed list without filtering. The search
     * box is shown only when there is data.
     */
    public void filterByKeywordIndexable(boolean scrollTop) {
        userIndexableList.clear();
        userIndexableList.addAll(transformToDepartmentMemberBeanIndexableProxyList(mOriginList));
        mAdapter.setList(userIndexableList);
        configIndexBar();
        if (userIndexableList.size() > 0) {
            searchVisibility();
        }
        if (scrollTop) {
            rvData.scrollToPosition(0);
        }
    }

    /**
     * With no entries the index bar is hidden, and the search box is hidden only when there is no
     * data at all. The empty view is
     * attached after a one-second delay, so the empty state shows up late.
     */
    public void configIndexBar() {
        if (userIndexableList.size() > 0) {
            searchVisibility();
            mIndexBar.setVisibility(View.VISIBLE);

            //设置悬浮头部
            TitleItemDecoration mDecoration = new TitleItemDecoration(this, userIndexableList);
            mDecoration.setColorTitleBg(getResources().getColor(R.color.color_F5F6FA));
            mDecoration.setColorTitleFont(getResources().getColor(R.color.color_808080));
            mDecoration.setmTitleHeight(ScreenUtils.dp2px(this, 30));
            mDecoration.setTitleFontSize(ScreenUtils.dp2px(this, 12));
            // The decoration is added only while the list holds just its base decorations (the
            // divider line, which useUi3 leaves out). This stops
            // a new header decoration from stacking on every refilter. If the count check changes,
            // headers will be drawn more than once.
            int baseCount = BuildConfigUtil.INSTANCE.getBoolean("useUi3", false) ? 0 : 1;
            if (mAdapter.getRecyclerView().getItemDecorationCount() == baseCount) {
                rvData.addItemDecoration(mDecoration);
            }

            // Gives the index bar the same proxy list and layout manager, so that touching a
            // letter can scroll rvData to it.
            mIndexBar.setmPressedShowTextView(tvSideBarHint)//显示指示器;
                    .setNeedRealIndex(true)
                    .setmLayoutManager(layoutManager)
                    .setmSourceDatas(userIndexableList); //设置数据
            mIndexBar.postInvalidate();
        } else {
            mIndexBar.setVisibility(View.GONE);
            if (mOriginList.isEmpty()) {
                searchGone();
            }
        }
        // Each call schedules its own delayed setEmptyView, so filtering several times within a
        // second queues several calls, each inflating a new empty view.
        rvData.postDelayed(() -> {
            mAdapter.setEmptyView(getEmptyDataView());
        }, 1000);
    }

    public View getEmptyDataView() {
        // Inflated with rvData as parent but not attached, so the view takes its layout params
        // from the list.
        View contactListEmptyView = getLayoutInflater().inflate(R.layout.contact_list_empty, rvData, false);
        TextView contactListEmptyTv = contactListEmptyView.findViewById(R.id.contact_list_empty_tv);
        contactListEmptyTv.setText(getResources().getText(R.string.contact_list_empty_text));
        return contactListEmptyView;
    }


    public void searchVisibility() {
        if (searchView != null) {//公共查询栏显示
            searchView.setVisibility(View.VISIBLE);
        }
    }

    public void searchGone() {
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
    }


    /**
     * This is the indexed-mode filter. Matching is done over mOriginList, not the currently shown
     * rows. An empty result keeps the search box shown, so the keyword can still be edited.
     */
    public void filterByKeywordIndexable(String keyword, boolean scrollTop) {

        if (!(keyword == null)) {
            keyword = keyword.trim();
        }
        userIndexableList.clear();
        if (!TextUtils.isEmpty(keyword)) {
            // The base-class helper returns proxies for only the members that match.
            userIndexableList.addAll(filterDepartmentMemberBeanIndexableProxyListByKeyword(keyword, mOriginList));
        } else {
            userIndexableList.addAll(transformToDepartmentMemberBeanIndexableProxyList(mOriginList));
        }
        // The adapter is given userIndexableList again after it is refilled, and configIndexBar
        // then reads that same list for headers and letters.
        mAdapter.setList(userIndexableList);


        configIndexBar();
        if (scrollTop) {
            rvData.scrollToPosition(0);
        }
    }

    @Override
    public void processLogic() {
        context = this;

        if (useIndexableView) {
            // In indexed mode the search box starts hidden; configIndexBar shows it once members
            // arrive.
            searchGone();
            mAdapter = new MemberIndexableVariantAdapter(this, userIndexableList);
            mAdapter.setSelect(mIsSelectMode);
            // Rows come from the adapter's own data, which is the proxy list, so the member is
            // unwrapped with getBean before its details open.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                DepartmentMemberBeanIndexableProxy data =
                (DepartmentMemberBeanIndexableProxy) adapter.getData().get(position);
                UserDetailActivity.startById(context, data.getBean().getId());
            });

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            //设置右侧索引栏
            mIndexBar.setVisibility(View.VISIBLE);

            //recyclerView设置adapter，和layoutManager。
            rvData.setLayoutManager(layoutManager);
            rvData.setAdapter(mAdapter);
        } else {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvData.setLayoutManager(layoutManager);
            // 适配器
            userAdapter = new MemberVariantAdapter(this, userList);
            userAdapter.setSelect(mIsSelectMode);
            rvData.setAdapter(userAdapter);
            // In plain mode the position indexes userList directly, which matches the rows because
            // the adapter was built on that same list.
            userAdapter.setOnItemClickListener((adapter, view, position) ->
                UserDetailActivity.startById(context, userList.get(position).getId())
            );
        }

        // The divider is added only outside useUi3, and configIndexBar counts it as the one base
        // decoration when it decides whether to add the header decoration.
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            addHspiteLine(rvData);
        }
        // Loading starts only after the adapter exists, because refreshData updates it.
        getData();
    }

    public void getData() {
        apiUtils2.addbookQuery(new BaseModelCallback<AddbookQueryResponse>(AddbookQueryResponse.class) {
            @Override
            public void onSuccess(AddbookQueryResponse addbookQueryResponse, Call call, Response response) {
                super.onSuccess(addbookQueryResponse, call, response);
                // When the helper reports an error response, the loading dialog is closed and the
                // current list is left as it was.
                if (AppUtils.showApiSucceedErrorToast(addbookQueryResponse)) {
                    LoadDialog.dismiss(context);
                    return;
                }
                // The response data is cast to a list of user id strings and resolved to members
                // through the local DAO.
                ArrayList<String> ids = (ArrayList<String>) addbookQueryResponse.getData();
                prolist = daoUtils.getUserListByIds(ids);

                // Exceptions while the lists are rebuilt are only logged, and the rows already
                // shown stay.
                try {
                    refreshData(prolist);
                } catch (Exception e) {
                    LogUtils.w(e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors are left to the base callback, and the shown list is not cleared.
                super.onError(call, response, e);
            }
        });
    }

    private void refreshData(List<DepartmentMemberBean> prolist) {
        // The list is replaced as a whole, so a member removed from the favourites disappears on
        // the next fetch.
        mOriginList.clear();
        mOriginList.addAll(prolist);
        if (useIndexableView) {
            // mKeyword applies the current search again, without scrolling.
            filterByKeywordIndexable(mKeyword, false);
        } else {
            filterByKeyword(mKeyword, false);
        }
    }
}
