package com.lornevan.enote.notepad.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The page shrinking back into its thumbnail when the browser opens from the editor: a page-sized
 * sheet over the window scales down onto the thumbnail's screen rectangle and is then removed.
 * isAnimation() tells whether it already ran for this browser.
 */
public class PageAnimationController {

    private static final long DURATION = 300;

    private final Context context;
    private boolean animation;

    public PageAnimationController(Context context) {
        this.context = context;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    /** Animates onto target, given in screen coordinates; nothing happens outside an activity. */
    public void startAnimation(Rect target) {
        if (!(context instanceof Activity) || target == null || target.isEmpty()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final View sheet = new View(context);
        sheet.setBackgroundColor(Color.WHITE);
        decor.addView(sheet, new FrameLayout.LayoutParams(width, height));
        sheet.setPivotX(0);
        sheet.setPivotY(0);
        sheet.animate()
                .translationX(target.left)
                .translationY(target.top)
                .scaleX(target.width() / (float) width)
                .scaleY(target.height() / (float) height)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        decor.removeView(sheet);
                    }
                })
                .start();
    }
}
