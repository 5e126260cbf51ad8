/*
 * Edits a group's name, opened as a fragment in landscape or as an activity with "groupId" and
 * "content" extras. onCreate fills the editor with the current name, starts the confirm button
 * disabled and dimmed, and posts that name as the view model's old value. Save rejects an empty or
 * over-long name, calls updateGroupName, and on success shows a toast, posts OnGroupInfoModify
 * with this TAG and the new name, then finishes. Back asks whether to save only when the view
 * model reports the text as modified.
 */
package com.talrira.im.ui.rong;

import android.content.Intent;
import cn.talrira.android.content.CheckLandscapeKtKt;
import cn.talrira.im.common.navigation.ActivityFragment;
import cn.talrira.im.common.navigation.INavigationHost;
import cn.talrira.im.common.navigation.NavigationHostManager;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import cn.talrira.feature.rong.im.GroupNameModifyVariantActivity;

import com.talrira.api.ApiUtils;
import com.talrira.talrira_rong.R;
import com.talrira.im.api.GroupEditResponse;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.event.EventManager;
import com.talrira.im.utils.CommonUtils;
import com.talrira.im.utils.DialogWithYesOrNoUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GroupNameModifyActivity extends GroupNameModifyVariantActivity {

    /**
     * Used both by the editor's LengthFilter and by the length check in doSave.
     */
    private static final int GROUP_NAME_MAX_LENGTH = 16;

    /**
     * Also sent as the source in OnGroupInfoModify so receivers can tell which screen changed the
     * group.
     */
    public static final String TAG = GroupNameModifyActivity.class.getName();

    private ApiUtils apiUtils;
    private String mGroupId;
    private String mOriginContent;
    private EditText mContentView;
    private RongAPIUtils rongAPIUtils;


    public static void start(Context context, String groupId, String content) {
        // In landscape the screen opens as a fragment in the "default" navigation host, otherwise
        // as an activity; both get the same extras.
        Intent extras = new Intent();
        extras.putExtra("groupId", groupId);
        extras.putExtra("content", content);
        if (CheckLandscapeKtKt.checkLandscape(context)) {
            ActivityFragment fragment = new ActivityFragment();
            fragment.setActivityClass(JvmClassMappingKt.getKotlinClass(GroupNameModifyActivity.class));
            fragment.setActivityId(GroupNameModifyActivity.class.getName());
            fragment.setIntent(null);
            fragment.setOnCreateIntent(intent -> {
                intent.putExtras(extras);
                return Unit.INSTANCE;
            });
            INavigationHost host = NavigationHostManager.Companion.getNavigationHost("default");
            if (host != null) {
                host.startFragment(fragment, "");
            }
        } else {
            extras.setClass(context, GroupNameModifyActivity.class);
            context.startActivity(extras);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiUtils = new ApiUtils(this);
        rongAPIUtils = new RongAPIUtils(this);
        mGroupId = getIntent().getStringExtra("groupId");
        mOriginContent = getIntent().getStringExtra("content");
        initView();
        // The confirm button begins disabled with a dimmed text colour until something else
        // enables it.
        setRightEnable(false);
        btn_right.setTextColor(Color.parseColor("#66ffffff"));
        // The original name goes to the view model so it has a baseline to compare edits against.
        getViewModel().getOldValue().postValue(mOriginContent);
    }

    private void initView() {
        setHeadTitle(getString(R.string.group_info_modify_title_name));
        btn_left.setText(R.string.rc_action_bar_back);
        btn_right.setText(R.string.right_ok);
        setRightVisibility(View.VISIBLE);
        mContentView = findViewById(R.id.content);
        mContentView.setText(mOriginContent);
        // Puts the cursor after the last character.
        mContentView.setSelection(mContentView.getText().length());
        mContentView.addTextChangedListener(getContentTextViewWatcher());
        // The filter is set after setText, so a stored name longer than 16 characters is shown in
        // full; typed or pasted text is cut to 16, e.g. pasting 20 characters keeps the first 16.
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GROUP_NAME_MAX_LENGTH)});
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        doSave();
    }

    private void doSave() {
        // The text is not trimmed, so a name of only spaces passes both checks.
        final String content = mContentView.getText().toString();

        // An empty name shows a toast and sends no request; a name still over 16 characters (only
        // possible from an over-long original) is rejected the same way.
        if (content.isEmpty()) {
            ToastUtils.show(R.string.group_modify_name_empty_tips);
            return;
        } else if (content.length() > GROUP_NAME_MAX_LENGTH) {
            ToastUtils.show(R.string.group_modify_name_limit_tips);
            return;
        }

        // The loading dialog is dismissed in both callbacks, whatever the result.
        LoadDialog.show(mContext);
        BaseModelCallback2<GroupEditResponse> cb = new BaseModelCallback2<GroupEditResponse>(GroupEditResponse.class) {
            @Override
            public void onSuccess(GroupEditResponse updateGroupInfoResponse, Call call, Response response) {
                super.onSuccess(updateGroupInfoResponse, call, response);
                LoadDialog.dismiss(mContext);
                // A response that reports an error shows its toast and leaves the screen open for
                // another try.
                if (apiUtils.showApiSucceedErrorToast(updateGroupInfoResponse)) {
                    return;
                }
                showModifySucceedTips(content);
                // Posted before finish so listeners get the new name while this screen is still
                // closing.
                EventBus.getDefault().post(new EventManager.OnGroupInfoModify(TAG, content));
                GroupNameModifyActivity.this.finish();
            }

            @Override
            public void onError(Call call, Response response, Exception error) {
                super.onError(call, response, error);
                LoadDialog.dismiss(mContext);
                apiUtils.showApiErrorToast();
            }
        };
        rongAPIUtils.updateGroupName(mGroupId, content, cb);
    }

    private void showModifySucceedTips(String content) {
        ToastUtils.show(R.string.group_modify_name_succeed);
    }

    @Override
    public void onLeftClick(final View view) {
        // When modified, "save" runs doSave, which closes the screen only on success; "no save"
        // goes back through the superclass.
        if (getViewModel().getModified().getValue()) {
            DialogWithYesOrNoUtils.getInstance().showSaveDialog(this, "", getString(R.string.rc_save_edit_tip_message), getString(R.string.rc_button_save),
                    getString(R.string.rc_button_no_save), new DialogWithYesOrNoUtils.SaveDialogCallBack() {

                        @Override
                        public void confirm() {
                            doSave();
                        }

                        @Override
                        public void cancel() {
                            GroupNameModifyActivity.super.onLeftClick(view);
                        }
                    });
        } else {
            super.onLeftClick(view);
            // The keyboard is hidden after the superclass handles the back click.
            CommonUtils.hideKeyboard(this);
        }
    }


}
