/*
 * Draws two draggable handles in popup windows at the start and end of a text view's selection and
 * turns drags on them into new selection ranges. Positioning puts each handle under its character,
 * with the start handle shifted left by its own width. While a handle is dragged, its view maps
 * the raw touch position back to a text offset, holds the opposite end of the selection fixed and
 * rewrites the selection. mTouchingArrow is set during a drag and read through isTouchArrow, and
 * the drag listener is told when a drag ends.
 */
package com.elnovex.freeinputeditor.textblockcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnovex.freeinputeditor.R;
import com.elnovex.widget.InkBrowser;

public class TextBlockSelectionArrows {
	
	private ArrowPopup mStartContainer;
	private ArrowPopup mEndContainer;
	
	private final TextView mTextView = null;
	private boolean mShowing;
	private final Context mContext;
	private Drawable mDrawableLtr;
	private Drawable mDrawableRtl;
	
	private OnTextBlockSelectionArrowDragListener mArrowDragListener;
	
	/**
	 * True from a handle's ACTION_DOWN until its ACTION_UP or ACTION_CANCEL.
	 */
	private boolean mTouchingArrow;
	
	public interface OnTextBlockSelectionArrowDragListener {
		abstract void onSelectionArrowDragFinish();
	}
	
	public TextBlockSelectionArrows(InkBrowser inkBrowser) {
		mContext = inkBrowser.getContext();
		initDefaultDrawable();
		initContainer();
	}
	
	/**
	 * It means visible. 
	 */
	public void show() {
		mShowing = true;
		updatePosBySelection();
    }
	
	public void updatePosBySelection() {
		// Does nothing until show has been called, so selection changes while the handles are
		// hidden do not bring them back.
		if (!mShowing)
			return;
		
		int start = mTextView.getSelectionStart();
		int end = mTextView.getSelectionEnd();
		// The pair is ordered because a drag can leave the anchor after the active end. For
		// example, selection (12, 4) places the start handle at 4 and the end handle at 12.
		if (start > end) {
			int t = start;
			start = end;
			end = t;
		}
		
	    // The start handle is shifted left by its full width so it hangs left of the first
	    // selected character, while the end handle starts at the selection end.
	    updateArrowPos(start, mStartContainer, -mStartContainer.getIntrinsicWidth());
	    updateArrowPos(end, mEndContainer, 0);
	}
	
	public void dismissIfNeed() {
		// Hides both handles once the text view is no longer shown or has lost its selection.
		if (!mTextView.isShown() || !mTextView.hasSelection()) {
			dismiss();
		}
	}
	
	public void dismiss() {
		mStartContainer.dismiss();
		mEndContainer.dismiss();
		// Clearing the flag makes later updatePosBySelection calls return early until show runs
		// again.
		mShowing = false;
    }
	
	public boolean isShowing() {
		return mShowing;
	}
	
	public boolean isTouchArrow() {
		return mTouchingArrow;
	}
	
	public void setOnArrowDragListener(OnTextBlockSelectionArrowDragListener l) {
		mArrowDragListener = l;
	}
	
