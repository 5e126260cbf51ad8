/*
 * Launches the group-picking screen through Kotlin helper functions and closes it when a confirm
 * or submit event arrives over EventBus. The start overloads fill in defaults and delegate. Each
 * startForResult stores its listener in a static field before launching. onCreate registers the
 * screen with EventBus and records it as the current instance, and onDestroy undoes both. While
 * the screen is registered, data-set change events redraw the group list and the bottom selection
 * bar.
 */
package com.mivinia.call.choosecontact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.mivinia.call.activity.ChooseGroupVariantActivity;
import com.mivinia.call.bridge.EventManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选人界面 - 分组
 */
public class ChooseGroupActivity extends ChooseGroupVariantActivity {

    public static ChooseGroupActivity instance;
    /**
     * Static, so each startForResult call replaces the listener left by the previous one, and it
     * is cleared when the current screen is destroyed.
     */
    private static IChooseContactBehaviorListener mIChooseContactBehaviorListener;

    /**
     * Defaults to department "0", and the next overload then adds multiple selection as true.
     */
    public static void start(Context context) {

        start(context, "0");
    }

    public static void start(Context context, String departId) {

        start(context, departId, true);
    }

    public static void start(Context context, String departId, boolean isMultiple) {
        ChooseGroupActivityKt.startChooseGroupActivity(context, departId, isMultiple);
    }

    /**
     * Passes sessionMode as false, so it is the same as the seven-argument overload called with
     * sessionMode false.
     */
    public static void startForResult(Activity context, String gid, String departId, Parcelable options, boolean isChooseAll, IChooseContactBehaviorListener listener) {
        mIChooseContactBehaviorListener = listener;
        ChooseGroupActivityKt.startChooseGroupActivityForResult(context, gid, departId, options, isChooseAll, false);
    }

    public static void startForResult(Activity context, String gid, String departId, Parcelable options, boolean isChooseAll, boolean sessionMode, IChooseContactBehaviorListener listener) {
        mIChooseContactBehaviorListener = listener;
        ChooseGroupActivityKt.startChooseGroupActivityForResult(context, gid, departId, options, isChooseAll, sessionMode);
    }


    /**
     * overridePendingTransition(0, 0) right after finish removes the closing animation, so the
     * screen vanishes at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleConfirm event) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it none of the onEvent handlers would
        // run.
        EventBus.getDefault().register(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Clears instance only after this screen unregisters, and only if no newer screen has
        // taken its place.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
            mIChooseContactBehaviorListener = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        // Redraws the list first, then the bottom bar, so both show the shared selection state.
        groupAdapter.notifyDataSetChanged();
        renderBottomSelectGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactSubmit event) {
        finish();
        overridePendingTransition(0, 0);
    }
}
