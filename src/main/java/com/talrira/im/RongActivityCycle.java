/*
 * Connects the IM layer to the activity lifecycle. Each resume asks RongManager to check the login
 * for that activity. An OnRNLogout event logs out of the IM service, and every other callback does
 * nothing.
 */
package com.talrira.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrira.cycle.IActivityCycle;
import com.talrira.im.base.ImmersiveBaseActivity;
import com.talrira.im.event.EventManager;
import com.talrira.im.ui.rong.manager.RongManager;

public class RongActivityCycle implements IActivityCycle {
    @Override
    public void onResume(Activity activity) {
        RongManager.INSTANCE.checkLogin(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity mainActivity, Bundle savedInstanceState) {

    }

    @Override
    public void onEvent(Activity mainActivity, Object event) {
        // Only this event type reacts, and any other event object is ignored.
        if (event instanceof EventManager.OnRNLogout) {
            RongManager.INSTANCE.logout();
        }
    }

    @Override
    public void onTouchEvent(ImmersiveBaseActivity immersiveBaseActivity, MotionEvent motionEvent) {

    }
}
