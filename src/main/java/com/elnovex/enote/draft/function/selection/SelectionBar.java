/*
 * Shows a floating toolbar for the editor's current selection as its own window, added through
 * WindowManager, with a style pane and a candidate pane that swap places inside one inflated view.
 * The constructor inflates the view, then refresh clones the selection, picks text or stroke mode,
 * works out a position and fills both panes. show adds the window, updatePosition glides it toward
 * a new spot after the editor scrolls, hide only makes it GONE, and dismiss removes it. The glide
 * uses a Timer thread that computes steps and posts them to a Handler, which applies them to the
 * window.
 */
package com.elnovex.enote.draft.function.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteSelection;
import com.elnovex.enote.draft.function.selection.candidate.SelectionCandidateView;
import com.elnovex.enote.draft.function.selection.style.SelectionStyleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这里管理一组的Window View
 */
public class SelectionBar implements View.OnClickListener {
    private static final String TAG = "SelectionBar";
    
    /**
     * Fallback position used by initXY when the selection has no usable geometry: index 0 is x,
     * index 1 is y.
     */
    private static final int[] DEFAULT_LOCATION = new int[] {50, 100};
    
    /**
     * Static, so it is shared by every instance and overwritten by each initView; it offsets the
     * content coordinates in initXY and bounds the clamping in updatePosition.
     */
    private static int mActionBarHeight; //自定义标题栏的高度

    public enum VIEW_TYPE {
        STYLE, CANDIDATE
    }
    /**
     * Stays null until the first toStyleView or toCandidateView call; the switch methods use null
     * to skip the transition animations on first display.
     */
    private VIEW_TYPE showingViewType = null;
    /**
     * Static, so the pane the user last picked with a button carries over to later refreshes and
     * to new bars; refreshShowingView reads it.
     */
    private static VIEW_TYPE mDefaultViewType = VIEW_TYPE.STYLE;
    private EnoteEditor mEditor;

    private SelectionCandidateView mCandidateView;
    private SelectionStyleView mStyleView;
    private Button mToCandidateButton;
    private Button mToStyleButton;
    
    private View mView; //SelectionBar的View (mCandidateView, mStyleView分别是mView的上下两个部分.)
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    /**
     * Set only by show's addView and cleared only by dismiss; hide leaves it true because the view
     * stays attached.
     */
    private boolean mShowing; //是否已添加到窗口
    private Context mContext;

    private EnoteSelection mSelection;

    /**
     * initView must run first, because refresh uses the layout params and pane views it creates.
     */
    public SelectionBar(EnoteEditor editor, EnoteSelection selection) { 
        mEditor = editor;
        mContext = editor.getContext();
        initView();
        refresh(selection);
    }

    /**
     * Static setup for the panes, including the candidate recognizer that clearData later
     * disposes.
     */
    public static void prepareData(Context context) {
        SelectionStyleView.prepareData(context);
        SelectionCandidateView.initRecognizer(context);
    }
    
    public static void clearData() {
        SelectionCandidateView.disposeRecognizer();
    }
    
    /**
     * Returns early when the start and end positions equal the stored ones, so repeated calls for
     * the same range do no work. initMode runs before initXY because it sets mLayoutParams.width,
     * which initXY needs for the right-edge cap and the centred fallback. This only recomputes
     * mInitialScrollX/Y; a bar that is already showing moves only when updatePosition is called.
     */
    public void refresh(EnoteSelection selection) {
        // refresh the whole view and data
        if (mEditor == null) {
            Log.e(TAG, "[initData] editor is null!");
            return;
        }
        if (selection == null || selection.getStartPosition() == null || selection.getEndPosition() == null) {
            Log.e(TAG, "[initData] selection is null!");
            return;
        }
        if (mSelection != null && 
                selection.getStartPosition().equals(mSelection.getStartPosition()) &&
                selection.getEndPosition().equals(mSelection.getEndPosition())) {
            return;
        }
        // Keeps a clone, which the next call's equality check compares against.
        mSelection = selection.clone();
        
        initMode();
        initXY();
        mStyleView.refreshView(mEditor, mSelection);
        // Candidates exist only for text selections (mode 0); a stroke selection clears the
        // candidate pane's resources instead.
        if (mMode == 0) {
            mCandidateView.refreshView(mEditor, mSelection);
        } 
        else {
            mCandidateView.clearRes();
        }
        refreshShowingView();
    }
    
