package cn.talrira.emp.service.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Process-wide record of the activity last resumed, kept by ComponentHelper's lifecycle callback;
 * held weakly so a finished activity can be collected.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private WeakReference<Activity> currentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
