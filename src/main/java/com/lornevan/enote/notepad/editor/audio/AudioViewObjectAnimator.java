package com.lornevan.enote.notepad.editor.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades an audio bar view in or out; the view gets its target visibility when the fade ends
 * (shown at the start of a fade in).
 */
public class AudioViewObjectAnimator {

    private final View view;
    private final int targetVisibility;

    public AudioViewObjectAnimator(View view, int targetVisibility) {
        this.view = view;
        this.targetVisibility = targetVisibility;
    }

    public ObjectAnimator getAlphaAnimator(float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (targetVisibility == View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(targetVisibility);
            }
        });
        return animator;
    }
}