    /**
     * 把SelectionBar 显示出来
     */
    public void show() {
        Log.d(TAG, "[show]");
        
        // When already attached but hidden, it only becomes visible again and keeps its old window
        // position.
        if (mShowing) {
            if (mView.getVisibility() == View.GONE) {
                mView.setVisibility(View.VISIBLE);
            }
            else {
                Log.e(TAG, "[show] I'm already showing. Get out of here!");
            }
            return;
        }
        mLayoutParams.x = mInitialScrollX;
        // Converts the content coordinate to a window coordinate: with mInitialScrollY 900 and
        // editor scroll 600, the window y is 300. Unlike updatePosition, no clamping is done here.
        mLayoutParams.y = mInitialScrollY - mEditor.getScrollY();
        mView.setVisibility(View.VISIBLE);
        mWindowManager.addView(mView, mLayoutParams);
        mShowing = true;
    }

    private ScrollTimer mScrollTimer;
    private int mDestinateScrollX;
    private int mDestinateScrollY;
    
    /**
     * 根据当前滚动位置，把SelectionBar平滑移到新位置
     */
    public void updatePosition() {
        if (!mShowing) {
            Log.e(TAG, "[updatePosition] I'm not showing!");
            return;
        }
        
        // animation implements 加点过渡动画
        int x = mInitialScrollX;
        int y = mInitialScrollY - mEditor.getScrollY();
        
        // Keeps the bar between the action bar and 50 px above the editor's bottom: with an action
        // bar of 48 and an editor height of 1000, y stays within 48..998.
        if (y < mActionBarHeight) y = mActionBarHeight;
        else if (y > mEditor.getHeight() + mActionBarHeight - 50) y = mEditor.getHeight() + mActionBarHeight - 50;
        
        // Only the target is stored; a timer that is already running picks it up on its next tick,
        // so repeated scroll updates reuse one timer.
        mDestinateScrollX = x;
        mDestinateScrollY = y;
        // A Java Timer cannot schedule tasks again after cancel, so a fresh one is made whenever
        // the old one is missing or cancelled.
        if (mScrollTimer == null || mScrollTimer.isCanceled()) {
            mScrollTimer = new ScrollTimer();
            mScrollTimer.start();
        }
    }
    
    
    /**
     * <strong>注意:</strong>hide() 后 selectionbar 其实还是在窗口上 (View.GONE).
     */
    public void hide() {
        mView.setVisibility(View.GONE);
    }
    
