package com.lornevan.enote.notepad.widget.animation;

/**
 * Page animations (scale in/out) and their completion listeners.
 */
public interface AnimatorFactory {

    /** A running page animation. */
    interface Animation {
        void addListener(Listener listener);

        void start();

        boolean isOver();
    }

    /** Told when an animation has finished. */
    interface Listener {
        void onComplete();
    }
}
