/*
 * Implements IActivityCycle with every lifecycle, touch and event hook left empty, so an activity
 * that reports to it sees no added behaviour. The debug flag passed to the constructor is only
 * stored.
 */
package com.talrira.feature.appupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrira.cycle.IActivityCycle;
import com.talrira.im.base.ImmersiveBaseActivity;

public class AppUpdateActivityCycle implements IActivityCycle {
    private boolean debug;

    public AppUpdateActivityCycle(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onTouchEvent(ImmersiveBaseActivity activity, MotionEvent ev) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onEvent(Activity activity, Object event) {

    }
}
