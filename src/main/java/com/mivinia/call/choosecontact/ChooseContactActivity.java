/*
 * Runs a contact picker screen driven by intent extras. onCreate turns the incoming id arrays into
 * lists, converts imids to user ids, and seeds the shared SelectContactManager singletons with
 * disabled, preselected, single and department data. It then builds the list with a header of
 * entry rows that open sub-pickers. Selection changes arrive as EventBus events, which refresh the
 * list and the bottom counter bar and can trigger submit. submit routes the result by whether a
 * result was requested, whether a behavior listener is set, and by mode. The shared selection is
 * released and the EventBus subscription removed in onDestroy, so a later screen starts from an
 * empty selection.
 */
package com.mivinia.call.choosecontact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.feature.contact.ui.components.ContactSearchView;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.im.IIMProvider;
import com.talrira.common.CommonContext;
import com.talrira.contactkit.R;
import com.talrira.im.utils.ToastUtils;
import com.mivinia.call.ContactContext;
import com.mivinia.call.DepartmentMemberBeanUtil;
import com.mivinia.call.activity.AddGroupActivity2Kt;
import com.mivinia.call.activity.CollectionContactsActivityKt;
import com.mivinia.call.activity.CustomerGroupListActivity;
import com.mivinia.call.activity.FrequentContactsActivity;
import com.mivinia.call.activity.PromptingActivity;
import com.mivinia.call.activity.SearchMemberSelectActivity;
import com.mivinia.call.activity.UserDetailActivity;
import com.mivinia.call.adapter.UserMultiItemAdapter;
import com.mivinia.call.adapter.UserMultiItemVariantAdapter;
import com.mivinia.call.bridge.CallBridgeManager;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.bridge.LoadDialog;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.event.CallEventManager;
import com.mivinia.call.fragment.AddressListFragment2Kt;
import com.mivinia.call.manager.ContactShortcutManager;
import com.mivinia.call.manager.ContactShortcutManager2Kt;
import com.mivinia.call.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmField;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_CREATE_GROUP;
import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_CREATE_GROUP_SELECT;
import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_FORWARD_MESSAGE;
import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_JOIN_GROUP;
import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_JUST_SELECT;
import static com.mivinia.call.choosecontact.ChooseContactModes.MODE_SELECT_CALLBACK;

/**
 * Extends ChooseContactActivityBase, which supplies headerHolder, top_rl_left, setTopTitle and the
 * behavior-listener accessors used throughout this class.
 */
public class ChooseContactActivity extends ChooseContactActivityBase {

    private static final String TAG = "ChooseContactActivity";
    /**
     * TYPE_CONTACT and TYPE_GROUP are bit flags: onCreate tests (type & TYPE_GROUP), so a "type"
     * extra of 3 shows the group bar, while the default 1 leaves the contact bar visible.
     */
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_GROUP   = 1 << 1;

    public static final boolean mUserNewContact = true;//是否使用新的联系人选择界面

    /**
     * Set in loadViewLayout and cleared in onDestroy, so it is non-null only while a picker screen
     * is alive; holding it statically gives other code a handle on the live screen.
     */
    public static ChooseContactActivity instance;

    public View headerView;
    public RecyclerView recyclerview;
    public LinearLayout statusBar;
    public View mSearchLayout;
    public View bottomSelectedWidget;
    public LinearLayout bottom_choose_group_ll;
    public TextView bottom_choose_group_tv;
    public Button btnConfirm;

    /**
     * Filled in onCreate from the extras "selectedUids", "uids" and "newadd"; a missing extra
     * yields an empty list, not null.
     */
    public List<String> selectedUids,inputUids,newaddUids;

    /**
     * Becomes true when the "newadd" extra is non-empty; submit then forwards even an empty user
     * selection to the behavior listener instead of just finishing.
     */
    public Boolean hasnewadd=false;

    /**
     * Overwritten in loadViewLayout from the "type" extra before onCreate reads it to decide which
     * bottom bar to show.
     */
    public int type = TYPE_CONTACT;

    @JvmField
    public ArrayList userList = new ArrayList<DepartmentItem>();

    public List data=new ArrayList<DepartmentItem>();

    @JvmField
    public Job multipleRootJob = null;

    public String currentUserId;

