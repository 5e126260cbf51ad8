// Stand-in for io.rong.imkit.mention.SideBar of RongCloud IMKit 4.x: the A-Z index bar beside the member list.
package io.rong.imkit.mention;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) { super(context); }

    public SideBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public SideBar(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setTextView(TextView textView) { mTextDialog = textView; }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) { mListener = listener; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) return;
        float h = getHeight() / (float) b.length;
        mPaint.setTextSize(h * 0.8f);
        for (int i = 0; i < b.length; i++) {
            canvas.drawText(b[i], (getWidth() - mPaint.measureText(b[i])) / 2, h * (i + 1), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
            return true;
        }
        if (index >= 0 && index < b.length) {
            if (mListener != null) mListener.onTouchingLetterChanged(b[index]);
            if (mTextDialog != null) {
                mTextDialog.setText(b[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
