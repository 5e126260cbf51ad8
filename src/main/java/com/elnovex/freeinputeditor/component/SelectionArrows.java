/*
 * Shows two draggable handle popups at the start and end of a TextView's selection and lets the
 * user drag them to change it. show marks the handles as showing and places both from the current
 * selection; updatePosBySelection must be called again whenever the selection or scroll changes,
 * and it hides a handle that falls outside the view. Each handle is an ArrowView inside an
 * ArrowPopup: touch down decides which selection end it holds, move turns the finger's screen
 * position into a text offset and resets the selection around the other end, and release notifies
 * the OnSelectionArrowDragListener. mTouchingArrow lets callers ask whether a drag is in progress.
 */
package com.elnovex.freeinputeditor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnovex.freeinputeditor.R;

/**
 * @category : show a arrow in both the beginning and the ending end of text selection
 */
public class SelectionArrows {
    /**
     * Pixels subtracted from the drag y before the offset lookup, so the hit test lands a little
     * above the point under the handle.
     */
    private static final int HANDLE_BOTTOM_VERTICAL_OFFSET = 5;
    private Context mContext;
    private TextView mTextView;
    private Drawable mDrawableLtr;
    private Drawable mDrawableRtl;
    private ArrowPopup mStartContainer;
    private ArrowPopup mEndContainer;
    private OnSelectionArrowDragListener mArrowDragListener;
    /**
     * Set by show and cleared by dismiss; while false, updatePosBySelection does nothing, so
     * handles cannot reappear on their own.
     */
    private boolean mShowing;
    /**
     * True from touch down until up or cancel on either handle.
     */
    private boolean mTouchingArrow;

    public interface OnSelectionArrowDragListener {
        public void onSelectionArrowDragFinish();
    }
    
    public SelectionArrows(TextView v) {
        mTextView = v;
        mContext = mTextView.getContext();
        initDefaultDrawable();
        initContainer();
    }

    public void show() {
        mShowing = true;
        updatePosBySelection();
    }
    
    public void updatePosBySelection() {
        if (!mShowing) {
            return;
        }
        
        int startOffset = mTextView.getSelectionStart();
        int endOffset = mTextView.getSelectionEnd();
        
        // After a backward drag the selection start can lie after its end; swapping keeps the
        // start handle on the smaller offset.
        if (startOffset > endOffset) {
            int tmp = startOffset;
            startOffset = endOffset;
            endOffset = tmp;
        }
        
        // The start handle is shifted left by its own width so its right edge meets the caret,
        // while the end handle's left edge sits on it.
        updateArrowPos(startOffset, mStartContainer, -mStartContainer.getIntrinsicWidth());
        updateArrowPos(endOffset, mEndContainer, 0);
    }
    
    public void dismissIfNeed() {
        if (!mTextView.isShown() || !mTextView.hasSelection()) {
            dismiss();
        }
    }
    
    public void dismiss() {
        mStartContainer.dismiss();
        mEndContainer.dismiss();
        mShowing = false;
    }

    public boolean isShowing() {
        return this.mShowing;
    }

    public boolean isTouchArrow() {
        return this.mTouchingArrow;
    }

    public void setOnArrowDragListener(OnSelectionArrowDragListener listener) {
        mArrowDragListener = listener;
    }
    
    /**
     * Turns a text offset into window coordinates: layout x and line bottom, plus padding, minus
     * scroll, plus the view's window position. Example: layout x 40, left padding 10, scrollX 0,
     * view at window x 100 gives x = 150.
     */
    private void updateArrowPos(int pos, ArrowPopup container, int xOffset) {
        Layout layout = mTextView.getLayout();
        final int line = layout.getLineForOffset(pos);
        final int offset = pos;
        final int left = (int) (layout.getPrimaryHorizontal(offset) - 0.5f);
        final int bottom = layout.getLineBottom(line);
        
        int[] coords = new int[2];
        mTextView.getLocationInWindow(coords);

        int x = mTextView.getCompoundPaddingLeft() - mTextView.getScrollX() + left + coords[0];
        int y = mTextView.getExtendedPaddingTop() - mTextView.getScrollY() + bottom + coords[1];
        
        // The bounds test uses the caret point before xOffset is applied; an off-view handle is
        // made invisible but its popup stays open, so later updates can show it again.
        boolean invisible = (x < coords[0]) || (x > coords[0] + mTextView.getWidth()) 
                || (y < coords[1]) || (y > coords[1] + mTextView.getHeight());
        View view = container.getContentView();
        if (invisible) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        
        view.setVisibility(View.VISIBLE);
        x += xOffset;
        if (container.isShowing()) {
            // A popup that is already showing is only moved; -1 keeps its current width and
            // height.
            container.update(x, y, -1, -1);
        } else {
            // Not focusable, so the text view keeps focus while a handle is shown.
            container.setFocusable(false);
            container.setBackgroundDrawable(new BitmapDrawable());
            container.showAtLocation(mTextView, 0, x, y);
        }
    }
    
