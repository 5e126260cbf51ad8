/*
 * Runs the editor's eraser as a small state machine: FREE, then SELECTING, then DELETING, then
 * back to FREE. start records the anchor. move updates the end point and rebuilds the highlighted
 * lines. stop switches to DELETING and starts a FadingBgTimer, which dims the highlight colours
 * over four 100 ms ticks and then sends the ordered range to a Handler that calls doDeleteContent.
 * A new start is ignored until the fade finishes. As the auto-scroll listener it re-runs move at
 * the last touch point while the editor scrolls. Drawing fills each selected line and a thin
 * middle band, both clipped at the visible top.
 */
package com.elnovex.enote.draft.enote;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.elnovex.enote.draft.input.CandidateWindow;
import com.elnovex.enote.draft.util.EnoteSelectionUtil;

import java.util.Timer;

/**
 * 用于EnoteEditor的橡皮擦功能
 *
 */
public class EditorEraser implements EditorAutoScroller.OnAutoScrollListener{

    private EnoteEditor mEditor;
    /** 用于控制橡皮擦状态的枚举*/
    public enum STATUS {
    	SELECTING,
    	DELETING,
    	FREE
    }
    
    /**
     * Reset to COLOR_BG by start and overwritten with fading values on each timer tick.
     */
    private int mBgColor;
    
    private int mMidLineColor;
    
    /**未经校正的选择区域起点，本质是事件最先响应时记录的位置*/
    private EnotePosition mStartPosition;
    /**未经校正的选择区域终点，本起是MOVE事件中记录的位置*/
    private EnotePosition mEndPosition;
    
    
    /**用于绘制橡皮擦选择高亮区域的起点指针*/
    private EnotePosition mDrawStartPos;
    /**绘制橡皮擦选择高亮区域的终点指针*/
    private EnotePosition mDrawEndPos;
    
    /**
     * Null when nothing is selected; both draw methods then paint nothing.
     */
    private EnoteSelectionUtil.SelectLine[] mSelectLineArr;
    
    /**用于绘制选择区域的画笔，复用以节省资源*/
    private Paint mPaint;
    
    /**橡皮擦的状态*/
    private STATUS mStatus;
    private static final int COLOR_BG = 0xffcccccc;
    private static final int COLOR_MIDLINE = 0xffe66c6c;

