/*
 * Shows a group's notice with the owner's avatar and name and the notice time, opened as a
 * fragment in landscape or as an activity. The screen starts in preview mode with the editor
 * disabled. An owner's first tap on the right button switches to edit mode, and a second tap asks
 * for confirmation and then saves through updateGroupMemo. Non-owners see a hint, a disabled
 * editor and a hidden right button. Edit mode lives in the view model's isEditStatus LiveData,
 * while isChanged records whether the text was touched; together they decide whether back asks to
 * save. A successful save posts OnGroupInfoModify with this TAG and the new text, then finishes.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrira.business.rong.ImageViewExKt;
import cn.talrira.feature.rong.im.GroupNoticeModifyVariantActivity;

import com.talrira.api.ApiUtils;
import com.talrira.talrira_rong.R;
import com.talrira.im.api.GroupEditResponse;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.event.EventManager;
import com.talrira.im.model.User;
import com.talrira.im.utils.CommonUtils;
import com.talrira.im.utils.DialogWithYesOrNoUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GroupNoticeModifyActivity extends GroupNoticeModifyVariantActivity {

    public static final String TAG = GroupNoticeModifyActivity.class.getName();

    private ApiUtils apiUtils;
    private String mGroupId;
    private String mOriginContent;
    /**
     * Shown as text in notice_time and also posted to the view model.
     */
    private String memoTime;
    private EditText mContentView;
    private RongAPIUtils rongAPIUtils;
    /**
     * Set by the first text change and never reset, so typing a character and deleting it still
     * counts as changed.
     */
    private boolean isChanged = false;
    /**
     * Id of the user loaded and shown as the notice owner.
     */
    private String cid;


    public static void start(Context context, String groupId, boolean isOwener, String cid, String memo, String memoTime) {
        // In landscape the screen opens as a fragment in the "default" navigation host, otherwise
        // as an activity; both get the same extras.
        Intent extras = new Intent();
        extras.putExtra("groupId", groupId);
        extras.putExtra("isOwener", isOwener);
        extras.putExtra("cid", cid);
        extras.putExtra("content", memo);
        extras.putExtra("memoTime", memoTime);
        if (CheckLandscapeKtKt.checkLandscape(context)) {
            ActivityFragment fragment = new ActivityFragment();
            fragment.setActivityClass(JvmClassMappingKt.getKotlinClass(GroupNoticeModifyActivity.class));
            fragment.setActivityId(GroupNoticeModifyActivity.class.getName());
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
            extras.setClass(context, GroupNoticeModifyActivity.class);
            context.startActivity(extras);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All extras are read before super.onCreate, so isOwener, an inherited field, is already
        // set for anything the superclass does during creation.
        mGroupId = getIntent().getStringExtra("groupId");
        isOwener = getIntent().getBooleanExtra("isOwener", false);
        cid = getIntent().getStringExtra("cid");
        mOriginContent = getIntent().getStringExtra("content");
        memoTime = getIntent().getStringExtra("memoTime");
        super.onCreate(savedInstanceState);

        apiUtils = new ApiUtils(this);
        rongAPIUtils = new RongAPIUtils(this);
        // Posted, so the view model sees the time only after the main thread dispatches it.
        getViewModel().getMemoTime().postValue(memoTime);
        initView();
    }

    private void initView() {
        setHeadTitle(getString(R.string.group_info_modify_title_memo));
        getBtn_left().setText(R.string.rc_action_bar_back);
        setRightVisibility(View.VISIBLE);

        // A null result leaves the avatar and name unset, but the owner layout is still shown.
        User owner = getViewModel().load(cid);

        findViewById(R.id.owner_info_layout).setVisibility(View.VISIBLE);
        ImageView avatar = findViewById(R.id.owner_avater);
        if (avatar != null && owner != null) {
            ImageViewExKt.showUserAvatar(avatar, mContext, owner.getEmpLivingPhoto(), R.drawable.default_useravatar);
        }
        TextView header = findViewById(R.id.owner_header);
        if (header != null && owner != null) {
            header.setText(owner.getRealName());
        }
        TextView time = findViewById(R.id.notice_time);
        if (time != null) {
            time.setText(memoTime);
        }
        mContentView = findViewById(R.id.content);
        // The text is set before the watcher is added, so filling in the original notice does not
        // mark it changed.
        mContentView.setText(mOriginContent);
        mContentView.setSelection(mContentView.getText().length());

        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // activeRightBtn runs only on the first edit; later edits just update the button
                // state.
                if (!isChanged) {
                    activeRightBtn();
                }
                isChanged = true;
                // Non-empty text enables the button in white; empty text disables it with a dimmed
                // colour.
                if (s.length() > 0) {
                    getBtn_right().setTextColor(Color.WHITE);
                    getBtn_right().setEnabled(true);
                } else {
                    getBtn_right().setTextColor(Color.parseColor("#66ffffff"));
                    getBtn_right().setEnabled(false);
                }
            }
        });

        // Every screen opens in preview mode, owner or not.
        setPreViewStatus();
        if (!isOwener) {
            findViewById(R.id.hint).setVisibility(View.VISIBLE);
            mContentView.setEnabled(false);
            // INVISIBLE keeps the button's space in the title bar, unlike GONE.
            getBtn_right().setVisibility(View.INVISIBLE);
        }

    }

    private TextView getBtn_left() {
        return btn_left;
    }


    private void setPreViewStatus() {
        // postValue applies later on the main thread, so isEditStatus reads the new value only
        // after that dispatch.
        getViewModel().isEditStatus().postValue(false);
        getBtn_right().setText(R.string.group_info_modify_title_edit);
        mContentView.setEnabled(false);
    }

    private void setEditViewStatus() {
        getViewModel().isEditStatus().postValue(true);
        getBtn_right().setText(R.string.group_info_modify_title_commit);
        mContentView.setEnabled(true);
        mContentView.requestFocus();
        mContentView.setSelection(mContentView.getText().length());
        showSoftInput(mContentView);
        // Same enable rule as the watcher, applied at once because entering edit mode does not
        // change the text.
        if (mContentView.getText().length() > 0) {
            getBtn_right().setTextColor(Color.WHITE);
            getBtn_right().setEnabled(true);
        } else {
            getBtn_right().setTextColor(Color.parseColor("#66ffffff"));
            getBtn_right().setEnabled(false);
        }
    }

    private TextView getBtn_right() {
        return btn_right;
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // First tap enters edit mode; a tap while editing asks for confirmation before saving.
        if (!isEditStatus()) {
            setEditViewStatus();
        } else {
            DialogWithYesOrNoUtils.getInstance().showSaveDialog(this, "", getString(R.string.rc_group_notice_save_tip_message),
                    getString(R.string.rc_group_notice_save_button), getString(R.string.rc_button_cancel), new DialogWithYesOrNoUtils.SaveDialogCallBack() {
                        @Override
                        public void confirm() {
                            doSave();
                        }

                        @Override
                        public void cancel() {

                        }

                    });
        }

    }

    private void doSave() {
        // No emptiness check here, so saving with an empty editor through the back dialog's save
        // option sends an empty notice and shows the empty-notice toast.
        final String content = mContentView.getText().toString();

        LoadDialog.show(mContext);
        BaseModelCallback2<GroupEditResponse> cb = new BaseModelCallback2<GroupEditResponse>(GroupEditResponse.class) {
            @Override
            public void onSuccess(GroupEditResponse updateGroupInfoResponse, Call call, Response response) {
                super.onSuccess(updateGroupInfoResponse, call, response);
                LoadDialog.dismiss(mContext);
                // A response that reports an error shows its toast and keeps the screen open.
                if (apiUtils.showApiSucceedErrorToast(updateGroupInfoResponse)) {
                    return;
                }
                showModifySucceedTips(content);
                EventBus.getDefault().post(new EventManager.OnGroupInfoModify(TAG, content));
                GroupNoticeModifyActivity.this.finish();
            }

            @Override
            public void onError(Call call, Response response, Exception error) {
                super.onError(call, response, error);
                LoadDialog.dismiss(mContext);
                apiUtils.showApiErrorToast();
            }
        };
        rongAPIUtils.updateGroupMemo(mGroupId, content, cb);
    }

    @Override
    public void onLeftClick(final View view) {
        // The dialog appears only while editing and after at least one text change; otherwise back
        // leaves directly.
        if (isEditStatus() && isChanged) {
            DialogWithYesOrNoUtils.getInstance().showSaveDialog(this, "", getString(R.string.rc_save_edit_tip_message), getString(R.string.rc_button_save),
                    getString(R.string.rc_button_no_save), new DialogWithYesOrNoUtils.SaveDialogCallBack() {

                        @Override
                        public void confirm() {
                            doSave();
                        }

                        @Override
                        public void cancel() {
                            GroupNoticeModifyActivity.super.onLeftClick(view);
                            CommonUtils.hideKeyboard(GroupNoticeModifyActivity.this);
                        }
                    });
        } else {
            super.onLeftClick(view);
            CommonUtils.hideKeyboard(this);
        }
    }

    /**
     * Reads the LiveData's current value, which reflects a posted value only once it has been
     * dispatched.
     */
    private Boolean isEditStatus() {
        return getViewModel().isEditStatus().getValue();
    }

    private void showModifySucceedTips(String content) {
        // Empty content selects the notice-cleared message; any other text selects the normal
        // success message.
        ToastUtils.show(TextUtils.isEmpty(content) ? R.string.group_modify_memo_empty_succeed : R.string.group_modify_memo_succeed);
    }


}
