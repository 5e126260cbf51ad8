/*
 * Turns the member search into a user picker: after the parent's setup it swaps in an
 * AddGroupVariantAdapter over the same memberList. It drops the section headers and the
 * sticky-title listener, and tapped users are toggled in selectMemberList. Back returns their uids
 * as the result and cancel returns RESULT_CANCELED. EventBus events refresh the bottom bar or
 * close the screen, so the register in processLogic is paired with the unregister in onDestroy.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.DepartmentMemberBeanUtil;
import com.mivinia.call.adapter.AddGroupAdapter;
import com.mivinia.call.adapter.AddGroupVariantAdapter;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * findViewById must run before processLogic, which uses bottom_choose_group_ll and, through
 * renderBottomSelectGroup, btnConfirm.
 */
public class SearchMemberSelectActivity extends SearchMemberMainActivity {


    public LinearLayout bottom_choose_group_ll;

    public BottomSelectedWidget bottomSelectedWidget;

    public static void startSelect(Activity activity) {
        SearchMemberSelectActivityKt.startSearchMemberSelectActivity(activity);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        bottomSelectedWidget = findViewById(R.id.contact_search_member_select_bottom_widget);
        bottom_choose_group_ll = (LinearLayout) findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = (TextView) findViewById(R.id.bottom_choose_group_tv);
        if (bottom_choose_group_tv != null)
            bottom_choose_group_tv.setOnClickListener(v -> {
                onClickGroup();
            });
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        if (btnConfirm != null)
            btnConfirm.setOnClickListener(v -> {
                onClickConfirm();
            });
    }

    @Override
    public void processLogic() {
        // super runs first so recyclerview and memberList are ready; the adapter set below then
        // replaces the grouped one.
        super.processLogic();
        EventBus.getDefault().register(this);
        context = this;
        bottom_choose_group_ll.setVisibility(View.VISIBLE);
        renderBottomSelectGroup();

        addGroupAdapter = new AddGroupVariantAdapter<DepartmentMemberBean>(context, memberList);
        // A user already marked selected is removed from selectMemberList by equals lookup, and
        // nothing happens if it is absent; any other user is appended.
        addGroupAdapter.setOnItemClickListener((view, position) -> {
            DepartmentMemberBean selectUser = (DepartmentMemberBean) memberList.get(position);
            if (selectUser.isHassel()) {
                int index = -1;
                index = selectMemberList.indexOf(selectUser);
                if (index >= 0)
                    selectMemberList.remove(index);
            } else {
                selectMemberList.add(selectUser);
            }
            addGroupAdapter.notifyDataSetChanged();
        });
        recyclerview.setAdapter(addGroupAdapter);
        // Drops the sticky-title listener, since this list holds no header strings and the title
        // stays hidden.
        recyclerview.clearOnScrollListeners();
        // Left padding is 32 raw pixels, not scaled by density.
        recyclerview.setPadding(32, 0, 0, 0);
    }

    private SearchMemberSelectActivity context;
    private AddGroupAdapter<?> addGroupAdapter;
    private final List<DepartmentMemberBean> selectMemberList = new ArrayList<>();

    @Override
    public void onCancelClicking() {
        setResult(RESULT_CANCELED);
        super.onCancelClicking();
    }

    /**
     * Reports the picked users as a String array of uids under uids with RESULT_OK before the
     * parent handles back; an empty selection gives an empty array.
     */
    @Override
    public void onBackClicking() {
        Intent intent = new Intent();
        List<String> selectUids = DepartmentMemberBeanUtil.getUIDList(selectMemberList);
        intent.putExtra("uids", selectUids.toArray(new String[selectUids.size()]));
        setResult(RESULT_OK, intent);
        super.onBackClicking();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the screen leaves with search_activity_exit.
        overridePendingTransition(0, R.anim.search_activity_exit);
    }

    /**
     * Shows only matched users, with no headers or department rows, and keeps the sticky title
     * hidden.
     */
    @Override
    public void onHandler() {
        memberList.clear();
        if (!memberAdapters_user.isEmpty()) {
            memberList.addAll(memberAdapters_user);
        }
        addGroupAdapter.notifyDataSetChanged();
        title_tv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Selection changes made elsewhere refresh the checked rows and the bottom bar on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        addGroupAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
    }

    /**
     * This event and the two below each close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnCustomGroupUserSelect event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnSearchConfirm event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnFriendSelect event) {
        finish();
    }
}
