/*
 * Lists the user's frequent contacts in an indexed RecyclerView, either for browsing or, when
 * launched in select mode, for picking contacts with a bottom bar showing the selection count and
 * a confirm button. The overridden hooks do setup in steps: loadViewLayout reads intent extras and
 * sets the layout, findViewById binds the views, setListener wires the search box, and
 * processLogic builds the adapter and loads data, so processLogic must run after findViewById.
 * Every reload or search goes through filterByKeyword, which rebuilds userIndexableList from
 * originUserList and reconfigures the index bar. EventBus events refresh or close the screen while
 * it is registered.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.widget.IndexBar;
import cn.talrira.common.ui.indexpinyin.IndexBar.decoration.TitleItemDecoration;
import cn.talrira.util.BuildConfigUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.adapter.MemberIndexableAdapter;
import com.mivinia.call.adapter.MemberIndexableVariantAdapter;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy;
import com.mivinia.call.util.ScreenUtils;
import com.mivinia.call.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrequentContactsActivity extends FrequentContactsActivity2 {

    public static void start(Activity activity) {
        // Passes only the activity to the Kotlin launcher, while the startSelect overloads pass
        // select mode explicitly.
        FrequentContactsActivityKt.startFrequentContactsActivity(activity);
    }

    public static void startSelect(Context context) {
        // The one-argument overload always uses submit = true.
        startSelect(context, true);
    }

    public static void startSelect(Context context, boolean submit) {
        // Always requests select mode; only the submit flag varies.
        FrequentContactsActivityKt.startFrequentContactsActivity(context, true, submit);
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish suppresses the close animation;
     * the submit handler below closes the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm toggleConfirmEvent) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The selection changed elsewhere, so every row is redrawn and the bottom bar's count and
     * confirm state are recomputed from the selection managers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged dataSetChangedEvent) {
        mAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactSubmit chooseContactSubmitEvent) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate and unregistering in onDestroy bound the time events
        // arrive; ThreadMode.MAIN runs the handlers on the UI thread, so they can touch views
        // directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Context context;
    public TextView tvSideBarHint;//hint shown while pressing the index bar
    public LinearLayoutManager layoutManager;

    private MemberIndexableAdapter mAdapter;
    /**
     * Final list shared with the adapter, the index bar and the title decoration; filterByKeyword
     * clears and refills it in place on every reload.
     */
    private final List<DepartmentMemberBeanIndexableProxy> userIndexableList = new ArrayList<>();


    @Override
    public void loadViewLayout() {
        // Missing extras default to browse mode and submit = true.
        mIsSelectMode = getIntent().getBooleanExtra("isSelectMode", false);
        submit = getIntent().getBooleanExtra("submit", true);
        setContentView(R.layout.activity_frequent_contacts);
    }

    public IndexBar mIndexBar;

    public RecyclerView rvData;

    public ConstraintLayout indexableFrameLayout;
    public SearchView searchView;

    public LinearLayout bottom_choose_group_ll;

    public TextView bottom_choose_group_tv;

    public Button btnConfirm;

    /**
     * Decides whether the bottom bar is shown and whether long-press deletion is offered.
     */
    public boolean mIsSelectMode = false;

    public boolean submit = true;

    @Override
    public void findViewById() {
        super.findViewById();
        bottom_choose_group_ll = (LinearLayout) findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = (TextView) findViewById(R.id.bottom_choose_group_tv);
        // Both bottom-bar views are bound here, so renderBottomSelectGroup can only run after this
        // method.
        bottom_choose_group_tv.setOnClickListener(v -> onClickGroup());
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> onClickConfirm());
        searchView = (SearchView) findViewById(R.id.contact_frequent_list_search);
        this.rvData = (RecyclerView) findViewById(R.id.rvData);
        this.tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        this.indexableFrameLayout = (ConstraintLayout) findViewById(R.id.indexableFrameLayout);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
    }

    @Override
    public void setListener() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters at once and scrolls back to the top.
                filterByKeyword(s.toString(),true);
            }
        });
    }

    @Override
    public void processLogic() {
        // Set here rather than at construction; the layout manager and the item-click handler both
        // use it.
        context = this;
        setTopTitle(true, this.getString(R.string.contact_button_back), this.getString(R.string.contact_frequent_contact), false, "");
        bottom_choose_group_ll.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
        // Runs before the adapter exists; it only touches the bottom-bar views and the selection
        // managers.
        renderBottomSelectGroup();
        layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new MemberIndexableVariantAdapter(this, userIndexableList);

        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        // Starts hidden and is revealed by filterByKeyword(boolean) once a load yields rows.
        searchView.setVisibility(View.GONE);
        mAdapter.setSelect(mIsSelectMode);
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            // configIndexBar assumes this leaves exactly one item decoration, which it counts as
            // the baseline before adding its title decoration.
            this.addHspiteLine(rvData);
        }
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> proxy$BaseQuickAdapter, View view, int position) {
                // Taps open the user detail page in both modes, keyed by the wrapped bean's id.
                DepartmentMemberBeanIndexableProxy indexableProxy = (DepartmentMemberBeanIndexableProxy) proxy$BaseQuickAdapter.getData().get(position);
                UserDetailActivity.startById(context, indexableProxy.getBean().getId());
            }
        });
        // Long-press deletion of a frequent-contact entry is offered only when browsing, never in
        // select mode.
        if (!mIsSelectMode) {
            mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter proxy$BaseQuickAdapter, View view, int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FrequentContactsActivity.this);
                    builder.setMessage(R.string.contact_frequent_delete_tip_message);
                    builder.setPositiveButton(R.string.contact_button_confirm, (dialog, which) -> {
                        // Uses the position captured at long-press time; after the DAO delete,
                        // initData reloads so the removed entry drops out of the list.
                        DaoUtils.Companion.getInstance().deleteHistoryUser(((DepartmentMemberBeanIndexableProxy) proxy$BaseQuickAdapter.getData().get(position)).getBean().getId());
                        initData();
                    });
                    builder.setNegativeButton(R.string.contact_button_cancel, (dialog, which) -> {

                    });
                    builder.show();
                    // Returning true consumes the long press, so the normal click
                    // handling does not run after the dialog opens.
                    return true;
                }
            });
        }
        initData();
    }

    /**
     * Shows the index bar and attaches the section-title decoration when the list has rows, and
     * hides the bar when it is empty.
     */
    private void configIndexBar() {
        if (userIndexableList.size() > 0) {
            mIndexBar.setVisibility(View.VISIBLE);
            TitleItemDecoration mDecoration = new TitleItemDecoration(FrequentContactsActivity.this, userIndexableList);
            mDecoration.setColorTitleBg(getResources().getColor(R.color.color_F5F6FA));
            mDecoration.setColorTitleFont(getResources().getColor(R.color.color_808080));
            mDecoration.setmTitleHeight(ScreenUtils.dp2px(FrequentContactsActivity.this, 30));
            mDecoration.setTitleFontSize(ScreenUtils.dp2px(FrequentContactsActivity.this, 12));
            //Only add once
            if (mAdapter.getRecyclerView().getItemDecorationCount() == (BuildConfigUtil.INSTANCE.getBoolean("useUi3", false) ? 0 : 1)) {
                // Example: without useUi3 the count is 1 on the first load, adding titles makes it
                // 2, and later reloads see 2, not 1, and skip; with useUi3 the baseline is 0.
                rvData.addItemDecoration(mDecoration);
            }

            // Binds the bar to the same list the adapter shows, so dragging it scrolls
            // layoutManager and shows the pressed index in tvSideBarHint.
            mIndexBar.setmPressedShowTextView(tvSideBarHint)
                    .setNeedRealIndex(true)
                    .setmLayoutManager(layoutManager)
                    .setmSourceDatas(userIndexableList);
            mIndexBar.postInvalidate();
        } else {
            mIndexBar.setVisibility(View.GONE);
        }
        // Runs on every call, attaching a freshly inflated empty view 1000 ms later; the adapter
        // shows it only while it has no rows.
        this.rvData.postDelayed(() -> {
            mAdapter.setEmptyView(getEmptyDataView());
        }, 1000L);
    }

    private View getEmptyDataView() {
        // Passing rvData with attachToRoot false gives the view the RecyclerView's layout params
        // while leaving the attaching to the adapter.
        View view = getLayoutInflater().inflate(R.layout.contact_list_empty, rvData, false);
        TextView textView = (TextView) view.findViewById(R.id.contact_list_empty_tv);
        textView.setText(getResources().getText(R.string.contact_frequent_list_empty_text));
        return view;
    }

    public void onClickConfirm() {
        finish();
    }


    public void onClickGroup() {
        startActivity(new Intent(FrequentContactsActivity.this, AddContactsActivity.class));
    }

    private void renderBottomSelectGroup() {
        // The selected-user count drives the summary text, whether confirm is enabled, and the
        // counter on its label.
        final boolean hasSelected = SelectContactManager.INSTANCE.getSelectedUserIds().size() > 0;
        if (hasSelected) {
            bottom_choose_group_tv.setText(String.format(getString(R.string.contact_select_count_tips),
                    SelectContactManager.INSTANCE.getSelectedUserIds().size(), SelectContactManager.INSTANCE.getDepartIdList().size()));
        } else {
            bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
        }
        btnConfirm.setEnabled(hasSelected);
        // Example: 3 selected users with a maximum of 20 gives the confirm label followed by
        // "(3/20)".
        btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)", SelectContactManager.INSTANCE.getSelectedUserIds().size(), SelectContactManager2.INSTANCE.getMax()));
        // The theme colour overrides the summary text colour and the confirm background only when
        // a theme is enabled.
        if (ContactContext.instance.isUseTheme()) {
            int color = ContactContext.instance.getThemeColor();
            if (bottom_choose_group_tv != null) {
                bottom_choose_group_tv.setTextColor(color);
            }
            AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this, hasSelected, color);
        }
    }

    /**
     * Filter
     */
    @Override
    public void filterByKeyword(boolean scrollTop) {
        // A reload keeps the keyword still in the search box.
        filterByKeyword(searchView.getText().toString(), scrollTop);
        // The search box appears after the first load that yields rows; this method never hides it
        // again.
        if (userIndexableList.size() > 0) {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the shared list from originUserList: a null or empty keyword keeps every user, any
     * other keyword goes through the matching overload.
     */
    private void filterByKeyword(String keyword, boolean scrollTop) {
        userIndexableList.clear();
        if (TextUtils.isEmpty(keyword)) {
            userIndexableList.addAll(transformToDepartmentMemberBeanIndexableProxyList(originUserList));
        } else {
            userIndexableList.addAll(filterByKeyword(keyword, originUserList));
        }
        mAdapter.setList(userIndexableList);
        //scroll the list to the top
        if (scrollTop) {
            rvData.scrollToPosition(0);
        }
        // Runs after every filter, because an empty result must hide the bar and a non-empty one
        // must re-bind it to the refilled list.
        configIndexBar();
    }

}
