/*
 * Abstract contact-list screen that shows mixed rows (users, departments and header entries) in
 * one RecyclerView under an inflated header, and leaves history loading, shortcut rendering and
 * group starts to subclasses. Once the view exists it loads history, renders shortcuts, asks for a
 * user sync, and then registers with EventBus, whose events trigger further reloads until
 * onDestroyView unregisters it. Row clicks open user or department screens, long clicks on users
 * offer to delete a recent contact, and child clicks toggle department shortcuts or open header
 * destinations. A loading dialog shown on row clicks is dismissed on stop, view destruction and
 * destruction.
 */
package com.mivinia.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.feature.contact.ui.components.ContactSearchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.talrira.business.BusinessContext;
import com.talrira.business.im.IIMProvider;
import com.talrira.business.router.FRouterKt;
import com.talrira.contactkit.R;
import com.talrira.feature.contact.ContactEventManager;
import com.talrira.im.view.LoadDialog;
import com.mivinia.call.AddressBookSyncManager;
import com.mivinia.call.ContactContext;
import com.mivinia.call.activity.CollectionContactsActivityKt;
import com.mivinia.call.activity.CustomerGroupListActivity;
import com.mivinia.call.activity.FrequentContactsActivity;
import com.mivinia.call.activity.GroupActivity2;
import com.mivinia.call.activity.SearchMemberMainActivity;
import com.mivinia.call.activity.UserDetailActivity;
import com.mivinia.call.activity.base.BaseFmt;
import com.mivinia.call.adapter.UserMultiItemAdapter;
import com.mivinia.call.adapter.UserMultiItemVariantAdapter;
import com.mivinia.call.api.APIUtils2;
import com.mivinia.call.bean.EventFilter;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.manager.ContactShortcutManager;
import com.mivinia.call.manager.ContactShortcutManager2;
import com.mivinia.call.manager.ContactShortcutManager2Kt;
import com.mivinia.call.services.UserSyncIntentService;

import io.realm.RealmAsyncTask;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses fill the rows by implementing initHistoryData and renderShortcut, which the base
 * class calls again whenever events or shortcut changes need a reload.
 */
public abstract class AddressListFragment extends BaseFmt {
    public static final String TAG = "AddressListFragment";

    public View headerView;
    public HeadViewHolder headViewHolder = new HeadViewHolder();

    public RecyclerView recyclerview;

    public UserMultiItemAdapter userAdapter;
    /**
     * Handed to the adapter as its row data when the adapter is built; final so the reference the
     * fragment holds stays the one given to the adapter.
     */
    public final List<UserBean> userList = new ArrayList<UserBean>();
    public List data = new ArrayList();

    private APIUtils2 api2 = ContactContext.createApiUtils2();



    /**
     * Defaults to true and is overwritten in onCreateView from the "showRefreshBar" argument when
     * arguments exist.
     */
    public Boolean showRefreshBar = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflates only while rootView is still null, so a later onCreateView reuses the hierarchy
        // built the first time.
        if (rootView == null) rootView = inflateView(inflater);

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showRefreshBar = bundle.getBoolean("showRefreshBar", true);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        userAdapter = new UserMultiItemVariantAdapter<>(userList);
        // onInflate can be overridden; the header is bound before being attached, so statusBar and
        // the search view are looked up once here.
        headerView = onInflate();
        headViewHolder.bind(headerView);


        userAdapter.setHeaderView(headerView);

        // The child-click listener below fires only for view ids registered with the adapter.
        userAdapter.addChildClickViewIds(R.id.group, R.id.group_chat, R.id.phone_contact, R.id.frequent_contact, R.id.public_service, R.id.customer_group_layout);
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Shown for every row click and never dismissed here; onStop (while visible),
            // onDestroyView and onDestroy close it.
            LoadDialog.show(this.context, true, this.context.getString(R.string.contact_loading), false);

