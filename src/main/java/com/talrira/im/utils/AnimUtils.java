package com.talrira.im.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * Shakes the view sideways the given number of times, e.g. on a wrong input.
     */
    public static void startShakeAnimation(View view, int counts) {
        if (view == null) return;
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