    /**
     * Read from the "startWithDepartmentId" extra and passed to ChooseGroupActivity when the
     * header's group row is tapped.
     */
    public String startWithDepartmentId;
    /**
     * Read from the "groupId" extra; forwarded both to ChooseGroupActivity and to the behavior
     * listener on submit.
     */
    public String mGroupId = null;
    /**
     * Read from the intent key "isUsersUnDisable", whose spelling differs from this field's name.
     */
    public Boolean isUsersUnDisabl = false;

    /**
     * This default only applies before onCreate; onCreate replaces it with the "mode" extra,
     * falling back to MODE_CREATE_GROUP.
     */
    public int mode = MODE_JOIN_GROUP;

    /**
     * Static, so it outlives the activity; onCreate replaces a missing or literal "null" value
     * with a message built from the selection maximum.
     */
    public static String limitTips;//联系人选择超出限制提示语

    /**
     * Static hand-off slot: callers set it before starting the activity, and onCreate copies it
     * into the instance listener that submit and doSubmit consult.
     */
    public static IChooseContactBehaviorListener behaviorListener;

    /**
     * Opens the same member search screen as tapping the search view in the list header.
     */
    public void onClickSearch(View view) {
        SearchMemberSelectActivity.startSelect(this);
    }

    /**
     * Holds views from the inflated list header; bind can only run after loadHeadView has produced
     * that header.
     */
    public class HeaderHolder {
        public LinearLayout statusBar;
        public ContactSearchView contact_search_view;

        public void bind(View v) {
            statusBar = v.findViewById(R.id.call_status_bar);
            contact_search_view = v.findViewById(R.id.contact_search_view);
            // A layout without this view just leaves search reachable through onClickSearch.
            if (contact_search_view != null) {
                contact_search_view.setOnClickListener(v1 -> SearchMemberSelectActivity.startSelect(ChooseContactActivity.this));
            }
        }
    }

    public UserMultiItemAdapter userAdapter;

