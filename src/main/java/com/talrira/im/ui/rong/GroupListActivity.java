/*
 * Hosts a GroupListFragment in the container and adds a title bar whose layout depends on the
 * "mode" extra. A static observable list, groupArray, is shared by every instance and emptied each
 * time the layout loads. While the activity lives, a callback on that list posts
 * OnGroupListSelectChanged on the default EventBus. onDestroy removes that callback and clears the
 * listener on GroupListActivity2's companion. mode is read before super.onCreate, so it is already
 * set for anything the superclass runs during creation.
 */
package com.talrira.im.ui.rong;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.talrira.talrira_rong.R;
import com.talrira.im.api.UserGroupsDataItem;
import com.talrira.im.event.EventManager;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

public class GroupListActivity extends GroupListActivity2 {

    /**
     * Static, so it outlives any single activity; the callback added in onCreate must be removed
     * in onDestroy or the list keeps a reference to the destroyed screen.
     */
    public static final ObservableArrayList<UserGroupsDataItem> groupArray = new ObservableArrayList<>();
    public Message message;
    public int mode = 0;



    /**
     * Only the whole-list onChanged notification posts the event; the range-specific notifications
     * below do nothing.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<UserGroupsDataItem>> groupArrayChangedListener = new ObservableList.OnListChangedCallback<ObservableList<UserGroupsDataItem>>() {
        @Override
        public void onChanged(ObservableList<UserGroupsDataItem> sender) {
            EventBus.getDefault().post(new EventManager.OnGroupListSelectChanged());
        }

        @Override
        public void onItemRangeChanged(ObservableList<UserGroupsDataItem> sender, int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeInserted(ObservableList<UserGroupsDataItem> sender, int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeMoved(ObservableList<UserGroupsDataItem> sender, int fromPosition, int toPosition, int itemCount) {

        }

        @Override
        public void onItemRangeRemoved(ObservableList<UserGroupsDataItem> sender, int positionStart, int itemCount) {

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy; the shared list stays, only this instance stops
        // listening.
        groupArray.removeOnListChangedCallback(groupArrayChangedListener);
        GroupListActivity2.Companion.setListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing extra gives mode 0, the plain group chat title with a back button.
        mode = getIntent().getIntExtra("mode", 0);
        super.onCreate(savedInstanceState);
        groupArray.addOnListChangedCallback(groupArrayChangedListener);

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_group_list);
        GroupListFragment mFragment = new GroupListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
        // Null when the caller passed no "message" extra.
        message = getIntent().getParcelableExtra("message");
        initView();
        // Each layout load starts from an empty shared list, dropping anything a previous screen
        // left in it.
        groupArray.clear();
    }


    @Override
    public void findViewById() {
        super.findViewById();
        // Modes 1 and 2 show a confirm label on the right; any value other than 0, 1 or 2 only
        // logs a warning and leaves the title unset.
        switch (mode) {
            case 0:
                setTopTitle(true, getString(R.string.rc_button_back), getString(R.string.rc_group_chat_title),
                        false, "");
                break;
            case 1:
                setTopTitle(false, "", getString(R.string.rc_transfer_to_group_title),
                        false, getString(R.string.rc_button_confirm));
                // Only mode 1 explicitly forces the right label visible.
                top_tv_right.setVisibility(View.VISIBLE);
                break;
            case 2:
                setTopTitle(false, getString(R.string.rc_button_back), getString(R.string.rc_transfer_message_select_group_title),
                        false, getString(R.string.rc_button_confirm));
                break;
            default:
                Log.w("GroupListActivity", "default case in switch mode " + mode);
        }
    }

    @Override
    public void setListener() {
        // Only modes 1 and 2 wire the confirm click; in mode 0 the right label has no handler.
        switch (mode) {
            case 1:
            case 2:
                top_tv_right.setOnClickListener(this::onClickConfirm);
                break;
        }
    }

    private void initView() {

    }

    @Override
    public void processLogic() {

    }


}
