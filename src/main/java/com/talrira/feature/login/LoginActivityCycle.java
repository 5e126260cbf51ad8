/*
 * Guards the main activity's lifecycle as one link in a chain of IActivityCycle handlers. On
 * create or resume, it opens the login screen and stops when LoginContext reports no login.
 * Otherwise it forwards each callback to the next link, if there is one. OnRNLogout events are
 * consumed here.
 */
package com.talrira.feature.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrira.cycle.IActivityCycle;
import com.talrira.im.base.ImmersiveBaseActivity;
import com.talrira.im.event.EventManager;

public class LoginActivityCycle implements IActivityCycle {
    private IActivityCycle next;

    public LoginActivityCycle(IActivityCycle next) {
        this.next = next;
    }

    @Override
    public void onCreate(Activity mainActivity, Bundle savedInstanceState) {
        if (!LoginContext.instance.isLogin()) {
            // Returning right after start means later links never see this create.
            LoginActivity.start(mainActivity);
            return;
        }
        if (null != next) {
            next.onCreate(mainActivity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity mainActivity) {

        if (null != next) {
            next.onDestroy(mainActivity);
        }
    }

    @Override
    public void onResume(Activity mainActivity) {
        if (!LoginContext.instance.isLogin()) {
            // Checked again on resume, so returning to the main activity while logged out also
            // reopens login.
            LoginActivity.start(mainActivity);
            return;
        }
        if (null != next) {
            next.onResume(mainActivity);
        }

    }

    @Override
    public void onEvent(Activity activity, Object event) {
        // logout events are not passed on to the next cycle
        if (event instanceof EventManager.OnRNLogout) {
            return;
        }
        if (null != next) {
            next.onEvent(activity, event);
        }
    }

    @Override
    public void onPause(Activity baseActivity) {
        if (null != next) {
            next.onPause(baseActivity);
        }
    }

    @Override
    public void onTouchEvent(ImmersiveBaseActivity immersiveBaseActivity, MotionEvent event) {
        if (null != next) {
            next.onTouchEvent(immersiveBaseActivity, event);
        }
    }
}