    /**
     * Lets other screens trigger this screen's submit through an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactSubmit event) {
        submit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.talrira.im.event.EventManager.OnGroupListSelectChanged event) {
        renderBottomSelectGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm onToggleConfirm) {
        onClickConfirm();
    }

    /**
     * Posted after every selection change and once after startup with isSelected false, so the
     * first post only refreshes the counts without submitting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        userAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
        //条件判断：改事件为添加事件且为单选模式并且选择集合中有数据的时候直接提交
        if(event.isSelected == true && SelectContactManager2.INSTANCE.getMultiple() == false && SelectContactManager.INSTANCE.getList().size() > 0) {
            submit();
        }
    }

    public void onClickConfirm() {
        submit();
    }

    /**
     * Shows the selected count, the department count and the selection maximum. For example, 3
     * users, 2 departments and a max of 50 give a button text of the confirm label plus "(3/50)".
     * With useOnlineConference the count comes from getSelectedAndDisabledCount, otherwise from
     * getSelectedUserIds. A count of zero shows the empty hint and disables the button.
     */
    @Override
    public void renderBottomSelectGroup() {
        boolean selected = true;
        if (BuildConfigUtil.INSTANCE.getBoolean("useOnlineConference")) {
            SelectContactManager selectContactManager = SelectContactManager.INSTANCE;
            selected = selectContactManager.getSelectedAndDisabledCount() > 0;
            bottom_choose_group_tv.setText(selected ? String.format(getString(R.string.contact_select_count_tips), selectContactManager.getSelectedAndDisabledCount(), selectContactManager.getDepartIdList().size()) : getString(R.string.contact_select_count_tips_empty));
            btnConfirm.setEnabled(selected);
            btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)", selectContactManager.getSelectedAndDisabledCount(), SelectContactManager2.INSTANCE.getMax()));
        } else {
            SelectContactManager instance = SelectContactManager.INSTANCE;
            selected = instance.getSelectedUserIds().size() > 0;
            bottom_choose_group_tv.setText(selected ? String.format(getString(R.string.contact_select_count_tips), instance.getSelectedUserIds().size(), instance.getDepartIdList().size()) : getString(R.string.contact_select_count_tips_empty));
            btnConfirm.setEnabled(selected);
            btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)", instance.getSelectedUserIds().size(), SelectContactManager2.INSTANCE.getMax()));
        }

        // The theme tint runs after the text update and uses the same selected flag, so the button
        // background matches its enabled state.
        if (ContactContext.instance.isUseTheme()){
            int color = CommonContext.getComonCheckApiCallback().getThemeColor();
            if(bottom_choose_group_tv != null){
                bottom_choose_group_tv.setTextColor(color);
            }
            AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm,this,selected,color);
        }
    }

    @Override
    public void loadViewLayout() {
        super.loadViewLayout();
        setContentView(AddressListFragment2Kt.isUi2() ? R.layout.contact_ui2_activity_choose_contact : R.layout.activity_choose_contact);

        type = getIntent().getIntExtra("type", TYPE_CONTACT);
        instance = this;
    }

    @Override
    public void setListener() {
        // Tapping the top-left area dismisses any showing LoadDialog; this handler is attached
        // before super.setListener runs.
        if (top_rl_left != null) {
            top_rl_left.setOnClickListener((view)->{
                LoadDialog.dismiss(view.getContext());
            });
        }
        super.setListener();
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public void findViewById() {
        super.findViewById();
        recyclerview = findViewById(R.id.recyclerview);

        bottomSelectedWidget = findViewById(R.id.bottomSelectedWidget);
        bottom_choose_group_ll = findViewById(R.id.bottom_choose_group_ll);
        bottom_choose_group_tv = findViewById(R.id.bottom_choose_group_tv);

        btnConfirm = findViewById(R.id.btnConfirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(view -> onClickConfirm());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; bind is called further down, once the header view has
        // been inflated.
        headerHolder = new HeaderHolder();
        super.onCreate(savedInstanceState);
        // Copies the static listener into the instance so later reads go through
        // getMBehaviorListener.
        setMBehaviorListener(behaviorListener);
        mGroupId        = getIntent().getStringExtra("groupId");
        limitTips       = getIntent().getStringExtra("limitTips");
        startWithDepartmentId = getIntent().getStringExtra("startWithDepartmentId");
        isUsersUnDisabl = getIntent().getBooleanExtra("isUsersUnDisable",false);
        mode = getIntent().getIntExtra("mode", MODE_CREATE_GROUP);
        // A limitTips of "null" is treated like an empty value. With a max of 50, the fallback is
        // contact_choose_max_limit_tip formatted with 50.
        if (TextUtils.isEmpty(limitTips) || "null".equals(limitTips)) {
            limitTips = String.format(getString(R.string.contact_choose_max_limit_tip), SelectContactManager2.INSTANCE.getMax());
        }

        String newadd[] = getIntent().getStringArrayExtra("newadd");
        String uids[]   = getIntent().getStringArrayExtra("uids");
        String selectedUids[] = getIntent().getStringArrayExtra("selectedUids");

        // A missing department array becomes empty, so initDepartmentData always receives a list.
        String[] departsArr = getIntent().getStringArrayExtra("fullDepartSelectionList");
        if (departsArr == null) {
            departsArr = new String[]{};
        }
        List<String> departIds = new ArrayList<>(Arrays.asList(departsArr));

        if (newadd == null) {
            newadd = new String[]{};    //避免空指针
        }
        if (uids == null) {
            uids = new String[]{};    //避免空指针
        }
        if (selectedUids == null) {
            selectedUids = new String[]{};    //避免空指针
        }

        newaddUids = new ArrayList<String>();
        inputUids  = new ArrayList<String>();
        this.selectedUids = new ArrayList<String>();

        newaddUids.addAll(Arrays.asList(newadd));
        inputUids.addAll(Arrays.asList(uids));
        this.selectedUids.addAll(Arrays.asList(selectedUids));

        // The current user id is needed in its resolved form before the create-group check
        // compares against inputUids.
        currentUserId = BusinessContext.Companion.getUser().getId();
        // Runs before the current user is appended, so only ids from the caller go through the
        // imid lookup.
        checkInputUids();
        // In create-group mode the current user joins inputUids, which initDisableData receives,
        // and is added only once even if the caller already passed it.
        if (mode == MODE_CREATE_GROUP) {
            if (!inputUids.contains(currentUserId)) {
                inputUids.add(currentUserId);
            }
        }
        if (newaddUids.size() > 0) {
            hasnewadd = true;
        }
        // Seeds the shared selection state in a fixed order: disabled ids, preselected ids,
        // single-select ids from "newadd", then departments.
        SelectContactManager.INSTANCE.initDisableData(inputUids);
        SelectContactManager.INSTANCE.initSelectedUsers(this.selectedUids);
        SelectContactManager.INSTANCE.initSetSingleData(newaddUids);
        SelectContactManager.INSTANCE.initDepartmentData(departIds);
        LogUtils.i(String.format("currentUserId=%s, inputUids=%s", currentUserId, TextUtils.join(",", inputUids)));
        setTopTitle(false, getString(R.string.contact_button_cancel), getString(R.string.contact_choose_contact), false, "");
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        headerView = loadHeadView();
        View phoneContactLayout = headerView.findViewById(R.id.phone_contact);
        if (phoneContactLayout != null) {
            // showFavorInContact defaults to true, so the phone contact row is hidden only when
            // the flag is explicitly false.
            if (!BuildConfigUtil.INSTANCE.getBoolean("showFavorInContact", true)) {
                phoneContactLayout.setVisibility(View.GONE);
            } else {
                phoneContactLayout.setVisibility(View.VISIBLE);
            }
        }
        headerHolder.bind(headerView);
        // The adapter uses userList as its data and is put into selection mode before the header
        // is attached.
        this.userAdapter = new UserMultiItemVariantAdapter(this.userList);
        this.userAdapter.setSelect(true);
        this.userAdapter.setHeaderView(headerView);
        recyclerview.setAdapter(userAdapter);
        // Only these registered ids reach the child click listener below.
        userAdapter.addChildClickViewIds(R.id.group, R.id.group_chat, R.id.phone_contact, R.id.frequent_contact, R.id.customer_group_layout);
        // A user row opens that user's detail page; a department row opens ChooseGroupActivity for
        // that department, passing the "message" parcelable and the forward flag.
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData().get(position) instanceof UserBean) {
                UserDetailActivity.startById(this, ((UserBean) adapter.getData().get(position)).getId());
            } else if (adapter.getData().get(position) instanceof DepartmentItem) {
                ChooseGroupActivity.startForResult(this, ((DepartmentItem) adapter.getData().get(position)).getId(),
                        mGroupId, getIntent().getParcelableExtra("message"), false,isForwardMessage(),getMBehaviorListener());
            }
        });
        // DepartmentItem rows handle the shortcut toggle; String items are the header rows, routed
        // by which child view was tapped.
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter.getData().get(position) instanceof DepartmentItem) {
                int id = view.getId();
                String groupId = ((DepartmentItem) adapter.getData().get(position)).getId();
                // Toggles the shortcut. Removing it goes through remove2, which drops the local
                // entry only once the server delete succeeds, then refreshes the list in place,
                // while adding it reloads the data.
                if (id == R.id.add_shortcut_child) {
                    if (ContactShortcutManager.getInstance().contains(groupId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A hand-built Continuation lets Java call the suspend function
                                // remove2; resumeWith receives either the result or the failure,
                                // and the list is refreshed in both cases.
                                ContactShortcutManager2Kt.remove2(ContactShortcutManager.getInstance(), ChooseContactActivity.this, groupId, true, new Continuation<Unit>() {
                                    @Override
                                    public CoroutineContext getContext() {
                                        return EmptyCoroutineContext.INSTANCE;
                                    }

                                    @Override
                                    public void resumeWith(Object o) {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    } else {
                        ContactShortcutManager.getInstance().save(groupId,false);
                        loadData();
                    }
                }
            } else if (adapter.getData().get(position) instanceof String) {
                int id = view.getId();
                if (id == R.id.group) {
                    ChooseGroupActivity.startForResult(this, startWithDepartmentId, mGroupId,
                            getIntent().getParcelableExtra("message"), false, isForwardMessage(), getMBehaviorListener());
                } else if (id == R.id.group_chat) {
                    CallBridgeManager.getInstance().startGroupListActivity(this, true);
                } else if (id == R.id.phone_contact) {
                    CollectionContactsActivityKt.startCollectionContactsActivity(this, true, false);
                } else if (id == R.id.frequent_contact) {//常用联系人
                    FrequentContactsActivity.startSelect(this, false);
                }else if (id == R.id.customer_group_layout) {//客户群
                    CustomerGroupListActivity.start(this,true);
                }
            }
        });
        // When the group bit is set, the group selection bar replaces the contact selection
        // widget.
        if ((type & TYPE_GROUP) != 0) {
            bottomSelectedWidget.setVisibility(View.GONE);
            bottom_choose_group_ll.setVisibility(View.VISIBLE);
        }

        loadData();
        // Registration happens before any of the posts below, so this screen receives its own
        // change events.
        EventBus.getDefault().register(this);
        // Deferred through recyclerview.post so the first bar refresh runs after the list view has
        // been laid out.
        recyclerview.post(() -> {
            EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
        });
        // Each preselected id is looked up and saved into the shared selection, and an isSelected
        // event is posted for each one. In single-select mode the first such event finds a
        // non-empty selection and submits straight away.
        for (String uid : this.selectedUids) {
            if (uid != null) {
                DepartmentMemberBean member = DaoUtils.Companion.getInstance().getUserById(uid);
                SelectContactManager.INSTANCE.save(member);
                EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(true));
            }
        }
        // 首次进入时显示提示页
        SharedPreferences setFirstPreferences = getSharedPreferences("Choose", Context.MODE_PRIVATE);
        // The "First" flag is only read here and never written by this activity, so the prompt
        // appears on every entry until other code clears it.
        Boolean first = setFirstPreferences.getBoolean("First", true);
        if (first) {
            Intent intent = new Intent(this, PromptingActivity.class);
            startActivity(intent);
        }
    }

    public View loadHeadView() {
        // Inflated with the RecyclerView as parent but not attached, so layout params resolve
        // while the adapter stays the one that adds the header.
        View headerView = LayoutInflater.from(this).inflate(AddressListFragment2Kt.isUi2() ? R.layout.contact_ui2_address_list_header : R.layout.contact_address_list_header, recyclerview, false);
        return headerView;
    }

    /**
     * There are three routes. A screen started for a result either returns the picked ids
     * (conference call) or just finishes. Otherwise an empty selection goes to the behavior
     * listener when "newadd" ids exist, or simply finishes. A non-empty selection may first pass a
     * send-permission check before doSubmit.
     */
    @Override
    public void submit() {
        if (getCallingActivity() != null) {
            if (getIntent().getBooleanExtra("isFromConferenceCall", false)) {
                returnSelectedIdsByIntent();
            } else {
                finish();
            }
        } else {
            SelectContactManager instance = SelectContactManager.INSTANCE;
            List<DepartmentMemberBean> selectMemberList = instance.getList();
            List<String> uidList = DepartmentMemberBeanUtil.getUIDList(selectMemberList);
            if (uidList.isEmpty() && hasnewadd && getMBehaviorListener() != null) {
                try {
                    getMBehaviorListener().onChooseContactSubmit(this, mGroupId, selectMemberList, instance.getDepartIdList());
                    EventBus.getDefault().post(new EventManager.OnSearchConfirm());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (uidList.isEmpty()) {
                finish();
                return;
            }

            // The check only runs when forwarding and the file permission is on; with no IM
            // provider or no selected user ids, the flow goes straight to doSubmit.
            if (isForwardMessage() && BusinessContext.Companion.getAppConfigInfo().getPermissions_file()) {
                List<String> selectedUserIdList = instance.getSelectedUserIdList();

                final IIMProvider im = BusinessContext.Companion.getIm();
                if (im == null || selectedUserIdList.isEmpty()) {
                    doSubmit(selectMemberList, uidList);
                } else {
                    String[] array = new String[selectedUserIdList.size()];
                    // The callback gets a message when sending is refused; the message is shown as
                    // a toast and the screen stays open. A null value means sending is allowed.
                    im.checkSendPerm(ChooseContactActivity.this, false, selectedUserIdList.toArray(array), s -> {
                        if (s != null) {
                            ToastUtils.show(s);
                        } else {
                            doSubmit(selectMemberList, uidList);
                        }
                    });
                }
            } else {
                doSubmit(selectMemberList, uidList);
            }
        }
    }

    /**
     * A behavior listener takes precedence over the mode branches: it gets the members and
     * departments, and the screen stays open only in forward mode. Without a listener, the ids are
     * made distinct and joined with commas, so ids u1 and u2 become "u1,u2", and the result is set
     * before any mode-specific event.
     */
    private void doSubmit(List<DepartmentMemberBean> selectMemberList, List<String> userIdList) {
        if (getMBehaviorListener() != null) {
            try {
                getMBehaviorListener().onChooseContactSubmit(this, mGroupId, selectMemberList, SelectContactManager.INSTANCE.getDepartIdList());
                EventBus.getDefault().post(new EventManager.OnSearchConfirm());
                if (mode != MODE_FORWARD_MESSAGE) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // In create-group mode the caller's inputUids, filtered through without against
        // currentUserId, are merged into the ids before they are made distinct.
        if (mode == MODE_CREATE_GROUP) {
            userIdList.addAll(without(currentUserId, inputUids));
        }
        List<String> distinct = distinct(userIdList);
        String uids = TextUtils.join(",", distinct);
        Intent intent = new Intent();
        intent.putExtra("uids", uids);
        setResult(RESULT_OK, intent);
        // Here members are looked up by user id, while the create-group-select and callback
        // branches look them up by imid. In join-group and create-group modes no branch matches,
        // so the result is set but the screen is not finished here.
        if (mode == MODE_JUST_SELECT) {
            EventBus.getDefault().post(new EventManager.OnRNAddressBookSelectResult2(uids));
            List<DepartmentMemberBean> userList = DaoUtils.Companion.getInstance().getUserListByIds(distinct);
            EventBus.getDefault().post(new CallEventManager.OnRNAddressBookSelectResult2(userList));
            finish();
        } else if (mode == MODE_CREATE_GROUP_SELECT) {
            // The loading dialog is shown and dismissed within the same call, around the event
            // posts and finish.
            LoadDialog.show(this);
            EventBus.getDefault().post(new EventManager.OnRNAddressBookSelectResult(uids));
            List<DepartmentMemberBean> userList = DaoUtils.Companion.getInstance().getUserListByImids(distinct);
            EventBus.getDefault().post(new CallEventManager.OnRNAddressBookSelectResult2(userList));
            finish();
            LoadDialog.dismiss(ChooseContactActivity.this);
        } else if (mode == MODE_FORWARD_MESSAGE) {
            finish();
            if (distinct.isEmpty()) {
            }
        } else if (mode == MODE_SELECT_CALLBACK){
            EventBus.getDefault().post(new EventManager.OnRNAddressBookSelectResult2(uids));
            List<DepartmentMemberBean> userList = DaoUtils.Companion.getInstance().getUserListByImids(distinct);
            EventBus.getDefault().post(new EventManager.OnUserSelectedBack(userList));
            finish();
        }
    }


    /**
     * Each picked id is logged at ASSERT level. Ids go back under "pickedIds", and an empty pick
     * returns RESULT_OK with no data intent.
     */
    private void returnSelectedIdsByIntent() {
        List<DepartmentMemberBean> selectMemberList = SelectContactManager.INSTANCE.getList();
        for (int i = 0; i < selectMemberList.size(); i++) {
            Log.println(Log.ASSERT, "id++++:", selectMemberList.get(i).getId());
        }

        ArrayList<String> pickedIds = (ArrayList<String>) DepartmentMemberBeanUtil.getUIDList(selectMemberList);
        if (null != pickedIds && pickedIds.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("pickedIds", pickedIds);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, null);
        }
        this.finish();
    }

    @Override
    public void onLeftClicked() {
        isClickTopCancel = true;
        super.onLeftClicked();
    }

    private boolean isClickTopCancel = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (!isClickTopCancel && inputUids != null && inputUids.size() > 1) {
            EventBus.getDefault().post(new EventManager.OnFriendSelect());
        }
        SelectContactManager.INSTANCE.releaseAll();
        EventBus.getDefault().unregister(this);
    }

    // 将传入的 imid 转换为用户 id，查不到的保持原值
    private void checkInputUids() {

        // Results go into a new list that is then copied back, so inputUids is not modified while
        // it is being iterated; order is kept. For example, ["im1","x"] with im1 resolving to u1
        // becomes ["u1","x"].
        if (inputUids != null) {
            List<String> idList = new ArrayList<>();
            for (String uid : inputUids) {
                DepartmentMemberBean member = DaoUtils.Companion.getInstance().getUserByImid(uid);
                if (member != null) {
                    idList.add(member.getId());
                } else {
                    idList.add(uid);
                }
            }
            inputUids.clear();
            inputUids.addAll(idList);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses any loading dialog before the default back handling finishes the screen.
        LoadDialog.dismiss(this);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen started with request code 1001 returns result code 1002, this picker
        // closes as well.
        if (1001 == requestCode && 1002 == resultCode) {
            finish();
        }
    }

    /**
     * Drives both the forward flag passed to ChooseGroupActivity and the send-permission check in
     * submit.
     */
    public Boolean isForwardMessage() {
        return mode == MODE_FORWARD_MESSAGE;
    }

    public void loadData() {
    }
}
