/*
 * Turns pen strokes on an embedded ink canvas into recognized text candidates and passes them to
 * registered callbacks. Each finished stroke is copied and queued by RecogRoundHandler into a
 * "round" of strokes. Only the round at the head of the queue is submitted to the recognizer.
 * Results come back through RecognizerCallBack: results for a round's last submit go to
 * doFinishedRecognized, and others go to doTemporaryRecognized. Both build word candidates,
 * normalize their punctuation, and split the ink into per-segment strokes. Timing state
 * (onWritting, the round queue, the latest engine result) is shared between the canvas listener,
 * the engine callback and delayed handler messages.
 */
package com.elnovex.enote.draft.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnovex.enote.draft.util.CandidateUtils;
import com.elnovex.enote.draft.util.DraftOnClickListener;
import com.elnovex.enote.draft.util.DraftOnTouchListener;
import com.elnovex.enote.draft.util.PinyinUtils;
import com.elnovex.enote.draft.util.RemoteRecognizer;
import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.InkFactory;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.widget.AbstractHandwritingEventListener;
import com.elnovex.pennable.widget.HandwritingEventListener;
import com.elnovex.pennable.widget.PennableLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the implementation of handwriting view of the input control
 */
public class HandInputView extends FrameLayout implements View.OnHoverListener {

    private static final String TAG = "HandInputView";

    /**
     * Base pen width used when no stored value exists; init multiplies it by display density, so
     * on a density of 2.0 it becomes 6 pixels.
     */
    private static final float DEFAULT_INPUT_STROKE_WIDTH = 3f;

    /**
     * ARGB color used when the stored "writing_stroke_color" preference is absent.
     */
    private static final int DEFAULT_INPUT_STROKE_COLOR = 0xFF0B214D;

    /**
     * 提供给Enote的UI组件，主要用于手写
     */
    private PennableLayout mInkCanvas;
    
    /**
     * 识别引擎的回调
     */
    private RecognizerCallBack mCallback = new RecognizerCallBack();
    /**
     * 识别后的回调接口
     */
    private RecognizeCallback mRecoCallback;

    /**
     * True between a stroke's start and end; handleMessage checks it so that a round is not closed
     * while the pen is still down.
     */
    private boolean onWritting = false;
    private boolean inHover = false;
    /**
     * Set when a stroke is handed to the recognizer, and cleared when a gesture or a final result
     * is delivered.
     */
    private boolean isRecognizing = false;

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that builds this view.
     */
    private RecogRoundHandler mRecogRoundHandler = new RecogRoundHandler();

    /**
     * 输入结果的监听
     */
    public InputResultListener mInputResultListener;

    /**
     * 输入结果的监听
     */
    public static interface InputResultListener {
        void inputTextResult(String selectText, Strokes[] freeStrokes);

        void inputButtonClicked(int buttonId);

        void inputControlResult(int dX, int dY);

        /**
         * The only listener method this class calls: when a round closes without its final result,
         * it receives the round's last temporary text and scaled segment strokes.
         */
        void tempInputText(String text, Strokes[] tempFreeStrokes);

        void onStrokeStart();
    }

    /** 识别回调后的抽象方法 */
    public interface RecognizeCallback {
        /** 已经识别完成，要更新 View */
        public void onCompleteRecognize(List<String> candidates, Strokes[][] segmentStrokes);

        /** 快速显示识别结果 */
        public void onTemporaryRecognize(List<String> candidates, Strokes[][] segmentStrokes);

        /** 手势 */
        public void onGesture(String gesture);
    }

    /** 笔事件监听 */
    private OnPenListener mPenListener;

    /** 当前正在写入的 笔迹 */
    private HandwritingEventListener.PendingStrokes mPendingStrokes;

    /**
     * A candidate whose first character matches one of these is treated as a gesture instead of
     * text.
     */
    private static final String[] GESTURES = { "\n", "\b" };

    /**
     * Parallel to ASCII_PUNCTUATION: the conversion methods map characters by matching index, so
     * both arrays must keep the same length and order.
     */
    private static final char[] CHINESE_PUNCTUATION = { '，', '；', '？', '：', '！', '。' };

    private static final char[] ASCII_PUNCTUATION = { ',', ';', '?', ':', '!', '.' };

    // 识别引擎
    private RemoteRecognizer mRecognizer;
    