    /**
     * msg.obj holds the start and end positions, already put in order by the FadingBgTimer
     * constructor; doDeleteContent runs on this Handler's thread, not the timer thread.
     */
    private Handler mDeleteContentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            EnotePosition[] positionArr = (EnotePosition[])msg.obj;
            EnotePosition sPos = positionArr[0];
            EnotePosition ePos = positionArr[1];
            mEditor.doDeleteContent(sPos, ePos);
        }
    };
    
    public EditorEraser(EnoteEditor editor) {
		mDrawStartPos = new EnotePosition();
		mDrawEndPos = new EnotePosition();
		mStatus = STATUS.FREE;
		mEditor = editor;
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}
	/**
	 * 橡皮擦启动的入口，将会引发选择事件的进一步响应
	 * @param start
	 */
	public void start(EnotePosition start){
        // A second start during selection or fading is ignored; only FREE accepts a new anchor.
        if (mStatus != STATUS.FREE) {
            return;
        }
        mStatus = STATUS.SELECTING;
        mBgColor = COLOR_BG;
        mMidLineColor = COLOR_MIDLINE;
        mStartPosition = start;
        if (CandidateWindow.getInstance() != null) {
            CandidateWindow.getInstance().dismiss();
        }
	}
	/**
	 * MOVE事件中调用此方法进一步响应橡皮擦事件
	 * @param endPosition
	 */
	public void move(EnotePosition endPosition){
		if(mStatus != STATUS.SELECTING || mStartPosition == null){
			return;
		}
		// A repeated end point is ignored to avoid recomputing identical selection lines.
		if(mEndPosition != null && mEndPosition.equals(endPosition)){
			return;
		}

        // 模式2下只允许在同一段落的同一行内选择
        if(mEditor.getMode() == 2){
            if(mStartPosition.isFocusStroke != endPosition.isFocusStroke ||
                    mStartPosition.getIndex() != endPosition.getIndex()){
                return;
            }
        }

        //更新终点坐标
        mEndPosition = endPosition;

        //更新选择区域的实际坐标
		if(EnoteSelectionUtil.fillShowingSelectPos(mEditor, mStartPosition, endPosition, mDrawStartPos, mDrawEndPos)){
			EnoteSelectionUtil.SelectContent[] contentArr = EnoteSelectionUtil.getConent(mEditor, mDrawStartPos, mDrawEndPos);
			if(contentArr == null){
				return;
			}
			mSelectLineArr = EnoteSelectionUtil.getSelectLines(mEditor, contentArr);
			mEditor.invalidate();
		}
	}

    /**
     * 橡皮擦事件的终点，初始化或者开始删除
     * @param end
     */
    public void stop(EnotePosition end) {
        if(mStatus == STATUS.FREE){
            return;
        }
        // No anchor was recorded, so the eraser resets without deleting anything.
        if(mStartPosition == null){
            mStatus = STATUS.FREE;
            clearRes();
            return;
        }
        mStatus = STATUS.DELETING;
        // 模式2下松开位置不在同一段落的同一行时，保留最后一次有效的终点
        if(mEditor.getMode() != 2 || (mStartPosition.isFocusStroke == end.isFocusStroke &&
                mStartPosition.getIndex() == end.getIndex())){
            mEndPosition = end;
        }else if(mEndPosition == null){
            // With no valid end yet, start and end become equal, and deleteContent later skips the
            // deletion.
            mEndPosition = mStartPosition;
        }
        FadingBgTimer timer = new FadingBgTimer(mStartPosition, mEndPosition);
        timer.start();
    }

	@Override
	public void onAutoScroll(float x, float y, int oldY) {
		if(mStatus == STATUS.SELECTING){
			// The content moved under a still finger, so the end position is recomputed at the
			// last touch point.
			move(mEditor.getEnotePosition(x, y));
		}
	}

    public void drawBackground(Canvas canvas){
        if(mSelectLineArr == null || mEditor == null){
        	return;
        }

        mPaint.setColor(mBgColor);


        EnoteSelectionUtil.SelectLine[] selectLineArr = mSelectLineArr;
        if(selectLineArr == null){
        	return;
        }
        
        for(EnoteSelectionUtil.SelectLine line : selectLineArr){
        	if(line != null){
        		drawLineBg(canvas, line);
        	}
        }
    }

	/**绘制选择高亮区域
	 * @param canvas*/
    public void drawForeground(Canvas canvas){
        final EnoteSelectionUtil.SelectLine[] selectLineArr = mSelectLineArr;
        if(selectLineArr == null || mEditor == null){
        	return;
        }
        if(selectLineArr == null){
        	return;
        }
        mPaint.setColor(mMidLineColor);
        for(int i=0;i<selectLineArr.length;i++){
            if(selectLineArr[i] != null){
                drawMidLine(canvas, selectLineArr[i]);
            }
        }
    }
    /**
     * 绘制每行的选择区的背景色
     * @param canvas Canvas
     * @param selectLine SelectLine
     */
    private void drawLineBg(Canvas canvas, EnoteSelectionUtil.SelectLine selectLine){
        float lineTop = selectLine.getStartY();
        float lineBottom = selectLine.getEndY();
        // The top of the visible area in content coordinates. Lines wholly above it are skipped
        // and lines crossing it are clipped; the bottom edge is not clipped.
        final float viewTopOnPaper = (mEditor.getScrollY()+ mEditor.getPaddingTop());

        if(lineBottom < viewTopOnPaper){
            return;
        }
        if(lineTop < viewTopOnPaper){
        	lineTop = viewTopOnPaper;
        }
        Rect rect = new Rect((int)selectLine.getStartX(), (int)lineTop,
                (int)selectLine.getEndX(), (int)lineBottom);
        canvas.drawRect(rect, mPaint);

    }

    private void clearRes(){
    	mSelectLineArr = null;
    	mStartPosition = null;
    	mEndPosition = null;
    }

    /**
     * 绘制每行中间的分隔线
     * @param canvas
     * @param selectLine
     */
    private void drawMidLine(Canvas canvas, EnoteSelectionUtil.SelectLine selectLine){
        float startY = selectLine.getStartY();
        float endY = selectLine.getEndY();

        // A band 2 px tall around the line centre: startY 100 and endY 140 give a rectangle from
        // 119 to 121.
        float midY = (startY+endY)/2;
        float upY = midY + 1.0f;
        float downY = midY - 1.0f;
        final float viewTopOnPaper = mEditor.getScrollY() + mEditor.getPaddingTop();

        if(upY < viewTopOnPaper){
            return;
        }

        if(downY < viewTopOnPaper){
            downY = viewTopOnPaper;
        }

        Rect lineRect = new Rect((int)(selectLine.getStartX()), (int)(downY),
                (int)(selectLine.getEndX()), (int)upY);
        canvas.drawRect(lineRect, mPaint);
    }

    public class FadingBgTimer extends Timer {
    	private EnotePosition mStartPosition;
    	private EnotePosition mEndPosition;
    	/**
    	 * Alpha steps down over the ticks, from 0xBB to 0x11, with the RGB then masked in run().
    	 */
    	private final int[] ALPHA_VALUE_ARR = new int[]{
        		0xBBFFFFFF,
        		0x88FFFFFF,
        		0x44FFFFFF,
        		0x11FFFFFF
        };
    	private int mTimes;
        public FadingBgTimer(EnotePosition start, EnotePosition end){
        	// Orders the pair so the handler always receives the earlier position first.
        	if(EnoteSelectionUtil.comparePosition(mEditor, start, end) > 0){
        		mStartPosition = end;
        		mEndPosition = start;
        	}else{
        		mStartPosition = start;
        		mEndPosition = end;
        	}
        }
        public void start(){
        	mTimes = 0;
            // Ticks 0 to 3 dim the colours and tick 4 deletes, so deletion follows about 400 ms
            // after release.
            schedule(new TimerTask(), 0, 100);
        }
        private void stop(){
        	cancel();
            purge();
        }

        private void deleteContent(){
        	// An empty range sends no delete message.
        	if(mStartPosition.equals(mEndPosition)){
        		return;
        	}
            Message msg = new Message();
            EnotePosition[] posArr = new EnotePosition[]{mStartPosition, mEndPosition};
            msg.obj = posArr;
            mDeleteContentHandler.sendMessage(msg);

        }

        public class TimerTask extends java.util.TimerTask {
            private TimerTask() {}

            @Override
            public void run() {
            	// If the status is SELECTING again, the timer stops without deleting or clearing.
            	if(mStatus == STATUS.SELECTING){
            		stop();
            		return;
            	}
            	// After the last colour step: delete, clear the highlight, cancel the timer and
            	// only then return to FREE so start is accepted again.
            	if(mTimes >= ALPHA_VALUE_ARR.length){
            		deleteContent();
            	    
            		clearRes();
            		
            		stop();
            		mStatus = STATUS.FREE;
            		return;
            	}
            	// Example: 0xBBFFFFFF & ~0x333333 gives 0xBBCCCCCC, the RGB of COLOR_BG at lower
            	// alpha; the middle-line mask gives 0xBBE66C6C, the RGB of COLOR_MIDLINE.
            	int colorBg = ALPHA_VALUE_ARR[mTimes] & ~0x333333;
            	mBgColor = colorBg;
            	int colorMiddle = ALPHA_VALUE_ARR[mTimes] & ~0x199393;
            	mMidLineColor = colorMiddle;
            	
            	mTimes++;
            	// postInvalidate because this runs on the timer thread, not the UI thread.
            	mEditor.postInvalidate();
            }
        }
        
    }
 
}
