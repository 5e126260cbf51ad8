package com.talrira.cycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.talrira.im.base.ImmersiveBaseActivity;

/**
 * Hooks a module puts into the life cycle of the activities that host it.
 */
public interface IActivityCycle {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * An event the activity received from the event bus.
     */
    void onEvent(Activity activity, Object event);

    void onTouchEvent(ImmersiveBaseActivity activity, MotionEvent event);
}