    // 画笔属性
    private DrawingAttributes mDrawingAttributes;

    /**
     * Creates a new instance of {@code HandInputView}.
     */
    public HandInputView(Context context) {
        // All three constructors share init, so the canvas and its listener exist before the view
        // is attached.
        super(context);
        init(context);
    }

    public HandInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @param mInputResultListener the mInputResultListener to set
     */
    public void setInputResultListener(InputResultListener mInputResultListener) {
        this.mInputResultListener = mInputResultListener;
    }
    
    /**
     * 给外界提供的方法
     */
    public PennableLayout getPennableLayout(){
   	 return this.mInkCanvas;
   }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The canvas leaves edit mode before the recognizer is created; the recognizer exists only
        // while the view is attached.
        mInkCanvas.endEdit();
        initRecognizer();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the timer stops a pending re-enable of the click and touch listeners after
        // detach; disposing sets mRecognizer to null, so later strokes and results are dropped.
        super.onDetachedFromWindow();

        // 关闭写入完毕的计时器
        mRecogRoundHandler.cancelTimer();
        disposeRecognizer();
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        // Only enter and exit change inHover; hover moves leave it unchanged.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            inHover = true;
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            inHover = false;
        }
        // Returning false leaves the hover event unconsumed, so normal hover handling still runs.
        return false;
    }

    public boolean isRecognizing() {
        return isRecognizing;
    }

    private void init(Context context) {
        setOnHoverListener(this);
        // 从配置文件中读取手写颜色
        SharedPreferences prefences = mContext.getSharedPreferences("enote_document_info",Context.MODE_PRIVATE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The canvas fills this layout and draws without a cache; its color and width come from
        // the "enote_document_info" preferences read just above.
        mInkCanvas = new PennableLayout(getContext());
        mInkCanvas.setDrawMode(PennableLayout.DrawMode.NoCache);
        mInkCanvas.getDrawingAttributes().setColor(
                prefences.getInt("writing_stroke_color", DEFAULT_INPUT_STROKE_COLOR));
        // 提供一份书写笔的粗细
        float density = getContext().getResources().getDisplayMetrics().density;
        // The stored width is in density-independent units and is scaled to pixels here.
        mInkCanvas.getDrawingAttributes().setWidth(
                prefences.getFloat("writing_storke_width", DEFAULT_INPUT_STROKE_WIDTH)
                * density);
        addView(mInkCanvas, params);

        // Routes the canvas's stroke start and end events to onViewStrokeStart and
        // onViewStrokeEnd.
        mInkCanvas.setHandwritingEventListener(mHandwritingEventListener);
    }

    // 按工具类型分发笔的书写和擦除
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the tool type of pointer 0 is checked, so finger or mouse touches are never
        // forwarded to the pen listener.
        if (mPenListener != null) {
            switch (event.getToolType(0)) {
                case MotionEvent.TOOL_TYPE_STYLUS:
                    mPenListener.onPenWrite(event);
                    break;
                case MotionEvent.TOOL_TYPE_ERASER:
                    mPenListener.onPenErase(event);
                    break;
            }
        }

        // The event always continues to the children as well, so the canvas still draws stylus
        // input after the pen listener sees it.
        return super.dispatchTouchEvent(event);
    }

    private void initRecognizer() {
        // Keeps one recognizer per attach; repeated attach calls reuse it until disposeRecognizer
        // clears it.
        if (mRecognizer == null) {
            mRecognizer = new RemoteRecognizer(mContext);
            mRecognizer.setEventListener(mCallback);
        }
    }

    public void setHandwritingEventListener(HandwritingEventListener el) {
        if (mInkCanvas != null) {
            mInkCanvas.setHandwritingEventListener(el);
        }
    }

    public void setPenListener(OnPenListener listener) {
        mPenListener = listener;
    }
    
    public void setPositionAndScaleIndicator(float topY, float bottom, float hint){
    }

    @Override
    public void finalize() throws Throwable {
        // Disposes the recognizer again in case the view was collected without being detached;
        // disposeRecognizer does nothing once the field is null.
        disposeRecognizer();
        super.finalize();
    }

    private void disposeRecognizer() {
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }

    public void setRecognizeCallback(RecognizeCallback callback) {
        mRecoCallback = callback;
    }

    // 手势操作
    private boolean isGesture(String[][] candidates) {
        boolean result = false;
        // Only a single-candidate first segment can be a gesture; its first character is compared
        // with each gesture string.
        if (candidates[0].length == 1) {
            for (String gesture : GESTURES) {
                if (candidates[0][0].substring(0, 1).equals(gesture)) {
                    result = true;
                    isRecognizing = false;
                    // The caller has already checked that mRecoCallback is not null before this
                    // point.
                    mRecoCallback.onGesture(gesture);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 如果整笔结束调用的方法
     */
    public void doFinishedRecognized(RecognizeResult recogResult) {
    	
        // The round's strokes are looked up by the engine's serial id before the round is removed.
        Strokes recognizeStrokes = mRecogRoundHandler.getStrokes(recogResult.serialId);
        // The round is removed before any result checks, so a bad or ignored result still ends the
        // round; removeRound also starts the next queued round or re-enables clicks.
        mRecogRoundHandler.removeRound(recogResult.serialId);
        if (recognizeStrokes == null) {
            new EnoteException("The recognizeStrokes is null").printStackTrace();
            return;
        }
        final String[][] candidates = recogResult.candidates;
        final int[] firstStroke = recogResult.firstStroke;
        final int[] lastStroke = recogResult.lastStroke;
        final int[] firstPoint = recogResult.firstPoint;
        final int[] lastPoint = recogResult.lastPoint;
        if (mRecoCallback == null) {
            return;
        }
        // 异常
        if (candidates == null) {
            return;
        }
        // Guards candidates[0][0], which the gesture check and word composition read.
        if (candidates.length == 0 || candidates[0].length == 0) {
            Log.e(getClass().getSimpleName(), "candidates.length:" + candidates.length);
            return;
        }
        // 手势优先
        boolean isGesture = isGesture(candidates);
        // A gesture ends the call: no word candidates or segment strokes are built for it.
        if (isGesture) {
            return;
        }

        // 组词
        List<String> wholes = CandidateUtils.wordCompose(
                candidates[0],
                PinyinUtils.isPinyin(candidates[0][0]));

        List<String> candidateList = filteInvalidChar(wholes);

        try {
            // One row per candidate; each row is filled with the same per-segment stroke split,
            // because the split depends on the segmentation and not on the candidate.
            Strokes[][] segs = new Strokes[candidateList.size()][];
            fillSegments(firstStroke, lastStroke, firstPoint, lastPoint, recognizeStrokes, segs);
            // 识别结束，发送完成。
            isRecognizing = false;
            // isRecognizing is cleared only when segment filling succeeds; if it throws, the
            // exception is printed and no completion is reported.
            mRecoCallback.onCompleteRecognize(candidateList, segs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按分割结果拆分笔迹
    private void fillSegments(int[] firstStroke, int[] lastStroke, int[] firstPoint, int[] lastPoint, Strokes recognizeStrokes, Strokes[][] segs) throws Exception {
        // With no segmentation data the rows of segs stay null.
        if (firstStroke != null && firstStroke.length > 0) {
            final Strokes[] segmentStrokes;
            final int seLen = firstStroke.length;
            segmentStrokes = new Strokes[seLen];
            List<Stroke> strks = recognizeStrokes.getStrokeData();
            // Each index i describes one recognized segment by its first and last stroke index and
            // its first and last point within those strokes.
            for (int i = 0, count = seLen; i < count; ++i) {
                // 分割跨越多笔的时候
                if (firstStroke[i] != lastStroke[i]) {
                    ArrayList<Stroke> strkList = new ArrayList<Stroke>();
                    // Takes the tail of the segment's first stroke, from firstPoint[i] to the end
                    // of that stroke.
                    Stroke firstcpStrk = (Stroke) InkFactory.subStroke(
                            strks.get(firstStroke[i]),
                            firstPoint[i]);
                    if (firstcpStrk != null) {
                        strkList.add(firstcpStrk);
                    }
                    // Strokes strictly between the first and last stroke belong wholly to the
                    // segment; for example firstStroke 1 and lastStroke 3 add only stroke 2 whole.
                    for (int j = firstStroke[i] + 1, psCount = lastStroke[i]; j < psCount; j++) {
                        strkList.add(strks.get(j));
                    }
                    // The end index is lastPoint[i] + 1, as in the single-stroke branch below, so
                    // the segment's last point is kept.
                    Stroke lastcpStrk = (Stroke) InkFactory
                            .subStroke(
                                    strks.get(lastStroke[i]),
                                    0,
                                    lastPoint[i] + 1);
                    if (lastcpStrk != null) {
                        strkList.add(lastcpStrk);
                    }
                    segmentStrokes[i] = InkFactory.newStrokes(strkList);
                } else {
                    // A segment inside one stroke takes points firstPoint[i] through lastPoint[i]
                    // inclusive; for example 4 and 9 give points 4 to 9, an end index of 10.
                    segmentStrokes[i] = InkFactory
                            .newStrokes(InkFactory
                                    .subStroke(strks
                                            .get(firstStroke[i]), firstPoint[i],
                                            lastPoint[i] + 1));
                }
            } // fill strokes of segment datas
            for (int i = 0, count = segs.length; i < count; ++i) {
                // Array clone is shallow: each row is a separate array but all rows point at the
                // same Strokes objects.
                segs[i] = segmentStrokes.clone();
            }
        }
    }


    /**
     * 中间一笔写完后的临时识别结果
     */
    public void doTemporaryRecognized(RecognizeResult recogResult) {

        if (mRecoCallback == null) {
            return;
        }
        // 识别结果为空时，这里的过程
        if (recogResult == null) {
            Log.e(TAG, "[doTemporaryRecognized] recogResult is null");
            return;
        }
        // Unlike the final path, the round is kept, because more submits for it may follow.
        Strokes recognizeStrokes = mRecogRoundHandler.getStrokes(recogResult.serialId);
        if (recognizeStrokes == null) {
            new EnoteException("The recognizeStrokes is null! RequestId is "+recogResult.serialId).printStackTrace();
            return;
        }
        final String[][] candidates = recogResult.candidates;
        final int[] firstStroke = recogResult.firstStroke;
        final int[] lastStroke = recogResult.lastStroke;
        final int[] firstPoint = recogResult.firstPoint;
        final int[] lastPoint = recogResult.lastPoint;
        if (candidates == null) {
            Log.e(TAG,"[doTemporaryRecognized] candidates is null!");
            return;
        }
        if (candidates.length == 0 || candidates[0].length == 0) {
            Log.e(TAG,"[doTemporaryRecognized] candidates length is 0!");
            return;
        }
        // 手势
        if (candidates[0].length == 1) {
            // Gesture results are dropped silently here; only the final result reports a gesture.
            for (String gesture: GESTURES) {
                if (candidates[0][0].substring(0, 1).equals(gesture)) {
                    return;
                }
            }
        }

        // Candidates from the first segment are composed into words, in pinyin mode when the top
        // candidate is pinyin, then filtered and punctuation-normalized.
        final List<String> wholes = CandidateUtils.wordCompose(candidates[0], PinyinUtils.isPinyin(candidates[0][0]));
        List<String> candidateList = filteInvalidChar(wholes);

        final int segLen = candidateList.size();
        final Strokes[][] segs = new Strokes[segLen][];
        try {
            fillSegments(firstStroke, lastStroke, firstPoint, lastPoint, recognizeStrokes, segs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Stores the top candidate and its segment strokes on the round, so handleMessage can emit
        // them through tempInputText if the round closes before its final result.
        if (candidateList.size() > 0 && segLen > 0) {
            mRecogRoundHandler.setLastRecogResult(recogResult.serialId, candidateList.get(0), segs[0]);
        }
        // Called even when candidateList is empty, with an empty segs array.
        mRecoCallback.onTemporaryRecognize(candidateList, segs);
    }

    /**
     * 过滤
     */
    public List<String> filteInvalidChar(List<String> strokes) {

        // Builds a new list; null and empty strings are dropped, and every other string is added
        // after its punctuation is rewritten in place in its char array.
        List<String> ss =  new ArrayList<String>();
        if(strokes != null){
            for (String s : strokes) {
                if (s != null && s.length() > 0) {
                    char[] cs = s.toCharArray();
                    boolean isvalid = isValidCandidates(cs);
                    if(isvalid){
                        ss.add(new String(cs));
                    }
                }
            }
        }
        return ss;
    }

    private boolean isValidCandidates(final char[] cs) {
        // The index jumps by whole punctuation runs, so each run is converted once, based on the
        // character just before it.
        for (int i = 0; i < cs.length;) {
            if (isPUNCTUATION(cs[i])) {
                boolean isChinese = true;
                // A run at the start of the string has no preceding character and is converted to
                // Chinese punctuation.
                if (i > 0) {
                    char preCh = cs[i - 1];
                    if (isASCIICharacter(preCh)) {
                        isChinese = false;
                    }
                }
                // end stops at the first non-punctuation character; for "a,.b" the run starting at
                // index 1 ends at 3.
                int end = i + 1;
                while ((end < cs.length) && isPUNCTUATION(cs[end])) {
                    end++;
                }
                // For "ab?!" the preceding 'b' is ASCII, so the run stays "?!"; after a Chinese
                // character the same run becomes "？！".
                if (isChinese) {
                    toChinesePunctuation(cs, i, end);
                } else {
                    toASCIIPunctuation(cs, i, end);
                }
                i = end;
            } else {
                i++;
            }
        }
        // Its only effect is the in-place conversion of cs; the caller builds the stored string
        // from the changed array.
        return true;
    }

    public static boolean isPUNCTUATION(char c) {
        return isChinesePunctuation(c) || isASCIIPunctuation(c);
    }

    public static boolean isChinesePunctuation(char c) {
        // A linear scan over the six-entry table.
        for (int i = 0; i < CHINESE_PUNCTUATION.length; i++) {
            if (c == CHINESE_PUNCTUATION[i]) {
                return true;
            }
        }
        return false;
    }

    public static boolean isASCIIPunctuation(char c) {
        for (int i = 0; i < ASCII_PUNCTUATION.length; i++) {
            if (c == ASCII_PUNCTUATION[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts only characters in [start, end) that appear in ASCII_PUNCTUATION; other characters
     * are left as they are.
     */
    public static void toChinesePunctuation(char[] cs, int start, int end) {
        for(int i = start; i < end; i++) {
            for (int j = 0; j < ASCII_PUNCTUATION.length; j++) {
                if (cs[i] == ASCII_PUNCTUATION[j]) {
                    cs[i] = CHINESE_PUNCTUATION[j];
                }
            }
        }
    }

    /**
     * Reverse of toChinesePunctuation over the same index mapping and half-open range.
     */
    public static void toASCIIPunctuation(char[] cs, int start, int end) {
        for(int i = start; i < end; i++) {
            for (int j = 0; j < CHINESE_PUNCTUATION.length; j++) {
                if (cs[i] == CHINESE_PUNCTUATION[j]) {
                    cs[i] = ASCII_PUNCTUATION[j];
                }
            }
        }
    }

    // 线条的开始进行的处理方法
    public  int onViewStrokeStart(HandwritingEventListener.PendingStrokes pendingStrokes, PointF point) {
        // Marks writing in progress, so a delayed round check that fires during this stroke
        // returns without closing the round.
        onWritting = true;
        // The integer is returned to the canvas as this listener's result code.
        return 18;
    }
    
    // 线条结束以后执行方法
    public int onViewStrokeEnd(HandwritingEventListener.PendingStrokes pendingStrokes) {
        // Without a recognizer (before attach or after detach) the stroke is not queued, and
        // onWritting stays set.
        if (mRecognizer == null) {
            return 1;
        }
        // Kept so that stopRound can later remove a closed round's strokes from the canvas's
        // pending set.
        mPendingStrokes = pendingStrokes;
        Strokes strokes = pendingStrokes.getStrokes();
        onWritting = false;
        isRecognizing = true;
        // A copy is queued, so later pen input does not change the strokes already submitted for
        // this round.
        mRecogRoundHandler.sendNewRecognize(strokes.getCopy());
        return 2;
    }
    
    /**
     * Forwards canvas events to the view's own start and end handlers; pen moves are answered with
     * a constant code.
     */
    private HandwritingEventListener mHandwritingEventListener = new AbstractHandwritingEventListener(){

        @Override
        public int onStrokeStart(HandwritingEventListener.PendingStrokes pendingStrokes,
                PointF point) {
            return onViewStrokeStart(pendingStrokes, point);
        }
        
        @Override
        public int onStrokeEnd(HandwritingEventListener.PendingStrokes pendingStrokes) {
            return onViewStrokeEnd(pendingStrokes);
        }

		@Override
		public int onPenMove(MotionEvent event) {
			return 2;

		}
    };

    public static boolean isASCIICharacter(char c) {
        // Java chars are unsigned, so this holds exactly for code points 0 to 127.
        return (c >= 0 && c <= 127);
    }
    
    // 识别包
    public static class RecognizeResult {
        /**
         * A value of -1 means no engine serial id has been assigned yet.
         */
        public int serialId = -1;
        public String[][] candidates = null;
        public int[] firstStroke = null;
        public int[] lastStroke = null;
        public int[] firstPoint = null;
        public int[] lastPoint = null;

        /**
         * The constructor is private, so results are created only inside this class, by
         * RecognizerCallBack and clone.
         */
        private RecognizeResult() {}

        @Override
        public RecognizeResult clone(){
            RecognizeResult result = new RecognizeResult();
            result.serialId = this.serialId;
            // Only the outer array is copied: the candidate rows of the clone are shared with the
            // original.
            result.candidates = this.candidates==null?null:this.candidates.clone();
            result.firstStroke = this.firstStroke==null?null:this.firstStroke.clone();
            result.lastStroke = this.lastStroke==null?null:this.lastStroke.clone();
            result.firstPoint = this.firstPoint==null?null:this.firstPoint.clone();
            result.lastPoint = this.lastPoint==null?null:this.lastPoint.clone();
            return result;
        }
    }

    // 识别完毕后进行的步骤
    public class RecognizerCallBack implements RemoteRecognizer.EventListener {
        /**
         * Holds the most recent engine result; handleMessage reads it to see whether a round's
         * final result arrived before the round closed.
         */
        private RecognizeResult mResult = new RecognizeResult();

        private RecognizerCallBack() {}
        
        private void segment(int seqId, int[] fstroke, int[] lstroke,
                int[] fpoint, int[] lpoint) {
            // A new object for each result, so a clone already handed out is not changed by later
            // results.
            mResult = new RecognizeResult();
            mResult.serialId = seqId;
            mResult.firstStroke = fstroke;
            mResult.firstPoint = fpoint;
            mResult.lastStroke = lstroke;
            mResult.lastPoint = lpoint;
        }

        private void charCandidate(int seqId, String[][] cand) {
            // Results that arrive after detach, when mRecognizer is null, are dropped.
            if(mResult != null) {
                if (mRecognizer != null) {
                    mResult.candidates = cand;
                    // A serial id is final when it matches a round's finishRecogId; otherwise it
                    // is an intermediate result for a round still being written.
                    final boolean isFinishSeq = mRecogRoundHandler.isFinishRecogId(seqId);
                    if (isFinishSeq) {// 动作已经完成
                        doFinishedRecognized(mResult.clone());
                    } else { // 快速显示
                        doTemporaryRecognized(mResult.clone());
                    }
                }
            }
        }

        @Override
        public void onComplete(int seqId, RemoteRecognizer.Result result) {
            // The segmentation is stored first, because charCandidate dispatches right away and
            // needs both parts.
            RemoteRecognizer.Segments segments = result.getSegments();
            segment(seqId, segments.mFirstStrokes, segments.mLastStrokes, segments.mFirstPoints, segments.mLastPoints);
            charCandidate(seqId, result.getCharCandidates());
        }
    }

    // 按轮次调度笔迹的识别
    @SuppressLint("HandlerLeak")
    public class RecogRoundHandler extends Handler {
        private static final int NEW_REC = 1;

        /**
         * Delay before a round with one submit is checked for closing; rounds with any other
         * number of submits wait ROUND_INTERVAL_TIME_L2.
         */
        private static final int ROUND_INTERVAL_TIME_L1 = 500;

        private static final int ROUND_INTERVAL_TIME_L2 = 800;

        private LinkedList<RecogRoundData> mRecogRoundDataList = new LinkedList<RecogRoundData>();

        /**
         * Scales the last temporary segment strokes before they go to tempInputText.
         */
        private FreeScale mFreeScale = new FreeScale(30, 75);

        /**
         * Re-enables the draft click and touch listeners on a timer thread if no round completes
         * first.
         */
        private Timer mClickEnableTimer;

        private RecogRoundHandler() {}

        public void cancelTimer() {
            if (mClickEnableTimer != null) {
                mClickEnableTimer.cancel();
                mClickEnableTimer.purge();
                mClickEnableTimer = null;
            }
        }

        public class RecogRoundData {
            /**
             * Serial ids of every submit made for this round; results are matched to the round
             * through this list.
             */
            private ArrayList<Integer> recogIdList = new ArrayList<Integer>();

            /**
             * Serial id whose result ends the round; it stays -1 until the round is frozen or its
             * final submit is made.
             */
            private int finishRecogId = -1;

            private Strokes strokes;

            /**
             * Set by stopRound; once true, sendNewRecognize starts a new round instead of adding
             * to this one.
             */
            private boolean isFinalStrokes;

            /**
             * Last temporary top candidate, filled by doTemporaryRecognized.
             */
            private String lastRecogText;

            private Strokes[] lastSegmentStrokes;

            public void startRecognize() {
            	
                // setStrokes must have been called first; strokes is a copy holding all strokes of
                // the round so far.
                List<Stroke> strokeList = strokes.getStrokeData();

                // An empty round is not submitted and gets no serial id.
                if (strokeList.size() == 0) {
                    return;
                }
                
                // The newest stroke is the last one in the list, since each copy includes the
                // previous strokes in writing order.
                Stroke latestStroke = strokeList.get(strokeList.size() - 1);
                
                // The first submit of a round clears engine state left from the previous round and
                // sends all of the round's strokes.
                if (recogIdList.isEmpty()) { // 第一笔的时候，就需要把引擎内部做清理工作
                    mRecognizer.clear();
                    for (Stroke s : strokeList) {
                        mRecognizer.addStroke(s.getPoints());
                    }
                } else {
                    // Later submits send only the newest stroke, because the engine keeps the
                    // earlier strokes of the round from previous submits.
                    mRecognizer.addStroke(latestStroke.getPoints());
                }
                // Each submit returns a serial id that later comes back in
                // RecognizerCallBack.onComplete.
                int recogSerialId = mRecognizer.submit();
                recogIdList.add(recogSerialId);
                // A round started by removeRound after it was already frozen gets its finish id
                // here, so its single result goes to doFinishedRecognized.
                if(isFinalStrokes) { //最后一笔的时候，记下结束的识别号
                    finishRecogId = recogSerialId;
                }
            }

            public void setStrokes(Strokes strokes) {
                this.strokes = strokes;
            }

            public boolean isContainsRecogId(int recogId) {
                return recogIdList.contains(recogId);
            }

            public void setLastRecogResult(String recogText, Strokes[] segmentStrokes) {
                lastRecogText = recogText;
                lastSegmentStrokes = segmentStrokes;
            }
        }

        /**
         * Only the head round is submitted; later rounds collect strokes and are first submitted
         * by removeRound.
         */
        public void sendNewRecognize(Strokes recognizedStrokes) {
        	
            RecogRoundData roundData = null;
            if (recognizedStrokes != null) {
                // A new round starts when the queue is empty or the last round was frozen;
                // otherwise the stroke extends the open last round.
                if ((mRecogRoundDataList.size() == 0)
                     || mRecogRoundDataList.getLast().isFinalStrokes) {
                    roundData = new RecogRoundData();
                    mRecogRoundDataList.add(roundData);
                } else {
                    roundData = mRecogRoundDataList.getLast();
                }
                // Replaces the round's strokes with the newer copy; a delayed check posted for the
                // older copy then no longer matches and is ignored.
                roundData.setStrokes(recognizedStrokes);
                // Only the head round is submitted; a queued round is first submitted by
                // removeRound.
                if(mRecogRoundDataList.get(0) == roundData) {// 第一次的时候，就开始
                    roundData.startRecognize();
                }
            } else {
                new EnoteException("The mRecognizedStrokes is null when sendNewRecognize!").printStackTrace();
            }
            // 点击事件不可点击
            DraftOnClickListener.setEnable(false);
            // Clicks and touches on the draft stay disabled while rounds are pending; each new
            // stroke restarts the 8000 ms fallback.
            DraftOnTouchListener.setEnable(false);
            if (mClickEnableTimer != null) {
                mClickEnableTimer.cancel();
                mClickEnableTimer.purge();
                mClickEnableTimer = null;
            }
            mClickEnableTimer = new Timer();
            mClickEnableTimer.schedule(new TimerTask() {
                public void run() {
                    DraftOnClickListener.setEnable(true);
                    DraftOnTouchListener.setEnable(true);
                }
            }, 8000);

            // The delay is read after the submit; a queued round has no submits and waits 800 ms,
            // as does a head round after its second stroke.
            if (roundData != null) {
                // 引擎在识别
                int messageDelayTime; // 如果仅仅只有一笔，500ms, 否则就是800ms
                if(roundData.recogIdList.size() == 1) {
                    messageDelayTime = ROUND_INTERVAL_TIME_L1;
                } else {
                    messageDelayTime = ROUND_INTERVAL_TIME_L2;
                }
                Message msg = new Message();
                msg.what = NEW_REC;
                // The strokes object is sent with the message so handleMessage can check whether a
                // newer stroke replaced it during the delay.
                msg.obj = new Object[] { roundData, roundData.strokes };
                sendMessageDelayed(msg, messageDelayTime);
            }
        }

        public void stopRound(RecogRoundData roundData) {
            // Removes the round's strokes from the canvas's pending strokes and freezes the round,
            // so the next stroke opens a new round.
            mPendingStrokes.remove(roundData.strokes);
            roundData.isFinalStrokes = true;
        }

        public Strokes getStrokes(int recognizeStrokesSerialId) {
        	
            // Linear search; returns null when no round has submitted this id.
            for (RecogRoundData r : mRecogRoundDataList) {
            	
                if (r.isContainsRecogId(recognizeStrokesSerialId)) {
                	
                    return r.strokes;
                }
            }
            return null;
        }

        public void removeRound(int recognizeStrokesId) {

            // Stops at the first matching round.
            for (RecogRoundData r : mRecogRoundDataList) {
                if (r.isContainsRecogId(recognizeStrokesId)) {
                    mRecogRoundDataList.remove(r);
                    break;
                }
            }
            // 如果列表不为空，就开始识别。
            if (mRecogRoundDataList.size() == 0) {
                // With no rounds left, input is enabled again right away, without waiting for the
                // timer.
                DraftOnClickListener.setEnable(true);
                DraftOnTouchListener.setEnable(true);
            } else {
                // The next queued round is submitted now, sending all of its strokes after
                // clearing the engine.
                mRecogRoundDataList.get(0).startRecognize();
            }
        }

        public boolean setLastRecogResult(int recogId, String recogText, Strokes[] segs) {

            for (RecogRoundData r : mRecogRoundDataList) {
                if (r.isContainsRecogId(recogId)) {
                    r.setLastRecogResult(recogText, segs);
                    return true;
                }
            }
            return false;
        }

        /**
         * Rounds whose finishRecogId is still -1 match nothing here unless -1 itself is passed in.
         */
        public boolean isFinishRecogId(int recogId) {
            for (RecogRoundData r : mRecogRoundDataList) {
                if (r.finishRecogId == recogId) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case NEW_REC:
                Object[] objs = (Object[]) msg.obj;
                RecogRoundData roundData = (RecogRoundData) objs[0];
                // Acts only if no newer stroke replaced the round's strokes during the delay.
                if(((Strokes)objs[1]).equals(roundData.strokes)) {
                    // A new stroke has begun; its end will post a fresh check, so this one is
                    // dropped.
                    if(onWritting) {
                        // 正在写入中时
                        return;
                    } else {
                        // 写入已经结束，冻结这一轮
                        stopRound(roundData);
                        // 判断是否结束这一系列
                        boolean isFinishSeq = false;
                        int rreqSize = roundData.recogIdList.size();
                        if (rreqSize > 0) {
                            // The last submit becomes the final id, so a result still outstanding
                            // for it will go to doFinishedRecognized.
                            roundData.finishRecogId = roundData.recogIdList.get(rreqSize-1);
                            // If that result already arrived as a temporary one, it is finished
                            // now using the stored latest result.
                            if(mCallback.mResult.serialId == roundData.finishRecogId) {
                                isFinishSeq = true;
                                doFinishedRecognized(mCallback.mResult);
                            }
                        }
                        // 判断是否是最后一轮，是否需要和联想词判断，需要输出
                        if (mRecogRoundDataList.size() > 0) {
                            // Only the head round, still waiting for its final result, falls back
                            // to its last temporary text and scaled strokes.
                            if (mRecogRoundDataList.get(0) == roundData) {
                                if (!isFinishSeq && (mInputResultListener != null)) {
                                    Strokes[] segs = mFreeScale.computeFreeStroke(roundData.lastRecogText, roundData.lastSegmentStrokes);
                                    mInputResultListener.tempInputText(roundData.lastRecogText, segs);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