	private void updateArrowPos(int offset, ArrowPopup container, int offsetXInner) {
		Layout layout = mTextView.getLayout();
	    int line = layout.getLineForOffset(offset);
	    // Subtracting 0.5 and truncating moves x left, so a horizontal of 120.3 gives 119. The
	    // handle's top sits at the bottom of the character's line.
	    int x = (int) (layout.getPrimaryHorizontal(offset) - 0.5f);
	    int y = layout.getLineBottom(line);

	    int topLocation[] = new int[2];
        mTextView.getLocationInWindow(topLocation);
        // Converts layout coordinates to window coordinates. For example, x 119 with compound
        // padding 10, no scroll and the view at window x 50 gives 179, and a 40 px start handle is
        // then placed at 139.
        x += mTextView.getCompoundPaddingLeft() - mTextView.getScrollX() + topLocation[0];
        y += mTextView.getExtendedPaddingTop() - mTextView.getScrollY() + topLocation[1];
        // A point outside the text view's rectangle hides the handle's content but leaves its
        // popup open, so a later update can make it visible again.
        if (x < topLocation[0] || x > topLocation[0] + mTextView.getWidth()
        		|| y < topLocation[1] || y > topLocation[1]+ mTextView.getHeight()) {
        	container.getContentView().setVisibility(View.INVISIBLE);
        } else {
        	container.getContentView().setVisibility(View.VISIBLE);
		    int posX = x + offsetXInner;
		    int posY = y;
		    
		    if (container.isShowing()) {
		        // A size of -1 keeps the popup's current width and height while it moves.
		        container.update(posX, posY, -1, -1);
		    } else {
		    	// With no gravity, posX and posY are offsets from the window's top-left corner.
		    	container.showAtLocation(mTextView, 0, posX, posY);
		    }
        }
	    
	}
	private void initDefaultDrawable() {
		// Each drawable is loaded only when it has not been set yet.
		if (mDrawableLtr == null) {
			mDrawableLtr = mContext.getResources().getDrawable(R.drawable.text_select_handle_left);
		}
		if (mDrawableRtl == null) {
			mDrawableRtl = mContext.getResources().getDrawable(R.drawable.text_select_handle_right);
		}
	}
	
	private void initContainer() {
		mStartContainer = new ArrowPopup();
        mStartContainer.setFocusable(true);
        mStartContainer.setContentView(new ArrowView(mContext, mDrawableLtr, true));
        
        mEndContainer = new ArrowPopup();
        mStartContainer.setFocusable(true);
        mEndContainer.setContentView(new ArrowView(mContext, mDrawableRtl, false));
	}
	
	public class ArrowPopup extends PopupWindow {
		public ArrowPopup() {
			// Uses the platform's text selection handle window style, so these windows look like
			// standard text handles.
			super(mContext, null, android.R.attr.textSelectHandleWindowStyle);
			setSplitTouchEnabled(true);
	        // With clipping off, a handle may be placed partly beyond the screen edge, such as a
	        // start handle near the far left.
	        setClippingEnabled(false);
	        // The sub-panel type attaches the handle window to the window of the view it is shown
	        // against.
	        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
	        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		public int getIntrinsicWidth() {
            View v = getContentView();
			// Returns 0 when there is no content; content other than an ArrowView reports its
			// laid-out width.
			if (v == null) 
				return 0;
			
			if (v instanceof ArrowView) {
				return ((ArrowView)v).getInstrinsicWidth();
			} else {
				return v.getWidth();
			}
        }
	}	
	
	public class ArrowView extends View {
		
		/**
		 * Text offsets of the dragged end and the fixed end, or -1 when the touch did not start on
		 * a selection end.
		 */
		private int activeOffset = -1;
	    private int anchorOffset = -1;
	    private float downX;
	    private float downY;
	    /**
	     * While true, offsetForEvent adds the drawable width so it reads the position at the
	     * handle's right edge.
	     */
	    private boolean flipped;
	    private final boolean isStartHandle;
	    private final Drawable drawable;

		public ArrowView(Context context, Drawable drawable, boolean isStartHandle) {
			super(context);
			this.drawable = drawable;
			this.isStartHandle = isStartHandle;
		}
		
		public int getInstrinsicWidth() {
			return drawable.getIntrinsicWidth();
		}

