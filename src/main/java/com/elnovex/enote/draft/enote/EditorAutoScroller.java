/*
 * Scrolls the editor while a drag is held past its top or bottom padding. scroll is called on each
 * move. It stores the touch point and starts a ScrollTimer that sends a message every 10 ms while
 * mStatus is UPING or DOWNING; a move back inside the padded area stops it. The Handler applies
 * each message's what field as a vertical delta through overScrollBy and then tells the listener
 * the touch point and the scroll y from before that step. The shared mStatus both chooses the
 * direction read by the timer task and stops it by being set to PAUSE.
 */
package com.elnovex.enote.draft.enote;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import java.util.Timer;

/**
 * 编辑器自动滚动功能的包装类
 *
 */
public class EditorAutoScroller {

    private EnoteEditor mEditor;
    private int mOverScrollDistance;
    private OnAutoScrollListener mAutoScrollListener;
    private float mTouchX;
    private float mTouchY;
    
    private ScrollTimer mScrollTimer;
    /**
     * Pixels per tick: 20 px every 10 ms, up or down.
     */
    private static final int VELOCITY = 20;
    private STATUS mStatus = STATUS.PAUSE;

    
    /**
     * Built with no Looper argument, so messages run on the thread that created the scroller; the
     * timer thread only posts here, and overScrollBy runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int deltaY = msg.what;
            int oldY = mEditor.getScrollY();

            // The scroll is clamped to 0..getScrollRange() plus the scaled over-scroll distance;
            // oldY is read before the call so the listener gets the pre-scroll position.
            mEditor.overScrollBy(0, deltaY,
                    0, oldY,
                    0, mEditor.getScrollRange(),
                    0, mOverScrollDistance, true);
            if(mAutoScrollListener != null){
                mAutoScrollListener.onAutoScroll(mTouchX, mTouchY, oldY);
            }
        }
    };
    
    public EditorAutoScroller(EnoteEditor editor){
        mEditor = editor;
        mOverScrollDistance = ViewConfiguration.get(mEditor.getContext()).getScaledOverscrollDistance();
    }
    
    /**
     * 在MOVE事件中调用
     * @param x
     * @param y
     */
    public void scroll(float x, float y){
        mTouchX = x;
        mTouchY = y;
    	// Example: with height 1000 and bottom padding 50, y 960 scrolls down, y below the top
    	// padding scrolls up, and anything between stops the scroll.
    	if(y > mEditor.getHeight() - mEditor.getPaddingBottom()){
    		tryScroll(STATUS.DOWNING);
    	}else if(y < mEditor.getPaddingTop()){
    		tryScroll(STATUS.UPING);
    	}else{
    		if(mStatus != STATUS.PAUSE){
    			stop();
    		}
    	}
    }
    
    /**
     * 停止自动滚动timer
     */
    public void stop(){
    	// The status is reset first, so a task already in run() sends nothing even before cancel
    	// takes effect.
    	mStatus = STATUS.PAUSE;
    	if(mScrollTimer == null){
    		return;
    	}
    	mScrollTimer.cancel();
    	mScrollTimer.purge();
    	mScrollTimer = null;
    }
    public void setOnAutoScrollListener(OnAutoScrollListener listener){
        mAutoScrollListener = listener;
    }
    /**
     * 尝试开启自动滚动timer
     * @param status
     */
    private void tryScroll(STATUS status){
    	// A repeat of the running direction is ignored, so continued moves do not restart the
    	// timer; a direction change cancels the old timer first.
    	if(mStatus == status){
    		return;
    	}
    	stop();
    	mScrollTimer = new ScrollTimer();
        mScrollTimer.start(status);
    }

    public class ScrollTimer extends Timer {
        private ScrollTimer() {}

        public void start(STATUS status){
        	mStatus = status;
            // The first tick runs at once, then one every 10 ms until cancelled.
            schedule(new TimerTask(), 0, 10);
        }
        
        public class TimerTask extends java.util.TimerTask {
            private TimerTask() {}

            @Override
            public void run() {
            	switch(mStatus){
            		case DOWNING:
            			mHandler.sendEmptyMessage(VELOCITY);
            			break;
            		case UPING:
            			mHandler.sendEmptyMessage(-VELOCITY);
            			break;
            		default:
            			break;
            			
            	}
            }
        }
    }
    
    public static enum STATUS{
    	PAUSE,
    	UPING,
    	DOWNING
    }

    public static interface OnAutoScrollListener{
        void onAutoScroll(float x, float y, int oldY);
    }
}
