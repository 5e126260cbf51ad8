// Stand-in for the OpenGL ES engine class com.ice.animation.Animation
// (the engine is not in the repo and is not served); plain GLES20 implementation of the used surface.
package com.ice.animation;

import android.os.SystemClock;

/** A timed animation: each attach() passes the progress (0..1) since the first attach to onAttach. */
public abstract class Animation {
    private final long duration;
    private long startTime = -1;
    private boolean completed;

    protected Animation(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void attach() {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        float progress = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
        onAttach(progress);
        if (progress >= 1f) {
            completed = true;
        }
    }

    public void detach() {
        onDetach();
    }

    public boolean isCompleted() {
        return completed;
    }

    public abstract void onAttach(float interpolator);

    protected void onDetach() {
    }
}