		/**
		 * Touch handling is done here and mirrored in onTouchEvent; this one returns true so the
		 * gesture keeps arriving, and the two copies must be kept in step.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	mTouchingArrow = true;
	            downX = ev.getX();
	            downY = ev.getY();
	            flipped = isStartHandle;
	            int offset = offsetForEvent(ev);
	            int start = mTextView.getSelectionStart();
	            int end = mTextView.getSelectionEnd();
	            // The touched offset decides which end moves: landing on the selection start makes
	            // the end the anchor, and landing on the end makes the start the anchor. Landing
	            // on neither disables the drag.
	            if (offset == start) {
	                activeOffset = start;
	                anchorOffset = end;
	            } else if (offset == end) {
	                activeOffset = end;
	                anchorOffset = start;
	            } else {
	                activeOffset = -1;
	                anchorOffset = -1;
	            }
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	mTouchingArrow = false;
	        	if (mArrowDragListener != null)
	        		mArrowDragListener.onSelectionArrowDragFinish();
	        	flipped = isStartHandle;
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	// A drag that did not start on a selection end changes nothing.
	        	if (activeOffset == -1) {
	                return false;
	            }

	            int offset2 = offsetForEvent(ev);
	            if (offset2 != -1 && offset2 != activeOffset) {
	                // Crossing the anchor swaps which edge of the handle is read. For example,
	                // with anchor 10, dragging the start handle to offset 14 clears flipped and
	                // recomputes the offset from the handle's left edge.
	                if (offset2 < anchorOffset && !flipped) {
	                    flipped = true;
	                    offset2 = offsetForEvent(ev);
	                } else if (offset2 > anchorOffset && flipped) {
	                    flipped = false;
	                    offset2 = offsetForEvent(ev);
	                }

	                activeOffset = offset2;
	                // The anchor stays first, so the selection can become backward;
	                // updatePosBySelection reorders it for placement.
	                Selection.setSelection((Spannable) mTextView.getText(), anchorOffset,
	                        activeOffset);
	            }
	        	break;
			}
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	mTouchingArrow = true;
	            downX = ev.getX();
	            downY = ev.getY();
	            flipped = isStartHandle;
	            int offset = offsetForEvent(ev);
	            int start = mTextView.getSelectionStart();
	            int end = mTextView.getSelectionEnd();
	            if (offset == start) {
	                activeOffset = start;
	                anchorOffset = end;
	            } else if (offset == end) {
	                activeOffset = end;
	                anchorOffset = start;
	            } else {
	                activeOffset = -1;
	                anchorOffset = -1;
	            }
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP:
	        	mTouchingArrow = false;
	        	if (mArrowDragListener != null)
	        		mArrowDragListener.onSelectionArrowDragFinish();
	        	flipped = isStartHandle;
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if (activeOffset == -1) {
	                return false;
	            }

	            int offset2 = offsetForEvent(ev);
	            if (offset2 != -1 && offset2 != activeOffset) {
	                if (offset2 < anchorOffset && !flipped) {
	                    flipped = true;
	                    offset2 = offsetForEvent(ev);
	                } else if (offset2 > anchorOffset && flipped) {
	                    flipped = false;
	                    offset2 = offsetForEvent(ev);
	                }

	                activeOffset = offset2;
	                Selection.setSelection((Spannable) mTextView.getText(), anchorOffset,
	                        activeOffset);
	            }
	        	break;
			}
			return false;
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's constraints and takes the drawable's own size.
			setMeasuredDimension(drawable.getIntrinsicWidth(),
        			drawable.getIntrinsicHeight());
		}

		@Override
		public void onDraw(Canvas c) {
			// Stretches the drawable over the view's current bounds.
			drawable.setBounds(0, 0, mRight - mLeft, mBottom - mTop);
			drawable.draw(c);
		}

		private int offsetForEvent(MotionEvent ev) {
			float x = ev.getRawX();
            float y = ev.getRawY();
            float oldX = downX;
            float oldY = downY;
            int[] location = new int[2];
            mTextView.getLocationOnScreen(location);
            mTextView.getX();
            // Subtracting the touch point inside the handle gives the handle's own corner on
            // screen, then relative to the text view. For example, raw x 300, down x 30 and the
            // text view at x 100 give 170, or 210 when flipped with a 40 px drawable.
            x = x - oldX - location[0];
            y = y - oldY - location[1];
            if (flipped) {
            	x+=getInstrinsicWidth();
            }
            // move a little bit upward
            y -= 5;
            // The handle's top is placed at its line's bottom, so the lift keeps the read position
            // on that line rather than the next.
            return mTextView.getOffsetForPosition(x, y);
		}
		
	}
}