    private void initDefaultDrawable() {

        if (null == mDrawableLtr) {
            mDrawableLtr = mContext.getResources().getDrawable(R.drawable.text_select_handle_left);
        }

        if (null == mDrawableRtl) {
            mDrawableRtl = mContext.getResources().getDrawable(R.drawable.text_select_handle_right);
        }
    }
    
    /**
     * The start popup gets the left drawable with ltr true and the end popup the right drawable
     * with ltr false; that flag sets each drag's initial flipped value.
     */
    private void initContainer() {
        mStartContainer = new ArrowPopup();
        ArrowView startView = new ArrowView(mContext, mDrawableLtr, true);
        mStartContainer.setContentView(startView);
        mEndContainer = new ArrowPopup();
        ArrowView endView = new ArrowView(mContext, mDrawableRtl, false);
        mEndContainer.setContentView(endView);
    }
    
    public class ArrowPopup extends PopupWindow {
        public ArrowPopup() {
            super(mContext, null, android.R.attr.textSelectHandleWindowStyle);
            setFocusable(true);
            setSplitTouchEnabled(true);
            // With clipping off the popup may extend past the screen edges.
            setClippingEnabled(false);
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        
        /**
         * This width drives both the start handle's left shift and the drag correction; it falls
         * back to the view's width, or 0 with no content.
         */
        public int getIntrinsicWidth() {
            View container = getContentView();
            if (container == null) {
                return 0;
            }
            if (container instanceof ArrowView) {
                return ((ArrowView) container).getInstrinsicWidth();
            }
            return container.getWidth();
        }
    }
    
    public class ArrowView extends View {
        private Drawable drawable;
        private boolean isLtr;
        private float touchDownX;
        private float touchDownY;
        /**
         * -1 means no active drag; set on touch down only when the touched offset matches a
         * selection end.
         */
        private int currentOffset = -1;
        private int anchorOffset = -1;
        /**
         * When true, getOffsetForEvent adds the drawable width, treating the handle as a left-side
         * handle whose right edge marks the caret.
         */
        private boolean flipped;

        public ArrowView(Context context, Drawable d, boolean ltr) {
            super(context);
            drawable = d;
            isLtr = ltr;
            setFocusable(true);
        }
        
        public int getInstrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }
        
        
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mTouchingArrow = true;
                touchDownX = event.getX();
                touchDownY = event.getY();
                flipped = isLtr;
                // On down, raw x minus local x is the handle's screen left, plus the width when
                // flipped, so this yields the caret offset the handle points at.
                int offset = getOffsetForEvent(event);
                int start = mTextView.getSelectionStart();
                int end = mTextView.getSelectionEnd();
                // If neither end matches, currentOffset stays -1 and every move is ignored until
                // the next down.
                if (offset == start) {
                    currentOffset = start;
                    anchorOffset = end;
                } else if (offset == end) {
                    currentOffset = end;
                    anchorOffset = start;
                } else {
                    currentOffset = -1;
                    anchorOffset = -1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currentOffset == -1) {
                    break;
                }
                int offset = getOffsetForEvent(event);
                if (offset != -1 && offset != currentOffset) {
                    // Dragging past the anchor switches which edge marks the caret, and the offset
                    // is recomputed with the new correction.
                    if (offset < anchorOffset && !flipped) {
                        flipped = true;
                        offset = getOffsetForEvent(event);
                    } else if (offset > anchorOffset && flipped) {
                        flipped = false;
                        offset = getOffsetForEvent(event);
                    }
                    currentOffset = offset;
                    Spannable text = (Spannable) mTextView.getText();
                    // The anchor goes first so the fixed end stays put; the result can have start
                    // greater than end.
                    Selection.setSelection(text, anchorOffset, currentOffset);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The listener is called on every release or cancel, even when nothing was
                // dragged.
                mTouchingArrow = false;
                if (null != mArrowDragListener) {
                    mArrowDragListener.onSelectionArrowDragFinish();
                }
                flipped = isLtr;
                break;
            }
            }
            // Every touch is consumed so this view keeps receiving the whole gesture.
            return true;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Sized to the drawable's intrinsic size whatever the measure specs ask.
            setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The drawable is stretched to the view's laid-out width and height.
            drawable.setBounds(0, 0, mRight - mLeft, mBottom - mTop);
            drawable.draw(canvas);
        }
        
        /**
         * Example: raw x 230 with touchDownX 12 puts the handle's left at 218; with the view at
         * screen x 100, dragX is 118, or 138 when flipped with a 20-pixel drawable.
         */
        private int getOffsetForEvent(MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            float eventOffsetX = touchDownX;
            float eventOffsetY = touchDownY;
            int[] coords = new int[2];
            mTextView.getLocationOnScreen(coords);
            mTextView.getX();
            float dragX = x - eventOffsetX - coords[0] + 
                    (flipped ? getInstrinsicWidth() : 0);
            float dragY = y - eventOffsetY - coords[1];
            return mTextView.getOffsetForPosition(dragX, dragY - HANDLE_BOTTOM_VERTICAL_OFFSET);
        }
    }
    
}