    /**
     * remove the selectionbar from screen<p>
     * <strong>注意:</strong>dismiss() 后 selection bar 才真正消失 (调用 mWindowManager.removeView()).
     */
    public void dismiss() {
        if (!mShowing) {
            Log.e(TAG, "[dismiss] I'm not showing, why you invoke me?");
            return;
        }
        
        // The timer is cancelled and dropped so that no further position updates are posted for a
        // detached view.
        mWindowManager.removeView(mView);
        mShowing = false;
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer.purge();
            mScrollTimer = null;
        }
    }
    
    public boolean isShowing() {
        return mShowing;
    }
    
    @Override
    public void onClick(View v) {
        // The choice is stored in the static default so that later refreshes open the same pane.
        int id = v.getId();
        if (id == R.id.selectionbar_style_bt) {
            toStyleView();
            mDefaultViewType = VIEW_TYPE.STYLE;
        }
        else if (id == R.id.selectionbar_candidate_bt) {
            toCandidateView();
            mDefaultViewType = VIEW_TYPE.CANDIDATE;
        }
    }
    
    @SuppressLint("HandlerLeak")
    public class ScrollHandler extends Handler {
        public static final int HANDLER_SCROLL = 1;
        public static final int HANDLER_CANCEL = 2;

        private ScrollHandler() {}
        
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == HANDLER_CANCEL) {
                // Cancels only if the bar still sits at the target: updatePosition may have set a
                // new destination after the timer posted this message, and then the timer keeps
                // running.
                if (mScrollTimer != null && mLayoutParams.x == mDestinateScrollX
                        && mLayoutParams.y == mDestinateScrollY) {
                    mScrollTimer.cancel();
                    mScrollTimer.purge();
                    mScrollTimer = null;
                }
            }
            else if (what == HANDLER_SCROLL) {
                // arg1 and arg2 carry absolute window coordinates, so several messages computed
                // from the same stale position still land on valid points.
                mLayoutParams.x = msg.arg1;
                mLayoutParams.y = msg.arg2;
                try {
                    // WindowManager throws IllegalArgumentException when the view is no longer
                    // attached, for example when a step message arrives after dismiss.
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.w(TAG, "[ScrollHandler] " + e.getMessage());
                } 
            }
        }
        
    }
    
    public class ScrollTimer extends Timer {
        
        /**
         * Each tick moves one third of the remaining distance, which gives an ease-out glide.
         */
        private static final int SPEED = 3; //每步移动剩余距离的 1/SPEED
        
        /**
         * Timer offers no way to ask whether it was cancelled, so the flag is kept here for
         * updatePosition.
         */
        private boolean mCanceled;
        private ScrollHandler mScrollHandler = new ScrollHandler();

        private ScrollTimer() {}
        
        @Override
        public void cancel() {
            super.cancel();
            mCanceled = true;
        }
        
        public boolean isCanceled() {
            return mCanceled;
        }
        
        public void start() {
            if (mCanceled) {
                Log.e(TAG, "[ScrollTimer.start] I'm already canceled!");
                return;
            }
            // Runs at once and then every 10 ms on the Timer's own thread, reading the destination
            // and current params written on the handler's thread.
            schedule(new TimerTask() {

                @Override
                public void run() {
                    Message msg = new Message();
                    int dx = mDestinateScrollX - mLayoutParams.x;
                    int dy = mDestinateScrollY - mLayoutParams.y;
                    
                    // Once both distances reach zero, it asks the handler to stop the timer
                    // instead of sending another move.
                    if (dy == 0 && dx == 0) {
                        msg.what = ScrollHandler.HANDLER_CANCEL;
                        mScrollHandler.sendMessage(msg);
                        return;
                    }
                    
                    msg.what = ScrollHandler.HANDLER_SCROLL;
                    if (dx == 0) msg.arg1 = mDestinateScrollX;
                    else {
                        // Integer division truncates toward zero, so short distances give 0 and
                        // are forced to ±1. With dx = 10 the steps are 3, 2, 1, 1, 1, 1, 1,
                        // reaching the target exactly; a step never exceeds the remaining
                        // distance, so it never overshoots.
                        int step = dx / SPEED;
                        if (step == 0) step = dx > 0 ? 1:-1;
                        msg.arg1 = mLayoutParams.x + step;
                    }
                    if (dy == 0) msg.arg2 = mDestinateScrollY;
                    else {
                        int step = dy / SPEED;
                        if (step == 0) step = dy > 0 ? 1:-1;
                        msg.arg2 = mLayoutParams.y + step;
                    }
                    mScrollHandler.sendMessage(msg);

                }
                
            }, 0, 10);
        }
        
    }
    
    /**
     * With no context it returns early and leaves every view and the window manager null.
     */
    private void initView() { //初始化视图
        if (mContext == null) {
            Log.e(TAG, "[initView] editor is null!");
            return;
        }
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        mActionBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        
        mView = LayoutInflater.from(mContext).inflate(R.layout.selection_bar, null);
        mStyleView = (SelectionStyleView)mView.findViewById(R.id.selectionbar_style_view);
        mCandidateView = (SelectionCandidateView)mView.findViewById(R.id.selectionbar_candidate_view);
        
        mToStyleButton = (Button) mView.findViewById(R.id.selectionbar_style_bt);
        mToCandidateButton = (Button) mView.findViewById(R.id.selectionbar_candidate_bt);
        
        mToCandidateButton.setOnClickListener(this);
        mToStyleButton.setOnClickListener(this);
        
        // The view is inflated without a parent, so it normally has no layout params and new ones
        // are made.
        if (mView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            mLayoutParams = (WindowManager.LayoutParams)mView.getLayoutParams();
        }
        else {
            mLayoutParams = new WindowManager.LayoutParams();
        }
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width stays WRAP_CONTENT only until initMode sets a fixed pixel width for the
        // selection mode.
        mLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.selectionbar_height);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so focus and the keyboard stay with the editor; not touch-modal, so
        // touches outside the bar reach the windows behind it, while outside touches are still
        // reported.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        mLayoutParams.windowAnimations = R.style.Animation_FadeInOut;
        mLayoutParams.packageName = mContext.getPackageName();
        // Attaches the params to the view; show and the handler then pass the same object to
        // WindowManager.
        mView.setLayoutParams(mLayoutParams); 
    }
    
    private int mInitialScrollX;
    private int mInitialScrollY;
    
    /**
     * 根据选中区域计算SelectionBar的初始位置，数据不全时使用DEFAULT_LOCATION.
     */
    private void initXY() {
        // Positions are in editor content coordinates plus the action bar height; show and
        // updatePosition subtract the scroll later.
        if (mSelection == null || mSelection.getStartPoint() == null || mSelection.getEndPoint() == null) {
            Log.e(TAG, "[getShowLocation] Selection data is not filled!");
            mInitialScrollX = DEFAULT_LOCATION[0];
            mInitialScrollY = DEFAULT_LOCATION[1];
            return;
        }

        Point startTopPoint = mSelection.getStartTopPoint();
        Point endPoint = mSelection.getEndPoint();
        
        if (startTopPoint == null || endPoint == null) {
            mInitialScrollX = DEFAULT_LOCATION[0];
            mInitialScrollY = DEFAULT_LOCATION[1];
            return;
        }
        
        int scrollY = mEditor.getScrollY();
        int bottomLimit = mEditor.getHeight() + mActionBarHeight -50;
        
        int initialX1 = startTopPoint.x; //position on the left
        // First choice is above the selection start. It is accepted only if its top is not above
        // the visible area. Example: scroll 0, action bar 48, bar height 60, start top 30 gives 30
        // - 60 + 48 = 18, which is below 48, so the position below the end is tried.
        int initialY1 = startTopPoint.y - mLayoutParams.height + mActionBarHeight;
        int initialX2 = endPoint.x;     //position on the right
        int initialY2 = endPoint.y + mSelection.getEndFlagHeight() + mActionBarHeight;
        if (initialY1 >= scrollY + mActionBarHeight) {
            mInitialScrollX = initialX1 + mEditor.getPaddingLeft();
            mInitialScrollY = initialY1;
        }
        else if (initialY2 <= scrollY + bottomLimit) {
            mInitialScrollX = initialX2;
            mInitialScrollY = initialY2;
        }
        else {
            // When neither fits, the bar is centred horizontally and vertically in the visible
            // area.
            mInitialScrollX = mEditor.getWidth() / 2 - mLayoutParams.width / 2;
            mInitialScrollY = scrollY + mEditor.getHeight() / 2 + mActionBarHeight;
        }
        
        // SelectionBar不能超出页面右边:
        int rightBorder =  mEditor.getWidth() - mLayoutParams.width - mEditor.getPaddingRight();
        // If the editor is too narrow for the bar plus its paddings, the bar is centred. Example:
        // width 400, bar 300, paddings 60 give 400 - 300 - 60 = 40, which is below 60, so x
        // becomes (400 - 300) / 2 = 50.
        if (rightBorder < mEditor.getPaddingLeft()) {
            rightBorder = (mEditor.getWidth() - mLayoutParams.width) / 2;
        }
        mInitialScrollX = mInitialScrollX <= rightBorder ? mInitialScrollX : rightBorder;
    }

    /**
     * Derived from isFocusStroke on the selection start; every mode-dependent branch compares it
     * to 1.
     */
    private int mMode; // 0: 文字选中, 1: 笔画选中
    
    /**
     * In text mode the candidate button is shown only while the style pane is up, since the
     * candidate pane hides its own button. In stroke mode it is always hidden.
     */
    private void initMode() {
        mMode = mSelection.getStartPosition().isFocusStroke ? 1 : 0;

        if (mMode != 1) {
            //是选择字，显示候选键
            if (mLayoutParams != null) {
                mLayoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.selectionbar_text_width);
            }
            if (showingViewType != VIEW_TYPE.CANDIDATE) {
                mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.VISIBLE);
            }
        }
        else {
            // 如果是笔画选中，不存在候选.
            if (mLayoutParams != null) {
                mLayoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.selectionbar_stroke_width);
            }
            mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 刷新显示的View.根据可用的功能刷新按钮(enable/disable)
     */
    private void refreshShowingView() {
        Button btn = (Button) mView.findViewById(R.id.selectionbar_candidate_bt);
        
        if (!mCandidateView.isEnableCandidate()) {
            // 候选不可用, disable the button
            btn.setEnabled(false);
            btn.setTextColor(Color.GRAY);

            // 直接到styleView
            toStyleView();
            
        }
        else {
            // show the candidate data
            // enable the button
            btn.setEnabled(true);
            btn.setTextColor(Color.WHITE);
               
            if (mDefaultViewType == VIEW_TYPE.STYLE) {
                //把显示交给style view
                toStyleView();
            }
            else {
                //把显示交给candidate view
                toCandidateView();
            }
        }

    }
    
    
    /**
     * 去candidate页面。
     */
    private void toCandidateView() { //去candidate页面。
        // Returning early keeps a repeated switch from replaying the animations and resetting the
        // visibilities.
        if (showingViewType == VIEW_TYPE.CANDIDATE) {
            return;
        }
        
        //不是第一次显示时，播放一下切换的动画
        if (showingViewType != null) {
            mView.findViewById(R.id.selectionbar_candidate_view).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_candidate_view_show));
            mView.findViewById(R.id.selectionbar_candidate_bt).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_candidate_bt_dismiss));
            mView.findViewById(R.id.selectionbar_style_view).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_style_view_dismiss));
            mView.findViewById(R.id.selectionbar_style_bt).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_style_bt_show));
        }
        
        // Only one pane and the button for the other pane are visible at a time.
        mView.findViewById(R.id.selectionbar_candidate_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.GONE);        
        mView.findViewById(R.id.selectionbar_style_view).setVisibility(View.GONE);
        mView.findViewById(R.id.selectionbar_style_bt).setVisibility(View.VISIBLE);
        
        showingViewType = VIEW_TYPE.CANDIDATE;
    }
    
    /**
     * 去style页面。
     */
    private void toStyleView() {
        if (showingViewType == VIEW_TYPE.STYLE) {
            return;
        }
        
        if (showingViewType != null) {
            mView.findViewById(R.id.selectionbar_candidate_view).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_candidate_view_dismiss));
            mView.findViewById(R.id.selectionbar_candidate_bt).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_candidate_bt_show));
            mView.findViewById(R.id.selectionbar_style_view).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_style_view_show));
            mView.findViewById(R.id.selectionbar_style_bt).setAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.selectionbar_style_bt_dismiss));
        }
        
        // The candidate button comes back only in text mode, because initMode hides it for stroke
        // selections.
        mView.findViewById(R.id.selectionbar_candidate_view).setVisibility(View.GONE);
        // 笔画选中时不显示候选按钮
        if (mMode != 1) {
            mView.findViewById(R.id.selectionbar_candidate_bt).setVisibility(View.VISIBLE);
        }
        mView.findViewById(R.id.selectionbar_style_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.selectionbar_style_bt).setVisibility(View.GONE);
        
        showingViewType = VIEW_TYPE.STYLE;
    }
}
