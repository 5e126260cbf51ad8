/*
 * Lets the user pick people from an organization tree and returns their ids to the caller. A
 * breadcrumb row (topMenu) tracks the departments the user has opened, and the main list shows
 * either the current department's entries or keyword search results. A horizontal strip
 * (topSearch) shows the avatars of the chosen members. The selection is kept both in
 * selectMemberList and in the SelectContactManager singleton, which is released when the activity
 * is destroyed. On confirm, the chosen ids are merged with the ids passed in according to mode and
 * returned as one comma-joined string through setResult; in mode 2 they are also posted as
 * EventBus events.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.business.contact.ImageViewExKt;
import cn.talrira.feature.contact.utils.UtilKt;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.contactkit.R;
import com.talrira.im.view.LoadDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.mivinia.call.DepartmentMemberBeanUtil;
import com.mivinia.call.activity.base.RecyclerViewHolder;
import com.mivinia.call.adapter.AddGroupVariantAdapter;
import com.mivinia.call.adapter.GroupMenuAdapter;
import com.mivinia.call.adapter.GroupMenuVariantAdapter;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.event.CallEventManager;
import com.mivinia.call.util.LogUtils;
import com.mivinia.call.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AddGroupActivity extends AddGroupActivity2 {

    public final static String TAG = "AddGroupActivity";
    public RecyclerView topSearch;
    public HorizontalListView topMenu;
    public RecyclerView recyclerview;
    public LinearLayout searchLl;
    public EditText edit_et;
    private Activity context;

    private GroupMenuAdapter adapter;
    public LinearLayoutManager mLayoutManagerSel;
    private List<DepartmentItem> list = new ArrayList<>();

    /**
     * Entries are kept in the order they were picked; re-selecting a member moves it to the end.
     */
    private List<DepartmentMemberBean> selectMemberList = new ArrayList<>();//最底下的头像列表

    private String mTitle;
    /**
     * Read from the intent and defaulting to 1. Mode 1 merges the ids passed in into the result,
     * and mode 2 also posts the result and cancel events.
     */
    private int mode;
    private com.mivinia.call.activity.base.RecyclerAdapter selecAdapter;
    /**
     * The ids passed in by the caller, with the current user added in mode 1; they are handed to
     * the manager as disabled entries.
     */
    private List<String> inputUids;
    private String currentUserImid;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity. A null uids
     * array becomes an empty one, and no title extra is set, so the default title is used.
     */
    public static void start(Context context, String groupId, String[] uids, int mode) {
        Intent intent = new Intent(context, AddGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mode", mode);

        ArrayList<String> uidsList = new ArrayList<>();
        if (uids != null) {
            Collections.addAll(uidsList, uids);
        }
        intent.putExtra("uids", uidsList.toArray(new String[uidsList.size()]));

        context.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_add_group);
        topSearch = (RecyclerView) findViewById(R.id.top_search);
        topMenu = (HorizontalListView) findViewById(R.id.top_menu);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        searchLl = (LinearLayout) findViewById(R.id.search_ll);
        edit_et = (EditText) findViewById(R.id.edit_et);
    }

    @Override
    public void findViewById() {
        super.findViewById();

        final String contact_button_cancel = getString(R.string.contact_button_cancel);
        setTopTitle(false, contact_button_cancel, mTitle == null ? getString(R.string.contact_add_contact) : mTitle,
                false
                , getString(R.string.contact_button_confirm));
        // throttleFirst ignores further taps for 5 seconds after the first one, so a quick double
        // tap submits only once.
        RxView.clicks(top_tv_right).subscribeOn(AndroidSchedulers.mainThread()).throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Intent intent = new Intent();

                        List<String> uidList = DepartmentMemberBeanUtil.getUIDList(selectMemberList);

                        // With nothing picked, the screen closes without calling setResult, so the
                        // caller gets Android's default cancelled result.
                        if (uidList.isEmpty()) {
                            finish();
                            return;
                        }

                        // In mode 1 the ids passed in are appended after the picks through
                        // UtilKt.without with currentUserImid, and the combined list then goes
                        // through distinct before joining.
                        if (mode == 1) {
                            uidList.addAll(UtilKt.without(currentUserImid, inputUids));
                        }
                        //过滤uid
                        List<String> distinct = distinct(uidList);
                        // For example, ids a and b become the single string "a,b" under the "uids"
                        // extra.
                        String users = TextUtils.join(",", distinct);

                        intent.putExtra("uids", users);
                        setResult(RESULT_OK, intent);
                        // In mode 2 the activity closes itself after posting; other modes close
                        // right after setResult.
                        if (mode == 2) {
                            // Mode 2 posts the joined id string and then the member beans looked
                            // up by imid, and it finishes here, because the later finish call is
                            // limited to the other modes.
                            EventBus.getDefault().post(new EventManager.OnRNAddressBookSelectResult(users));
                            List<DepartmentMemberBean> userListByImids = DaoUtils.Companion.getInstance().getUserListByImids(distinct);
                            EventBus.getDefault().post(new CallEventManager.OnRNAddressBookSelectResult2(userListByImids));
                            finish();
                        } else if (distinct.isEmpty()) {
                            //当没有选中任何的人的时候
                        }
                        if (mode != 2) {
                            finish();
                        }
                    }
                });

        // Cancel always returns RESULT_CANCELED, and in mode 2 it also posts a cancel event so
        // that event listeners learn the picker closed.
        top_tv_left.setOnClickListener(view -> {
            if (mode == 2) {
                EventBus.getDefault().post(new CallEventManager.OnRNAddressBookSelectCancelResult2());
            }

            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because findViewById uses mTitle and the
        // confirm handler depends on mode and inputUids.
        mTitle = getIntent().getStringExtra("title");
        mode = getIntent().getIntExtra("mode", 1);
        String[] tmp = getIntent().getStringArrayExtra("uids");
        String[] uids = tmp != null ? tmp : new String[0];

        inputUids = new ArrayList<>();
        inputUids.addAll(Arrays.asList(uids));

        currentUserImid = BusinessContext.Companion.getUser().getImid();

        // In mode 1 the current user is counted among the passed-in ids, so they are also handed
        // to initDisableData.
        if (mode == 1) {
            if (!inputUids.contains(currentUserImid)) {
                inputUids.add(currentUserImid);
            }
        }
        SelectContactManager.INSTANCE.initDisableData(inputUids);
        LogUtils.i(String.format("currentUserImid=%s, inputUids=%s", currentUserImid, TextUtils.join(",", inputUids)));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setListener() {
        searchLl.setOnClickListener(v -> {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is handled. Each user found for the returned ids is marked as
        // selected, appended to the strip list and saved in the manager, and then the strip and
        // the confirm label are redrawn once.
        if (resultCode == RESULT_OK) {
            String[] uids = data.getStringArrayExtra("uids");
            if (uids == null) {
                uids = new String[0];
            }
            List<DepartmentMemberBean> userListByIds = DaoUtils.Companion.getInstance().getUserListByIds(Arrays.asList(uids));
            for (int i = 0; i < userListByIds.size(); i++) {
                DepartmentMemberBean memberBean = userListByIds.get(i);
                if (memberBean != null) {
                    if (!memberBean.isHassel()) {
                        memberBean.setHassel(true);
                    }
                    selectMemberList.add(memberBean);
                    SelectContactManager.INSTANCE.save(memberBean);
                }
            }
            onSelectItemChanged();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void processLogic() {
        context = this;

        edit_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the text brings back the breadcrumb and reloads the department in
                // nowid; any other text hides the breadcrumb and runs a keyword search.
                if (TextUtils.isEmpty(charSequence)) {
                    topMenu.setVisibility(View.VISIBLE);
                    getDataByIdFromDB(nowid);
                } else {
                    topMenu.setVisibility(View.GONE);
                    getDataByKeWord(charSequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        mLayoutManagerSel = new LinearLayoutManager(context);
        mLayoutManagerSel.setOrientation(LinearLayoutManager.HORIZONTAL);

        topSearch.setLayoutManager(mLayoutManagerSel);

        // Adapter for the avatar strip; each item shows the member's icon and falls back to the
        // default portrait.
        selecAdapter = new com.mivinia.call.activity.base.RecyclerAdapter<DepartmentMemberBean>(context, selectMemberList) {
            @Override
            public int getLayoutIdType(int viewType) {
                return R.layout.add_group_list_item;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, DepartmentMemberBean item, int pos) {
                ImageView imageView = (ImageView) holder.findViewById(R.id.image);
                int defultpor = R.drawable.defultpor;
                ImageViewExKt.showUserIcon(imageView, AddGroupActivity.this.context, item.getIcon(), defultpor, defultpor);
            }
        };
        // Tapping an avatar drops that member from the strip and from the manager, and the main
        // list is refreshed so its row no longer shows as chosen.
        selecAdapter.setOnItemClickListener((itemView, pos) -> {
            //删除选中的联系人
            DepartmentMemberBean bean = selectMemberList.get(pos);
            selectMemberList.remove(pos);
            selecAdapter.notifyDataSetChanged();
            SelectContactManager.INSTANCE.remove(bean);
            // 当操作最底下选择的时候也要刷新列表
            addGroupAdapter.notifyDataSetChanged();

        });
        topSearch.setAdapter(selecAdapter);


        addGroupAdapter = new AddGroupVariantAdapter<>(context, datalist);
        // Removing before adding keeps each bean in the list once and moves re-selected beans to
        // the end; deselecting only removes them.
        addGroupAdapter.setCheckSelListener((select, beans) -> {
            if (select) {
                selectMemberList.removeAll(beans);
                selectMemberList.addAll(beans);
            } else {
                selectMemberList.removeAll(beans);
            }
            onSelectItemChanged();
        });


        // A tap opens an entry only when it is exactly a DepartmentItem; other rows are handled
        // through the selection listener.
        addGroupAdapter.setOnItemClickListener((view, pos) -> onClickItem(view, pos));
        recyclerview.setAdapter(addGroupAdapter);

        // Same divider rule as the selected-contacts list: lines are added unless useUi3 is true.
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            addHspiteLine(recyclerview);
        }

        setTopMenu();
        LoadDialog.show(this);
    }

    private void onClickItem(View view, int pos) {
        // The exact class comparison means a subclass of DepartmentItem would not be opened.
        // Opening a department loads its children and appends it to the breadcrumb.
        if (datalist.get(pos).getClass() == DepartmentItem.class) {
            DepartmentItem departmentItem = (DepartmentItem) datalist.get(pos);
            getDataByIdFromDB(departmentItem.getId());
            setTopMenuData(departmentItem);
        }
    }

    /**
     * Sizes the avatar strip to its content up to five avatars and updates the confirm count. Each
     * avatar takes 35dp, plus 10dp of gap on each side and between avatars; for example, 3 members
     * give dip2px(105) + dip2px(40). From six members on, the width stays at the five-avatar value
     * of 175 + 60, and the strip scrolls.
     */
    public void onSelectItemChanged() {
        if (selectMemberList.isEmpty()) {
            topSearch.setVisibility(View.GONE);
            top_tv_right.setText(R.string.contact_button_confirm);
        } else {
            ViewGroup.LayoutParams layoutParams = topSearch.getLayoutParams();
            int count = selectMemberList.size();
            top_tv_right.setText(String.format(getString(R.string.contact_button_confirm) + "(%d)",
                    count));

            if (count <= 5) {
                layoutParams.width = dip2px(context, 35 * count) + dip2px(context, (count + 1) * 10);
                topSearch.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = dip2px(context, 175) + dip2px(context, 60);
                topSearch.setLayoutParams(layoutParams);
            }

            topSearch.setVisibility(View.VISIBLE);
        }
        selecAdapter.notifyDataSetChanged();
        if (!selectMemberList.isEmpty()) {
            // Scrolls to the last entry so the most recently added avatar is visible.
            mLayoutManagerSel.scrollToPositionWithOffset(selectMemberList.size() - 1, 0);
        }
    }

    /**
     * 设置 菜单数据
     */
    private void setTopMenu() {
        // The breadcrumb starts with a root entry with id "0" labelled with the organization name,
        // and the root's contents are then loaded.
        adapter = new GroupMenuVariantAdapter(context, list);
        topMenu.setAdapter(adapter);
        DepartmentItem data = new DepartmentItem();
        data.setId("0");
        data.setName(getString(R.string.contact_organization));
        setTopMenuData(data);
        // Tapping breadcrumb entry i removes every entry after it, and the root at index 0 is
        // never removed because the loop stops at 1. For example, with 4 entries, tapping i=1
        // removes entries 3 and 2, and then entry 1's department is loaded.
        topMenu.setOnItemClickListener((adapterView, view, i, l) -> {
            int size = list.size();
            for (int i1 = size - 1; i1 > 0; i1--) {
                if (i1 > i) {
                    list.remove(i1);
                }
            }
            adapter.notifyDataSetChanged();
            // Scrolls by the total width of the items, which brings the end of the breadcrumb into
            // view.
            topMenu.scrollTo(setListViewHeightBasedOnChildren(topMenu));
            getDataByIdFromDB(list.get(i).getId());
        });
        getDataByIdFromDB(data.getId());
    }

    private void setTopMenuData(DepartmentItem data) {
        list.add(data);
        adapter.notifyDataSetChanged();
        // Each added breadcrumb entry is followed by a scroll to the end so that the newest level
        // stays visible.
        topMenu.scrollTo(setListViewHeightBasedOnChildren(topMenu));
    }

    /**
     * Despite its name, this returns the sum of the measured widths of all items, or 0 when there
     * is no adapter. measure(0, 0) uses unspecified specs, so each item reports its natural width.
     */
    public int setListViewHeightBasedOnChildren(HorizontalListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredWidth();
        }
        return totalHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection lives in the SelectContactManager singleton, so it is released when this
        // screen is destroyed.
        SelectContactManager.INSTANCE.release();
    }
}
