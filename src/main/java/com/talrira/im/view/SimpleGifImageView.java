/*
 * setMovieResource decodes the resource into a Movie, or falls back to the ordinary image.
 * onMeasure and onDraw then size and draw the current frame themselves. Each draw schedules the
 * next while the view is visible, which keeps the loop running.
 */
package com.talrira.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image view that plays a GIF resource in a loop (the loading dialog's spinner). A resource that
 * is not a GIF is shown as a still image.
 */
public class SimpleGifImageView extends ImageView {

    /**
     * Null means the view behaves as a plain ImageView.
     */
    private Movie movie;

    /**
     * Uptime when the current loop started; 0 means not started yet.
     */
    private long movieStart;

    public SimpleGifImageView(Context context) {
        super(context);
    }

    public SimpleGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int resId) {
        // Cleared first so that a failed decode leaves no earlier movie behind.
        movie = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception ignored) {
        }
        // A null result, or one with both zero duration and zero width, is treated as not a GIF
        // and shown as a still image.
        if (movie == null || movie.duration() == 0 && movie.width() == 0) {
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
            // Resetting the start makes playback begin at the first frame on the next draw.
            movieStart = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Uses the movie's own size unless the measure spec forces a different one.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // The frame time wraps by the duration: with a 1000ms GIF, 2350ms after the start it shows
        // the frame at 350ms.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // Stretches the movie to the view's size: a 100px-wide GIF in a 200px-wide view is drawn
        // at scale 2.
        float scaleX = movie.width() > 0 ? (float) getWidth() / movie.width() : 1f;
        float scaleY = movie.height() > 0 ? (float) getHeight() / movie.height() : 1f;
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules the next frame only while visible, so a hidden view stops redrawing.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