            // Rows are of mixed types: a UserBean opens its detail screen by id, a DepartmentItem
            // opens the group screen for its id, and any other row starts nothing.
            if (adapter.getData().get(position) instanceof UserBean)
                UserDetailActivity.startById(this.context, ((UserBean) adapter.getData().get(position)).getId());
            else if (adapter.getData().get(position) instanceof DepartmentItem)
                GroupActivity2.start(this.context, ((DepartmentItem) adapter.getData().get(position)).getId());
        });
        userAdapter.setOnItemLongClickListener((adapter, view, position) -> {

            // The confirmation dialog is asynchronous, so the initHistoryData call below runs
            // before any deletion; the dialog's confirm handler reloads again after deleting.
            if(adapter.getData().get(position) instanceof UserBean){
                onItemLongClick(((UserBean) adapter.getData().get(position)).getId());
                initHistoryData();
                // Consumed, so the item click does not fire as well.
                return true;
            }

            // Other rows leave the long click unconsumed.
            return false;
        });
        userAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // For department rows only the add_shortcut_child view acts: an id already in the
                // shortcut manager is removed through remove2, otherwise it is saved and the rows
                // reloaded.
                if(adapter.getData().get(position) instanceof DepartmentItem){

                    String id = ((DepartmentItem) adapter.getData().get(position)).getId();

                    if(view.getId() == R.id.add_shortcut_child){
                        //添加到快捷栏目
                        if(ContactShortcutManager.getInstance().contains(id)){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // remove2 drops the local entry only once the remote
                                    // delete succeeds; the rows are refreshed when it is done.
                                    ContactShortcutManager2Kt.remove2(ContactShortcutManager.getInstance(), getActivity(), id, true, new Continuation<Unit>() {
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

                        }else{
                            // Not yet a shortcut: stored straight away, and initHistoryData
                            // rebuilds the rows to show it.
                            ContactShortcutManager.getInstance().save(id, false);
                            initHistoryData();
                        }
                    }

                }else if(adapter.getData().get(position) instanceof String){
                    int i = view.getId();
                    Activity activity = getActivity();

                    if(i == R.id.top_iv_right) {
                        if(activity != null){
                            SearchMemberMainActivity.startSearchMemberActivity(context);
                            // The enter animation applies to the search screen just started; 0
                            // means no exit animation for this one.
                            activity.overridePendingTransition(R.anim.search_activity_enter, 0);
                        }
                    } else if(i == R.id.group) {
                        if(activity != null){
                            GroupActivity2.start(activity);
                        }
                    } else if(i == R.id.group_chat) {
                        IIMProvider im = BusinessContext.Companion.getIm();
                        // The IM provider may be absent, in which case the group chat list is not
                        // opened.
                        if(im != null && activity != null){
                            im.startGroupList(activity);
                        }
                    } else if(i == R.id.phone_contact) {
                        if(activity != null){
                            CollectionContactsActivityKt.startCollectionContactsActivity(activity, false, true);
                        }
                    } else if(i == R.id.frequent_contact) {
                        if(activity != null){
                            FrequentContactsActivity.start(activity);
                        }
                    } else if(i == R.id.public_service) {
                        if(activity != null){
                            // Routed through overridable methods so a subclass can change where
                            // these entries lead.
                            fRouterKtStart(activity);
                        }
                    } else if(i == R.id.customer_group_layout) {
                        if(activity != null){
                            onClickCustomGroup();
                        }
                    }
                }

            }
        });

        recyclerview.setAdapter(userAdapter);
        return rootView;
    }

    public View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_address_list, null);
    }

    /**
     * Confirming deletes the recent-contact entry and reloads history; cancelling only closes the
     * dialog.
     */
    public void onItemLongClick(String participantId){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.contact_recent_contact_delete_tip_message);
        builder.setPositiveButton(R.string.contact_button_confirm, (dialogInterface, i) -> {
            DaoUtils.Companion.getInstance().deleteHistoryUser(participantId);
            initHistoryData();
        });
        builder.setNegativeButton(R.string.contact_button_cancel, (dialogInterface, i) -> {

        });
        builder.show();
    }

    public View onInflate() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.contact_address_list_header, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initial loads happen before EventBus registration, so events posted earlier in this
        // sequence are not delivered to this fragment.
        initHistoryData();

        renderShortcut();

        getData();

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so each register needs its matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        LoadDialog.dismiss(getActivity());
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs whatever the grant results are; getData itself skips when logged out or already
        // syncing.
        getData();
    }

    public abstract void initHistoryData();

    public abstract void startGroupActivity(FragmentActivity activityOr, DepartmentItem data);


    /**
     * Shows the header status bar only while the sync manager reports syncing; the null check
     * covers a header layout without call_status_bar.
     */
    public void refreshStatusBar(){
        AddressBookSyncManager instance = AddressBookSyncManager.instance();
        boolean syncing = instance.isSyncing();
        Log.i(TAG, "refreshStatusBar:syncing=" + syncing);
        if(headViewHolder.statusBar != null){
            headViewHolder.statusBar.setVisibility(syncing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so these handlers may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactEventManager.OnContactSyncStart data) {
        if (AppUtils.isLogin()) {
            initHistoryData();
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnRecentContactChanged data) {
        initHistoryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilter filter) {
        refreshStatusBar();
        Log.i(TAG, "onEvent(EventFilter filter)");
        // Type 2 saves the current user's departments as shortcuts and re-renders them; other
        // types only refresh the status bar.
        if (filter.getType() == 2) {
            //save current user's department
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ContactShortcutManager2.Companion.initSaveCurrentUserDepartment(activity, AppUtils.getCurrentUserDepartmentIds());
            }

            renderShortcut();
        }
    }
    /**
     * Subscribes to Object, so it receives every event type posted on the default bus, including
     * types that also have dedicated handlers here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object data) {
        String name = data.getClass().getName();
        Log.i(TAG, "onEvent:" + name);
        // Matched by fully qualified class name rather than by type; "$" separates the outer class
        // from the nested one.
        if (name.equals("com.talrira.feature.contact.ContactEventManager$DoInit")) {
            initHistoryData();
            getData();
        }

        if (data instanceof EventFilter) {
            onEvent((EventFilter) data);
        }
        if(data instanceof EventManager.OnShortcutChanged){
            if (AppUtils.isLogin()) {
                initHistoryData();
                renderShortcut();
            }
        }

        if(data instanceof EventManager.OnRecentContactChanged){
            onEvent((EventManager.OnRecentContactChanged)data);
        }
    }


    /**
     * Passes the host activity, which is null while the fragment is detached.
     */
    public void getData() {
        getData(getActivity());
    }

    /**
     * Static so it can be called without a fragment instance; it starts UserSyncIntentService only
     * when a user is logged in and no address-book sync is running.
     */
    public static void getData(Activity activity){
        boolean isLogin = AppUtils.isLogin();
        if (!isLogin) {
            Log.i(TAG, "getData ignored, user is not login");
            return;
        }

        boolean syncing = AddressBookSyncManager.instance().isSyncing();
        if (syncing) {
            Log.i(TAG, "getData ignored, is syncing");
            return;
        }

        // The syncing flag is read once more just before the service is started.
        syncing = AddressBookSyncManager.instance().isSyncing();
        if (syncing) return; //if is syncing,ignored
        UserSyncIntentService.start(activity);
    }

    public abstract void renderShortcut();

    public void fRouterKtStart(Activity activity){
        FRouterKt.start(activity, "public_service_list");
    }

    public void onClickCustomGroup(){
        FragmentActivity activity = getActivity();
        if(activity != null){
            CustomerGroupListActivity.start(activity);
        }
    }

    /**
     * Fields stay null until bind runs; onCreateView binds it to the header view.
     */
    public class HeadViewHolder {
        public ContactSearchView contact_search_view;
        public LinearLayout statusBar;
        public void bind(View view){
            statusBar = view.findViewById(R.id.call_status_bar);
            contact_search_view = view.findViewById(R.id.contact_search_view);
        }
    }


    /**
     * Set by onShow and cleared by onHide, so onStop dismisses the loading dialog only while this
     * fragment is visible.
     */
    private boolean isVisibleToUser = false;
    @Override
    public void onShow() {
        super.onShow();
        isVisibleToUser = true;
    }
    @Override
    public void onHide() {
        super.onHide();
        isVisibleToUser = false;
    }

    @Override
    public void onStop() {
        if (isVisibleToUser) {
            LoadDialog.dismiss(getActivity());
        }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Pending Realm async transactions are cancelled first, then the dialog is closed before
        // the superclass tears down.
        cancelAsyncTransaction();
        LoadDialog.dismiss(getActivity());
        super.onDestroy();
    }

    private RealmAsyncTask asyncUserTransaction;
    private RealmAsyncTask asyncDepTransaction;

    private void cancelAsyncTransaction(){
        cancelUserTransaction();
        cancelDepTransaction();
    }

    private void cancelUserTransaction(){
        // Cancels only a task that exists and is not yet cancelled, then clears the field so a
        // repeat call does nothing; an already-cancelled task stays referenced.
        if (asyncUserTransaction != null && !asyncUserTransaction.isCancelled()) {
            asyncUserTransaction.cancel();
            asyncUserTransaction = null;
        }
    }
    private void cancelDepTransaction(){
        if (asyncDepTransaction != null && !asyncDepTransaction.isCancelled()) {
            asyncDepTransaction.cancel();
            asyncDepTransaction = null;
        }
    }

    /**
     * Logging out cancels the same pending transactions that onDestroy cancels.
     */
    public void logout(){
        cancelAsyncTransaction();
    }

    /**
     * Wraps one string in a one-element array.
     */
    private static String[] arrayOf(String s) {
        return new String[]{s};
    }
}
