/*
 * Shows a prompt page that is left only through its button or image, and tapping either stores
 * "First" = false in the "Choose" preferences before closing. onCreate reads the theme's close
 * animations into two fields, and the overridden finish applies them. The back key is not passed
 * to the default handling.
 */
package com.mivinia.call.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.talrira.contactkit.R;

/**
 * 首次进入显示提示页
 */
public class PromptingActivity extends Activity {
    public int activityCloseEnterAnimation;
    public int activityCloseExitAnimation;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompting);
        // API 26 and above leave orientation unspecified; older releases lock the page to
        // portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Two-step theme lookup: first the windowAnimationStyle resource, then the close enter and
        // exit animations inside that style, with getResourceId falling back to 0 (no animation);
        // each TypedArray is recycled once read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int attributeResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(attributeResourceId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = typedArray.getResourceId(0, 0);
        activityCloseExitAnimation = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        ((Button) findViewById(R.id.button)).setOnClickListener(v -> onClickKnown());
        ((ImageView) findViewById(R.id.imageview)).setOnClickListener(v -> onClickKnown());
    }

    /**
     * "知道" click event.
     */
    private void onClickKnown() {
        SharedPreferences spf_Choose = getSharedPreferences("Choose", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf_Choose.edit();
        editor.putBoolean("First", false);
        // commit writes synchronously, so the flag is stored before finish runs.
        editor.commit();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish, which is when a pending transition for the close takes
        // effect.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false for back without calling super skips Activity's default back
            // tracking, so back does not close the prompt.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
