/*
 * Detail screen for a private-chat contact identified by the "targetId" extra. onCreate hands the
 * id to the view model, builds a User from the contact store, wires the views, and then asks the
 * view model to fetch. LiveData observers fill in the avatar, the name and the pin and
 * do-not-disturb switches. Switch changes are written back for the PRIVATE conversation, clicks
 * lead to clear, search, history, add-friend and avatar actions, and a friend-selection event from
 * the call bridge closes the screen.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrira.feature.rong.im.FriendDetailVariantActivity;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;
import com.talrira.im.model.User;
import com.talrira.im.model.UserCreator;
import com.talrira.im.utils.OperationRong;
import com.talrira.im.utils.RongAppUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailActivity extends FriendDetailVariantActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final int GET_USER_INFO = 91;
    private User mUser;
    /**
     * Empty until initView reads it from the app config; it is the base of the history page URL.
     */
    private String hisUrl = "";
    public static void start(Context context, String targetId) {
        FriendDetailActivityKt.startFriendDetailActivity(context, targetId);
    }

    // 初始化view
    private void initView() {
        // Every lookup in this method is null-checked, so a layout that lacks some of these ids
        // still works and simply omits those actions.
        final LinearLayout cleanFriend = findViewById(R.id.clean_friend);
        final LinearLayout searchMessage = findViewById(R.id.search_message);
        final LinearLayout searchMessageHistory = findViewById(R.id.search_message_history);
        final LinearLayout search_history_layout = findViewById(R.id.search_history_layout);
        ImageView friend_avatar = findViewById(R.id.friend_header);
        if (friend_avatar != null) {
            friend_avatar.setOnClickListener(this);
        }
        // getUser has two observers, one for the avatar and one for the name. Each looks its view
        // up again on every update and ignores null users. Image loading failures are only logged.
        getViewModel().getUser().observe(this, user -> {
            if (user == null) {
                return;
            }
            ImageView friend_avatar1 = findViewById(R.id.friend_header);
            if (friend_avatar1 != null) {
                try {
                    ImageLoader.getInstance().displayImage(user.getEmpLivingPhoto(), friend_avatar1, RongAppUtils.getUserAvatarDisplayImageOptions());
                } catch (Exception e) {
                    Log.e("FriendDetailActivity", "" + e.getMessage(), e);
                }
            }
        });

        CheckBox sw_freind_top = findViewById(R.id.sw_freind_top);
        if (sw_freind_top != null) {
            sw_freind_top.setOnCheckedChangeListener(this);
        }
        // Keeps the pin switch in step with the loaded value.
        getViewModel().isTop().observe(this, aBoolean -> {
            CheckBox sw_freind_top1 = findViewById(R.id.sw_freind_top);
            if (sw_freind_top1 != null) {
                // The listener is detached meanwhile so the loaded value isn't written back.
                sw_freind_top1.setOnCheckedChangeListener(null);
                sw_freind_top1.setChecked(aBoolean);
                sw_freind_top1.setOnCheckedChangeListener(this);
            }
        });

        final CheckBox sw_friend_notfaction = findViewById(R.id.sw_friend_notfaction);
        if (sw_friend_notfaction != null) {
            sw_friend_notfaction.setOnCheckedChangeListener(this);
        }
        // Same detach-set-reattach pattern as the pin switch, so loading the do-not-disturb state
        // does not trigger a write.
        getViewModel().isDoNotDisturb().observe(this, aBoolean -> {
            CheckBox sw_friend_notfaction1 = findViewById(R.id.sw_friend_notfaction);
            if (sw_friend_notfaction1 != null) {
                sw_friend_notfaction1.setOnCheckedChangeListener(null);
                sw_friend_notfaction1.setChecked(aBoolean);
                sw_friend_notfaction1.setOnCheckedChangeListener(this);
            }
        });

        getViewModel().getUser().observe(this, user -> {
            if (user == null) {
                return;
            }
            TextView friend_name = findViewById(R.id.friend_name);
            if (friend_name != null) {
                friend_name.setText(user.getRealName());
            }
        });

        if (cleanFriend != null) {
            cleanFriend.setOnClickListener(this);
        }
        if (searchMessage != null) {
            searchMessage.setOnClickListener(this);
        }
        if (searchMessageHistory != null) {
            searchMessageHistory.setOnClickListener(this);
        }
        View add_friend = findViewById(R.id.add_friend);
        if (add_friend != null) {
            add_friend.setOnClickListener(this);
        }

        hisUrl = BusinessContext.Companion.getAppConfigInfo().getMessage_history_h5();
        // The history entry is hidden when the configured URL is null or blank, because
        // onClickSearchMessageHistory builds its address from it.
        if (hisUrl == null || hisUrl.trim().isEmpty()) {
            if (search_history_layout != null) {
                search_history_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetId = getIntent().getStringExtra("targetId");
        // postValue delivers the id to observers later on the main thread, not synchronously.
        getViewModel().getTargetId().postValue(mTargetId);
        // mUser keeps this snapshot from the local contact store, not the view model's user; the
        // click handlers read the name and imid from it.
        User user = UserCreator.create(BusinessContext.Companion.getContact().getUserInfoByImid(mTargetId));
        setHeadTitle(getString(R.string.rc_friend_detail_title));
        setTitle(getString(R.string.rc_button_back));
        initView();
        mUser = user;
        // Fetching starts only after initView has registered every observer, so no update arrives
        // before the views are listening.
        getViewModel().fetch(mTargetId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up button, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.clean_friend) {
            onClickClean();
        } else if (viewId == R.id.search_message) {
            SearchHistoryActivity.startByImIdFromPrivate(this, mTargetId, mUser.getRealName());
        } else if (viewId == R.id.search_message_history) {
            onClickSearchMessageHistory();
        } else if (viewId == R.id.add_friend) {
            onClickAdd();
        } else if (viewId == R.id.friend_header) {
            // Avatar taps are ignored while the style_bjsw flag is on or when no local user was
            // created.
            if (!BuildConfigUtil.INSTANCE.getBoolean("style_bjsw", false)) {
                if (mUser != null) {
                    onClickAvatar(mContext, mUser.getImid());
                }
            }
        }
    }

    @Override
    public void onClickSearchMessageHistory() {
        // Appends the query to the base as given. Example: a base B and target 42 give
        // B?targetId=42&channelType=PERSON.
        String url = hisUrl + "?targetId=" + mTargetId + "&channelType=PERSON";
        RongContext.getInstance().openMESSAGE_HISTORY_H5(this, url, mUser.getRealName());
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int viewId = compoundButton.getId();
        if (viewId == R.id.sw_friend_notfaction) {
            // Each switch writes its current checked state for the PRIVATE conversation with
            // mTargetId.
            OperationRong.setConversationDoNotDisturb(mContext, Conversation.ConversationType.PRIVATE, mTargetId, compoundButton.isChecked());
        } else if (viewId == R.id.sw_freind_top) {
            OperationRong.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, mTargetId, compoundButton.isChecked());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object model) {
        super.onEvent(model);
        // super.onEvent runs first for every event. The screen then closes only when the runtime
        // class name matches that exact nested class; subclasses do not match.
        if (model.getClass().getName().equals("com.mivinia.call.bridge.EventManager$OnFriendSelect")) {
            finish();
        }
    }

}
