/*
 * A Button that shows white text normally and green text while a finger is down. Every constructor
 * starts it white, and touch handling only recolors the text. Each event still goes to Button, so
 * clicks behave as usual.
 */
package cn.talrira.eben.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class EbenSignButton extends Button {

    public EbenSignButton(Context context) {
        super(context);
        init();
    }

    public EbenSignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EbenSignButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTextColor(Color.parseColor("#20E524"));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(Color.parseColor("#ffffff"));
        }
        // The color change never consumes the event; returning the superclass result keeps click
        // listeners firing on release.
        return super.onTouchEvent(event);
    }
}
