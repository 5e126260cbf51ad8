/*
 * Runs the group management screen for one group, opened either as a fragment in the "default"
 * navigation host in landscape or as an activity. onCreate looks up the Group in the local
 * database by the "targetId" extra and posts its isManage flag into the view model's
 * isLordManageOnly LiveData. An observer mirrors that onto the "lord manage only" switch without
 * firing the change listener. A user toggle then goes to the view model's changeGroupEditable with
 * the target id and both API helpers. A click on the master-change row goes to onClickTransfer.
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
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.talrira.feature.rong.im.GroupManageVariantActivity;

import com.talrira.api.ApiUtils;
import com.talrira.talrira_rong.R;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.db.DBUtils;
import com.talrira.im.model.Group;

public class GroupManageActivity extends GroupManageVariantActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * Null when the layout has no sw_group_lord_manage_only view; every use below checks for that.
     */
    public CheckBox mGroupLordManageOnlySwitch;

    public static void start(Context context, String targetId) {
        // In landscape the screen opens as a fragment in the "default" navigation host, otherwise
        // as an activity; both get the same extras.
        Intent extras = new Intent();
        extras.putExtra("targetId", targetId);
        if (CheckLandscapeKtKt.checkLandscape(context)) {
            ActivityFragment fragment = new ActivityFragment();
            fragment.setActivityClass(JvmClassMappingKt.getKotlinClass(GroupManageActivity.class));
            fragment.setActivityId(GroupManageActivity.class.getName());
            fragment.setIntent(null);
            fragment.setOnCreateIntent(intent -> {
                intent.putExtras(extras);
                return Unit.INSTANCE;
            });
            INavigationHost host = NavigationHostManager.Companion.getNavigationHost("default");
            // With no "default" host registered, nothing opens and no error is raised.
            if (host != null) {
                host.startFragment(fragment, "");
            }
        } else {
            extras.setClass(context, GroupManageActivity.class);
            context.startActivity(extras);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before any switch toggle, since onCheckedChanged hands them to
        // the view model.
        apiUtils = new ApiUtils(this);
        rongAPIUtils = new RongAPIUtils(this);

        mGroupLordManageOnlySwitch = findViewById(R.id.sw_group_lord_manage_only);
        findViewById(R.id.layoutMasterChange).setOnClickListener(this::onClickTransfer);

        setHeadTitle(getString(R.string.rc_group_manage_title));
        setTitle(getString(R.string.rc_group_manage_title));

        mTargetId = getIntent().getStringExtra("targetId");
        // Loaded from the local database; a missing row leaves mGroup null and the isManage calls
        // below are then skipped.
        mGroup = DBUtils.getInstance().getModel(Group.class, mTargetId);
        if (mGroupLordManageOnlySwitch != null) {
            // The observed value itself is not used; the switch is set from mGroup.isManage() each
            // time the LiveData emits.
            getViewModel().isLordManageOnly().observe(this, aBoolean -> {
                if (mGroupLordManageOnlySwitch != null && mGroup != null) {
                    mGroupLordManageOnlySwitch.setOnCheckedChangeListener(null);
                    mGroupLordManageOnlySwitch.setChecked(mGroup.isManage());
                    mGroupLordManageOnlySwitch.setOnCheckedChangeListener(this);
                }
            });
            // Set after the observer; the observer detaches it while applying the posted value,
            // so only user changes reach onCheckedChanged.
            mGroupLordManageOnlySwitch.setOnCheckedChangeListener(this);
        }
        if (mGroup != null) {
            // postValue delivers on the main thread after onCreate returns, so the observer
            // registered above receives this first value.
            getViewModel().isLordManageOnly().postValue(mGroup.isManage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        // The id check keeps other buttons that might share this listener from triggering the
        // group edit call.
        if (id == R.id.sw_group_lord_manage_only) {
            getViewModel().changeGroupEditable(b, this, mTargetId, rongAPIUtils, apiUtils);
        }
    }
}
